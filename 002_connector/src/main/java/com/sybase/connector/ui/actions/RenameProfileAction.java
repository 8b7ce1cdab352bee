/*
 * Renames a profile locally through the view's profile handler, with no server call. The
 * constructor switches the shared dialog to the profile texts. run rejects multi-selection and
 * blank names, and refuses a name the handler already has. Otherwise it renames the profile in the
 * handler, then on the ProfileElement.
 */
package com.sybase.connector.ui.actions;

import com.sybase.connector.ui.model.ProfileElement;
import com.sybase.connector.ui.view.ConnectionView;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

public class RenameProfileAction extends RenameAction {

    public RenameProfileAction (ConnectionView view, String id) {
        super (view, id);
        // if no setType, then rename ConnectionElement
        setType (PROFILE);
    }

    public void run () {
    		// TreeViewer
        TreeViewer v = getView().getViewer();
        IStructuredSelection s = (IStructuredSelection) v.getSelection();
        if (s.size() > 1)
            return;
        // ProfileElement to be renamed
        ProfileElement p = (ProfileElement) s.getFirstElement();
        String newName = getNewName (p.getName());

        // If new name is empty, then do nothing
        if (newName == null || newName.trim().equals("")) {
            return;
        }
        try {
            // The handler is renamed first; the element name changes only if that call does not
            // throw.
            if (!mainView.getProfileHandler().hasProfile (newName)) {
                mainView.getProfileHandler().renameProfile (p.getName(), newName);
                p.setName(newName);
            }
            else {
                MessageDialog.openError(
                    getView().getSite().getWorkbenchWindow().getShell(),
                            getResourceString("RenameProfileAction.doRun.m1"),
                            getResourceString("RenameProfileAction.doRun.m2")
                    );
            }
        } catch (Exception e) {
            // Handler failures show the same message as a duplicate name, with the exception text
            // appended.
            MessageDialog.openError(
                getView().getSite().getWorkbenchWindow().getShell(),
                		getResourceString("RenameProfileAction.doRun.m1"),
                		getResourceString("RenameProfileAction.doRun.m2")
                        + "\n\n\n" + e.getMessage()
                );
        }
        // Runs after success and after both error cases, but not after the early returns.
        mainView.resetSelection (p);
        v.refresh();
    }
}
