/*
 * Checks that SISLogStartup sends log4j output from later beans into the host's log at the level
 * it chooses. Before each test, log4j is reset and System.err is swapped for a buffer that serves
 * as the host log; after each test, both are restored. run builds a silent wizard with
 * SISLogStartup first, then an action that logs one debug and one warn message.
 */
package com.sybase.sis.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** SISLogStartup sending the beans' log4j output into the installer host's log at the level it picks. */
public class SISLogStartupTest {
    /**
     * Kept so System.err can be restored once the test ends.
     */
    private final PrintStream err = System.err;
    private final ByteArrayOutputStream hostLog = new ByteArrayOutputStream();

    @Before
    public void unconfigured() {
        // Removes any log4j configuration left over, so only SISLogStartup configures it.
        LogManager.resetConfiguration();
        // autoflush makes each println reach the buffer at once.
        System.setErr(new PrintStream(hostLog, true));
    }

    @After
    public void restore() {
        System.setErr(err);
        LogManager.resetConfiguration();
        // Clears both level-related properties so no choice of level carries into the next test.
        System.clearProperty("sis.log.level");
        System.clearProperty("is.debug");
    }

    @Test
    public void warningReachesTheHostLogAndDebugStaysOutAtWarn() {
        // The test expects the default warn level, so it is skipped when SIS_LOG_LEVEL is set in
        // the environment.
        assumeTrue(System.getenv("SIS_LOG_LEVEL") == null);
        // Even with sis_debug kept by the wizard log, the debug message must not appear, so the
        // level is applied on the log4j side.
        assertEquals(0, run(new String[] {"sis_debug"}));
        // Expected form: the event type in brackets, the appender's class, then a newline and tab,
        // the logger's last two name parts and the message.
        assertTrue(hostLog.toString(), hostLog.toString().contains("(sis_warning) " + SISAppender.class.getName()
                + ": \n\t(log.SISLogStartupTest) - disk almost full"));
        assertFalse(hostLog.toString().contains("checking disk"));
    }

    @Test
    public void debugOptionLetsDebugThrough() {
        // The -debug argument lets the debug message through, though no events filter is given.
        assertEquals(0, run(new String[0], "-debug"));
        assertTrue(hostLog.toString(), hostLog.toString().contains("(sis_debug) " + SISAppender.class.getName()
                + ": \n\t(log.SISLogStartupTest) - checking disk"));
    }

    /** A silent wizard logging the events given: SISLogStartup, then a bean logging through log4j. */
    private int run(String[] events, String... args) {
        Wizard wizard = new Wizard();
        // Chooses which event types the wizard log keeps.
        wizard.getServices().getWizardLog().setEventsLogged(events);
        // Added first so log4j is configured before the next bean logs.
        wizard.addBean(new SISLogStartup());
        wizard.addBean(new WizardAction() {
            public void execute(WizardBeanEvent event) {
                Logger log = Logger.getLogger(SISLogStartupTest.class);
                log.debug("checking disk");
                log.warn("disk almost full");
            }
        });
        return wizard.run(args);
    }
}
