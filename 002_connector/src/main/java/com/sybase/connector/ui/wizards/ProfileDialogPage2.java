/*
 * Shows a ProfilePane as a login dialog, with the OK button labelled Login by RaTitleAreaDialog,
 * and passes the entered connection values back to the opening action. Unlike the profile editor,
 * the headings always come from the login keys whatever the caller is, and the password field is
 * copied too. setReturnCode reads the pane built by createDialogArea, so that method must have run
 * before OK is handled.
 */
package com.sybase.connector.ui.wizards;

import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.actions.BaseAction;
import com.sybase.connector.ui.layouts.ProfilePane;

import java.util.Properties;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Profile dialog that behaves like a classic Login panel.
 */
public class ProfileDialogPage2
    extends RaTitleAreaDialog {

	/**
	 * Receives the values on close only when it is a BaseAction; null or any other action gets
	 * nothing.
	 */
	IAction caller = null;
	Composite composite;
	protected Properties profile = new Properties();
	protected ProfilePane profilePane = null;

	public ProfileDialogPage2(Shell parentShell) {
		super(parentShell);
	}

	public ProfileDialogPage2(Shell parentShell, Properties prof) {
		super(parentShell);
		profile = prof;
	}

	public ProfileDialogPage2(Shell parentShell, Properties prof, IAction caller) {
		super(parentShell);
		profile = prof;
		this.caller = caller;
	}

	public void setProfile(Properties prof) {
		profile = prof;
	}

	public Properties getProfile() {
		return profile;
	}

	public void setCaller(IAction caller) {
		this.caller = caller;
	}

	public IAction getCaller() {
		return caller;
	}

	public Control createDialogArea(Composite mainArea) {
		Composite parent = (Composite) super.createDialogArea(mainArea);

		profilePane = new ProfilePane(parent, profile, caller);

		GridData gData = new GridData(GridData.FILL_HORIZONTAL);
		profilePane.setLayoutData(gData);

		String dialogMessage = "";
		String dialogTitle   = "";

		// Fixed login texts: the title key fills the shell text and the title, and the description
		// key fills the message line.
		dialogMessage = RepConnectorUIPlugin.getResourceString("wizard.login.title");
		dialogTitle   = RepConnectorUIPlugin.getResourceString("wizard.login.description");

		getShell().setText(dialogMessage);
		setTitle(dialogMessage);
		setMessage(dialogTitle);

		return profilePane;
	}

	/**
	 * Passes the values entered into the ProfilePane to the calling
	 * action when the dialog is closed with OK, and tells the action
	 * which button was pressed.
	 */
	public void setReturnCode(int code) {

		if (caller instanceof BaseAction) {
			// the OK button was pressed so get the values
			// and set them in the calling action.
			if (code == IDialogConstants.OK_ID) {
				// Indexes 0 to 4 are read as name, host, port, user and password, so the pane must
				// return at least five fields; each value is trimmed, the password included.
				Text fields[] = profilePane.getTextFields();

				((BaseAction) caller).setProfileName(fields[0].getText().trim());
				((BaseAction) caller).setProfileHost(fields[1].getText().trim());
				((BaseAction) caller).setProfilePort(fields[2].getText().trim());
				((BaseAction) caller).setProfileUser(fields[3].getText().trim());
				((BaseAction) caller).setProfilePass(fields[4].getText().trim());

				((BaseAction) caller).pressedOKButton(true);
			}
			else {
				((BaseAction) caller).pressedOKButton(false);
			}
		}
		
		super.setReturnCode(code);
	}
}
