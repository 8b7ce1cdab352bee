/*
 * Builds the JMS connection tab of the new-connection wizard. It offers queue/topic radio buttons,
 * a provider URL, initial context and connection factory combos, a destination name, credentials,
 * a topic subscriber count and a status destination, with a ping button. The radio handlers swap
 * both combos between queue and topic item lists and toggle the subscriber field. Changing the
 * context text re-picks the factory by index. A ping and getProps both turn the current widget
 * text into Properties, but with different key sets, and createLayout must run before either of
 * them or setDefault.
 */
package com.sybase.connector.ui.layouts;

import com.sybase.connector.ui.ContentConstants;

import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Layout for JMS Connection information tab to create new SCC wizard. This
 * layout submits following info pairs:
 * ["PING_PROTOCOL": "JMS"]
 * ["ConnectionName": "NewConnection"]
 * ["JMS_ProviderURL": "whatever"]
 * ["JMS_InitialContext": "whatever"]
 * ["JMS_QCF": "whatever"]
 * ["JMS_LocalQueue": "whatever"]
 * ["JMS_Username": "whatever"]
 * ["JMS_Password": "whatever"]
 * ["Status.Destination":"whatever"]
 * ["JMS_TopicSubscribers": 'number of topic subscribers']
 * ["JMSType" : "queue" OR "topic"]
 */
public class JmsInfoPane extends BaseInfoPane {
	private Composite _composite;
	
	/**
	 * Kept as a field, unlike the other labels, so the queue and topic handlers can enable and
	 * disable it.
	 */
	public Label	_topicSubsLabel;
	public Text		_pUrl;
	public Combo	_initContext;
	public Combo	_factory;
	public Text		_dest;
	public Text		_userName;
	public Text		_password;
	public Text		_topicSubs;
	public Button	_queue;
	public Button	_topic;
	public Button	_ping;

	public JmsInfoPane(Composite parent) {
		super(parent);
		_composite = parent;
	}

	/**
	 * Clears every text input plus the inherited _statusDest; the queue/topic radios are
	 * untouched, so the combo lists stay as the last radio handler left them.
	 */
	public void setDefault() {
		_pUrl.setText("");
		_initContext.setText("");
		_factory.setText("");
		_dest.setText("");
		_userName.setText("");
		_password.setText("");
		_topicSubs.setText("");
		_statusDest.setText("");
	}

	@Override
	public void createLayout() {
		GridData gridData = null;
		Label label = null;

		//Label to specify whether target uses Queue or Topic
		label = new Label(_composite, SWT.NONE);
		label.setText(getResourceString("jms.info.label.destination"));

		// Use Radio Buttons for queue/topic option
		_queue = new Button(_composite, SWT.RADIO);
		_queue.setText(getResourceString("jms.info.button.queue"));
		// Queue starts selected, which matches the queue context and factory lists loaded below
		// and the read-only subscriber field.
		_queue.setSelection(true);
		_queue.addSelectionListener(_queueButtonListener);

		_topic = new Button(_composite, SWT.RADIO);
		_topic.setText(getResourceString("jms.info.button.topic"));
		gridData = new GridData();
		gridData.horizontalAlignment=GridData.HORIZONTAL_ALIGN_BEGINNING;
		_topic.setLayoutData(gridData);
		_topic.addSelectionListener(_topicButtonListener);

		// Prompt for Provider URL
		label = new Label(_composite, SWT.NONE);
		label.setText(getResourceString("jms.info.label.providerurl"));

		_pUrl = new Text(_composite, SWT.BORDER);
		_pUrl.setText(getResourceString("jms.info.text.providerurl"));
		
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.widthHint = 300;
		gridData.horizontalSpan = 2;
		_pUrl.setLayoutData(gridData);

		// Prompt for Initial naming
		label = new Label(_composite, SWT.NONE);
		label.setText(getResourceString("jms.info.label.initialnaming"));

		_initContext = new Combo(_composite, SWT.BORDER | SWT.SIMPLE | SWT.DROP_DOWN);
		_initContext.setItems(ContentConstants.DEFAULT_JMS_Q_CTX_LIST);
		_initContext.select(0);
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.widthHint = 300;
		_initContext.setLayoutData(gridData);
		// Typing or picking a context re-picks the factory through _ctxlistener; the listener is
		// added after select(0), so the initial selection does not trigger it.
		_initContext.addListener(SWT.Modify, _ctxlistener);
		
		// prompt for QCF
		label = new Label(_composite, SWT.NONE);
		label.setText(getResourceString("jms.info.label.connectionfactory"));

		_factory = new Combo(_composite, SWT.BORDER | SWT.SIMPLE | SWT.DROP_DOWN);
		_factory.setItems(ContentConstants.DEFAULT_JMS_QCF_LIST);
		_factory.select(0);
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.widthHint = 300;
		_factory.setLayoutData(gridData);

		//Prompt for queue/topic name 
		label = new Label(_composite, SWT.NONE);
		label.setText(getResourceString("jms.info.label.destinationname"));

		_dest = new Text(_composite, SWT.BORDER);
		_dest.setText(getResourceString("jms.info.text.destinationname"));
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.widthHint = 300;
		_dest.setLayoutData(gridData);

		//Prompt for username
		label = new Label(_composite, SWT.NONE);
		label.setText(getResourceString("global.username"));

		_userName = new Text(_composite, SWT.BORDER);
		_userName.setText("jagadmin");
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.widthHint = 300;
		_userName.setLayoutData(gridData);

		//Prompt for password
		label = new Label(_composite, SWT.NONE);
		label.setText(getResourceString("global.password"));

		_password = new Text(_composite, SWT.BORDER);
		_password.setEchoChar('*');
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.widthHint = 300;
		_password.setLayoutData(gridData);

		//Takes number of subscribers for a Topic
		_topicSubsLabel = new Label(_composite, SWT.NONE);
		_topicSubsLabel.setText(getResourceString("jms.info.label.subscribers"));
		// Starts dimmed and read-only because queue is the default; the topic handler turns both
		// on.
		_topicSubsLabel.setEnabled(false);

		_topicSubs = new Text(_composite, SWT.BORDER);
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.widthHint = 300;
		_topicSubs.setLayoutData(gridData);
		_topicSubs.setEditable(false);

		//Destination for status publication during ping
		createStatusField(_composite, 2);
		
		_ping = new Button(_composite, SWT.PUSH);
		_ping.setText(getResourceString("global.ping"));
		gridData = new GridData();
		_ping.setLayoutData(gridData);
		_ping.addSelectionListener(_myPingListener);
	}

	/**
	 * Builds the ping request from the current widget text with a fixed ConnectionName; JMSType is
	 * queue when the queue radio is selected and topic otherwise. Status.Destination is always
	 * sent, even when empty, unlike in getProps.
	 */
	private SelectionListener _myPingListener = new SelectionListener() {
		
		public void widgetSelected(SelectionEvent event)
		{
			Properties prop=new Properties();
			prop.setProperty("PING_PROTOCOL", "JMS");
			prop.setProperty("ConnectionName", "NewConnection");
			prop.setProperty("JMS_ProviderURL", _pUrl.getText());
			prop.setProperty("JMS_InitialContext", _initContext.getText());
			prop.setProperty("JMS_QCF", _factory.getText());
			prop.setProperty("JMS_LocalQueue", _dest.getText());
			prop.setProperty("JMS_Username", _userName.getText());
			prop.setProperty("JMS_Password", _password.getText());
			prop.setProperty("Status.Destination", _statusDest.getText());
			if(_queue.getSelection())
				prop.setProperty("JMSType", "queue");
			else
				prop.setProperty("JMSType", "topic");

			handlePing(prop);
		}

		public void widgetDefaultSelected(SelectionEvent event)
		{
			widgetSelected(event);
        }
    };

	private Listener _listener = new Listener() {
		public void handleEvent(Event event) {
		}		
	};

	// selects the connection factory matching the chosen initial context
	private Listener _ctxlistener = new Listener() {
		// Compares the exact context text: the first known class name picks factory index 1, the
		// second picks index 2, and anything else picks index 0. The indexes apply to whichever
		// factory list is loaded at the time, so after a switch to topic they point into
		// DEFAULT_JMS_TCF_LIST.
		public void handleEvent(Event event) {
			if (_initContext.getText().equals(
					"com.tibco.tibjms.naming.TibjmsInitialContextFactory")) {
				_factory.select(1);
			} else if (_initContext.getText().equals(
					"progress.message.jclient.QueueConnectionFactory")) {
				_factory.select(2);
			} else {
				_factory.select(0);
			}
		}		
	};
	
	// handle Topic selection which will enable the Topic Subscribers text box
	// and will change contents of the combo boxes accordingly
	private SelectionListener _topicButtonListener = new SelectionListener() {

		// Loads the topic lists into both combos and resets each to its first entry; the factory
		// is selected after the context, so it ends on index 0.
		public void widgetSelected(SelectionEvent event) {
			_topicSubs.setEditable(true);
			_topicSubs.setEnabled(true);
			_topicSubsLabel.setEnabled(true);
			_initContext.setItems(ContentConstants.DEFAULT_JMS_T_CTX_LIST);
			_initContext.select(0);
			_factory.setItems(ContentConstants.DEFAULT_JMS_TCF_LIST);
			_factory.select(0);
		}

		public void widgetDefaultSelected(SelectionEvent event) {
			widgetSelected(event);
        }
    };

	//handle Queue selection which will disable the Topic Subscribers text box
	// and will change contents of the combo boxes accordingly
	private SelectionListener _queueButtonListener = new SelectionListener() {

		// Makes the subscriber field read-only and dims its label, then restores the queue lists,
		// each reset to index 0.
		public void widgetSelected(SelectionEvent event) {
			_topicSubs.setEditable(false);
			_topicSubsLabel.setEnabled(false);
			_initContext.setItems(ContentConstants.DEFAULT_JMS_Q_CTX_LIST);
			_initContext.select(0);
			_factory.setItems(ContentConstants.DEFAULT_JMS_QCF_LIST);
			_factory.select(0);
		}

		public void widgetDefaultSelected(SelectionEvent event) {
			widgetSelected(event);
        }
    };

	/**
	 * Unlike the ping properties, this set has no PING_PROTOCOL or ConnectionName.
	 * JMS_TopicSubscribers is always present: it holds the typed count only when topic is selected
	 * and an empty string otherwise.
	 */
	public Properties getProps() {
		Properties props = new Properties();
		if (_queue.getSelection())
			props.setProperty("JMSType", "queue");
		else
			props.setProperty("JMSType", "topic");
		props.setProperty("JMS_ProviderURL", _pUrl.getText());
		props.setProperty("JMS_InitialContext", _initContext.getText());
		props.setProperty("JMS_QCF", _factory.getText());
		props.setProperty("JMS_LocalQueue", _dest.getText());
		props.setProperty("JMS_Username", _userName.getText());
		props.setProperty("JMS_Password", _password.getText());
		if (_topic.getSelection())
			props.setProperty("JMS_TopicSubscribers", _topicSubs.getText());
		else
			props.setProperty("JMS_TopicSubscribers", "");

		// Status.Destination is added only when the status field holds text, so an empty field
		// leaves the key absent rather than empty.
		if(_statusDest.getText() != null && !_statusDest.getText().equals("")) { 
			props.setProperty("Status.Destination", _statusDest.getText());
		}
		return props;
	}

}
