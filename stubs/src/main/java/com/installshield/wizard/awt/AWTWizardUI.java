// Stands in for the installer host's API (com.installshield): a window-based wizard user interface.
package com.installshield.wizard.awt;

import com.installshield.wizard.WizardUI;

import java.awt.Component;
import java.awt.event.ActionListener;

public abstract class AWTWizardUI implements WizardUI {

    /**
     * The navigation bar: its Next, Back, Cancel and Help components send action events (the
     * component as source) to the listeners. Cancel type 2 marks the last page.
     */
    public interface NavigationController {
        Component next();

        Component back();

        Component cancel();

        Component help();

        int getCancelType();

        void setCancelType(int cancelType);

        Component getComponent();

        void addActionListener(ActionListener listener);

        void removeActionListener(ActionListener listener);
    }

    public abstract NavigationController getNavigationController();
}
