/*
 * Builds the JDBC connection tab of the new-connection wizard. It lays out a labelled URL field,
 * an editable driver combo, a user name field and a masked password field, with a ping button,
 * inside the parent composite given to the constructor. createLayout creates every widget, so it
 * must run before setDefault, getProps or a ping. A ping reads the current widget text into
 * Properties tagged PING_PROTOCOL=DATABASE and hands them to handlePing. getProps returns the same
 * four values without the protocol key.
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
 * Layout for JDBC Connection info tab of SWT wizard to create a new SCC.
 * This layout submits folllowing info pairs.
 * ["PING_PROTOCOL": "DATABASE"]
 * ["DATABASE_URL": url text]
 * ["DATABASE_Driver": driver name]
 * ["DATABASE_Username": user name]
 * ["DATABASE_Password": password]
 */

public class JdbcInfoPane extends BaseInfoPane {
	/**
	 * Parent supplied to the constructor; createLayout adds every label and widget directly to it
	 * rather than to a child composite.
	 */
	private Composite _composite;

	public	Text	_connUrl;
	public	Combo	_driver;
	public	Text	_userName;
	public	Text	_password;
	public	Button	_ping;
	/**
	 * Each input spans spanCol grid columns after its one-column label, and fieldLength is the
	 * width hint in pixels for those inputs.
	 */
	static final int spanCol = 2;
	static final int fieldLength = 300;

	public JdbcInfoPane(Composite parent) {
		super(parent);
		_composite = parent;
	}

	/**
	 * Blanks every field, including the driver combo's text; the widgets only exist after
	 * createLayout, so it must have run first.
	 */
	public void setDefault() {
		_connUrl.setText("");
		_driver.setText("");
		_userName.setText("");
		_password.setText("");
	}

	@Override
	public void createLayout() {		
		GridData gridData = null;
		Label label = null;

		label = new Label(_composite, SWT.NONE);
		label.setText(getResourceString("jdbc.info.lable.connurl"));
		_connUrl = new Text(_composite, SWT.BORDER);
		_connUrl.setText("jdbc:sybase:Tds:localhost:4100");
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.widthHint = fieldLength;
		gridData.horizontalSpan = spanCol;
		_connUrl.setLayoutData(gridData);
		
		label = new Label(_composite, SWT.NONE);
		label.setText(getResourceString("jdbc.info.lable.driver"));
		_driver = new Combo(_composite, SWT.BORDER | SWT.SIMPLE | SWT.DROP_DOWN);
		_driver.setItems(ContentConstants.DEFAULT_JDBC_DRIVER_LIST);
		// Index 0 of DEFAULT_JDBC_DRIVER_LIST is shown at start; the combo also accepts typed
		// text, which getText returns as typed.
		_driver.select(0);
		
		gridData = new GridData();
		gridData.horizontalSpan = spanCol;
		gridData.widthHint = fieldLength;
		_driver.setLayoutData(gridData);
		
		gridData = new GridData();
		gridData.horizontalSpan = spanCol;
		gridData.widthHint = fieldLength;
		_driver.setLayoutData(gridData);

		//Prompt for username
		label = new Label(_composite, SWT.NONE);
		label.setText(getResourceString("global.username"));
		_userName = new Text(_composite, SWT.BORDER);
		
		gridData = new GridData();
		gridData.horizontalSpan = spanCol;
		gridData.widthHint = fieldLength;
		_userName.setLayoutData(gridData);

		//Prompt for password
		label = new Label(_composite, SWT.NONE);
		label.setText(getResourceString("global.password"));
		_password = new Text(_composite, SWT.BORDER);
		_password.setEchoChar('*');
		
		gridData = new GridData();
		gridData.horizontalSpan = spanCol;
		gridData.widthHint = fieldLength;
		_password.setLayoutData(gridData);
		
		// add a ping button
		_ping = new Button(_composite, SWT.PUSH);
		_ping.setText(getResourceString("global.ping"));
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.HORIZONTAL_ALIGN_END;
		_ping.setLayoutData(gridData);
		_ping.addSelectionListener(_myPingListener);
		
	}//createLayout()
	
	/**
	 * Reads the widgets at click time, so the ping uses whatever is entered then; a default
	 * selection behaves the same as a click.
	 */
	private SelectionListener _myPingListener = new SelectionListener() {
	
		public void widgetSelected(SelectionEvent event)
		{
			Properties prop = new Properties();
			prop.setProperty("PING_PROTOCOL", "DATABASE");
			prop.setProperty("DATABASE_URL", _connUrl.getText());
			prop.setProperty("DATABASE_Driver", _driver.getText());
			prop.setProperty("DATABASE_Username", _userName.getText());
			prop.setProperty("DATABASE_Password", _password.getText());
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
	
	/**
	 * Same four keys as the ping but without PING_PROTOCOL; text is read afresh on each call, and
	 * an empty field gives an empty-string value rather than a missing key.
	 */
	public Properties getProps() {
		Properties props = new Properties();
		props.setProperty("DATABASE_URL", _connUrl.getText());
		props.setProperty("DATABASE_Driver", _driver.getText());
		props.setProperty("DATABASE_Username", _userName.getText());
		props.setProperty("DATABASE_Password", _password.getText());
		return props;
	}
}
