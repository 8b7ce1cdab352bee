// Stands in for the installer host's API (com.installshield): the event a bean is called with.
package com.installshield.wizard;

import java.util.EventObject;

/** Carries the user interface; it is null in a silent run. */
public class WizardBeanEvent extends EventObject {
    private final transient WizardUI ui;

    public WizardBeanEvent(Object source, WizardUI ui) {
        super(source);
        this.ui = ui;
    }

    public WizardUI getUserInterface() {
        return ui;
    }
}
