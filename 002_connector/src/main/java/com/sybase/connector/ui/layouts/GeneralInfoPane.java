/*
 * Builds the general connection form in the parent composite. When createLayout receives 1, it
 * first adds a route group with inbound and outbound combos, both disabled. It then always adds a
 * group for the DTD URL and log level, followed by the auto-start, custom-plugin and encryption
 * checkboxes. The static _typeMapList is the source for both combo lists; the inbound listener
 * rebuilds the outbound choices from the inbound selection and enables or disables the custom
 * checkbox. Toggling the custom checkbox writes its state to _connPropObj, so
 * setConnectionPropertyObject must be called before the user can click it. The no-argument
 * createLayout builds nothing, so callers have to use createLayout(int).
 */
package com.sybase.connector.ui.layouts;

import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * This Class holds the layout for General Connection
 * Properties like DTDURL, CustomPlugin etc
 */
public class GeneralInfoPane extends BaseInfoPane {
	public Label dtdurlLbl;
	public Text dtdurl;
	public Text _dtdUrl;
	public Label logLevelLbl;
	public Combo logLevel;
	public Combo _logLevel;
	public Combo _cbxInbound;

	public Combo _cbxOutbound;

	public Button _autoStart;
	
	public Button _cust;
	public Button _enc;

	private static final int spanCol = 1;
	private static final int cbx_ext = 40;

	private Composite _composite;
	/**
	 * Shared by all instances; the shown code only ever copies it into new Vectors before removing
	 * entries, so its six names stay in this order.
	 */
	public static Vector _typeMapList = new Vector();
	/**
	 * Starts empty and is replaced with a fresh list in createLayout(1) and in the REPLICATION
	 * branch of the inbound listener.
	 */
	public Vector _outboundList = new Vector();
	static {

		_typeMapList.add("REPLICATION");
		_typeMapList.add("JMS");
		_typeMapList.add("IBMMQ");
		_typeMapList.add("TIBCO");
		_typeMapList.add("CUSTOM");
		_typeMapList.add("DATABASE");
	}
	/**
	 * Gives each type name an integer; these differ from list positions, e.g. JMS maps to 2 here
	 * but sits at index 1 in _typeMapList.
	 */
	private static Hashtable _typeMap;

	static {

		_typeMap = new Hashtable();
		_typeMap.put("REPLICATION", new Integer(0));
		_typeMap.put("JMS", new Integer(2));
		_typeMap.put("IBMMQ", new Integer(4));
		_typeMap.put("TIBCO", new Integer(3));
		_typeMap.put("DATABASE", new Integer(1));
		_typeMap.put("CUSTOM", new Integer(5));
	}

	private Listener _listener = new Listener() {

		public void handleEvent(Event event) {}
	};

	private SelectionListener _custListener = new SelectionListener() {

		public void widgetSelected(SelectionEvent event) {

			// Throws if no property object has been set, because _connPropObj starts null in the
			// base class.
			_connPropObj.setFormatterFlag(_cust.getSelection());
		}

		public void widgetDefaultSelected(SelectionEvent event) {

			widgetSelected(event);
		}
	};

	private SelectionListener _inboundListener = new SelectionListener() {

		public void widgetSelected(SelectionEvent event) {

			String selValue = _cbxInbound.getText();
			// Clearing is needed for the non-REPLICATION branch, which adds to the existing list;
			// the other branch replaces the list entirely.
			_outboundList.clear();
			// Any inbound type other than REPLICATION gives [DATABASE] and disables the custom
			// checkbox. REPLICATION gives the six types minus REPLICATION and DATABASE, that is
			// [JMS, IBMMQ, TIBCO, CUSTOM], and enables it.
			if (!selValue.trim().equals("REPLICATION")) {
				_outboundList.add("DATABASE");
				_cust.setEnabled(false);
			} else {
				_outboundList = new Vector(_typeMapList);
				_outboundList.remove("REPLICATION");
				_outboundList.remove("DATABASE");
				_cust.setEnabled(true);

			}
			String[] typeMapArray = new String[_outboundList.size()];
			_outboundList.copyInto(typeMapArray);
			_cbxOutbound.setItems(typeMapArray);
			// Selects the first outbound entry so the combo never shows a stale value from the
			// previous list.
			_cbxOutbound.select(0);
		}

		public void widgetDefaultSelected(SelectionEvent event) {

			widgetSelected(event);
		}
	};

	/** Need a constructor which accepts a UI parent */
	public GeneralInfoPane(Composite composite) {

		super(composite);
		_composite = composite;
	}

	/** has the default properties laid out */
	public void setDefault() {

		// Clears the DTD URL instead of restoring the localhost default, and leaves auto-start and
		// log level unchanged.
		_dtdUrl.setText("");
		_cust.setSelection(false);
		_cust.setEnabled(true);
		_enc.setSelection(false);
		_enc.setEnabled(true);

	}

	/** Defines layout for Information Fields */
	public void createLayout(int val) {

		try {
			Label label;
			GridData gridData;
			// Connection route group, only when val is 1
			if (val == 1) {
				Group grp = new Group(_composite, SWT.NONE);
				grp.setText("Connection Route");
				GridLayout grpLayout = new GridLayout(2, false);
				grpLayout.horizontalSpacing = 50;
				grp.setLayout(grpLayout);
				grp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

				label = new Label(grp, SWT.NONE);
				label.setText(getResourceString("general.info.label.inbound"));
				_cbxInbound = new Combo(grp, SWT.BORDER | SWT.SIMPLE | SWT.DROP_DOWN);
				// Inbound choices are the six types minus DATABASE and CUSTOM: [REPLICATION, JMS,
				// IBMMQ, TIBCO].
				Vector typeMapList_In = new Vector(_typeMapList);
				typeMapList_In.remove("DATABASE");
				typeMapList_In.remove("CUSTOM");
				String[] typeMapArray = new String[typeMapList_In.size()];
				typeMapList_In.copyInto(typeMapArray);
				_cbxInbound.setItems(typeMapArray);
				gridData = new GridData();
				gridData.horizontalSpan = spanCol;
				gridData.widthHint = 115;
				_cbxInbound.setLayoutData(gridData);
				 _cbxInbound.addSelectionListener(_inboundListener);
				_cbxInbound.setEnabled(false);
				
				label = new Label(grp, SWT.NONE);
				label.setText(getResourceString("general.info.label.outbound"));
				_cbxOutbound = new Combo(grp, SWT.BORDER | SWT.SIMPLE | SWT.DROP_DOWN);
				// Initial outbound choices drop only REPLICATION: [JMS, IBMMQ, TIBCO, CUSTOM,
				// DATABASE]. As with the inbound combo, no item is selected.
				_outboundList = new Vector(_typeMapList);
				_outboundList.remove("REPLICATION");
				typeMapArray = new String[_outboundList.size()];
				_outboundList.copyInto(typeMapArray);
				_cbxOutbound.setItems(typeMapArray);

				_cbxOutbound.setEnabled(false);
				gridData = new GridData();
				gridData.horizontalSpan = spanCol;
				gridData.widthHint = 115;
				_cbxOutbound.setLayoutData(gridData);
			}

			// *Group for General connection
			Group grp1 = new Group(_composite, SWT.NONE);
			grp1.setText("General Connection");
			GridLayout grp1Layout = new GridLayout(2, false);
			grp1Layout.horizontalSpacing = 10;
			grp1.setLayout(grp1Layout);
			grp1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			label = new Label(grp1, SWT.NONE);
			label.setText(getResourceString("general.info.label.dtdurl"));

			_dtdUrl = new Text(grp1, SWT.BORDER);
			_dtdUrl.setText("http://localhost:8000/RepraWebApp/dtds/dbeventstream.xsd");
			gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.widthHint = 400;
			gridData.horizontalSpan = spanCol;
			_dtdUrl.setLayoutData(gridData);

			label = new Label(grp1, SWT.NONE);
			label.setText(getResourceString("general.info.label.loglevel"));
			_logLevel = new Combo(grp1, SWT.BORDER | SWT.SIMPLE | SWT.DROP_DOWN);
			String[] items =
				{
					getResourceString("general.info.combo.loglevel.0"),
					getResourceString("general.info.combo.loglevel.1"),
					getResourceString("general.info.combo.loglevel.2"),
					getResourceString("general.info.combo.loglevel.3"),
					getResourceString("general.info.combo.loglevel.4") };

			_logLevel.setItems(items);
			// Index 3 preselects the fourth of the five log level entries.
			_logLevel.select(3);
			gridData = new GridData();
			gridData.horizontalSpan = spanCol;
			gridData.widthHint = 75;
			_logLevel.setLayoutData(gridData);

			// Auto start Group Connection
			Group autoStartGrp = new Group(_composite, SWT.NONE);
			autoStartGrp.setText("Auto Start Connection");
			label = new Label(autoStartGrp, SWT.NONE);
			label.setText(getResourceString("general.info.label.autoStart.desc"));
			GridLayout lay = new GridLayout(1, false);
			lay.horizontalSpacing = 50;
			autoStartGrp.setLayout(lay);
			autoStartGrp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			_autoStart = new Button(autoStartGrp, SWT.CHECK);
			_autoStart.setText(getResourceString("general.info.checkbox.autostart"));
			gridData = new GridData();
			gridData.horizontalSpan = spanCol;
			gridData.horizontalAlignment = GridData.HORIZONTAL_ALIGN_BEGINNING;
			_autoStart.setLayoutData(gridData);

			
			// custom Group Connection
			Group custGrp = new Group(_composite, SWT.NONE);
			custGrp.setText("Custom Plugin Class");
			label = new Label(custGrp, SWT.NONE);
			label.setText(getResourceString("general.info.label.cust.desc"));
			GridLayout lay1 = new GridLayout(1,false);
			lay1.horizontalSpacing = 50;
			custGrp.setLayout(lay1);
			custGrp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			_cust = new Button(custGrp, SWT.CHECK);
			_cust.setText(getResourceString("general.info.checkbox.custplugin"));
			gridData = new GridData();
			gridData.horizontalSpan = spanCol;
			gridData.horizontalAlignment = GridData.BEGINNING;
			_cust.setLayoutData(gridData);
			_cust.addSelectionListener(_custListener);
			
			// encryption Group Connection
			Group encGrp = new Group(_composite, SWT.NONE);
			encGrp.setText(getResourceString("general.info.checkbox.encryption"));
			label = new Label(encGrp, SWT.NONE);
			label.setText(getResourceString("general.info.label.enc.desc"));
			GridLayout lay2 = new GridLayout(1,false);
			lay2.horizontalSpacing = 50;
			encGrp.setLayout(lay2);
			encGrp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			_enc = new Button(encGrp, SWT.CHECK);
			_enc.setText(getResourceString("general.info.checkbox.encryption"));
			gridData = new GridData();
			gridData.horizontalSpan = spanCol;
			gridData.horizontalAlignment = GridData.BEGINNING;
			_enc.setLayoutData(gridData);
		}
		catch (Throwable e) {
			// Any throwable here is only printed, so widgets after the failing step stay null, and
			// later setDefault calls would fail on them.
			e.printStackTrace();
		}
	}

	/**
	 * Intentionally empty; the real layout work is done by the overload that takes the route flag.
	 */
	public void createLayout() {

	}
}
