/*
 * Builds an SWT form for message-queue connection settings, checks the port field when the user
 * tabs out of it, and turns the form into a Properties map, either for a ping or for creating a
 * connection. The constructor only records the parent. createLayout must run before setDefault,
 * getProps or a ping, because those read widgets that createLayout creates. The ping listener and
 * getProps read the same widgets into mostly the same keys, with two differences. The ping adds
 * PING_PROTOCOL and sends MQ_Encoding as "utf" or "Default". getProps sends "utf" or "default" and
 * adds Status.Destination.
 */
package com.sybase.connector.ui.layouts;

import com.sybase.connector.ui.StatusUtil;

import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class MqInfoPane extends BaseInfoPane {

    private Composite _composite;
    /**
     * Every public widget field stays null until createLayout runs, so reading one earlier throws
     * a NullPointerException.
     */
    public Text _hostName;
    public Text _portnumber;
    public Text _channel;
    public Text _factory;
    public Text _queueName;
    public Text _userName;
    public Text _password;
    public Button _mqButton;
    public Button _jmsButton;
    public Button _serverButton;
    public Button _clientButton;
    public Button _defaultButton;
    public Button _utfButton;
    public Button _ping;
    private Listener _listener = new Listener() {
	public void handleEvent(Event e) {
	};
    };

    /**
     * This listener is attached only to _portnumber, and it reacts only to Tab and Shift+Tab, not
     * to mouse focus changes.
     */
    private TraverseListener _traverseListener = new TraverseListener() {

	public void keyTraversed(TraverseEvent event) {

	    // validate the port number when the user tabs out of the field
	    if ((event.detail == SWT.TRAVERSE_TAB_PREVIOUS)
		|| (event.detail == SWT.TRAVERSE_TAB_NEXT)) {

		// An empty field passes the check. Text such as "14a4", or "99999999999" (outside int
		// range), makes parseInt throw and opens the dialog. "-5" or "70000" parse and pass, so
		// the range is not checked.
		String portNumber = _portnumber.getText();

		if (portNumber != null && !portNumber.equals("")) {
		    try {
			Integer.parseInt(portNumber);
		    }
		    catch (NumberFormatException nfe) {

			StatusUtil.createStatusDialog(_shell,
			    getResourceString("mqjms.portnumber.notvalid"),
			    getResourceString("mqjms.portnumber.intrequire"));
			// Setting doit to false cancels the traversal, so focus stays in the port field until
			// the text parses.
			event.doit = false;

		    }
		}
	    }
	}
    };

    private SelectionListener _myPingListener = new SelectionListener() {
	// Forwarding the default selection makes pressing Enter on the button ping exactly as a click
	// does.
	public void widgetDefaultSelected(SelectionEvent e) {
	    widgetSelected(e);
	};

	public void widgetSelected(SelectionEvent e) {

	    Properties props = new Properties();
	    // Only the ping map carries this key; getProps never sets it.
	    props.setProperty("PING_PROTOCOL", "IBMMQ");

	    // _mqButton and _jmsButton are the only radios in their group, so a false selection here
	    // means the JMS choice.
	    if (_mqButton.getSelection()) {
		props.setProperty("MQType", "MQ");
	    }
	    else {
		props.setProperty("MQType", "MQJMS");
	    }

	    // This is true when the client-daemon radio is on. getProps derives the same value from
	    // _serverButton, and the result agrees because the two are the only radios in
	    // group_daemon.
	    props.setProperty("MQ_LocalClient", String.valueOf(_clientButton
		.getSelection()));

	    // The if/else below replaces this value, so only "utf" or "Default" reaches handlePing.
	    props.setProperty("MQ_Encoding", String.valueOf(_utfButton
		.getSelection()));

	    if (_utfButton.getSelection()) {
		props.setProperty("MQ_Encoding", "utf");
	    }
	    else {
		props.setProperty("MQ_Encoding", "Default");
	    }

	    // Text values go in unchanged, including empty strings. The port is not parsed again here,
	    // so a non-numeric port that never lost focus by Tab still reaches handlePing.
	    props.setProperty("MQ_Hostname", _hostName.getText());
	    props.setProperty("MQ_PortNumber", _portnumber.getText());
	    props.setProperty("MQ_Channel", _channel.getText());
	    props.setProperty("MQ_QueueManager", _factory.getText());
	    props.setProperty("MQ_LocalQueue", _queueName.getText());
	    props.setProperty("MQ_Username", _userName.getText());
	    props.setProperty("MQ_Password", _password.getText());

	    // The qualified this reaches the pane's handlePing from inside the anonymous listener.
	    MqInfoPane.this.handlePing(props);
	};
    };

    public MqInfoPane(Composite parent) {
	super(parent);
	// Widgets are later created directly in this parent composite, not inside the pane object
	// itself.
	_composite = parent;
    }

    /**
     * Clears only the text fields and the status destination; radio selections are left as they
     * are. It must not run before createLayout.
     */
    public void setDefault() {
	_hostName.setText("");
	_portnumber.setText("");
	_channel.setText("");
	_factory.setText("");
	_queueName.setText("");
	_userName.setText("");
	_password.setText("");
	_statusDest.setText("");
    }

    @Override
    public void createLayout() {
	// Each of the three radio groups uses two equal-width columns, so its two choices sit side by
	// side, and the first radio of each is preselected.
	Group group_mq_type = new Group(_composite, SWT.NONE);
	group_mq_type.setText(getResourceString("mq.info.label.messagetype"));
	group_mq_type.setLayout(new GridLayout(2, true));
	group_mq_type.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	_mqButton = new Button(group_mq_type, SWT.RADIO);
	_mqButton.setText(getResourceString("mq.info.button.mq"));
	_mqButton.setSelection(true);

	_jmsButton = new Button(group_mq_type, SWT.RADIO);
	_jmsButton.setText(getResourceString("mq.info.button.mqjms"));

	Group group_daemon = new Group(_composite, SWT.NONE);
	group_daemon.setText(getResourceString("mq.info.label.daemon"));
	group_daemon.setLayout(new GridLayout(2, true));
	group_daemon.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	_serverButton = new Button(group_daemon, SWT.RADIO);
	_serverButton.setText(getResourceString("mq.info.button.serverdaemon"));
	_serverButton.setSelection(true);

	_clientButton = new Button(group_daemon, SWT.RADIO);
	_clientButton.setText(getResourceString("mq.info.button.clientdaemon"));

	Group group_encoding = new Group(_composite, SWT.NONE);
	group_encoding.setText(getResourceString("mq.info.label.encoding"));
	group_encoding.setLayout(new GridLayout(2, true));
	group_encoding.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	_defaultButton = new Button(group_encoding, SWT.RADIO);
	_defaultButton.setText(getResourceString("mq.info.button.default"));
	_defaultButton.setSelection(true);

	_utfButton = new Button(group_encoding, SWT.RADIO);
	_utfButton.setText(getResourceString("mq.info.button.utf"));

	Group group_mq_info = new Group(_composite, SWT.NONE);
	group_mq_info.setText("MQ Information");
	// Two unequal columns hold a label followed by its Text, one pair per row, in the order the
	// widgets are created.
	GridLayout gridLayout = new GridLayout(2, false);
	gridLayout.horizontalSpacing = 50;
	group_mq_info.setLayout(gridLayout);
	group_mq_info.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	Label label_hostname = new Label(group_mq_info, SWT.NONE);
	label_hostname.setText(getResourceString("mq.info.label.hostname"));
	_hostName = new Text(group_mq_info, SWT.BORDER);
	GridData layoutData = new GridData();
	layoutData.horizontalAlignment = SWT.FILL;
	layoutData.widthHint = 300;
	layoutData.horizontalSpan = 1;
	_hostName.setLayoutData(layoutData);
	// Host, port, channel, queue manager and queue start with values from the resource bundle;
	// username and password start empty.
	_hostName.setText(getResourceString("mq.info.text.hostname"));

	Label label_port = new Label(group_mq_info, SWT.NONE);
	label_port.setText(getResourceString("mq.info.label.portnumber"));
	_portnumber = new Text(group_mq_info, SWT.BORDER);
	layoutData = new GridData();
	layoutData.horizontalSpan = 1;
	layoutData.widthHint = 300;

	_portnumber.setLayoutData(layoutData);
	_portnumber.setText(getResourceString("mq.info.text.portnumber"));

	// The port is the only field that gets tab-out validation.
	_portnumber.addTraverseListener(_traverseListener);

	Label label_channelname = new Label(group_mq_info, SWT.NONE);
	label_channelname.setText(getResourceString("mq.info.label.channel"));
	_channel = new Text(group_mq_info, SWT.BORDER);
	layoutData = new GridData();
	layoutData.horizontalSpan = 1;
	layoutData.widthHint = 300;

	_channel.setLayoutData(layoutData);
	_channel.setText(getResourceString("mq.info.text.channel"));

	Label label_queuemgr = new Label(group_mq_info, SWT.NONE);
	label_queuemgr
	    .setText(getResourceString("mq.info.label.queuemanager"));
	_factory = new Text(group_mq_info, SWT.BORDER);
	layoutData = new GridData();
	layoutData.horizontalSpan = 1;
	layoutData.widthHint = 300;

	_factory.setLayoutData(layoutData);
	_factory.setText(getResourceString("mq.info.text.queuemanager"));

	Label label_queuename = new Label(group_mq_info, SWT.NONE);
	label_queuename.setText(getResourceString("mq.info.label.queuename"));
	_queueName = new Text(group_mq_info, SWT.BORDER);
	layoutData = new GridData();
	layoutData.horizontalSpan = 1;
	layoutData.widthHint = 300;

	_queueName.setLayoutData(layoutData);
	_queueName.setText(getResourceString("mq.info.text.queuename"));

	Label label_username = new Label(group_mq_info, SWT.NONE);
	label_username.setText(getResourceString("global.username"));
	_userName = new Text(group_mq_info, SWT.BORDER);
	layoutData = new GridData();
	layoutData.horizontalSpan = 1;
	layoutData.widthHint = 300;

	_userName.setLayoutData(layoutData);

	Label label_password = new Label(group_mq_info, SWT.NULL);
	label_password.setText(getResourceString("global.password"));
	_password = new Text(group_mq_info, SWT.BORDER);
	_password.setEchoChar('*');
	layoutData = new GridData();
	layoutData.horizontalSpan = 1;
	layoutData.widthHint = 300;

	_password.setLayoutData(layoutData);

	// The status row is created after the password row, so it ends the MQ information group.
	createStatusField(group_mq_info, 1);

	// The ping button sits in the parent below all four groups, not inside any of them.
	_ping = new Button(_composite, SWT.PUSH);
	_ping.setText(getResourceString("global.ping"));
	layoutData = new GridData();
	layoutData.horizontalAlignment = GridData.HORIZONTAL_ALIGN_FILL;
	_ping.setLayoutData(layoutData);
	_ping.addSelectionListener(_myPingListener);
    }

    /**
     * Collects the properties needed to create a new connection to mq
     */
    public Properties getProps() {

	// A fresh map is built on each call, so callers can modify it without affecting the form.
	Properties props = new Properties();

	if (_mqButton.getSelection()) {

	    props.setProperty("MQType", "MQ");
	}
	else {

	    props.setProperty("MQType", "MQJMS");
	}

	props.setProperty("MQ_Hostname", _hostName.getText());
	props.setProperty("MQ_PortNumber", _portnumber.getText());
	props.setProperty("MQ_Channel", _channel.getText());
	props.setProperty("MQ_QueueManager", _factory.getText());
	props.setProperty("MQ_LocalQueue", _queueName.getText());
	props.setProperty("MQ_Username", _userName.getText());
	props.setProperty("MQ_Password", _password.getText());

	// "false" means the server-daemon radio is selected, and "true" means the client radio is.
	if (_serverButton.getSelection()) {

	    props.setProperty("MQ_LocalClient", "false");
	}

	else {

	    props.setProperty("MQ_LocalClient", "true");
	}

	// Unlike the ping map, the default encoding is written here in lower case ("default").
	if (_defaultButton.getSelection()) {

	    props.setProperty("MQ_Encoding", "default");
	}

	else {

	    props.setProperty("MQ_Encoding", "utf");

	}
	
	// Only getProps copies the status destination; the ping map leaves it out.
	if (_statusDest.getText() != null) {

	    props.setProperty("Status.Destination", _statusDest.getText());
	}

	return props;
    }
}
