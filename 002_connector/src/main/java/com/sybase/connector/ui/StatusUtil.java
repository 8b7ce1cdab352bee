package com.sybase.connector.ui;

import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.repra.util.RaUtils;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * A class to encapsulate miscellaneous static methods
 */
public class StatusUtil
{

    private StatusUtil()
    {
        //Don't allow instantiation
    }

    /**
     * Creates an error popup dialog.
     * @param shell the parent shell
     * @param title the title of the dialog
     * @param message the message to display
     */
    public static void createStatusDialog(Shell shell, String title,	String message)
    {
        MessageDialog.openError(shell, title, message);
    }

    /**
     * Creates an error popup dialog showing the message of the throwable.
     * 
     * @param shell the parent shell
     * @param title the title of the dialog
     * @param t the throwable to display
     */
    public static void createStatusDialog(Shell shell, String title, Throwable t)
    {
        MessageDialog.openError(shell, title, t.getMessage());
    }

    /**
     * Creates a popup dialog (error, info or warning) matching the code of the status.
     * @param shell the parent shell
     * @param title the title of the dialog
     * @param rastatus the status to display
     */
    public static void createStatusDialog(Shell shell, String title,
            RaStatus rastatus)
    {
        if (rastatus == null)
        {
            MessageDialog.openError(shell, title, "Unknown");
            return;
        }
        
        String msg = rastatus.getMessage();
        switch (rastatus.getCode())
        {
            case RaUtils.RA_RESULT_FAILURE: // error
                MessageDialog.openError(shell, title, msg);
                break;
            case RaUtils.RA_RESULT_SUCCESS: // ok
                MessageDialog.openInformation(shell, title, msg);
                break;
            case RaUtils.RA_RESULT_WARNING: // warning
                MessageDialog.openWarning(shell, title, msg);
                break;
            default:
                MessageDialog.openInformation(shell, title, msg);
        }
    }
}
