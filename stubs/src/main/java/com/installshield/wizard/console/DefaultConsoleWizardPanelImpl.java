// Stands in for the installer host's API (com.installshield): the console view of a panel, found as <Panel>ConsoleImpl.
package com.installshield.wizard.console;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.WizardPanel;

public class DefaultConsoleWizardPanelImpl {
    private WizardPanel panel;

    /** Host: the panel this view shows. */
    public void setPanel(WizardPanel panel) {
        this.panel = panel;
    }

    public WizardPanel getPanel() {
        return panel;
    }

    /** Prints the panel's description. */
    protected void consoleInteraction(TTYDisplay tty) {
        tty.printPage(panel.resolveString(panel.getDescription()));
    }
}
