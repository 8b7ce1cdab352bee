package com.sybase.connector.ui.wizards;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * The purpose of this class is to overwrite the buttons in a
 * title area dialog.
 * 
 */
public class RaTitleAreaDialog extends TitleAreaDialog {

    /**
     * Public constructor
     */
    public RaTitleAreaDialog(Shell parentShell) {
        super(parentShell);
    }
    
    /**
     * OK_ID is labelled "Login" and is the default button, so Enter confirms; Cancel keeps its
     * standard label.
     */
    public void createButtonsForButtonBar(Composite parent) {
        // create Login and Cancel buttons
        createButton(parent, IDialogConstants.OK_ID, "Login", true);
        createButton(parent, IDialogConstants.CANCEL_ID,
                IDialogConstants.CANCEL_LABEL, false);
    }
}
