/*
 * Builds the Outbound tab for one connection, with one pane chosen by OutboundType in the working
 * properties: database (JDBC), JMS, TIBCO or MQ. createContents sets a type flag from the working
 * set, creates and fills the matching pane, and remembers the stored properties. performDefaults
 * re-derives flags from the stored properties and refills whichever pane exists. performApply
 * buffers that pane's getProps result under an OUT_ key. Unlike the inbound page, every branch
 * here also checks that its pane is non-null.
 */
package com.sybase.connector.ui.properties;

import com.sybase.connector.ui.layouts.JdbcInfoPane;
import com.sybase.connector.ui.layouts.JmsInfoPane;
import com.sybase.connector.ui.layouts.MqInfoPane;
import com.sybase.connector.ui.layouts.TibcoInfoPane;
import com.sybase.connector.ui.model.ConnectionElement;
import com.sybase.connector.ui.model.IElement;

import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPropertyPage;

/**
 * This is the class that implements the outbound property pages for the
 * database, JMS, TIBCO and MQ elements
 */

public class OutboundPropertyPage extends BasePropertyPage implements
	IWorkbenchPropertyPage
{

    public OutboundPropertyPage() {
    }

    private int columns = 1;

    boolean _jdbc = false;

    boolean _jms = false;

    boolean _tibco = false;

    boolean _mq = false;

    /**
     * Starts empty, so setDefaultInitProps falls back to JMS if no element is set; it is replaced
     * by the working set in createContents and by the stored set in performDefaults.
     */
    private Properties _defaultProps = new Properties();

    private Properties _originalProps = new Properties();

    private MqInfoPane _mqInfoPane;

    private TibcoInfoPane _tibcoInfoPane;

    private JmsInfoPane _jmsInfoPane;

    private JdbcInfoPane _jdbcInfoPane;

    /**
     * A missing OutboundType counts as JMS; IBMMQ and MQJMS both select the MQ pane; unknown
     * values set no flag.
     */
    private void setDefaultInitProps() {
	if (_defaultProps != null) {
	    String val = _defaultProps.getProperty("OutboundType", "JMS");
	    if (val.equals("DATABASE"))
		_jdbc = true;
	    else if (val.equals("JMS"))
		_jms = true;
	    else if (val.equals("TIBCO"))
		_tibco = true;
	    else if (val.equals("IBMMQ") || val.equals("MQJMS"))
		_mq = true;
	}

    }

    /**
     * Flags are recomputed from the stored properties without clearing the earlier ones. Example:
     * working type JMS, stored type DATABASE: _jdbc becomes true too, but _jdbcInfoPane is null,
     * so the JMS branch refills the JMS pane with the stored values.
     */
    protected void performDefaults() {

	updateApplyButton();
	_defaultProps = _originalProps;
	setDefaultInitProps();
	if (_jdbc && _jdbcInfoPane != null) {
	    setDefaultDbProps();
	} else if (_jms && _jmsInfoPane != null) {
	    setDefaultJmsProps();
	} else if (_tibco && _tibcoInfoPane != null) {
	    setDefaultTibcoProps();
	} else if (_mq && _mqInfoPane != null) {
	    setDefaultMqProps();
	}

    }

    protected Control createContents(Composite parent) {
	try {

	    final Composite container = new Composite(parent, SWT.BORDER);
	    GridLayout layout = new GridLayout();
	    layout.numColumns = columns;
	    layout.horizontalSpacing = 10;
	    layout.verticalSpacing = 10;
	    layout.marginHeight = 10;
	    layout.marginWidth = 10;
	    container.setLayout(layout);
	    _element = (IElement) getElement();// get the element the property
	    // applies to

	    if (_element != null) {

		// The working set fills the pane; the stored set is what Restore Defaults goes back to.
		_workProps = _element.getWorkProperties();
		_originalProps = _element.getProperties();
		_defaultProps = _workProps;
	    }

	    setDefaultInitProps();
	    if (_jdbc) {
		// Database and JMS panes are laid out in three columns, TIBCO and MQ in one.
		layout.numColumns = 3;
		createJdbcInfo(container);
	    } else if (_jms) {
		layout.numColumns = 3;
		createJmsInfo(container);

	    } else if (_tibco) {
		createTibcoInfo(container);
	    } else if (_mq) {
		createMqInfo(container);
	    }

	    return container;

	} catch (Throwable t) {
	    t.printStackTrace();
	}
	return null;
    }

    /**
     * Same build order as the other panes, but the status destination fields are left as the pane
     * creates them.
     */
    private void createMqInfo(Composite comp) {
	_mqInfoPane = new MqInfoPane(comp);
	_mqInfoPane.createLayout();
	_mqInfoPane.setConnElement(_element);
	_mqInfoPane.setShell(getShell());
	_mqInfoPane.setProperties(_defaultProps);

	setDefaultMqProps();
    }

    private void createTibcoInfo(Composite comp) {
	_tibcoInfoPane = new TibcoInfoPane(comp);
	_tibcoInfoPane.createLayout();
	_tibcoInfoPane.setConnElement(_element);
	_tibcoInfoPane.setShell(getShell());
	_tibcoInfoPane.setProperties(_defaultProps);

	setDefaultTibcoProps();
    }

    /**
     * This method creates all the SWT components for Jms properties page.
     * 
     * @param comp
     *            The Composite to place the JmsInfoPane SWT widgets in.
     */
    private void createJmsInfo(Composite comp) {
	_jmsInfoPane = new JmsInfoPane(comp);
	_jmsInfoPane.createLayout();
	_jmsInfoPane.setConnElement(_element);
	_jmsInfoPane.setShell(getShell());
	_jmsInfoPane.setProperties(_defaultProps);

	setDefaultJmsProps();
    }

    private void createJdbcInfo(Composite comp) {
	_jdbcInfoPane = new JdbcInfoPane(comp);
	_jdbcInfoPane.createLayout();
	_jdbcInfoPane.setConnElement(_element);
	_jdbcInfoPane.setShell(getShell());
	_jdbcInfoPane.setProperties(_defaultProps);
	setDefaultDbProps();
    }

    private void setDefaultMqProps() {
	DefaultConnProps.setDefaultMqProps(_mqInfoPane, _defaultProps);

    }

    private void setDefaultTibcoProps() {
	// Passes 1 as the third argument, where InboundPropertyPage passes 0.
	DefaultConnProps.setDefaultTibcoProps(_tibcoInfoPane, _defaultProps, 1);
    }

    private void setDefaultJmsProps() {
	DefaultConnProps.setDefaultJmsProps(_jmsInfoPane, _defaultProps);
    }

    private void setDefaultDbProps() {
	DefaultConnProps.setDefaultDbProps(_jdbcInfoPane, _defaultProps);
    }

    /*
     * User has selected "Apply"
     */
    protected void performApply() {
	// Only the type whose pane was created is buffered, even if several flags end up set.
	try {
	    // Keys: OUT_JMS, OUT_TIBCO, OUT_IBMMQ for both MQ variants, and OUT_DATABASE. JMS is
	    // checked first and DATABASE last.
	    ConnectionElement currentElement = (ConnectionElement) getElement();
	    Properties currentProps = null;
	    if (_jms && _jmsInfoPane != null) {
		currentElement.setBufferedProps("OUT_JMS",
			_jmsInfoPane.getProps());
	    } else if (_tibco && _tibcoInfoPane != null) {
		currentElement.setBufferedProps("OUT_TIBCO",
			_tibcoInfoPane.getProps());
	    } else if (_mq && _mqInfoPane != null) {
		currentElement.setBufferedProps("OUT_IBMMQ",
			_mqInfoPane.getProps());
	    } else if (_jdbc && _jdbcInfoPane != null) {
		currentElement.setBufferedProps("OUT_DATABASE",
			_jdbcInfoPane.getProps());
	    }

	} catch (Throwable t) {
	    t.printStackTrace();
	}

    }

    /**
     * Always returns true; performApply catches and prints its own errors.
     */
    public boolean performOk() {
	performApply();
	return true;
    }

}
