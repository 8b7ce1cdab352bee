/*
 * Adds a new connection profile under the profile container node. A dialog is shown in a loop; it
 * receives this action, and afterwards the loop reads the inherited pressedOK flag and profile
 * field. A name the profile handler already holds shows an error and reopens the dialog. A unique
 * name is stored in the handler and wrapped in a new ProfileElement added to the container. Cancel
 * leaves everything unchanged.
 */
package com.sybase.connector.ui.actions;

import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.model.ElementModel;
import com.sybase.connector.ui.model.ProfileContainer;
import com.sybase.connector.ui.model.ProfileElement;
import com.sybase.connector.ui.view.ConnectionView;
import com.sybase.connector.ui.wizards.ProfileDialogPage;

import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;

public class AddProfileAction extends AddAction {

	public AddProfileAction(String s) {
		super(s);
	}

	public AddProfileAction(ConnectionView view, String s) {
		super(view, s);
	}

	public void doRun(ElementModel model) {

		if (model instanceof ProfileContainer) {
			// Starts from the handler's default profile, replacing the Properties object that
			// BaseAction created.
			profile = mainView.getProfileHandler().getDefaultProfile();
			ProfileDialogPage page;
			ProfileContainer container = (ProfileContainer) model;
			try {
				ProfileElement currentProfile = null;
				while (true) {
					// A new dialog is built on each pass but seeded with the same profile object
					// as the previous pass.
					page = new ProfileDialogPage(getView().getSite().getWorkbenchWindow().getShell(), profile, this);
					page.open();

					// pressedOK holds the value last passed to pressedOKButton.
					if (pressedOK) {
						// is this profile name unique?
						if (!mainView.getProfileHandler().hasProfile(profile.getProperty("ProfileName"))) { 
							mainView.getProfileHandler().addProfile(profile);
							currentProfile = new ProfileElement(profile);
							container.add(currentProfile);
							break;
						} 
						else {
							MessageDialog.openError(getView().getSite().getWorkbenchWindow().getShell(),
									getResourceString("AddProfileAction.doRun.m1"),
									getResourceString("AddProfileAction.doRun.m2"));
						}
					} 
					else {
						// Cancel returns without touching the handler or the container.
						return;
					}
				}// while

			} 
			catch (Exception e){
				// Exceptions from the dialog, the handler or the container end the loop and are
				// shown as a multi-status with one detailed child. Unlike AddConnAction, nothing
				// is logged here.
				MultiStatus status = new MultiStatus(
						RepConnectorUIPlugin.getDefault().getDescriptor().getUniqueIdentifier(), Status.ERROR,
						getResourceString("AddProfileAction.doRun.error.reason"),
						e);
				String name = getClass().getName();
				Status st = new Status(
						Status.ERROR,
						RepConnectorUIPlugin.getDefault().getDescriptor().getUniqueIdentifier(),
						Status.ERROR,
						getResourceString("AddProfileAction.doRun.error.location") +name +":" + "\n" + e.getMessage() + "\n" + getResourceString("AddProfileAction.doRun.error.guide"), 
						e);
				status.add(st);

				ErrorDialog.openError(mainView.getSite().getWorkbenchWindow().getShell(),
						getResourceString("AddProfileAction.doRun.error.title"),
						getResourceString("AddProfileAction.doRun.error.text"), status);

				return;
			}

		}

	}
}
