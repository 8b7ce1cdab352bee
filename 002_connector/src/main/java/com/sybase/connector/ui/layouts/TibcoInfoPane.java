/*
 * Builds the TIBCO connection page: three radio buttons choose RV, RVCM or AECM messaging, and
 * three groups hold the RV, RVCM and AE settings. createLayout must run before anything else,
 * because the selection listeners, setDefault and getProps all use widget fields that stay null
 * until it builds them. Each radio listener enables the fields its mode needs and disables the
 * rest, and getProps later reads the same radio state to decide which fields become Properties.
 * The ping button sends the RV service, network and daemon values to the inherited handlePing.
 */
package com.sybase.connector.ui.layouts;

import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class TibcoInfoPane extends BaseInfoPane {

	/**
	 * Parent passed to the constructor; createLayout adds every group and the ping button straight
	 * to it.
	 */
	private Composite _composite;

	public Text _serviceName;

	public Text _network;

	public Text _daemon;

	public Text _subject;

	public Text _cmName;

	public Text _cmDuration;

	public Text _configFile;

	public Text _msgGenerator;

	public Button _rvButton;

	public Button _rvcmButton;

	public Button _aecmButton;

	public Button _ping;
	public Button _configFile_browse;
	public Button _msgGenerator_browse;

	public Label _configFileLabel;

	public Label _msgGeneratorLabel;

	public Label _cmNameLabel;

	public Label _cmDurationLabel;

	public Label _serviceNameLabel;

	public Label _networkLabel;

	public Label _daemonLabel;

	public Label _subjectLabel;

	private Listener _listener = new Listener() {
		public void handleEvent(Event e) {
		}
	};
	/**
	 * Each radio listener writes the enabled or editable state of every field, so the result does
	 * not depend on which mode was active before. Text fields are made read-only rather than
	 * disabled, while their labels show the greyed state.
	 */
	private SelectionListener _rvButtonListener = new SelectionListener() {
		public void widgetSelected(SelectionEvent e) {
			// SWT sends a selection event to the radio button being deselected as well as to the
			// one being selected, so this returns early on deselection and only the newly chosen
			// mode applies its state.
			if (!_rvButton.getSelection()) return;
			_ping.setEnabled(true);
			_serviceNameLabel.setEnabled(true);
			_serviceName.setEditable(true);
			_networkLabel.setEnabled(true);
			_network.setEditable(true);
			_daemonLabel.setEnabled(true);
			_daemon.setEditable(true);
			_subjectLabel.setEnabled(true);
			_subject.setEditable(true);
			_cmNameLabel.setEnabled(false);
			_cmName.setEditable(false);
			_cmDurationLabel.setEnabled(false);
			_cmDuration.setEditable(false);
			_configFileLabel.setEnabled(false);
			_configFile.setEditable(false);
			_msgGeneratorLabel.setEnabled(false);
			_msgGenerator.setEditable(false);

			// Choosing RV refills the four RV fields with their resource defaults, discarding
			// anything the user typed there earlier.
			_serviceName.setText(getResourceString("tibco.info.text.servicename"));
			_network.setText(getResourceString("tibco.info.text.network"));
			_daemon.setText(getResourceString("tibco.info.text.daemon"));
			_subject.setText(getResourceString("tibco.info.text.subjects"));
		}

		// Default selection is handled exactly like a normal click.
		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}
	};

	private SelectionListener _aecmButtonListener = new SelectionListener() {
		public void widgetSelected(SelectionEvent e) {
			// AECM disables ping and every RV and RVCM field; unlike the other two modes it leaves
			// all field texts as they are.
			if (!_aecmButton.getSelection()) return;
			_ping.setEnabled(false);
			_serviceNameLabel.setEnabled(false);
			_serviceName.setEditable(false);
			_networkLabel.setEnabled(false);
			_network.setEditable(false);
			_daemonLabel.setEnabled(false);
			_daemon.setEditable(false);
			_subjectLabel.setEnabled(false);
			_subject.setEditable(false);
			_cmNameLabel.setEnabled(false);
			_cmName.setEditable(false);
			_cmDurationLabel.setEnabled(false);
			_cmDuration.setEditable(false);
			_configFileLabel.setEnabled(true);
			_configFile.setEditable(true);

			_msgGeneratorLabel.setEnabled(true);
			_msgGenerator.setEditable(true);
		}

		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}
	};

	private SelectionListener _rvcmButtonListener = new SelectionListener() {
		public void widgetSelected(SelectionEvent e) {
			if (!_rvcmButton.getSelection()) return;
			_ping.setEnabled(true);
			_cmNameLabel.setEnabled(true);
			_cmName.setEditable(true);
			_cmDurationLabel.setEnabled(true);
			_cmDuration.setEditable(true);
			_serviceNameLabel.setEnabled(true);
			_serviceName.setEditable(true);
			_networkLabel.setEnabled(true);
			_network.setEditable(true);
			_daemonLabel.setEnabled(true);
			_daemon.setEditable(true);
			_subjectLabel.setEnabled(true);
			_subject.setEditable(true);
			_configFileLabel.setEnabled(false);
			_configFile.setEditable(false);
			_msgGeneratorLabel.setEnabled(false);
			_msgGenerator.setEditable(false);

			_serviceName.setText(getResourceString("tibco.info.text.servicename"));
			_network.setText(getResourceString("tibco.info.text.network"));
			_daemon.setText(getResourceString("tibco.info.text.daemon"));
			_subject.setText(getResourceString("tibco.info.text.subjects"));
			_cmName.setText(getResourceString("tibco.info.text.cmnames"));
			// RVCM resets the CM duration to "0", the same value createLayout puts there while
			// RVCM is not selected.
			_cmDuration.setText("0");
		}

		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}
	};

	private SelectionListener _myPingListener = new SelectionListener() {
		public void widgetSelected(SelectionEvent e) {
			// Only service, network and daemon go into the ping request; subject and CM fields are
			// not included, and the values are sent as typed.
			Properties p = new Properties();
			p.setProperty("PING_PROTOCOL", "TIBCO");
			p.setProperty("RV_Service", _serviceName
					.getText());
			p.setProperty("RV_Network", _network
					.getText());
			p.setProperty("RV_Daemon", _daemon
					.getText());
			handlePing(p);
		}

		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}
	};

	public TibcoInfoPane(Composite top) {
		super(top);
		_composite = top;

	}

	public void setDefault() {
		// Blanks every text field, including the inherited status destination, without touching
		// the radio selection or which fields are enabled.
		_serviceName.setText("");
		_network.setText("");
		_daemon.setText("");
		_subject.setText("");
		_cmName.setText("");
		_cmDuration.setText("");
		_configFile.setText("");
		_msgGenerator.setText("");
		_statusDest.setText("");

	}

	public void createLayout() {
		GridData gridData;
		// Any Throwable while building is printed and swallowed, so a failure part-way leaves
		// later fields null and the listeners, setDefault and getProps that use them would then
		// fail.
		try {
			Group reportGroup = new Group(_composite, SWT.NONE);
			reportGroup
					.setText(getResourceString("tibco.info.label.messagetype"));
			// Three equal-width columns put the three radio buttons side by side in one row.
			reportGroup.setLayout(new GridLayout(3, true));
			reportGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			_rvButton = new Button(reportGroup, SWT.RADIO);
			_rvButton
					.setText(getResourceString("tibco.info.button.messagetye.rv"));
			// RV is the starting mode; the checks after the RVCM and AE groups rely on this to
			// start those fields disabled.
			_rvButton.setSelection(true);
			_rvButton.addSelectionListener(_rvButtonListener);

			_rvcmButton = new Button(reportGroup, SWT.RADIO);
			_rvcmButton
					.setText(getResourceString("tibco.info.button.messagetye.rvcm"));
			_rvcmButton.addSelectionListener(_rvcmButtonListener);

			_aecmButton = new Button(reportGroup, SWT.RADIO);
			_aecmButton
					.setText(getResourceString("tibco.info.button.messagetye.aecm"));
			_aecmButton.addSelectionListener(_aecmButtonListener);

			Group rvGroup = new Group(_composite, SWT.NONE);
			rvGroup.setText("RV Information");

			// Two columns pair each label with its text field, one setting per row.
			GridLayout grpLayout = new GridLayout(2, false);
			grpLayout.horizontalSpacing = 50;
			rvGroup.setLayout(grpLayout);
			rvGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			_serviceNameLabel = new Label(rvGroup, SWT.NONE);
			_serviceNameLabel
					.setText(getResourceString("tibco.info.label.servicename"));
			_serviceName = new Text(rvGroup, SWT.BORDER);
			gridData = new GridData();
			gridData.widthHint = 350;
			gridData.horizontalSpan = 1;
			_serviceName.setLayoutData(gridData);
			_serviceName.setText(getResourceString("tibco.info.text.servicename"));

			_networkLabel = new Label(rvGroup, SWT.NONE);
			_networkLabel.setText(getResourceString("tibco.info.label.network"));
			_network = new Text(rvGroup, SWT.BORDER);
			gridData = new GridData();
			gridData.horizontalSpan = 1;
			gridData.widthHint = 350;
			_network.setLayoutData(gridData);
			_network.setText(getResourceString("tibco.info.text.network"));

			_daemonLabel = new Label(rvGroup, SWT.NONE);
			_daemonLabel.setText(getResourceString("tibco.info.label.daemon"));
			_daemon = new Text(rvGroup, SWT.BORDER);
			gridData = new GridData();
			gridData.horizontalSpan = 1;
			gridData.widthHint = 350;
			_daemon.setLayoutData(gridData);
			_daemon.setText(getResourceString("tibco.info.text.daemon"));

			_subjectLabel = new Label(rvGroup, SWT.NONE);
			_subjectLabel
					.setText(getResourceString("tibco.info.label.subjects"));
			_subject = new Text(rvGroup, SWT.BORDER);
			gridData = new GridData();
			gridData.horizontalSpan = 1;
			gridData.widthHint = 350;
			_subject.setLayoutData(gridData);
			_subject.setText(getResourceString("tibco.info.text.subjects"));
			
			createStatusField(rvGroup,1);

			Group rvcmGroup = new Group(_composite, SWT.NONE);
			rvcmGroup.setText("RVCM Information");

			GridLayout grpcmLayout = new GridLayout(2, false);
			grpcmLayout.horizontalSpacing = 80;
			rvcmGroup.setLayout(grpcmLayout);
			rvcmGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			_cmNameLabel = new Label(rvcmGroup, SWT.NONE);
			_cmNameLabel
					.setText(getResourceString("tibco.info.label.cmnames"));
			_cmName = new Text(rvcmGroup, SWT.BORDER);
			// HORIZONTAL_ALIGN_END pushes the CM fields to the right edge of their column, unlike
			// the RV fields above.
			gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
			gridData.horizontalSpan = 1;

			gridData.widthHint = 350;
			_cmName.setLayoutData(gridData);
			_cmName.setText(getResourceString("tibco.info.text.cmnames"));

			_cmDurationLabel = new Label(rvcmGroup, SWT.NONE);
			_cmDurationLabel.setText(getResourceString("tibco.info.label.cmduration"));
			_cmDuration = new Text(rvcmGroup, SWT.BORDER);
			gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
			gridData.horizontalSpan = 1;
			gridData.widthHint = 350;
			_cmDuration.setLayoutData(gridData);

			
			// With RV selected at start this branch always runs, leaving the RVCM fields read-only
			// and the duration at "0".
			if (!_rvcmButton.getSelection()) {
				_cmDurationLabel.setEnabled(false);
				_cmDuration.setEditable(false);
				_cmDuration.setText("0");
				_cmNameLabel.setEnabled(false);
				_cmName.setEditable(false);
			}

			Group aeGroup = new Group(_composite, SWT.NONE);
			aeGroup.setText("AE Information");

			// Three columns: the config file row holds label, text and browse button, while the
			// message generator row fills only the first two cells.
			GridLayout grpAeLayout = new GridLayout(3, false);

			aeGroup.setLayout(grpAeLayout);
			aeGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			_configFileLabel = new Label(aeGroup, SWT.NONE);
			_configFileLabel
					.setText(getResourceString("tibco.info.label.configfile"));
			_configFile = new Text(aeGroup, SWT.BORDER);

			_configFile_browse = new Button(aeGroup, SWT.PUSH);
			_configFile_browse.setText(getResourceString("custom.plugin.button.text"));

			gridData = new GridData();
			gridData.horizontalSpan = 1;
			gridData.widthHint = 360;
			_configFile.setLayoutData(gridData);
			// A chosen path replaces the config file text, and a cancelled dialog leaves it
			// unchanged; the browse button itself is never disabled by the mode listeners.
			_configFile_browse.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					FileDialog filedlg = new FileDialog(getParentShell());
					String res = filedlg.open();
					// open() returns null when the dialog is cancelled
					if (res != null) {
						_configFile.setText(res);
					}
	
		            }
					});

			_msgGeneratorLabel = new Label(aeGroup, SWT.NONE);
			_msgGeneratorLabel
					.setText(getResourceString("tibco.info.label.messagegen"));
			_msgGenerator = new Text(aeGroup, SWT.BORDER);
			gridData = new GridData();
			gridData.horizontalSpan = 1;
			gridData.widthHint = 360;
			_msgGenerator.setLayoutData(gridData);

			// As with the RVCM group, the AE fields start read-only because RV is the initial
			// selection.
			if (!_aecmButton.getSelection()) {
				_configFile.setEditable(false);
				_configFileLabel.setEnabled(false);
				_msgGenerator.setEditable(false);
				_msgGeneratorLabel.setEnabled(false);

			}

			// The ping button is created last, outside the groups, and starts enabled because RV
			// is the initial mode.
			_ping = new Button(_composite, SWT.PUSH);
			_ping.setText(getResourceString("global.ping"));
			gridData = new GridData();
			gridData.horizontalAlignment = GridData.HORIZONTAL_ALIGN_FILL;
			_ping.setLayoutData(gridData);
			_ping.addSelectionListener(_myPingListener);

		} catch (Throwable Exc) {
			Exc.printStackTrace();
		}
	}

	/**
	 * Maps the radio choice to Properties. Example: with RVCM selected the first branch sets
	 * TIBType to RV, then the inner check overwrites it with RVCM and copies the CM name and
	 * duration; with plain RV the CM keys are stored as empty strings. In AECM mode every RV and
	 * CM key is still present but empty, alongside AppConfig and MsgGenerator.
	 */
	public Properties getProps() {
		Properties p = new Properties();
		if ((_rvButton.getSelection() || _rvcmButton.getSelection())) {

			p.setProperty("TIBType", "RV");
			p.setProperty("RV_Service", _serviceName
					.getText());
			p.setProperty("RV_Network", _network
					.getText());
			p.setProperty("RV_Daemon", _daemon
					.getText());
			p.setProperty("RV_Subject", _subject
					.getText());
			if (_rvcmButton.getSelection()) {
				p.setProperty("TIBType", "RVCM");
				p.setProperty("RV_CMName", _cmName
						.getText());
				p.setProperty("RV_CMDuration",
						_cmDuration.getText());
			} else {
				p.setProperty("RV_CMName", "");
				p.setProperty("RV_CMDuration", "");
			}

		} else {

			p.setProperty("TIBType", "AECM");
			p.setProperty("AppConfig", _configFile
					.getText());
			p.setProperty("MsgGenerator",
					_msgGenerator.getText());
			p.setProperty("RV_Service", "");
			p.setProperty("RV_Network", "");
			p.setProperty("RV_Daemon", "");
			p.setProperty("RV_Subject", "");
			p.setProperty("RV_CMName", "");
			p.setProperty("RV_CMDuration", "");
		}
		// Status.Destination is added only when the status text is non-null; an empty string is
		// still stored.
		if (_statusDest.getText() != null) p.setProperty("Status.Destination", _statusDest.getText()); 
		if (_statusDest.getText() != null) p.setProperty("Status.Destination", _statusDest.getText()); 

		return p;
	}
}
