// Stands in for the installer host's API (com.installshield): a wizard failure.
package com.installshield.wizard;

public class WizardException extends Exception {
    public WizardException(String message) {
        super(message);
    }
}
