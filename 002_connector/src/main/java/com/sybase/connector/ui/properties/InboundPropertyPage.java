/*
 * Builds the Inbound tab for one connection, showing a single pane chosen by the InboundType found
 * in the element's working properties: replication, JMS, TIBCO or MQ. createContents loads the
 * properties, sets one type flag, creates the matching pane and fills it through DefaultConnProps.
 * performDefaults refills that same pane from the element's stored properties, and performApply
 * buffers the pane's getProps result on the ConnectionElement under an IN_ key for the type. If
 * the type matches none of the four, the container is returned empty and Apply buffers nothing.
 */
package com.sybase.connector.ui.properties;

import com.sybase.connector.ui.layouts.JmsInfoPane;
import com.sybase.connector.ui.layouts.MqInfoPane;
import com.sybase.connector.ui.layouts.RepInfoPane;
import com.sybase.connector.ui.layouts.TibcoInfoPane;
import com.sybase.connector.ui.model.ConnectionElement;
import com.sybase.connector.ui.model.IElement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPropertyPage;

/**
 * 
 *         Handles Inbound Properties for Replication, JMS, TIBCO and MQ
 */

public class InboundPropertyPage extends BasePropertyPage implements
	IWorkbenchPropertyPage
{

    public InboundPropertyPage() {
    }

    private int columns = 1;

    MqInfoPane _mqInfoPane;

    TibcoInfoPane _tibcoInfoPane;

    JmsInfoPane _jmsInfoPane;

    RepInfoPane _repInfoPane;

    /**
     * The four flags are set only by setDefaultInitProps, which runs once per createContents, so
     * at most one is true and it selects the pane for every later call.
     */
    boolean _rep = false;

    boolean _jms = false;

    boolean _tibco = false;

    boolean _mq = false;

    /**
     * A missing InboundType counts as REPLICATION, and both MQJMS and IBMMQ select the MQ pane.
     * Any other value, or null properties, leaves every flag false.
     */
    private void setDefaultInitProps() {
	if (_defaultProps != null) {
	    String val = _defaultProps
		    .getProperty("InboundType", "REPLICATION");

	    if (val.equals("REPLICATION"))
		_rep = true;
	    else if (val.equals("JMS"))
		_jms = true;
	    else if (val.equals("TIBCO"))
		_tibco = true;
	    else if (val.equals("MQJMS") || val.equals("IBMMQ"))
		_mq = true;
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

	    _element = (IElement) getElement();// get the object the property applies to

	    if (_element != null) {
		// The stored properties are kept for performDefaults, while the pane is first filled from
		// the working set.
		_originalProps = _element.getProperties();
		_workProps = _element.getWorkProperties();

		_defaultProps = _workProps;
	    }

	    setDefaultInitProps();
	    if (_rep) {
		createRepInfo(container);
	    } else if (_jms) {
		// Only the JMS pane gets three columns. Changing numColumns after setLayout still takes
		// effect, because GridLayout reads it when the container is laid out.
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
     * The pane is built, bound to the element and given its properties before DefaultConnProps
     * fills it. On this inbound page the status destination field is then enabled and made
     * editable.
     */
    private void createMqInfo(Composite comp) {
	_mqInfoPane = new MqInfoPane(comp);
	_mqInfoPane.createLayout();
	_mqInfoPane.setConnElement(_element);
	_mqInfoPane.setShell(getShell());
	_mqInfoPane.setProperties(_defaultProps);
	_mqInfoPane._statusDestLabel.setEnabled(true);
	_mqInfoPane._statusDest.setEnabled(true);
	_mqInfoPane._statusDest.setEditable(true);

	setDefaultMqProps();
    }

    private void setDefaultMqProps() {
	DefaultConnProps.setDefaultMqProps(_mqInfoPane, _defaultProps);
    }

    private void createTibcoInfo(Composite comp) {
	_tibcoInfoPane = new TibcoInfoPane(comp);
	_tibcoInfoPane.createLayout();
	_tibcoInfoPane.setConnElement(_element);
	_tibcoInfoPane.setShell(getShell());
	_tibcoInfoPane.setProperties(_defaultProps);
	_tibcoInfoPane._statusDestLabel.setEnabled(true);
	_tibcoInfoPane._statusDest.setEnabled(true);
	_tibcoInfoPane._statusDest.setEditable(true);
	setDefaultTibcoProps();
    }

    private void setDefaultTibcoProps() {
	// Passes 0 as the third argument, where OutboundPropertyPage passes 1 for the same call.
	DefaultConnProps.setDefaultTibcoProps(_tibcoInfoPane, _defaultProps, 0);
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
	_jmsInfoPane._statusDestLabel.setEnabled(true);
	_jmsInfoPane._statusDest.setEnabled(true);
	_jmsInfoPane._statusDest.setEditable(true);
	setDefaultJmsProps();

    }

    private void setDefaultJmsProps() {
	DefaultConnProps.setDefaultJmsProps(_jmsInfoPane, _defaultProps);
    }

    /**
     * This method creates all the SWT components for Replication properties page.
     * 
     * @param comp
     *            The Composite to place the RepInfoPane SWT widgets in.
     */
    private void createRepInfo(Composite comp) {
	_repInfoPane = new RepInfoPane(comp);
	_repInfoPane.createLayout();
	_repInfoPane.setConnElement(_element);
	_repInfoPane.setShell(getShell());
	_repInfoPane.setProperties(_defaultProps);
	setDefaultRepProps();

    }

    private void setDefaultRepProps() {
	DefaultConnProps.setDefaultRepProps(_repInfoPane, _defaultProps);

    }

    /**
     * Sets _defaultProps to the stored properties and refills the existing pane. The type flags
     * are not recomputed, so the pane type does not change even if the stored InboundType differs.
     */
    protected void performDefaults() {

	updateApplyButton();
	_defaultProps = _originalProps;

	if (_rep) {
	    setDefaultRepProps();
	} else if (_jms) {
	    setDefaultJmsProps();
	} else if (_tibco) {
	    setDefaultTibcoProps();
	} else if (_mq) {
	    setDefaultMqProps();
	}

    }

    /*
     * User has selected "Apply"
     */
    protected void performApply() {
	// Key by type: replication to IN_REPLICATION, JMS to IN_JMS, TIBCO to IN_TIBCO, and both MQ
	// variants to IN_IBMMQ. A ClassCastException from a non-ConnectionElement is caught and
	// printed below.
	try {
	    ConnectionElement currentElement = (ConnectionElement) getElement();
	    Object currentProps = null;
	    if (_rep) {
		currentElement.setBufferedProps(
			"IN_REPLICATION", _repInfoPane
				.getProps());
	    } else if (_jms) {
		currentElement.setBufferedProps("IN_JMS",
			_jmsInfoPane.getProps());
	    } else if (_tibco) {
		currentElement.setBufferedProps("IN_TIBCO",
			_tibcoInfoPane.getProps());
	    } else if (_mq) {
		currentElement.setBufferedProps("IN_IBMMQ",
			_mqInfoPane.getProps());
	    }

	} catch (Throwable t) {
	    t.printStackTrace();
	}

    }

    /**
     * Always reports success, since performApply handles its own errors.
     */
    public boolean performOk() {
	performApply();
	return true;
    }

}
