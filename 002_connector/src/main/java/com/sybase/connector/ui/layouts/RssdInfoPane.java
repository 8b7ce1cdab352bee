/*
 * Builds an SWT form for the RSSD connection alone (JDBC URL, login, password) plus a
 * single-or-grouped transaction choice, and sends the form's values to handlePing when the ping
 * button is pressed. createLayout must run before setDefault or a ping, because both use widgets
 * it creates. Unlike RepInfoPane's ping, this one adds a fixed ConnectionName and leaves out
 * RequiredGroup, so the grouping radios change nothing that this pane sends.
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

public class RssdInfoPane extends BaseInfoPane {

    public Text _rssdUrl;
    public Text _userName;
    public Text _password;
    public Button _requireGp;
    public Button _single;
    public Button _ping;

    private Composite _composite;
    /**
     * This single width hint is shared by the URL, user and password fields, so changing it
     * resizes all three together.
     */
    private static final int fieldLength = 300;
    private Listener _listener = new Listener() {
	public void handleEvent(Event e) {
	};
    };

    private SelectionListener _myPingListener = new SelectionListener() {

	// Enter on the button is routed to the same handler as a click.
	public void widgetDefaultSelected(SelectionEvent e) {
	    widgetSelected(e);
	}

	public void widgetSelected(SelectionEvent e) {
	    Properties props = new Properties();
	    // The connection name is a constant, not read from any widget.
	    props.setProperty("ConnectionName", "NewConnection");
	    props.setProperty("PING_PROTOCOL", "REPLICATION");
	    props.setProperty("RSSDURL", _rssdUrl.getText());
	    props.setProperty("SQLINITSTR",
		"set quoted_identifier off");
	    props.setProperty("RSSDLogin", _userName.getText());
	    
	    // The key is skipped only if getText returns null; an empty password field still adds an
	    // empty-string entry.
	    if (_password.getText() != null) {
	    	props.setProperty("RSSDPassword", _password.getText());
	    }

	    RssdInfoPane.this.handlePing(props);

	};
    };

    public RssdInfoPane(Composite parent) {
	super(parent);
	_composite = parent;
    }

    /**
     * Clears the three text fields; the radio selection is left as it is.
     */
    public void setDefault() {
	
	_rssdUrl.setText("");
	_userName.setText("");
	_password.setText("");
    }

    @Override
    public void createLayout() {
	
	Group group_rssd = new Group(_composite, SWT.NONE);
	group_rssd.setText(getResourceString("rssd.info.group.title"));
	// Two unequal columns hold a label and its field per row, and each field spans one column.
	GridLayout gridLayout = new GridLayout(2, false);
	gridLayout.horizontalSpacing = 50;
	group_rssd.setLayout(gridLayout);
	group_rssd.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	Label label_rssdurl = new Label(group_rssd, SWT.NONE);
	label_rssdurl.setText(getResourceString("rssd.info.label.rssdurl"));
	_rssdUrl = new Text(group_rssd, SWT.BORDER);
	_rssdUrl.setText("jdbc:sybase:Tds:localhost:4100/localhost_rs_RSSD");
	
	    GridData layoutData = new GridData();
	    layoutData.horizontalAlignment = SWT.FILL;
	    layoutData.widthHint = fieldLength;
	    layoutData.horizontalSpan = 1;
	    _rssdUrl.setLayoutData(layoutData);

	    Label label_username = new Label(group_rssd, SWT.NONE);
	    label_username.setText(getResourceString("global.username"));
	    _userName = new Text(group_rssd, SWT.BORDER);
	    _userName.setText("sa");
	    layoutData = new GridData();
	    layoutData.horizontalSpan = 1;
	    layoutData.widthHint = fieldLength;
	    _userName.setLayoutData(layoutData);

	    Label label_password = new Label(group_rssd, SWT.NONE);
	    label_password.setText(getResourceString("global.password"));
	    _password = new Text(group_rssd, SWT.BORDER);
	    _password.setEchoChar('*');
	    layoutData = new GridData();
	    layoutData.horizontalSpan = 1;
	    layoutData.widthHint = fieldLength;
	    _password.setLayoutData(layoutData);

	    Group group_requireGp = new Group(_composite, SWT.NONE);
	    group_requireGp.setText(getResourceString("rssd.info.requireGroup.title"));
	    gridLayout = new GridLayout(1, false);
	    gridLayout.horizontalSpacing = 50;
	    group_requireGp.setLayout(gridLayout);
	    group_requireGp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	    Label label_blank = new Label(group_requireGp, SWT.NONE);
		label_blank.setText(getResourceString("rssd.info.requireGroup.text"));
	    
	    _single = new Button(group_requireGp, SWT.RADIO);
		_single.setText(getResourceString("rssd.info.radio.singletxn"));
		// Preselecting the single-transaction radio means exactly one of the two radios is on from
		// the start.
		_single.setSelection(true);
	    
	    _requireGp = new Button(group_requireGp, SWT.RADIO);
	    _requireGp.setText(getResourceString("rssd.info.radio.grouptxn"));
	    layoutData = new GridData();
		layoutData.horizontalSpan = 1;
		_requireGp.setLayoutData(layoutData);

	    // The ping button is created in the parent, below both groups.
	    _ping = new Button(_composite, SWT.PUSH);
	    _ping.setText(getResourceString("global.ping"));
	    layoutData = new GridData();
	    _ping.setLayoutData(layoutData);
	    _ping.addSelectionListener(_myPingListener);	    	
    }
}
