/*
 * Opens the new-connection wizard when the selected tree node is a profile, and ignores other node
 * types. AddAction.run supplies the first selected element and refreshes the viewer afterwards.
 * Any failure while setting up or showing the wizard is logged, then reported in an error dialog
 * built from a multi-status that holds one detailed child status.
 */
package com.sybase.connector.ui.actions;

import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.model.ElementModel;
import com.sybase.connector.ui.model.ProfileElement;
import com.sybase.connector.ui.view.ConnectionView;
import com.sybase.connector.ui.wizards.NewConnectionWizard;

import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

public class AddConnAction extends AddAction {

	public AddConnAction(String s) {
		super(s);
	}
	public AddConnAction(ConnectionView view, String s) {
		super(view, s);
	}

	public void doRun(ElementModel model) {
		
		if(model instanceof ProfileElement) {
			ProfileElement currentProfile = (ProfileElement)model;
			NewConnectionWizard wizard = new NewConnectionWizard();
			try {
				// The wizard receives the viewer's whole current selection, not only the profile
				// element passed to doRun.
				wizard.init(PlatformUI.getWorkbench(),(IStructuredSelection) getViewer().getSelection());
				WizardDialog dlg = new WizardDialog(getView().getSite().getWorkbenchWindow().getShell(), wizard);
				dlg.open();
			} catch (Throwable t) {
				RepConnectorUIPlugin.log(t);

				MultiStatus status = new MultiStatus(
						RepConnectorUIPlugin.getDefault().getDescriptor().getUniqueIdentifier(), Status.ERROR,
						getResourceString("AddConnAction.doRun.error.reason"),
						t);
				String name = getClass().getName();
				// The child message joins the location text, this class name, the exception
				// message and a guide text on separate lines.
				Status st = new Status(
						Status.ERROR,
						RepConnectorUIPlugin.getDefault().getDescriptor().getUniqueIdentifier(),
						Status.ERROR,
						getResourceString("AddConnAction.doRun.error.location") +name +":" + "\n" + t.getMessage() + "\n" + getResourceString("AddConnAction.doRun.error.guide"), 
						t);
				status.add(st);

				// Uses the mainView field directly; it is the same object that getView returns.
				ErrorDialog.openError(mainView.getSite().getWorkbenchWindow().getShell(),
						getResourceString("AddConnAction.doRun.error.title"),
						getResourceString("AddConnAction.doRun.error.text"), status);

				return;
			}
	
		}
	}
}
