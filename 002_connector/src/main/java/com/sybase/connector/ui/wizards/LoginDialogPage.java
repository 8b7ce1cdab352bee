/*
 * Modal login dialog whose dialog area holds a LoginPane stretched to the full width, titled from
 * the plugin's resource bundle.
 */
package com.sybase.connector.ui.wizards;

import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.layouts.LoginPane;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Login dialog showing the login pane.
 */
public class LoginDialogPage extends TitleAreaDialog {
	Text _host;
	Text _port;
	Text _user;
	Text _password;
  Composite composite;

	public LoginDialogPage(Shell parentShell) {
		super(parentShell);
	}
  public Control createDialogArea(Composite parent){
    // The superclass composite below the title area becomes the parent of the LoginPane.
    Composite composite1 = (Composite)super.createDialogArea(parent);
    LoginPane inner = new LoginPane(composite1);

    //Set the layout
    inner.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    setTitle(RepConnectorUIPlugin.getResourceString("wizard.login.title"));
    // The same resource string titles both the dialog's title area and its window shell.
    this.getShell().setText(RepConnectorUIPlugin.getResourceString("wizard.login.title"));

		return inner;
	}
}
