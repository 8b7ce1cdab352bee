/*
 * Renames the selected connection on the server of its profile and then in the tree. run asks for
 * a name through RenameAction.getNewName and skips blank names and names equal to the current one,
 * ignoring case. It then calls renameConnection and changes the local element only after the
 * server accepts. Any failure, including a rejected reply, is shown in an error dialog.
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
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * This class is to do rename connection .
 */
public class RenameConnAction extends RenameAction {

    public RenameConnAction (ConnectionView view, String id) {
        super (view, id);
    }

    /**
     * Retrieves the selected ConnectionElements, if any, and then does
     * renaming process.
     */
    public void run() {
        ConnectionElement connElem = null;
        TreeViewer v  = getView().getViewer();
        IStructuredSelection s = (IStructuredSelection) v.getSelection();
        // A multiple selection is ignored, so only one connection is renamed at a time.
        if (s.size() > 1)
            return;
        try {
            connElem = (ConnectionElement) s.getFirstElement();
            String currentName = connElem.getName();
            String newName = getNewName (currentName);
            // Cancel gives null; null or whitespace-only input ends the action with no dialog and
            // no selection reset.
            if (newName == null || newName.trim().equals("")) {
                return;
            }

            // For example, renaming conn1 to CONN1 counts as unchanged. The untrimmed newName is
            // what gets sent to the server and stored.
            if (newName.trim().equalsIgnoreCase(currentName)) {
                return;
            }

            /* get the profile which ConnectionElement connElem belongs to*/
            Profile prof = connElem.getLoginInfo();
            RaClientUtil raClient =
                new RaClientUtil(prof.getHostname(),
                prof.getPort(), prof.getUsername(), prof.getPassword());

            /* do the renaming */
            RaStatus raStatus =
                raClient.renameConnection(connElem.getName(), newName);

            int rc = raStatus.getCode();
            // SUCCESS and INFO are both accepted; any other code becomes an exception carrying the
            // server message, which the catch below reports.
            if (rc != RaUtils.RA_RESULT_SUCCESS && rc != RaUtils.RA_RESULT_INFO)
                throw new Exception(raStatus.getMessage());

            // The local name changes only after the server has renamed the connection.
            connElem.setName(newName);
            v.refresh();

        } catch (Throwable t) {
            MultiStatus mstatus = new MultiStatus(
				RepConnectorUIPlugin.getDefault().getDescriptor().getUniqueIdentifier(),
				4,
				getResourceString("RenameConnAction.doRun.error.reason"),
				t);
            String clsName = getClass().getName();
            mstatus.add(new Status(IStatus.ERROR,
								    RepConnectorUIPlugin.getDefault().getDescriptor().getUniqueIdentifier(),
								    4,
								    t.getMessage() + "  "
								    + getResourceString("RenameConnAction.doRun.error.guide"),
									t));
		    ErrorDialog.openError(mainView.getSite().getWorkbenchWindow().getShell(),
						    	getResourceString("RenameConnAction.doRun.error.title"),
						    	getResourceString("RenameConnAction.doRun.error.text"),
						    	mstatus);
        }
        // Runs after a rename or an error, but not after the early returns.
        mainView.resetSelection(connElem);
    }
}
