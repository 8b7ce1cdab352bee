// Stands in for the installer host's API (com.installshield): the wizard on a text console.
package com.installshield.wizard.console;

import com.installshield.util.TTYDisplay;
import com.installshield.util.UserInputRequest;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;
import com.installshield.wizardx.panels.ExtendedWizardPanel;

/**
 * Prints to standard output and reads standard input; an empty answer takes the default, the end
 * of the input cancels the wizard.
 */
public class ConsoleWizardUI implements WizardUI {
    private final TTYDisplay tty = new TTYDisplay();

    public void displayUserMessage(String title, String message, int type) {
        tty.printPage(title + ": " + message);
    }

    /** Options are chosen by number or by their text. */
    public UserInputRequest userInputRequested(UserInputRequest request) {
        tty.printPage(request.getTitle() + ": " + request.getMessage());
        Object[] options = request.getOptions() != null ? request.getOptions() : new Object[0];
        for (int i = 0; i < options.length; i++) {
            tty.printPage((i + 1) + ") " + options[i]);
        }
        String line = TTYDisplay.readLine();
        request.setResponse(request.getDefaultOption());
        if (line.trim().length() > 0) {
            for (int i = 0; i < options.length; i++) {
                if (line.trim().equals(String.valueOf(i + 1)) || line.trim().equalsIgnoreCase(String.valueOf(options[i]))) {
                    request.setResponse(options[i]);
                }
            }
        }
        return request;
    }

    /**
     * Runs the panel's <Panel>ConsoleImpl view (else prints its description), then asks where to go;
     * an ExtendedWizardPanel's page is built first.
     */
    public int showPanel(WizardPanel panel, WizardBeanEvent event) {
        DefaultConsoleWizardPanelImpl view = new DefaultConsoleWizardPanelImpl();
        try {
            Class<?> c = Class.forName(panel.getClass().getName() + "ConsoleImpl", true, panel.getClass().getClassLoader());
            view = (DefaultConsoleWizardPanelImpl) c.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            // the default view
        } catch (Exception e) {
            panel.logEvent(this, "err", e);
        }
        if (panel instanceof ExtendedWizardPanel) {
            // the panel takes its values as it builds its page, which the console does not show
            ((ExtendedWizardPanel) panel).getUIComponent(event);
        }
        view.setPanel(panel);
        view.consoleInteraction(tty);
        panel.entered(event);
        int move = TTYDisplay.queryValue("1 Next, 2 Back, 3 Cancel", NEXT, NEXT, CANCEL, " ");
        return move;
    }

    public void runAction(WizardAction action, WizardBeanEvent event) {
        action.execute(event);
    }

    public void titleChanged(String title) {
        tty.printPage(title);
    }

    public void finish() {
    }
}
