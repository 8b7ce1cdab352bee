// Stands in for the installer host's API (com.installshield): progress and suspension of a running action.
package com.installshield.wizard;

import com.installshield.util.GenericProgress;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the percentage and status text an action reports and whether it is suspended; resuming
 * wakes every thread waiting on this object.
 */
public class RunnableWizardBeanState {
    private boolean suspended;
    private int percentComplete;
    private String statusDescription = "";
    private final List<Runnable> observers = new CopyOnWriteArrayList<Runnable>();

    public synchronized boolean isSuspended() {
        return suspended;
    }

    /** Host: suspends, or resumes and wakes the waiting action. */
    public synchronized void setSuspended(boolean suspended) {
        this.suspended = suspended;
        if (!suspended) {
            notifyAll();
        }
        changed();
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
        changed();
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public int getPercentComplete() {
        return percentComplete;
    }

    public void update(GenericProgress progress) {
        percentComplete = progress.getPercentComplete();
        statusDescription = progress.getStatusDescription();
        changed();
    }

    /** Host: the view to tell of each change. */
    public void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    private void changed() {
        for (Runnable r : observers) {
            r.run();
        }
    }
}
