/*
 * Copies the selected connection under a new name on the server of its profile and adds the copy
 * beside it in the tree. run asks for the name through getNewName and calls copyConnection. It
 * checks the reply code, and only then creates a ConnectionElement with the new name under the
 * original's parent. Any failure, including a rejected reply, ends in an error dialog, and the
 * original element is reselected afterwards.
 */
package com.sybase.connector.ui.actions;

import com.sybase.connector.repra.util.RaClientUtil;
import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.repra.util.RaUtils;
import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.model.ConnectionElement;
import com.sybase.connector.ui.persistance.Profile;
import com.sybase.connector.ui.view.ConnectionView;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * This class is to do saveas process of a
 * ConnectionElement.
 */
public class SaveAsConnAction extends BaseAction {
	/**
	 * Default dialog text; replaced by the selected connection's name each time getNewName(String)
	 * is called.
	 */
	private String originName = "new_connection";

	public SaveAsConnAction(ConnectionView view, String id) {
		super(view, id);
	}

	/**
	 * Retrieves the selected ConnectionElement, if any, then does
	 * processes of "save as", which brings up a dialog to get new name
	 * and then copies the ConnectionElement under the input new name.
	 */
	public void run() {
		ConnectionElement connElem = null;
		ConnectionElement newElem = null;
		TreeViewer v = getView().getViewer();
		IStructuredSelection s = (IStructuredSelection) v.getSelection();
		// Only a single selection is copied.
		if (s.size() > 1)
			return;
		try {
			connElem = (ConnectionElement) s.getFirstElement();
			String newName = getNewName(connElem
					.getName());
			// Cancel returns null; null or blank names end the action with no selection reset.
			// Unlike renaming, a name equal to the source's is not filtered here.
			if (newName == null || newName.trim().equals("")) {
				return;
			}

			/* get the profile which ConnectionElement connElem belongs to */
			Profile prof = connElem.getLoginInfo();
			RaClientUtil raClient = new RaClientUtil(
					prof.getHostname(), prof.getPort(), prof
							.getUsername(), prof.getPassword());

			/* do the copying */
			RaStatus raStatus = raClient.copyConnection(connElem
					.getName(), newName);

			int rc = raStatus.getCode();
			// SUCCESS and INFO both count as done; any other code throws with the server message.
			if (rc != RaUtils.RA_RESULT_SUCCESS && rc != RaUtils.RA_RESULT_INFO)
				throw new Exception(raStatus.getMessage());

			// The new element gets only its name and joins the same parent as the source; then the
			// whole viewer is refreshed.
			newElem = new ConnectionElement(newName);			
			connElem.getParent().add(newElem);
			
			v.refresh();

		} catch (Throwable t) {
			// Error reporting uses a MultiStatus with code 4 plus one ERROR child that combines
			// the exception message with a guide text.
			MultiStatus mstatus = new MultiStatus(
					RepConnectorUIPlugin.getDefault().getDescriptor()
							.getUniqueIdentifier(),
					4,
					getResourceString("SaveAsConnAction.run.error.reason"), t);
			String clsName = this.getClass().getName();
			mstatus.add(new Status(IStatus.ERROR,
					RepConnectorUIPlugin.getDefault().getDescriptor()
							.getUniqueIdentifier(), 4,
					t.getMessage()  + " "
							+ getResourceString("SaveAsConnAction.run.error.guide"), t));
			/* launch a dialog to inform the users the exception occurs */
			ErrorDialog
					.openError(mainView.getSite().getWorkbenchWindow()
							.getShell(), getResourceString("SaveAsConnAction.run.error.title"),
							getResourceString("SaveAsConnAction.run.error.text"), mstatus);
		}
		mainView.resetSelection(connElem);
	}


    /**
     * Stores the name as the dialog default, then delegates to getNewName().
     */
    public String getNewName (String originName) {
        this.originName = originName;
        return getNewName();
    }

    /**
     * Same dialog as RenameAction.getNewName, but with the save-as resource keys and no type
     * choice.
     */
    public String getNewName () {
        String title  = "action.saveas.text";
        String message = "action.saveas.dialog.msg";
        String defaultName = originName;

        // Accepts every input, so run has to filter out blank names.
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
        // The dialog blocks until closed; getValue is null after cancel.
        return dlg.getValue();
    }
}
