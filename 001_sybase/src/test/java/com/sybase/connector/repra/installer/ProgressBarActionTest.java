/*
 * Checks that ProgressBarAction builds the worker class named in THREAD_CLASS, hands itself to
 * that worker and waits through suspend and resume. Worker keeps its latest instance in a static
 * field, so the test can reach the object the action created from the class name. Without
 * THREAD_CLASS, the action is expected to mark INSTALLATION as "NO" and give a reason.
 */
package com.sybase.connector.repra.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import org.junit.After;
import org.junit.Test;

/** ProgressBarAction running the worker thread named in THREAD_CLASS, with suspend and resume. */
public class ProgressBarActionTest {

    /** A worker as the deploy threads are: set up with the action, runs for a while, logs through it. */
    public static class Worker extends Thread implements RCThread {
        /**
         * volatile so the test thread sees the instance constructed on the action's thread.
         */
        static volatile Worker last;
        volatile WizardAction action;
        volatile boolean done;

        /**
         * A public no-argument constructor, since the action creates the worker from a class name
         * alone.
         */
        public Worker() {
            last = this;
        }

        public void setAction(WizardAction action) {
            this.action = action;
        }

        public void run() {
            try {
                // 1500 ms means the suspend at about 300 ms arrives while the worker is still
                // running.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                // If interrupted, it ends without logging and leaves done false.
                return;
            }
            // Needs setAction to have run before start, or action would be null here.
            action.logEvent(this, "dbg", "deployed");
            done = true;
        }
    }

    @After
    public void clear() {
        for (String p : new String[] {"THREAD_CLASS", "PROGRESS_DESC", "INSTALLATION", "REASONS"}) {
            System.clearProperty(p);
        }
    }

    @Test
    public void runsTheWorkerToItsEndThroughSuspendAndResume() throws Exception {
        // getName gives the nested class's binary name, ProgressBarActionTest$Worker.
        System.setProperty("THREAD_CLASS", Worker.class.getName());
        System.setProperty("PROGRESS_DESC", "ProgressBarActionTest.desc");
        ProgressBarAction action = new ProgressBarAction();
        new Wizard().addBean(action);
        Thread runner = new Thread(() -> action.execute(new WizardBeanEvent(action, null)));
        runner.start();

        // Timeline: suspend at about 300 ms, worker done at about 1500 ms, runner checked at about
        // 3800 ms; a live runner then shows it waits for resume, not for the worker.
        Thread.sleep(300);
        action.suspend();
        runner.join(3500);
        assertTrue("waits while suspended", runner.isAlive());
        assertTrue(Worker.last.done);
        assertEquals(action, Worker.last.action);

        action.resume();
        runner.join(5000);
        assertFalse(runner.isAlive());
        // At least 1 percent complete once the action returns.
        assertTrue(action.getState().getPercentComplete() >= 1);
        assertEquals("ProgressBarActionTest.desc", action.getState().getStatusDescription());
        // INSTALLATION is only set on failure, so it stays null here.
        assertEquals(null, System.getProperty("INSTALLATION"));
    }

    @Test
    public void withoutThreadClassTheInstallationFails() {
        ProgressBarAction action = new ProgressBarAction();
        new Wizard().addBean(action);
        // Called on the test thread, because without a worker the action returns at once.
        action.execute(new WizardBeanEvent(action, null));
        assertEquals("NO", System.getProperty("INSTALLATION"));
        assertEquals("No deployment task was given to the progress step.", System.getProperty("REASONS"));
    }
}
