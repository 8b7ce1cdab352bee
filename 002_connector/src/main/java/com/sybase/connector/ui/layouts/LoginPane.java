/*
 * Builds a two-column login form as its own SWT Composite, with host, port, user and password
 * rows, each a label beside a bordered text field. The constructor creates all the widgets at
 * once, so the fields are ready as soon as the pane is constructed. Host, port and user start with
 * text looked up by key through the plugin; password starts empty.
 */
package com.sybase.connector.ui.layouts;

import com.sybase.connector.ui.RepConnectorUIPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class LoginPane extends Composite{
	/**
	 * Keeps the parent passed in; the widgets are created on this pane itself, not on the parent.
	 */
	Composite composite;
	Text _host;
	Text _port;
	Text _user;
	Text _password;

	public LoginPane(Composite parent) {
		super(parent, SWT.NONE);
		composite = parent;
		createConnectionInfo();
	}

	private void createConnectionInfo() {
		GridData gridData = null;

		GridLayout layout = new GridLayout();
		// Two columns put each label and its text field on one row; each field's horizontalSpan of
		// 1 keeps it in the second column.
		layout.numColumns = 2;
		this.setLayout(layout);
		
		//Host/IP
		Label label = new Label(this, SWT.NONE);
		label.setText(getResourceString("wizard.login.label.host"));
		
		// Each Text field is built through the local variable text and also kept in its
		// _host, _port, _user or _password field.
		Text text = _host = new Text(this, SWT.BORDER);
		text.setText(getResourceString("wizard.login.text.host"));
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.widthHint = 200;
		gridData.horizontalSpan = 1;
		text.setLayoutData(gridData);

		//Port
		label = new Label(this, SWT.NONE);
		label.setText(getResourceString("wizard.login.label.port"));

		text = _port = new Text(this, SWT.BORDER);
		text.setText(getResourceString("wizard.login.text.port"));
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		// Port gets a narrower 150-pixel hint and no FILL alignment, so it does not stretch like
		// the host and user fields.
		gridData.widthHint = 150;
		text.setLayoutData(gridData);
		
		//Username
		label = new Label(this, SWT.NONE);
		label.setText(getResourceString("wizard.login.label.user"));
		
		text = _user = new Text(this, SWT.BORDER);
		text.setText(getResourceString("wizard.login.text.user"));
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.widthHint = 200;
		gridData.horizontalSpan = 1;
		text.setLayoutData(gridData);

		//Password
		label = new Label(this, SWT.NONE);
		label.setText(getResourceString("wizard.login.label.password"));

		text = _password = new Text(this, SWT.BORDER);
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.widthHint = 200;
		text.setLayoutData(gridData);
	}
	
	/**
	 * Delegates key lookup to the plugin's static getResourceString.
	 */
	private String getResourceString(String key) {
		return RepConnectorUIPlugin.getResourceString(key);
	}
	
}
