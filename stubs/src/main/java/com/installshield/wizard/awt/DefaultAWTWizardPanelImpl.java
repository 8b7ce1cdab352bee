// Stands in for the installer host's API (com.installshield): the AWT view of a panel (not shown by this stand-in).
package com.installshield.wizard.awt;

import com.installshield.wizard.WizardBuilderSupport;

public class DefaultAWTWizardPanelImpl {
    public void build(WizardBuilderSupport builder) {
    }
}
