// Stands in for the installer host's API (com.installshield): the user interface a wizard runs in.
package com.installshield.wizard;

import com.installshield.util.UserInputRequest;

/**
 * Message types: 1 information, 3 warning, 4 error. The other methods are the host's own: a
 * silent run has no user interface at all.
 */
public interface WizardUI {
    int NEXT = 1;
    int BACK = 2;
    int CANCEL = 3;

    void displayUserMessage(String title, String message, int type);

    /** Asks the question and returns the request with the chosen option as its response. */
    UserInputRequest userInputRequested(UserInputRequest request);

    /** Host: shows the panel until the user leaves it; gives NEXT, BACK or CANCEL. */
    int showPanel(WizardPanel panel, WizardBeanEvent event);

    /** Host: runs the action, showing its progress. */
    void runAction(WizardAction action, WizardBeanEvent event);

    /** Host: the wizard's title changed. */
    void titleChanged(String title);

    /** Host: the wizard ended; close what is open. */
    void finish();
}
