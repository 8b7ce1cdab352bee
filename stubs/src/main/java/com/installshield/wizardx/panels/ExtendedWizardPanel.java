// Stands in for the installer host's API (com.installshield): a panel that builds its own AWT page.
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;

/** The first time it is shown: initialize() makes the content pane (a java.awt.Panel), then createUI. */
public class ExtendedWizardPanel extends WizardPanel {
    private Panel contentPane;

    protected void initialize() {
        contentPane = new Panel(new BorderLayout());
    }

    protected void createUI(WizardBeanEvent event) {
    }

    public Container getContentPane() {
        return contentPane;
    }

    public boolean isComponentInitialized() {
        return contentPane != null;
    }

    /** Host: the page, made the first time. */
    public Component getUIComponent(WizardBeanEvent event) {
        if (!isComponentInitialized()) {
            initialize();
            createUI(event);
        }
        return contentPane;
    }
}
