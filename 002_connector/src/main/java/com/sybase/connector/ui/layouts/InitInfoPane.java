/*
 * Lays out the first wizard page: a connection name text and read-only inbound and outbound
 * combos, each preceded by a label. A Modify listener on the inbound combo rewrites the outbound
 * choices: REPLICATION offers four messaging targets, and any other inbound value offers only
 * DATABASE. setDefault clears only the name field.
 */
package com.sybase.connector.ui.layouts;

import com.sybase.connector.ui.ContentConstants;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * This class holds the start wizard which has Connection Name, Inbound and
 * Outbound Selection combo box
 */

public class InitInfoPane extends BaseInfoPane {

	private Composite _composite;

	public Text _connName;

	public Combo _ibType;

	public Combo _obType;

	/**
	 * Each input spans two grid columns after its label.
	 */
	static final int spanCol = 2;

	/**
	 * Registered for focus-out on the name field, but its handler does nothing.
	 */
	private Listener _connNameListener = new Listener() {

		public void handleEvent(Event event) {}
	};

	private Listener _inboundListener = new Listener() {

		public void handleEvent(Event event) {

			// Current Selection
			String val = _ibType.getText();
			// Compares exact text: for example "JMS" falls to the else branch and leaves DATABASE
			// as the only outbound item.
			if (val.equals("REPLICATION")) {
				String[] typeOut = { "JMS", "TIBCO", "IBMMQ", "CUSTOM" };
				_obType.setItems(typeOut);
				// Selecting index 0 after replacing the items keeps an outbound value shown, since
				// setItems drops the previous selection.
				_obType.select(0);
			} else {
				String[] typeOut = { "DATABASE" };
				_obType.setItems(typeOut);
				_obType.select(0);
			}
		}
	};

	private Listener _outboundListener = new Listener() {

		public void handleEvent(Event event) {
		}

	};

	/** Need a constructor which accepts a UI parent */
	public InitInfoPane(Composite composite) {

		super(composite);
		_composite = composite;
	}

	/** has the default properties laid out */
	public void setDefault() {

		_connName.setText("");
	}

	/** Defines layout for Information Fields */
	public void createLayout() {
		Label label;
		GridData gd;

		label = new Label(_composite, SWT.NONE);
		label.setText(getResourceString("wizard.connectioninit.label.name"));
		_connName = new Text(_composite, SWT.BORDER);
		_connName.setText(getResourceString("wizard.connectioninit.text.name"));
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.widthHint = 200;
		gd.horizontalSpan = spanCol;
		_connName.setLayoutData(gd);

		_connName.addListener(SWT.FocusOut, _connNameListener);

		// Inbound combo box
		label = new Label(_composite, SWT.NONE);
		label.setText(getResourceString("wizard.connectioninit.label.inbound"));
		_ibType = new Combo(_composite, SWT.BORDER | SWT.SIMPLE | SWT.READ_ONLY | SWT.DROP_DOWN);
		_ibType.setItems(ContentConstants.INBOUND_LIST);
		// The selection is made before the Modify listener is attached, so this call cannot
		// rebuild the outbound list.
		_ibType.select(0);
		
		gd = new GridData();
		gd.horizontalSpan = spanCol;
		gd.widthHint = 200;
		_ibType.setLayoutData(gd);

		_ibType.addListener(SWT.Modify, _inboundListener);

		// Outbound combo box
		label = new Label(_composite, SWT.NONE);
		label.setText(getResourceString("wizard.connectioninit.label.outbound"));
		_obType = new Combo(_composite, SWT.BORDER | SWT.SIMPLE | SWT.READ_ONLY | SWT.DROP_DOWN);
		// Set directly to the same four entries the REPLICATION case produces, because the inbound
		// listener has not run yet.
		String[] typeOut = { "JMS", "TIBCO", "IBMMQ", "CUSTOM" };
		_obType.setItems(typeOut);
		_obType.select(0);
		gd = new GridData();
		gd.horizontalSpan = spanCol;
		gd.widthHint = 200;
		_obType.setLayoutData(gd);
	}
}
