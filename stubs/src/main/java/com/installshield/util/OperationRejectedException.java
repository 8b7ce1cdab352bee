// Stands in for the installer host's API (com.installshield): an action refused a suspend or cancel.
package com.installshield.util;

public class OperationRejectedException extends Exception {
    public OperationRejectedException() {
    }

    public OperationRejectedException(String message) {
        super(message);
    }
}
