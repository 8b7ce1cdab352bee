// Stands in for the installer host's API (com.installshield): the wizard's event log.
package com.installshield.wizard.service;

import java.io.PrintStream;
import java.util.Arrays;

/**
 * Writes an event to standard error when output is enabled and its type is among the events
 * logged (by default err, wrn, msg1, msg2), or of any type while the system property is.debug is
 * true (the -debug option sets it).
 */
public class WizardLog {
    private String[] eventsLogged = {"err", "wrn", "msg1", "msg2"};
    private boolean logOutputEnabled = true;
    private final PrintStream out = System.err;

    public synchronized String[] getEventsLogged() {
        return eventsLogged.clone();
    }

    public synchronized void setEventsLogged(String[] eventsLogged) {
        this.eventsLogged = eventsLogged.clone();
    }

    public synchronized void setLogOutputEnabled(boolean logOutputEnabled) {
        this.logOutputEnabled = logOutputEnabled;
    }

    public synchronized void logEvent(Object source, String type, Object message) {
        if (!logOutputEnabled || !(Arrays.asList(eventsLogged).contains(type) || Boolean.getBoolean("is.debug"))) {
            return;
        }
        String from = source == null ? "" : source instanceof String ? (String) source : source.getClass().getName();
        out.println("(" + type + ") " + from + ": " + message);
        if (message instanceof Throwable && "err".equals(type)) {
            ((Throwable) message).printStackTrace(out);
        }
    }
}
