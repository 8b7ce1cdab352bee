/*
 * Builds the custom-plugin form as two titled groups, one for the formatter and one for the
 * sender, each holding a class-name row and a property-file row. createLayout must run before
 * setDefault or getProps, because those methods read the text fields it creates. setDefault blanks
 * all four fields, and getProps reads them back into a Properties object under fixed keys.
 */
package com.sybase.connector.ui.layouts;

import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Info pane for the custom formatter and sender plugins
 */
public class CustomInfoPane extends BaseInfoPane {

	public Text _sender;

	public Text _formatter;

	public Text _formprop;

	public Text _senderprop;

	public Button _formatter_browse;

	public Button _sender_browse;

	public Label _formatterLabel;

	public Label _formatterPropLabel;

	public Label _senderLabel;

	public Label _senderPropLabel;

	/**
	 * Column span for every text field; with the two-column group grids, each row holds one label
	 * followed by one text.
	 */
	private static final int spanCol = 1;

	private Composite _composite;

	/**
	 * Listener with an empty body; the shown code never registers it on a widget.
	 */
	private Listener _listener = new Listener() {

		public void handleEvent(Event event) {}
	};

	/** Need a constructor which accepts a UI parent */
	public CustomInfoPane(Composite composite) {

		super(composite);
		_composite = composite;
	}

	/** has the default properties laid out */
	public void setDefault() {

		_sender.setText("");
		_senderprop.setText("");
		_formatter.setText("");
		_formprop.setText("");
	}

	/** Defines layout for Information Fields */
	public void createLayout() {

		try {
			// Formatter group
			Group formatterGrp = new Group(_composite, SWT.NONE);
			formatterGrp.setText(getResourceString("custom.plugin.label.formatterGroup"));
			// Two columns, so each label sits beside its field on the same row.
			GridLayout grpGlayout = new GridLayout(2, false);
			grpGlayout.horizontalSpacing = 10;
			formatterGrp.setLayout(grpGlayout);
			formatterGrp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			_formatterLabel = new Label(formatterGrp, SWT.NONE);
			_formatterLabel.setText(getResourceString("custom.plugin.label.formatter"));
			GridData formatterLL = new GridData();
			// All four labels share a 210 width hint, so the text fields in both groups start at
			// the same horizontal position.
			formatterLL.widthHint = 210;
			_formatterLabel.setLayoutData(formatterLL);
			_formatter = new Text(formatterGrp, SWT.BORDER);
			GridData formatterGL = new GridData();
			formatterGL.horizontalAlignment = GridData.FILL;
			formatterGL.widthHint = 300;
			formatterGL.horizontalSpan = spanCol;
			_formatter.setLayoutData(formatterGL);

			_formatterPropLabel = new Label(formatterGrp, SWT.NONE);
			_formatterPropLabel.setText(getResourceString("custom.plugin.label.formatterpropfile"));
			GridData formatPropLL = new GridData();
			formatPropLL.widthHint = 210;
			_formatterPropLabel.setLayoutData(formatPropLL);
			_formprop = new Text(formatterGrp, SWT.BORDER);
			GridData formatPL = new GridData();
			formatPL.horizontalAlignment = GridData.FILL;
			formatPL.widthHint = 300;
			formatPL.horizontalSpan = spanCol;
			_formprop.setLayoutData(formatPL);

			// Sender group
			Group senderGrp = new Group(_composite, SWT.NONE);
			senderGrp.setText(getResourceString("custom.plugin.label.senderGroup"));
			GridLayout grpSlayout = new GridLayout(2, false);
			grpSlayout.horizontalSpacing = 10;

			senderGrp.setLayout(grpSlayout);
			senderGrp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			_senderLabel = new Label(senderGrp, SWT.NONE);
			_senderLabel.setText(getResourceString("custom.plugin.label.sender"));
			GridData senderLL = new GridData();
			senderLL.widthHint = 210;
			_senderLabel.setLayoutData(senderLL);
			_sender = new Text(senderGrp, SWT.BORDER);
			GridData senderGL = new GridData();
			senderGL.horizontalSpan = spanCol;
			senderGL.widthHint = 300;
			_sender.setLayoutData(senderGL);

			_senderPropLabel = new Label(senderGrp, SWT.NONE);
			_senderPropLabel.setText(getResourceString("custom.plugin.label.senderpropfile"));
			GridData senderPropLL = new GridData();
			senderPropLL.widthHint = 210;
			_senderPropLabel.setLayoutData(senderPropLL);

			_senderprop = new Text(senderGrp, SWT.BORDER);
			GridData senderPL = new GridData();
			senderPL.horizontalAlignment = GridData.FILL;
			senderPL.widthHint = 300;
			senderPL.horizontalSpan = spanCol;

			_senderprop.setLayoutData(senderPL);
		}
		catch (Exception e) {
			// A failure here is only printed, so any widgets after the failing step are never
			// created and their fields stay null.
			e.printStackTrace();
		}
	}

	/** Get the non-empty custom plugin properties */
	public Properties getProps() {

		// Starts empty, so a field left blank leaves its key absent rather than mapped to an empty
		// value.
		Properties props = new Properties();
		// The blank test trims the text, but the stored value does not: "   " is skipped, while "
		// a.B " is stored as " a.B ".
		if (_sender.getText() != null && !_sender.getText().trim().equals("")) { 
			props.setProperty("SenderPlugin", _sender.getText());
		}
		if (_senderprop.getText() != null && !_senderprop.getText().trim().equals("")) { 
			props.setProperty("SenderProperties", _senderprop.getText());
		}
		if (_formatter.getText() != null && !_formatter.getText().trim().equals("")) { 
			props.setProperty("FormatterPlugin", _formatter.getText());

		}
		if (_formprop.getText() != null && !_formprop.getText().trim().equals("")) { 
			props.setProperty("FormatterProperties", _formprop.getText());

		}
		return props;
	}
}
