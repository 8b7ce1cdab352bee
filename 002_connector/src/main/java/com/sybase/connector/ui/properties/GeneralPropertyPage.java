/*
 * Builds the General tab of a connection's property dialog: a one-column bordered container
 * holding a GeneralInfoPane whose widgets are filled from the element's stored properties through
 * DefaultConnProps. The outbound type loaded decides which of two checkboxes stays usable. On
 * Apply or OK the widget values are copied into a fresh Properties object and buffered on the
 * ConnectionElement under the GENERAL key. Defaults re-read the element and refill the same pane.
 */
package com.sybase.connector.ui.properties;

import com.sybase.connector.ui.layouts.GeneralInfoPane;
import com.sybase.connector.ui.model.ConnectionElement;
import com.sybase.connector.ui.model.IElement;

import java.io.FileInputStream;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPropertyPage;

/**
 * 
 *         The customizer class for the General Tab
 */

public class GeneralPropertyPage extends BasePropertyPage implements
	IWorkbenchPropertyPage
{

    public GeneralPropertyPage() {
    }

    /**
     * Created only in createContents; setDefaultProperties and performApply both read its widgets,
     * so they need createContents to have run first.
     */
    GeneralInfoPane _infoPane;

    private Properties _defaultProps = new Properties();

    private boolean _test = false;

    /**
     * Any failure, including a missing OutboundType, is printed and the method returns null
     * instead of a container.
     */
    protected Control createContents(Composite parent) {
	try {
	    final Composite container = new Composite(parent, SWT.BORDER);
	    GridLayout layout = new GridLayout();
	    layout.numColumns = 1;
	    layout.horizontalSpacing = 10;
	    layout.verticalSpacing = 10;
	    layout.marginHeight = 10;
	    layout.marginWidth = 10;
	    container.setLayout(layout);
	    _infoPane = new GeneralInfoPane(container);
	    _infoPane.createLayout(1);
	    _infoPane.setShell(getShell());
	    // Must follow pane creation, because DefaultConnProps writes into the pane's widgets, and
	    // must precede the next check, which reads the OutboundType it loads.
	    setDefaultProperties();
	    // For DATABASE outbound the _cust checkbox (saved as FormatterFlag) is disabled; for any
	    // other type _enc (saved as EncryptedFlag) is disabled instead.
	    if (_defaultProps.getProperty("OutboundType").equals("DATABASE")) {
		_infoPane._cust.setEnabled(false);
	    } else
		_infoPane._enc.setEnabled(false);
	    return container;
	} catch (Throwable t) {
	    t.printStackTrace();
	}
	return null;
    }

    /**
     * With no element, the previous _defaultProps (initially empty) is still pushed into the pane.
     */
    private void setDefaultProperties() throws Exception {

	_element = (IElement) getElement();
	if (_element != null) {
	    if (_test) {
		String name = _element.getName();
		Properties p = new Properties();

		String currentWorkspaceDir = "d://jaguar//eas422//repra//conf//";
		String filename = currentWorkspaceDir + name + ".props";
		FileInputStream is = new FileInputStream(filename);
		p.load(is);
		is.close();
		_element.setProperties(p);
	    }
	    _defaultProps = _element.getProperties();
	    // Both fields now refer to the same Properties object, so a change made through either one
	    // is seen through the other.
	    _workProps = _defaultProps;

	}

	DefaultConnProps.setDefaultGeneralProps(_infoPane, _defaultProps);

    }

    /**
     * Re-reads the element's stored properties and refills the widgets; errors are printed, not
     * rethrown.
     */
    protected void performDefaults() {
	updateApplyButton();
	try {
	    setDefaultProperties();
	} catch (Throwable e) {
	    e.printStackTrace();
	}
    }

    /*
     * User has selected "Apply"
     */
    protected void performApply() {
	try {
	    // A new object on every apply, so the GENERAL buffer holds exactly the keys set below.
	    Properties currentProps = new Properties();
	    currentProps.setProperty("DTD_URL", _infoPane._dtdUrl.getText());
	    currentProps.setProperty("LogLevel", _infoPane._logLevel.getText());

	    // If nothing is selected the index is -1, so the type the page was loaded with is kept.
	    int index = _infoPane._cbxInbound.getSelectionIndex();

	    currentProps.setProperty("InboundType", index >= 0 ? _infoPane._cbxInbound
		    .getItem(index) : _defaultProps.getProperty("InboundType", "REPLICATION"));
	    int outIndex = _infoPane._cbxOutbound.getSelectionIndex();
	    currentProps.setProperty("OutboundType", outIndex >= 0 ? _infoPane._cbxOutbound
		    .getItem(outIndex) : _defaultProps.getProperty("OutboundType", "JMS"));
	    if (_infoPane._autoStart.getSelection())
		currentProps.setProperty("AutoStart", "true");
	    else
		currentProps.setProperty("AutoStart", "false");

	    if (_infoPane._cust.getSelection())
		currentProps.setProperty("FormatterFlag", "true");
	    else
		currentProps.setProperty("FormatterFlag", "false");
	    // String.valueOf yields "true" or "false", the same strings the explicit branches above
	    // write.
	    String flag = String.valueOf(_infoPane._enc.getSelection());

	    // The values are only handed to setBufferedProps here; updateConnection is called from
	    // RcPropertyDialog.handleSave.
	    currentProps.setProperty("EncryptedFlag", flag);
	    ((ConnectionElement) this.getElement()).setBufferedProps(
		    "GENERAL", currentProps);

	} catch (Throwable t) {
	    t.printStackTrace();
	}
    }

    /**
     * Returns true even when performApply failed, because performApply catches every Throwable
     * itself.
     */
    public boolean performOk() {
	performApply();
	return true;
    }
}
