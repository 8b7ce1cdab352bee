/*
 * Builds an SWT form with a DSI group (name, port, login), an RSSD group (JDBC URL and login) and
 * a grouping choice, and converts it into Properties for a ping or for creating a connection.
 * createLayout must run before setDefault, getProps or a ping, since all three use widgets it
 * creates. A ping sends only the RSSD settings and the grouping flag. getProps carries those same
 * values plus the four DSI fields, under the keys DSIName, DSIPort, RepAdapterLogin and
 * RepAdapterPassword.
 */
package com.sybase.connector.ui.layouts;

import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class RepInfoPane extends BaseInfoPane {

    /**
     * Every public widget field is null until createLayout runs.
     */
    public Text _dsiName;
    public Text _dsiPort;
    public Text _dsiUser;
    public Text _dsiPass;
    public Text _rssdUrl;
    public Text _userName;
    public Text _password;
    public Button _requireGp;
    public Button _single;
    public Button _ping;

    private Composite _composite;
    private Listener _listener = new Listener() {
	public void handleEvent(Event e) {
	};
    };

    private SelectionListener _myPingListener = new SelectionListener() {

	// Forwarding the default selection makes Enter on the ping button behave like a click.
	public void widgetDefaultSelected(SelectionEvent e) {
	    widgetSelected(e);
	}

	public void widgetSelected(SelectionEvent e) {
	    Properties props = new Properties();
	    // None of the DSI fields are added, so a ping checks only the RSSD side.
	    props.setProperty("PING_PROTOCOL", "REPLICATION");
	    props.setProperty("RSSDURL", _rssdUrl.getText());
	    // This is the same fixed init string that getProps sends.
	    props.setProperty("SQLINITSTR",
		"set quoted_identifier off");
	    props.setProperty("RSSDLogin", _userName.getText());
	    props.setProperty("RSSDPassword", _password.getText());
	    // The value is "true" only when the group radio is selected. No radio is preselected in
	    // this pane, so before the user chooses, both are off and "false" is sent.
	    props.setProperty("RequiredGroup", String.valueOf(_requireGp
		.getSelection()));

	    RepInfoPane.this.handlePing(props);

	};
    };

    public RepInfoPane(Composite parent) {
	super(parent);
	_composite = parent;
    }

    /**
     * Clears all seven text fields but leaves the grouping radios as they are.
     */
    public void setDefault() {
	_dsiName.setText("");
	_dsiPort.setText("");
	_dsiUser.setText("");
	_dsiPass.setText("");
	_rssdUrl.setText("");
	_userName.setText("");
	_password.setText("");
    }

    @Override
    public void createLayout() {

	// The DSI group uses two unequal columns: a label, then its field, on each row.
	Group group_dsi = new Group(_composite, SWT.NONE);
	group_dsi.setText(getResourceString("dsi.info.group.title"));
	GridLayout gridLayout = new GridLayout(2, false);
	gridLayout.horizontalSpacing = 50;
	group_dsi.setLayout(gridLayout);
	group_dsi.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	Label label_dsi_name1 = new Label(group_dsi, SWT.NONE);
	label_dsi_name1.setText(getResourceString("dsi.info.label.dsiname"));
	_dsiName = new Text(group_dsi, SWT.BORDER);
	// The DSI name and user start with fixed text ("new_connection" and "sa"); port and password
	// start empty.
	_dsiName.setText("new_connection");
	GridData layoutData = new GridData();
	layoutData.horizontalAlignment = SWT.FILL;
	layoutData.widthHint = 200;
	layoutData.horizontalSpan = 1;
	_dsiName.setLayoutData(layoutData);

	Label label_dsi_port = new Label(group_dsi, SWT.NONE);
	label_dsi_port.setText(getResourceString("dsi.info.lable.port"));
	_dsiPort = new Text(group_dsi, SWT.BORDER);
	_dsiPort.setTextLimit(7000);
	layoutData = new GridData();
	layoutData.horizontalSpan = 1;
	// The port field is narrower (50) than the other DSI fields (200).
	layoutData.widthHint = 50;
	_dsiPort.setLayoutData(layoutData);

	Label label_dsi_username = new Label(group_dsi, SWT.NULL);
	label_dsi_username.setText(getResourceString("global.username"));
	_dsiUser = new Text(group_dsi, SWT.BORDER);
	_dsiUser.setText("sa");
	layoutData = new GridData();
	layoutData.horizontalSpan = 1;
	layoutData.widthHint = 200;
	_dsiUser.setLayoutData(layoutData);

	Label label_dsi_pass = new Label(group_dsi, SWT.NULL);
	label_dsi_pass.setText(getResourceString("global.password"));
	_dsiPass = new Text(group_dsi, SWT.BORDER);
	_dsiPass.setEchoChar('*');
	layoutData = new GridData();
	layoutData.horizontalSpan = 1;
	layoutData.widthHint = 200;
	_dsiPass.setLayoutData(layoutData);

	Group group_rssd = new Group(_composite, SWT.NONE);
	group_rssd.setText(getResourceString("rssd.info.group.title"));
	// The RSSD group has three columns, and each field spans two of them, so one label plus one
	// field fills a row.
	gridLayout = new GridLayout(3, false);
	gridLayout.horizontalSpacing = 50;
	group_rssd.setLayout(gridLayout);
	group_rssd.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	Label label_rssdurl = new Label(group_rssd, SWT.NONE);
	label_rssdurl.setText(getResourceString("rssd.info.label.rssdurl"));
	_rssdUrl = new Text(group_rssd, SWT.BORDER);
	// The URL field starts with a fixed localhost RSSD address that the user can edit.
	_rssdUrl.setText("jdbc:sybase:Tds:localhost:4100/localhost_rs_RSSD");
	layoutData = new GridData();
	layoutData.horizontalAlignment = SWT.FILL;
	layoutData.widthHint = 300;
	layoutData.horizontalSpan = 2;
	_rssdUrl.setLayoutData(layoutData);

	Label label_username = new Label(group_rssd, SWT.NONE);
	label_username.setText(getResourceString("global.username"));
	_userName = new Text(group_rssd, SWT.BORDER);
	_userName.setText("sa");
	layoutData = new GridData();
	layoutData.horizontalSpan = 2;
	layoutData.widthHint = 300;
	_userName.setLayoutData(layoutData);

	Label label_password = new Label(group_rssd, SWT.NONE);
	label_password.setText(getResourceString("global.password"));
	_password = new Text(group_rssd, SWT.BORDER);
	_password.setEchoChar('*');
	layoutData = new GridData();
	layoutData.horizontalSpan = 2;
	layoutData.widthHint = 300;
	_password.setLayoutData(layoutData);

	Group group_requireGp = new Group(_composite, SWT.NONE);
	// This group title is a literal string, while every other label comes from the resource
	// bundle.
	group_requireGp.setText("Require Grouping");
	gridLayout = new GridLayout(1, false);
	gridLayout.horizontalSpacing = 50;
	group_requireGp.setLayout(gridLayout);
	group_requireGp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	// In the single-column group, the explanatory label and the two radios stack vertically.
	Label label_requiredGp = new Label(group_requireGp, SWT.NONE);
	label_requiredGp.setText(getResourceString("rssd.info.requireGroup.text"));
	
	_single = new Button(group_requireGp, SWT.RADIO);
	_single.setText(getResourceString("rssd.info.radio.singletxn"));
	
	_requireGp = new Button(group_requireGp, SWT.RADIO);
	_requireGp.setText(getResourceString("rssd.info.radio.grouptxn"));
	layoutData = new GridData();
	layoutData.horizontalSpan = 1;
	_requireGp.setLayoutData(layoutData);

	// The ping button sits in the parent below the three groups.
	_ping = new Button(_composite, SWT.PUSH);
	_ping.setText(getResourceString("global.ping"));
	layoutData = new GridData();
	_ping.setLayoutData(layoutData);
	_ping.addSelectionListener(_myPingListener);
    }

    public Properties getProps() {

	// A new map is built on each call, and every key is always set, even when its text is empty.
	Properties props = new Properties();

	props.setProperty("DSIName", _dsiName.getText());
	props.setProperty("DSIPort", _dsiPort.getText());
	props.setProperty("RepAdapterLogin", _dsiUser.getText());
	props.setProperty("RepAdapterPassword", _dsiPass.getText());
	props.setProperty("RSSDURL", _rssdUrl.getText());
	props.setProperty("SQLINITSTR", "set quoted_identifier off");
	props.setProperty("RSSDLogin", _userName.getText());
	props.setProperty("RSSDPassword", _password.getText());

	// This follows the same true/false rule as the ping listener, so with neither radio chosen it
	// is "false".
	if (_requireGp.getSelection()) {

	    props.setProperty("RequiredGroup", "true");
	}
	else {

	    props.setProperty("RequiredGroup", "false");
	}
	return props;
    }

}
