// Stands in for the installer host's API (com.installshield): a bean run when the wizard starts.
package com.installshield.wizard;

public class StartupBean {
    public void execute(Wizard wizard) {
    }
}
