/*
 * Property dialog for a ConnectionElement that, when the dialog saves, asks the element to update
 * its connection under its ConnectionName and shows the result in a status dialog. setElement must
 * be called before any save, because handleSave reads _element. Cancel sets a flag so the save
 * path does nothing.
 */
package com.sybase.connector.ui.properties;

import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.repra.util.RaUtils;
import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.StatusUtil;
import com.sybase.connector.ui.model.ConnectionElement;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.dialogs.PropertyDialog;

public class RcPropertyDialog extends PropertyDialog
{

    private ConnectionElement _element;

    private String _connName;

    private Shell _shell;

    /** Set by Cancel, as PreferenceDialog.cancelPressed calls handleSave too. */
    private boolean _cancelled;

    public RcPropertyDialog(Shell parentShell, PreferenceManager manager,
	    ISelection selection) {
	super(parentShell, manager, selection);
	_shell = parentShell;

    }

    protected void cancelPressed() {
	_cancelled = true;
	super.cancelPressed();
    }

    /*
     * @see org.eclipse.jface.preference.PreferenceDialog#handleSave()
     */

    protected void handleSave() {
	// Without this check, a cancelled dialog would still update the connection.
	if (_cancelled) {
	    return;
	}
	String msg = RepConnectorUIPlugin
		.getResourceString("BasePropertyPage.saveproperty.status");

	try {
	    // get the current connection name from the element
	    String connectionName = (String) _element
		    .getPropertyValue("ConnectionName");

	    // The name is read again at save time rather than taken from _connName, so it reflects the
	    // element's value at that moment.
	    RaStatus status = _element.updateConnection(connectionName, null);

	    // Only a success code replaces the message; any other status is shown with its own text.
	    if (status.getCode() == RaUtils.RA_RESULT_SUCCESS) {
		status.setMessage("Connection Successfully Updated.");
	    }

	    StatusUtil.createStatusDialog(getShell(), msg, status);
	} catch (Throwable e) {
	    RepConnectorUIPlugin.log(e);
	    StatusUtil.createStatusDialog(getShell(), msg, e);
	}
    }

    public void setElement(IAdaptable element) {
	_element = (ConnectionElement) element;
	_connName = (String) _element
		.getPropertyValue("ConnectionName");
    }
}
