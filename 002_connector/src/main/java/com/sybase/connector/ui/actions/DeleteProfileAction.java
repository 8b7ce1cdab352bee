/*
 * Removes the selected profiles, asking for confirmation separately for each one. A confirmed
 * profile is removed first from the profile handler by name and then from its parent node in the
 * tree. If the handler throws, the node stays, an error with the exception message is shown, and
 * the loop goes on with the next selected item.
 */
package com.sybase.connector.ui.actions;

import com.sybase.connector.ui.model.ElementModel;
import com.sybase.connector.ui.model.ProfileElement;
import com.sybase.connector.ui.view.ConnectionView;

import java.util.Iterator;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

public class DeleteProfileAction extends DeleteAction {

	public DeleteProfileAction(String s) {
		super(s);
	}
	public DeleteProfileAction(ConnectionView view, String s) {
		super(view, s);
	}
	public void doRun(IStructuredSelection selection){
        Iterator iter=selection.iterator();
        while (iter.hasNext()){
            // Each selected item must be an ElementModel; its parent node is read before removal.
            ElementModel profile = (ElementModel)iter.next();
                Shell shell = getView().getSite().getWorkbenchWindow().getShell();
                String title = getResourceString("DeleteProfileAction.doRun.m1");
                String msg = getResourceString("DeleteProfileAction.doRun.m2");
                boolean result = MessageDialog.openConfirm(shell, title, msg);
                if(result==true){
                	ProfileElement parent = profile.getParent();
                	try {
                		// Handler removal comes first, so a failure there leaves the tree matching
                		// the stored profiles.
                		mainView.getProfileHandler().removeProfile(profile.getName());
                		parent.remove(profile);
                	} catch (Exception e) {
                		MessageDialog.openError(getView().getSite().getWorkbenchWindow().getShell(),
                				getResourceString("DeleteProfileAction.doRun.m3"),
								getResourceString("DeleteProfileAction.doRun.m4") + "\n"+ e.getMessage());
                	}
                }
            } 
	}
}
