/*
 * Drives the java.util.logging formatters and the level tree handler with hand-built records.
 * Every record carries "C" as its {0} parameter, so expected texts show the formatted message. A
 * small bundle checks that a message can also be a key to a short and a long text.
 */
package com.sybase.sis.util.logging;

import static org.junit.Assert.assertEquals;

import com.sybase.sis.lang.SISResourceGetter;
import com.sybase.sis.util.logging.formatters.DescriptionFormatter;
import com.sybase.sis.util.logging.formatters.HtmlFormatter;
import com.sybase.sis.util.logging.formatters.ShortFormatter;
import com.sybase.sis.util.logging.formatters.SimpleHtmlFormatter;
import com.sybase.sis.util.logging.handlers.LevelTreeHandler;

import java.text.DateFormat;
import java.util.Date;
import java.util.ListResourceBundle;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.tree.TreeNode;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/** The java.util.logging kit: formatters splitting a message into short and long text, a tree handler. */
public class LoggingKitTest {
    /**
     * Key Err1 is the short text and Err1.Desc its long description.
     */
    public static class Texts extends ListResourceBundle {
        protected Object[][] getContents() {
            return new Object[][] {{"Err1", "Disk {0} full"}, {"Err1.Desc", "Free some space on {0}."}};
        }
    }

    @Test
    public void descriptionFormatterSplitsShortAndLongText() {
        SimpleHtmlFormatter f = new SimpleHtmlFormatter();
        // The separator splits the message into short and long text; spaces around it are dropped,
        // and both parts are formatted with {0} = C.
        assertEquals("Disk C full<blockquote>Free space on C</blockquote><br>\n",
                f.format(record(Level.SEVERE, "Disk {0} full " + DescriptionFormatter.SEPARATER + " Free space on {0}")));
        LogRecord keyed = record(Level.SEVERE, "Err1");
        keyed.setResourceBundle(new Texts());
        // With a bundle set, the message is a key: Err1 gives the short text and Err1.Desc the
        // blockquote text.
        assertEquals("Disk C full<blockquote>Free some space on C.</blockquote><br>\n", f.format(keyed));
        // ShortFormatter gives only the short text, with no markup and no newline.
        assertEquals("Disk C full", new ShortFormatter().format(keyed));
        // A message with neither separator nor description gets the trimmed Log.NoDescription text
        // as its long part.
        assertEquals("Done<blockquote>" + SISResourceGetter.getString("Log.NoDescription").trim() + "</blockquote><br>\n",
                f.format(record(Level.INFO, "Done")));
    }

    @Test
    public void htmlFormatterWritesTimeLevelLoggerAndText() {
        LogRecord r = record(Level.WARNING, "Disk {0} full" + DescriptionFormatter.SEPARATER + "Free space on {0}");
        r.setLoggerName("kit.test");
        r.setMillis(1000000000000L);
        // The anchor is "a" plus the record's millis, followed by the default-locale date, the
        // localized level name in bold and the logger name in italics.
        assertEquals("<a name=\"a1000000000000\">" + DateFormat.getDateTimeInstance().format(new Date(1000000000000L))
                + "</a> <b>" + SISResourceGetter.getString("WARNING") + "</b> <i>kit.test</i> <br>"
                + "Disk C full<blockquote>Free space on C</blockquote><br>\n", new HtmlFormatter().format(r));
    }

    @Test
    public void levelTreeHandlerGroupsRecordsByLevel() {
        Logger log = Logger.getLogger("kit.tree");
        // Keeps the test records off the parent handlers, such as the console.
        log.setUseParentHandlers(false);
        LevelTreeHandler tree = new LevelTreeHandler(false);
        log.addHandler(tree);
        log.warning("w1");
        log.info("i1");
        log.warning("w2");
        log.severe("s1");
        // The logger is global by name, so the handler is removed before later tests log to it.
        log.removeHandler(tree);
        // Levels are ordered most severe first, not by arrival (WARNING came first); records keep
        // their arrival order within a level.
        assertEquals("[SEVERE[s1], WARNING[w1, w2], INFO[i1]]", children((TreeNode) tree.getTreeModel().getRoot()));
    }

    @Test
    public void levelTreeHandlerKeepsRecordsOfAnAnonymousLogger() {
        // An anonymous logger has no name; the handler must still file its record under its level.
        Logger log = Logger.getAnonymousLogger();
        log.setUseParentHandlers(false);
        LevelTreeHandler tree = new LevelTreeHandler(true);
        log.addHandler(tree);
        log.warning("w1");
        log.removeHandler(tree);
        assertEquals("[WARNING[w1]]", children((TreeNode) tree.getTreeModel().getRoot()));
    }

    /**
     * Renders the tree as nested brackets; each node's text is its LogRecord's message, so level
     * nodes hold records too, and leaves get no brackets.
     */
    private static String children(TreeNode node) {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode c = node.getChildAt(i);
            b.append(i > 0 ? ", " : "").append(((LogRecord) ((DefaultMutableTreeNode) c).getUserObject()).getMessage());
            b.append(c.isLeaf() ? "" : children(c));
        }
        return b.append("]").toString();
    }

    private static LogRecord record(Level level, String message) {
        LogRecord r = new LogRecord(level, message);
        r.setParameters(new Object[] {"C"});
        return r;
    }
}
