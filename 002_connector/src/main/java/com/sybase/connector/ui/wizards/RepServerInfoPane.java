/*
 * Builds four labelled input rows for a DSI connection as soon as the pane is constructed: name,
 * port, user name and a masked password. The labels and text boxes are created in the parent
 * composite handed to the constructor, not in the pane itself. They are therefore laid out by the
 * parent's layout as siblings of this pane. Each row takes three grid columns, one for the label
 * and two for the text box.
 */
package com.sybase.connector.ui.wizards;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Pane with labels and text fields for DSI and RSSD connection settings.
 */
public class RepServerInfoPane extends Composite {
	/**
	 * The parent composite; every widget made here is added to it rather than to this pane.
	 */
	Composite composite;
	private Text _dsiName;
	private Text _dsiPort;
	private Text _dsiUser;
	private Text _dsiPass;
	private Text _rssdUrl;
	private Text _rssdUser;
	private Text _rssdPass;
	private Button _requireGp;
    private Listener _listener = new Listener() {
        public void handleEvent(Event e) {
        }
    };
	
    /**
     * Constructor for class RepServerInfoPane
     * @param parent
     */
	public RepServerInfoPane(Composite parent) {
		super(parent, SWT.NONE);
		composite=parent;
		// Only the DSI rows are built here, so the RSSD fields and the check box stay null after
		// construction.
		createDSIInfo();
	}

    /**
     * Creates the data display section.
     */
	private void createDSIInfo() {
		// The text widgets below are also kept in the private fields.
		Label l1 = new Label(composite, SWT.NONE);
		l1.setText("DSI Name:");
		Text dsiName = _dsiName = new Text(composite, SWT.BORDER);
		// FILL stretches the name box across its two cells, while the 200-pixel width hint sets
		// its preferred width.
		GridData gData = new GridData();
		gData.horizontalAlignment = GridData.FILL;
		gData.widthHint = 200;
		gData.horizontalSpan = 2;   
		dsiName.setLayoutData(gData);
		
		Label l2 = new Label(composite, SWT.NONE);
		l2.setText("DSI Port:");
		Text dsiPort = _dsiPort = new Text(composite, SWT.BORDER);
		gData = new GridData();
		gData.horizontalSpan = 2;
		// A 50-pixel hint keeps the port box narrow; without FILL it stays at that preferred width
		// rather than stretching.
		gData.widthHint=50;
		dsiPort.setLayoutData(gData);
		
		Label l3 = new Label(composite, SWT.NONE);
		l3.setText("DSI User Name:");
		Text dsiUser = _dsiUser = new Text(composite, SWT.BORDER);
		gData = new GridData();
		gData.horizontalSpan = 2;
		// The user name and password boxes use the 200-pixel hint but, without FILL, do not
		// stretch like the name box.
		gData.widthHint=200;
		dsiUser.setLayoutData(gData);
			
		Label l4 = new Label(composite, SWT.NONE);
		l4.setText("DSI Password:");
		// SWT.PASSWORD masks the typed characters on screen; getText still returns the plain
		// value.
		Text dsiPass = _dsiPass = new Text(composite, SWT.BORDER | SWT.PASSWORD);
		gData = new GridData();
		gData.horizontalSpan = 2;
		gData.widthHint=200;
		dsiPass.setLayoutData(gData);	
	}
	
	private void createRSSDGroup() {		
		GridData gData = new GridData();
		gData.horizontalAlignment = GridData.BEGINNING;
		Label url = new Label(composite, SWT.NONE);
		url.setText("RSSD URL:");
		url.setLayoutData(gData);
		gData = new GridData(GridData.FILL_HORIZONTAL);
		gData.horizontalSpan = 1;
		_rssdUrl = new Text(composite, SWT.BORDER);
		_rssdUrl.setLayoutData(gData);
		_rssdUrl.addListener(SWT.Modify, _listener);

		gData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		Label name = new Label(composite, SWT.NONE);
		name.setText("RSSD User Name:");
		name.setLayoutData(gData);
		
		gData = new GridData(GridData.FILL_HORIZONTAL);
		gData.horizontalSpan = 1;
		_rssdUser = new Text(composite, SWT.BORDER);
		_rssdUser.setLayoutData(gData);
		_rssdUser.addListener(SWT.Modify, _listener);
		
		gData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		Label pass = new Label(composite, SWT.NONE);
		pass.setText("DSI Password:");
		pass.setLayoutData(gData);
		
		gData = new GridData(GridData.FILL_HORIZONTAL);
		gData.horizontalSpan = 1;
		_rssdPass = new Text(composite, SWT.BORDER | SWT.PASSWORD);
		_rssdPass.setLayoutData(gData);
		_rssdPass.addListener(SWT.Modify, _listener);
		
		_requireGp = new Button(composite, SWT.CHECK);
		_requireGp.setText("Requires Grouping Transaction:");
		gData = new GridData(GridData.FILL_HORIZONTAL);
		gData.horizontalSpan = 1;
		_requireGp.setLayoutData(gData);
		_requireGp.setSelection(false);
	}
	
	private void createDSIGroup() {
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.horizontalSpacing = 10;
		layout.verticalSpacing = 10;
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		composite.setLayout(layout);		
				
		Label name = new Label(composite, SWT.NONE);
		name.setText("DSI Name:");
		_dsiName = new Text(composite, SWT.BORDER);
		GridData gData = new GridData();
		gData.horizontalAlignment = GridData.FILL;
		gData.horizontalSpan = 2;
		_dsiName.setLayoutData(gData);
		_dsiName.addListener(SWT.Modify, _listener);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Widget#dispose()
	 */
	public void dispose() {
		// Disposing the pane disposes only its own children; the rows above belong to the parent
		// composite and stay until that parent is disposed.
		super.dispose();
	}
	
}
