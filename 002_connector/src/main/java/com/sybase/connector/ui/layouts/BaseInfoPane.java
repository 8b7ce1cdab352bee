package com.sybase.connector.ui.layouts;

import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.StatusUtil;
import com.sybase.connector.ui.model.IElement;
import com.sybase.connector.ui.wizards.ConnectionPropertyObject;

import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The Base class which holds the generic UI elements used commonly across all
 * Connections: the status destination field and the ping handling.
 */
public abstract class BaseInfoPane {
	public Label _statusDestLabel;

	public Text _statusDest;

	protected Composite _composite;

	protected Properties _props;

	protected IElement _element;

	// * Generic ping data starts here
	// * Parent shell for the dialogs
	public org.eclipse.swt.widgets.Shell _shell;

	protected Properties _pingProps = null;

	protected RaStatus _pingStatus = null;

	protected ConnectionPropertyObject _connPropObj = null;

	// *Generic ping Data ends here

	Composite composite;

	/** Need a constructor which accepts a UI parent */
	public BaseInfoPane(Composite composite) {

		_composite = composite;
	}

	public abstract void createLayout();

	protected String getResourceString(String key) {

		return RepConnectorUIPlugin.getResourceString(key);
	}

	/**
	 * Creates the disabled, read-only Status Destination label and field
	 * 
	 * @param comp
	 * @param cols
	 */
	protected void createStatusField(Composite comp, int cols) {

		try {
			/* Status Destination */
			_statusDestLabel = new Label(comp, SWT.NONE);
			// The status destination widgets are always created disabled and read-only; they only
			// display a value.
			_statusDestLabel.setText(getResourceString("jms.info.label.status.destination"));
			_statusDest = new Text(comp, SWT.BORDER);
			GridData statusDest_layout = new GridData();
			statusDest_layout.horizontalSpan = cols;
			statusDest_layout.horizontalAlignment = GridData.FILL;
			statusDest_layout.widthHint = 300;
			_statusDest.setLayoutData(statusDest_layout);

			_statusDest.setEditable(false);

			_statusDestLabel.setEnabled(false);
			_statusDest.setEnabled(false);
		}
		catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Set the Shell Reference, which will be used to create popup windows
	 * 
	 * @param shell
	 */
	public void setShell(org.eclipse.swt.widgets.Shell shell) {

		_shell = shell;
	}

	/**
	 * return parent shell which was passed by Connection UI.
	 */
	public org.eclipse.swt.widgets.Shell getParentShell() {

		return _shell;
	}

	/** Set Properties for the connector */
	public void setProperties(Properties props) {

		_props = props;
	}

	/** Set the connection element */
	public void setConnElement(IElement element) {

		_element = element;
	}

	/**
	 * Method to handle a Ping, which is common across all Connectors
	 */
	protected void handlePing(Properties pingProps) {

		_pingProps = pingProps;
		IRunnableWithProgress progOp = new IRunnableWithProgress() {
			public void run(IProgressMonitor moni_) throws InvocationTargetException, InterruptedException {

				try {
					// Sets the worker thread's context class loader to this plugin's loader, so
					// lookups done by the ping through that loader use this plugin's classes.
					Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
					String subTask = getResourceString("BaseInfoPane.ping.subTask");
					// UNKNOWN makes the dialog show an indeterminate bar, because the ping gives
					// no step count.
					moni_.beginTask(getResourceString("BaseInfoPane.ping.task"), IProgressMonitor.UNKNOWN);
					moni_.subTask(subTask);
					String connName = _pingProps.getProperty("ConnectionName");
					String pingProtocol = _pingProps.getProperty("PING_PROTOCOL");
					// The result is kept in a field because the runnable cannot return a value;
					// handlePing reads it once the dialog returns.
					_pingStatus = _element.ping(connName, pingProtocol, _pingProps);
				}
				catch (Throwable e) {
					e.printStackTrace();
					// Wrapping in InvocationTargetException makes progDialog.run rethrow it, so
					// the outer catch shows an error dialog instead of a ping status.
					throw new InvocationTargetException(e, e.getMessage());
				}
				// Reached only on success; a failed ping leaves the monitor open until the dialog
				// closes.
				moni_.done();

			}
		};

		ProgressMonitorDialog progDialog = new ProgressMonitorDialog(_shell);
		String statTitle = getResourceString("BaseInfoPane.ping.status");
		try {

			// Forks the ping off the UI thread (true) and offers no cancel button (false); this
			// call blocks until the ping ends.
			progDialog.run(true, false, progOp);
			// A null status means the ping gave nothing to show, so no dialog is opened.
			if (_pingStatus == null) {
				return;
			}
			StatusUtil.createStatusDialog(_shell, statTitle, _pingStatus);
		}
		catch (Throwable t) {
			RepConnectorUIPlugin.log(t);
			// Any failure, including the wrapped ping error, is logged and then shown in the same
			// titled dialog.
			StatusUtil.createStatusDialog(_shell, statTitle, t);

		}
	}

	/** Set Properties for the connection */
	public void setConnectionPropertyObject(ConnectionPropertyObject connPropObj) {

		_connPropObj = connPropObj;
	}

	/** Returns the property object of the connection */
	public ConnectionPropertyObject getConnectionPropertyObject(ConnectionPropertyObject connPropObj) {

		// The argument is ignored; this returns the object last given to
		// setConnectionPropertyObject, or null.
		return _connPropObj;
	}
}
