/*
 * Shows a two-column form of connection-profile fields (name, host, port, user and, only for
 * login, password), filled from a Properties profile. Every constructor ends by calling
 * createConnectionInfo, so the profile and caller must be assigned before that call. The caller's
 * type decides the form's shape. With AddProfileAction the name is editable; any other caller,
 * including none, makes it read-only; only LoginAction gets a password row.
 */
package com.sybase.connector.ui.layouts;

import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.actions.AddProfileAction;
import com.sybase.connector.ui.actions.LoginAction;

import java.util.Properties;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ProfilePane extends Composite {

    /**
     * These fields are package-visible. _password stays null unless the caller is a LoginAction.
     */
    Text _name;
    Text _host;
    Text _port;
    Text _user;
    Text _password;
    Composite composite;
    /**
     * A null profile is treated as an empty one when createConnectionInfo runs, so every field
     * starts blank.
     */
    protected Properties profile = null;
    /**
     * The one- and two-argument constructors leave this null, and instanceof is false for null. So
     * those panes get a read-only name and no password row.
     */
    protected IAction caller = null;

    public ProfilePane(Composite parent) {
	super(parent, SWT.NONE);
	composite = parent;
	createConnectionInfo();
    }

    public ProfilePane(Composite parent, Properties profile) {
	super(parent, SWT.NONE);
	composite = parent;
	this.profile = profile;
	createConnectionInfo();
    }

    public ProfilePane(Composite parent, Properties profile, IAction caller) {
	super(parent, SWT.NONE);
	composite = parent;
	this.profile = profile;
	this.caller = caller;
	createConnectionInfo();
    }

    /**
     * Returns a new array on each call, always ordered name, host, port, user, password. The last
     * entry is null when no password row was built.
     */
    public Text[] getTextFields() {

	Text[] fields = { _name, _host, _port, _user, _password };
	return fields;
    }

    /**
     * Only replaces the stored Properties. The widgets were filled during construction and are not
     * refreshed by this call.
     */
    public void setProfile(Properties p) {

	profile = p;
    }

    private void createConnectionInfo() {

	try {

	    // Substituting an empty Properties lets every getProperty call below run without a null
	    // check.
	    if (profile == null) {
		profile = new Properties();
	    }

	    GridLayout gridLayout = new GridLayout();
	    gridLayout.numColumns = 2;
	    this.setLayout(gridLayout);

	    if (caller instanceof AddProfileAction) {

		Label label_name = new Label(this, SWT.NONE);
		label_name.setText(getResourceString("wizard.new.label.profilename"));
		_name = new Text(this, SWT.BORDER);
		// Text.setText throws on null, so a missing ProfileName key falls back to "".
		_name.setText(profile.getProperty("ProfileName", ""));
	    }

	    else {

		Label label_name = new Label(this, SWT.NONE);
		label_name.setText(getResourceString("wizard.new.label.profilename"));
		_name = new Text(this, SWT.BORDER);
		_name.setText(profile.getProperty("ProfileName", ""));
		_name.setEditable(false);
	    }

	    // The name field is 200 wide and fills its column in both branches above.
	    GridData data = new GridData();
	    data.horizontalAlignment = GridData.FILL;
	    data.widthHint = 200;
	    data.horizontalSpan = 1;
	    _name.setLayoutData(data);

	    Label label_host = new Label(this, SWT.NONE);
	    label_host.setText(getResourceString("wizard.login.label.host"));
	    _host = new Text(this, SWT.BORDER);
	    _host.setText(profile.getProperty("ProfileHost", ""));
	    data = new GridData();
	    data.horizontalAlignment = GridData.FILL;
	    data.widthHint = 200;

	    data.horizontalSpan = 1;
	    _host.setLayoutData(data);

	    Label label_port = new Label(this, SWT.NONE);
	    label_port.setText(getResourceString("wizard.login.label.port"));
	    _port = new Text(this, SWT.BORDER);
	    _port.setText(profile.getProperty("ProfilePort", ""));
	    // The port has no FILL alignment, so it keeps its 200 width hint while the FILL fields can
	    // stretch with the column.
	    data = new GridData();
	    data.horizontalSpan = 1;
	    data.widthHint = 200;
	    _port.setLayoutData(data);

	    Label label_username = new Label(this, SWT.NONE);
	    label_username.setText(getResourceString("wizard.login.label.user"));
	    _user = new Text(this, SWT.BORDER);
	    _user.setText(profile.getProperty("ProfileUser", ""));
	    data = new GridData();
	    data.horizontalAlignment = GridData.FILL;
	    data.widthHint = 200;

	    data.horizontalSpan = 1;

	    _user.setLayoutData(data);

	    // The password row is built only for LoginAction. A missing ProfilePass key falls back to
	    // "", like the other keys.
	    if (caller instanceof LoginAction) {

		Label label_password = new Label(this, SWT.NULL);
		label_password
		    .setText(getResourceString("wizard.login.label.password"));
		_password = new Text(this, SWT.BORDER);
		_password.setEchoChar('*');
		_password.setText(profile.getProperty("ProfilePass", ""));
		data = new GridData();
		data.horizontalSpan = 1;
		data.widthHint = 200;

		_password.setLayoutData(data);
	    }
	}
	catch (Exception e) {

	    e.printStackTrace();
	}
    }

    /**
     * Every label key is resolved through the plugin's shared resource lookup.
     */
    private String getResourceString(String key) {

	return RepConnectorUIPlugin.getResourceString(key);
    }
}
