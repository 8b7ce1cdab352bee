/*
 * Walks the new-connection wizard's PageSequence forward with getNextPageName and backward with
 * getPreviousPageName. Each test checks the page order for one inbound/outbound pair, given as the
 * two arguments of setPageSequence. The ConnectionPropertyObject handed to the sequence decides
 * whether CustomWizard appears: its formatter flag adds that page for REPLICATION to JMS. Calling
 * setPageSequence again replaces the earlier order.
 */
package com.sybase.connector.ui.wizards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The new-connection wizard's page order by direction, walked as its Next and Back buttons do.
 */
public class PageSequenceTest {

    /**
     * Returns each page reached, without the start page and with the end page. For example,
     * walk(seq, "JmsWizard", "SummaryWizard", true) with the formatter flag set gives
     * CustomWizard, SummaryWizard. The target must be reachable in the chosen direction, because
     * the loop stops only when it lands on it.
     */
    private static String[] walk(PageSequence seq, String from, String to, boolean forward) {
        List names = new ArrayList();
        String page = from;
        while (!page.equals(to)) {
            page = forward ? seq.getNextPageName(page) : seq.getPreviousPageName(page);
            names.add(page);
        }
        return (String[]) names.toArray(new String[0]);
    }

    @Test
    public void replicationToJmsSkipsCustomPageWithoutFormatter() {
        PageSequence seq = new PageSequence(new ConnectionPropertyObject());
        seq.setPageSequence("REPLICATION", "JMS");
        assertArrayEquals(new String[] { "GeneralWizard", "RepWizard", "RssdWizard", "JmsWizard",
                "SummaryWizard" }, walk(seq, "NewWizard", "SummaryWizard", true));
        assertArrayEquals(new String[] { "JmsWizard", "RssdWizard", "RepWizard", "GeneralWizard",
                "NewWizard" }, walk(seq, "SummaryWizard", "NewWizard", false));
    }

    @Test
    public void replicationToJmsShowsCustomPageWithFormatter() {
        ConnectionPropertyObject model = new ConnectionPropertyObject();
        // Setting the flag before the sequence is built is what puts CustomWizard between
        // JmsWizard and SummaryWizard.
        model.setFormatterFlag(true);
        PageSequence seq = new PageSequence(model);
        seq.setPageSequence("REPLICATION", "JMS");
        assertArrayEquals(new String[] { "CustomWizard", "SummaryWizard" },
                walk(seq, "JmsWizard", "SummaryWizard", true));
        assertArrayEquals(new String[] { "CustomWizard", "JmsWizard" },
                walk(seq, "SummaryWizard", "JmsWizard", false));
    }

    @Test
    public void replicationToCustomChosenAfterJmsShowsCustomPage() {
        PageSequence seq = new PageSequence(new ConnectionPropertyObject());
        seq.setPageSequence("REPLICATION", "JMS");
        // The second call replaces the JMS order. CUSTOM as outbound shows CustomWizard where
        // JmsWizard stood, without the formatter flag.
        seq.setPageSequence("REPLICATION", "CUSTOM");
        assertArrayEquals(new String[] { "GeneralWizard", "RepWizard", "RssdWizard", "CustomWizard",
                "SummaryWizard" }, walk(seq, "NewWizard", "SummaryWizard", true));
    }

    @Test
    public void firstPageHasNoPreviousPage() {
        PageSequence seq = new PageSequence(new ConnectionPropertyObject());
        seq.setPageSequence("JMS", "DATABASE");
        // NewWizard starts every sequence, so Back has nowhere to go from it.
        assertNull(seq.getPreviousPageName("NewWizard"));
    }

    @Test
    public void jmsToDatabaseForwardAndBack() {
        PageSequence seq = new PageSequence(new ConnectionPropertyObject());
        seq.setPageSequence("JMS", "DATABASE");
        // A JMS inbound puts JmsWizard where replication had RepWizard and RssdWizard, and a
        // DATABASE outbound adds JdbcWizard.
        assertArrayEquals(new String[] { "GeneralWizard", "JmsWizard", "JdbcWizard",
                "SummaryWizard" }, walk(seq, "NewWizard", "SummaryWizard", true));
        assertArrayEquals(new String[] { "JdbcWizard", "JmsWizard", "GeneralWizard", "NewWizard" },
                walk(seq, "SummaryWizard", "NewWizard", false));
    }
}
