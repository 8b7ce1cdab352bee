/*
 * Logs out the selected profiles after one confirmation, only in the client model: each selected
 * node loses its connection children and is marked Not Connected. The profile menu entries are
 * then disabled and the viewer refreshed; no server call is made. Any failure is shown as a
 * multi-status error dialog. The selection is then reset to the last profile handled.
 */
package com.sybase.connector.ui.actions;

import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.model.ProfileElement;
import com.sybase.connector.ui.view.ConnectionView;

import java.util.Iterator;

import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

public class LogoutAction extends BaseAction {

	public LogoutAction(ConnectionView view, String s) {
		super(view, s);
	}

	public void run() {

		ProfileElement element = null;
		try {

			IStructuredSelection selection = (IStructuredSelection) getView().getViewer()
					.getSelection();
			String[] s = new String[1];
			Shell shell = getView().getSite().getWorkbenchWindow().getShell();
			String title = getResourceString("action.logout.profile.confirm.dialog");
			String msg = getResourceString("action.logout.profile.confirm.msg");
			// Cancel skips the whole loop and the menu change.
			boolean result = MessageDialog.openConfirm(shell, title, msg);
			if(result==true){
				Iterator iter=selection.iterator();
				while (iter.hasNext()) {
					// Each selected element is cast to ProfileElement. Another node type throws,
					// is reported by the catch, and leaves earlier profiles already logged out.
					element = (ProfileElement) iter.next();
					if (element.size() > 0) // drop the profile's connections
						element.removeAll();
					element.setProfileStatus("Not Connected");
				}
				// The menu is switched off once after the loop, however many profiles were
				// selected.
				mainView.modifyProfileMenu(false);

				getViewer().refresh();
			}
		} catch (Throwable t) {
			MultiStatus status = new MultiStatus(
					RepConnectorUIPlugin.getDefault().getDescriptor().getUniqueIdentifier(), Status.ERROR,
					getResourceString("LogoutAction.doRun.error.reason"),
					t);
			String name = getClass().getName();
			Status st = new Status(
					Status.ERROR,
					RepConnectorUIPlugin.getDefault().getDescriptor().getUniqueIdentifier(),
					Status.ERROR,
					getResourceString("LogoutAction.doRun.error.location") +name +":" + "\n" + t.getMessage() + "\n" + getResourceString("LogoutAction.doRun.error.guide"), 
					t);
			status.add(st);

			ErrorDialog.openError(mainView.getSite().getWorkbenchWindow().getShell(),
					getResourceString("LogoutAction.doRun.error.title"),
					getResourceString("LogoutAction.doRun.error.text"), status);
		}
		// element is null when nothing was handled, such as after cancel or with an empty
		// selection.
		mainView.resetSelection(element);
	}
}
