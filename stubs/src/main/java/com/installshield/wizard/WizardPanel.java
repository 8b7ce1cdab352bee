// Stands in for the installer host's API (com.installshield): a bean the user sees as a page.
package com.installshield.wizard;

/**
 * The user interface calls queryEnter, shows the page, then entered; on Next queryExit and
 * exited. A silent run calls execute instead.
 */
public class WizardPanel extends WizardBean {
    private String description = "";

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public boolean queryEnter(WizardBeanEvent event) {
        return true;
    }

    public boolean queryExit(WizardBeanEvent event) {
        return true;
    }

    public boolean entered(WizardBeanEvent event) {
        return true;
    }

    public void exited(WizardBeanEvent event) {
    }
}
