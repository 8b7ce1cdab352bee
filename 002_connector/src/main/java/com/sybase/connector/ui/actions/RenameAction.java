/*
 * Asks for a new element name in a blocking input dialog whose title and message resource keys
 * depend on type. Subclasses call getNewName with the current name and act on the returned value;
 * run here does nothing.
 */
package com.sybase.connector.ui.actions;

import com.sybase.connector.ui.view.ConnectionView;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;

/**
 * This class implements default behavoir of rename
 * an ElementModel. Subcalsses need to set type to
 * indicate what type of ElementModel will be renamed,
 * when rename action is performed.
 */
public class RenameAction extends BaseAction {

    protected static final int CONNECTION = 1;
    protected static final int PROFILE = 2;
    /**
     * Defaults to CONNECTION; only PROFILE switches the dialog to the profile keys.
     */
    protected int type = CONNECTION;

    /**
     * Default dialog text when getNewName() is called without first passing a name.
     */
    protected String oldName = "new_connection";

    public RenameAction (ConnectionView view, String actionId) {
        super (view, actionId);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void run () {
    }

    public String getNewName (String originName) {
        this.oldName = originName;
        return getNewName();
    }


    public String getNewName () {
        String title  = "action.rename.text";
        String message = "action.rename.dialog.msg";
        String defaultName = oldName;
        if (type == PROFILE) {
            title = "action.rename.profile.text";
            message = "action.rename.profile.dialog.msg";
            defaultName = oldName;
        }

        // Accepts every input, including an empty string, so callers must reject blank names
        // themselves.
        IInputValidator validator = new IInputValidator () {
            public String isValid (String s) {
                if (s.length() == 0) {
                    String def = "DefaultName";
                    return null;
                }
                return null;
            }
        };
        // Initialize and bring up the name dialog
        InputDialog dlg = new InputDialog (
        getView().getSite().getWorkbenchWindow().getShell(),
            getResourceString(title),
            getResourceString(message),
            getResourceString(defaultName),
            validator);
        dlg.setBlockOnOpen (true);
        dlg.open();
        // open blocks until the dialog closes; getValue is null when the user cancels.
        return dlg.getValue();
    }
}
