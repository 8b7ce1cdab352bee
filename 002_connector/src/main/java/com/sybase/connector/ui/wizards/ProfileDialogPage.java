/*
 * Shows a ProfilePane for a profile's Properties in a title-area dialog and hands the edited
 * values back to the action that opened it. The caller, given to a constructor or to setCaller,
 * picks the heading texts in createDialogArea. When the caller is a BaseAction, it also receives
 * the trimmed field values through setReturnCode as the dialog closes. createDialogArea must have
 * run before OK is handled, since the values are read from the pane it builds.
 */
package com.sybase.connector.ui.wizards;

import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.actions.AddProfileAction;
import com.sybase.connector.ui.actions.BaseAction;
import com.sybase.connector.ui.layouts.ProfilePane;

import java.util.Properties;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ProfileDialogPage
    extends TitleAreaDialog {

	/**
	 * Null unless given; with null the edit headings are shown and no values are passed back on
	 * close.
	 */
	IAction caller = null;
	Composite composite;
	protected Properties profile = new Properties();
	protected ProfilePane profilePane = null;

	public ProfileDialogPage(Shell parentShell) {
		super(parentShell);
	}

	public ProfileDialogPage(Shell parentShell, Properties prof) {
		super(parentShell);
		profile = prof;
	}

	public ProfileDialogPage(Shell parentShell, Properties prof, IAction caller) {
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

		// Only an AddProfileAction caller gets the new-profile texts; any other caller, null
		// included, gets the edit texts. The title keys fill the shell text and the title, and the
		// description keys fill the message line.
		if (caller instanceof AddProfileAction) {
			dialogMessage = RepConnectorUIPlugin.getResourceString("wizard.profile.title.new");
			dialogTitle   = RepConnectorUIPlugin.getResourceString("wizard.profile.description.new");
		}
		else {
			dialogMessage = RepConnectorUIPlugin.getResourceString("wizard.profile.title.edit");
			dialogTitle   = RepConnectorUIPlugin.getResourceString("wizard.profile.description.edit");
		}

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
				// Indexes 0 to 3 are read as name, host, port and user, so the pane must return at
				// least four fields; the password is always stored as an empty string here.
				Text fields[] = profilePane.getTextFields();

				((BaseAction) caller).setProfileName(fields[0].getText().trim());
				((BaseAction) caller).setProfileHost(fields[1].getText().trim());
				((BaseAction) caller).setProfilePort(fields[2].getText().trim());
				((BaseAction) caller).setProfileUser(fields[3].getText().trim());
				((BaseAction) caller).setProfilePass("");

				((BaseAction) caller).pressedOKButton(true);
			}
			else {
				((BaseAction) caller).pressedOKButton(false);
			}
		}
		
		// Runs after the caller is updated, so the action already holds the values and the OK flag
		// when the dialog's return code is recorded.
		super.setReturnCode(code);
	}
}
