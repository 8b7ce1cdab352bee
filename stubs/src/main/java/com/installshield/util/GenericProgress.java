// Stands in for the installer host's API (com.installshield): one progress report of an action.
package com.installshield.util;

public class GenericProgress {
    private int percentComplete;
    private String statusDescription = "";

    public void setPercentComplete(int percentComplete) {
        this.percentComplete = percentComplete;
    }

    public int getPercentComplete() {
        return percentComplete;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getStatusDescription() {
        return statusDescription;
    }
}
