/*
 * Logs in to the replication server for the selected profile node. run passes the first selected
 * element to doRun, then disposes the wait cursor, resets the selection and sets a default cursor.
 * doRun opens a dialog on the element's own profile. On OK it saves the profile, fetches the
 * server's connection statuses and adds one ConnectionElement per connection, then marks the
 * profile Connected and enables the profile menu. Failures are logged and shown in a login-failed
 * or could-not-connect dialog chosen from the message text; any added children are cleared and the
 * profile is marked Not Connected.
 */
package com.sybase.connector.ui.actions;

import com.sybase.connector.repra.util.RaClientUtil;
import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.model.ConnectionElement;
import com.sybase.connector.ui.model.ElementModel;
import com.sybase.connector.ui.model.ProfileElement;
import com.sybase.connector.ui.view.ConnectionView;
import com.sybase.connector.ui.wizards.ProfileDialogPage2;

import java.util.Enumeration;
import java.util.Properties;

import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;

public class LoginAction extends BaseAction {
	/**
	 * Created by doRun only when the dialog returns OK; run disposes it after doRun.
	 */
	Cursor waitCursor = null;
	public LoginAction(String s) {
		super(s);
	}

	public LoginAction(ConnectionView view, String s) {
		super(view, s);
	}

	public void run() {

		ElementModel model = null;
		try {
			// An empty selection gives null here. doRun then does nothing, since null is not a
			// ProfileElement.
			model = (ElementModel) ((IStructuredSelection) getViewer()
					.getSelection()).getFirstElement();
			doRun(model);
		} catch (Throwable t) {
			Status s = new Status(Status.ERROR, "com.sybase.connector.ui.actions",
					Status.ERROR, getResourceString("LoginAction.doRun.error.reason.loginfailed"), t);
			ErrorDialog.openError(getView().getSite().getWorkbenchWindow()
					.getShell(), getResourceString("LoginAction.doRun.m1"), getResourceString("LoginAction.doRun.error.text"), s);
		}
		if (waitCursor != null ) {
			waitCursor.dispose();
		}
		// Restores the selection to the same model, which may be null.
		mainView.resetSelection(model);
		
		// Set the cursor to the default cursor.
		Cursor oldCursor = new Cursor(null, SWT.NULL);
		getViewer().getControl().setCursor(oldCursor);
		getViewer().refresh();
	}

	public void doRun(ElementModel model) {
		ProfileElement element = null;
		ProfileDialogPage2 page;

		try {
			if (model instanceof ProfileElement) {
				element = (ProfileElement) model;
				// The inherited field now refers to the element's own Properties object, so the
				// dialog's edits change the element directly.
				profile = element.getProfile();

				page = new ProfileDialogPage2(getView().getSite()
						.getWorkbenchWindow().getShell(), profile, this);
				page.open();

				if (pressedOK) {
					// set password and connect if pressedOK
					// Set cursor to wait for Connect only
					waitCursor = new Cursor(null,SWT.CURSOR_WAIT);
					getViewer().getControl().setCursor(waitCursor);
					getViewer().refresh();

					element.setProfile(profile);
					// The edited profile is saved before connecting, so a failed login still keeps
					// the new values. A profile that cannot be written does not stop the login.
					try {
						mainView.getProfileHandler().modifyProfile(element.getProfile());
					} catch (RuntimeException notSaved) {
						RepConnectorUIPlugin.log(notSaved);
					}

					// Host, port, user and password are read from the element after setProfile, so
					// they carry the dialog's values.
					RaClientUtil client = new RaClientUtil(element.getProfileHost(), element
							.getProfilePort(), element.getProfileUser(), element
							.getProfilePass());
					RaStatus raStatus = client.getConnectionStatus();
					// The return object is cast to Properties that map connection name to status
					// text. Any other type fails the cast and goes to the catch.
					Properties status = (Properties)raStatus.getReturnObject();

					Enumeration enumer = status.propertyNames();
					String connectionStatus = "";
					ConnectionElement temp = null;
					String tempStr = null;
					// Properties yields names in no defined order, and the children are added in
					// that order.
					while (enumer.hasMoreElements()) {
						tempStr = (String) enumer.nextElement();
						temp = new ConnectionElement(tempStr);
						connectionStatus = status.getProperty(tempStr);
						temp.setStatus(connectionStatus);
						element.add(temp);
					}
					// Reached only after every connection has been added without an exception.
					element.setProfileStatus("Connected");
					mainView.modifyProfileMenu(true);
					getViewer().expandToLevel(element, 1);
				}
			}

		} catch (Exception e) {
			RepConnectorUIPlugin.log(e);
			// Matching is case-insensitive: a message such as "Login Failed for user" is
			// lowercased and contains this text, so it gets the login-failed dialog.
			String failtext = "login failed";
			String exceptioninfo = e.getMessage();
			Status s = null;
			// Use a string comparison to ensure it's a login failed exception.
			// Any other failure goes into the Details of the error dialog.
			if ((exceptioninfo != null) && 
			    exceptioninfo.toLowerCase().indexOf(failtext) >= 0) {
				s = new Status(Status.ERROR, "com.sybase.connector.ui.actions",
						Status.ERROR, getResourceString("LoginAction.doRun.error.reason.loginfailed"), e);
				ErrorDialog.openError(getView().getSite()
						.getWorkbenchWindow().getShell(), getResourceString("LoginAction.doRun.m1"), getResourceString("LoginAction.doRun.error.text"), s);
			} else {
				MultiStatus status = new MultiStatus(
						RepConnectorUIPlugin.getDefault().getDescriptor().getUniqueIdentifier(), Status.ERROR,
						getResourceString("LoginAction.doRun.error.reason.noconnect"), e);
				s = new Status(Status.ERROR,
						RepConnectorUIPlugin.getDefault().getDescriptor().getUniqueIdentifier(), Status.ERROR,
						e.getMessage(), e);
				status.add(s);
				ErrorDialog.openError(mainView.getSite().getWorkbenchWindow().getShell(),
						getResourceString("LoginAction.doRun.error.title"),
						getResourceString("LoginAction.doRun.error.text"), status);
			}
			// element is non-null here, because nothing in the try can throw before it is
			// assigned.
			if (element.size() > 0) // drop any connections already added
				element.removeAll();

			element.setProfileStatus("Not Connected");
			mainView.modifyProfileMenu(false);
		}
		// Refreshes on every path, including when the model was not a profile.
		getViewer().refresh();
		
	}
}
