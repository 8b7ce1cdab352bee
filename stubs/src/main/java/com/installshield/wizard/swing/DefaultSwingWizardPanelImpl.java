// Stands in for the installer host's API (com.installshield): the Swing view of a panel, found as <Panel>SwingImpl.
package com.installshield.wizard.swing;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;

/**
 * The Swing user interface calls initialize the first time the page is shown, entering before
 * each showing, entered after it and exiting when the user leaves the page.
 */
public class DefaultSwingWizardPanelImpl {
    private WizardPanel panel;
    private final JPanel contentPane = new JPanel(new BorderLayout());

    /** Host: the panel this view shows. */
    public void setPanel(WizardPanel panel) {
        this.panel = panel;
    }

    public WizardPanel getPanel() {
        return panel;
    }

    public Wizard getWizard() {
        return panel.getWizard();
    }

    public Container getContentPane() {
        return contentPane;
    }

    public String resolveString(String s) {
        return panel.resolveString(s);
    }

    public void initialize(WizardBeanEvent event) {
    }

    public void entering(WizardBeanEvent event) {
    }

    public void entered(WizardBeanEvent event) {
    }

    public void exiting(WizardBeanEvent event) {
    }
}
