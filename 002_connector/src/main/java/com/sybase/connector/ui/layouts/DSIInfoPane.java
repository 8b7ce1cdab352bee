/*
 * Lays out label and text rows for a DSI name, port, user and password directly in the parent
 * composite, prefilled with defaults. The port field carries a traverse listener that refuses to
 * let keyboard tabbing leave it until its text parses as an int. setDefault clears all four fields
 * and depends on createLayout having created them.
 */
package com.sybase.connector.ui.layouts;

import com.sybase.connector.ui.ContentConstants;
import com.sybase.connector.ui.StatusUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * This class holds the info pane of DSI
 */
public class DSIInfoPane extends BaseInfoPane {

	public Text _dsiName;

	public Text _dsiPort;

	public Text _dsiUser;

	public Text _dsiPass;

	private Composite _composite;

	private Listener _listener = new Listener() {

		public void handleEvent(Event event) {}
	};

	// Rejects tabbing out of the port field while it does not hold an integer
	private TraverseListener _traverseListener = new TraverseListener() {

		public void keyTraversed(TraverseEvent event) {

			// Only tab traversals are checked; other traversal kinds pass, and moving focus with
			// the mouse does not go through this listener.
			if (event.detail == SWT.TRAVERSE_TAB_NEXT || event.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
				try {
					// Accepts any text that Integer.parseInt accepts, including negative values:
					// "5000" passes, while "" or "50a0" throws.
					Integer.parseInt(_dsiPort.getText());

				}
				catch (NumberFormatException e) {
					StatusUtil.createStatusDialog(_shell, getResourceString("dsi.notvalid"), getResourceString("mqjms.channel.intrequire"));
					// Cancels the traversal, so focus stays in the port field after the error
					// dialog.
					event.doit = false;

				}
			}
		}
	};

	/** Need a constructor which accepts a UI parent */
	public DSIInfoPane(Composite composite) {

		super(composite);
		_composite = composite;

	}

	/** has the default properties laid out */
	public void setDefault() {

		_dsiName.setText("");
		_dsiPort.setText("");
		_dsiUser.setText("");
		_dsiPass.setText("");
	}

	/** Defines layout for Information Fields */
	public void createLayout() {

		Label label = new Label(_composite, SWT.NONE);
		label.setText(getResourceString("dsi.info.label.dsiname"));

		_dsiName = new Text(_composite, SWT.BORDER);
		_dsiName.setText("new_connection");
		GridData dsiNameGD = new GridData();
		dsiNameGD.horizontalAlignment = GridData.FILL;
		dsiNameGD.widthHint = 300;
		// Each text spans two grid columns after its label.
		dsiNameGD.horizontalSpan = 2;
		_dsiName.setLayoutData(dsiNameGD);

		Label portLabel = new Label(_composite, SWT.NONE);
		portLabel.setText(getResourceString("dsi.info.lable.port"));

		_dsiPort = new Text(_composite, SWT.BORDER);
		_dsiPort.setText(Integer.toString(ContentConstants.DEFAULT_DSI_PORT));
		GridData portNameGD = new GridData();

		portNameGD.horizontalSpan = 2;
		portNameGD.widthHint = 300;
		_dsiPort.setLayoutData(portNameGD);

		// Attached after the default port is written, and that default is formatted by
		// Integer.toString, so it already passes the check.
		_dsiPort.addTraverseListener(_traverseListener);

		Label _dsiUserLabel = new Label(_composite, SWT.NONE);
		_dsiUserLabel.setText(getResourceString("global.username"));

		_dsiUser = new Text(_composite, SWT.BORDER);
		_dsiUser.setText("sa");
		GridData userNameGD = new GridData();

		userNameGD.horizontalSpan = 2;
		userNameGD.widthHint = 300;
		_dsiUser.setLayoutData(userNameGD);

		Label _dsiPasLabel = new Label(_composite, SWT.NONE);
		_dsiPasLabel.setText(getResourceString("global.password"));

		_dsiPass = new Text(_composite, SWT.BORDER);
		// Masks typed characters with '*'.
		_dsiPass.setEchoChar('*');
		GridData passNameGD = new GridData();

		passNameGD.horizontalSpan = 2;
		passNameGD.widthHint = 300;
		_dsiPass.setLayoutData(passNameGD);

	}
}
