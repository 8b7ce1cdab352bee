/*
 * Edits the selected profile through a dialog seeded with the profile stored in the handler under
 * the element's name. When the dialog reports OK, a copy of the action's profile field becomes the
 * element's profile and is written back to the handler. Errors show a message dialog with the
 * exception text.
 */
package com.sybase.connector.ui.actions;

import com.sybase.connector.ui.model.ElementModel;
import com.sybase.connector.ui.model.ProfileElement;
import com.sybase.connector.ui.view.ConnectionView;
import com.sybase.connector.ui.wizards.ProfileDialogPage;

import java.util.Properties;

import org.eclipse.jface.dialogs.MessageDialog;

public class EditProfileAction extends AddAction {

	public EditProfileAction(String s) {
		super(s);
	}
	public EditProfileAction(ConnectionView view, String s) {
		super(view, s);
	}

	public void doRun(ElementModel model){
		ProfileElement element = null;
				
		if (model instanceof ProfileElement){
			element = (ProfileElement)model;
			ProfileDialogPage page=null;
			Properties currentProfile = null;
			try {
				Properties oldprofile = mainView.getProfileHandler().getProfile(element.getName());
				// The dialog gets the stored profile and fills the inherited profile field through
				// the setters; the element and the handler keep a copy of that field.
				page = new ProfileDialogPage(getView().getSite().getWorkbenchWindow().getShell(), oldprofile,this);			
				page.open();
				// On cancel the save is skipped, but the viewer is still refreshed.
				if(pressedOK){
					try {							
						element.setProfile((Properties) profile.clone()); 
						mainView.getProfileHandler().modifyProfile(element.getProfile());
					} catch (Exception e) {
						throw e;
					}
				}

				getViewer().refresh();
			} catch (Exception e){
			MessageDialog.openError(getView().getSite().getWorkbenchWindow().getShell(),
					getResourceString("EditProfileAction.doRun.m1"),
					getResourceString("EditProfileAction.doRun.m2") + "\n\n\n" + e.getMessage()); 

			}
		}
		// Runs on every path, including when the model was not a profile and element is still
		// null.
		mainView.resetSelection(element);
	}
}
