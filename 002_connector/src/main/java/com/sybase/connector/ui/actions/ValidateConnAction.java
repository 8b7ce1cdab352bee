/*
 * Asks the remote client whether the connection selected in the connection view is valid and shows
 * the returned status in a dialog. run takes the first selected element and passes it to doRun,
 * which stores it in a field that the worker runnable reads. The runnable contacts the server only
 * when the element is a ConnectionElement; otherwise no call is made and the status field keeps
 * its previous value. The status dialog opens on the caller's thread after the progress dialog
 * returns.
 */
package com.sybase.connector.ui.actions;

import com.sybase.connector.repra.util.RaClientUtil;
import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.repra.util.RaUtils;
import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.StatusUtil;
import com.sybase.connector.ui.model.ConnectionElement;
import com.sybase.connector.ui.model.ElementModel;
import com.sybase.connector.ui.persistance.Profile;
import com.sybase.connector.ui.view.ConnectionView;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

public class ValidateConnAction extends BaseAction  {

	/**
	 * The element under validation. doRun sets it before starting the runnable, which reads it on
	 * the worker thread.
	 */
	private ElementModel _eModel = null;
	/**
	 * The last validation result. It is written on the worker thread and is not reset between
	 * runs, so a skipped call shows the previous result.
	 */
	private RaStatus _status = null;
	private Shell _shell;

	/**
	 * Creates a new Validate Connection action.
	 */
	public ValidateConnAction(String name) {
		// With this constructor _shell stays null, so both dialogs in doRun are created without a
		// parent shell.
		super(name);
	}

	public ValidateConnAction(ConnectionView view, String name) {
		super(view,name);
		_shell = view.getSite().getShell();
	}

	public void run() {

		// Returning on an empty selection ensures getFirstElement below yields a non-null element.
		if (getViewer().getSelection().isEmpty())
			return;

		// This local variable shadows the field of the same name; the field is assigned only
		// inside doRun.
		ElementModel _eModel = (ElementModel) ((IStructuredSelection) getViewer()
		.getSelection()).getFirstElement();
		
		doRun(_eModel);
		
        mainView.resetSelection(_eModel);

	}

	public void doRun(ElementModel model) {

		// Save Element Model as instance property

		this._eModel = model;

		// / this is where we do our work

		IRunnableWithProgress _iRun = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				Thread.currentThread().setContextClassLoader(
						getClass().getClassLoader());
				monitor.beginTask(
						getResourceString("action.validate.connection"),
						IProgressMonitor.UNKNOWN);
				monitor
						.subTask(getResourceString("action.validate.connection"));

				if (_eModel instanceof ConnectionElement) {
					_eModel = (ConnectionElement) _eModel;
					try {
						com.sybase.connector.ui.persistance.Profile _prof = _eModel
								.getLoginInfo();
						RaClientUtil conn = new RaClientUtil(_prof
								.getHostname(), _prof.getPort(), _prof
								.getUsername(), _prof.getPassword());

						_status = conn.validateConnection(_eModel
								.getName());
						
						String message = _status.getMessage();
						// A success code with a null or empty message gets the localized success
						// text, so a valid connection is not reported with a blank message.
						if ((_status.getCode() == RaUtils.RA_RESULT_SUCCESS) && 
							(message == null || message.equals("")))
							
							_status.setMessage(getResourceString("action.validate.success"));
					} catch (Exception e) {
						// The wrapped cause reaches doRun's InvocationTargetException branch,
						// which hands the wrapper itself to the status dialog.
						throw new InvocationTargetException(e, e.getMessage());
					}
				}

				monitor.done();
			}

		};

		// / execute runnable and perform status update

		ProgressMonitorDialog p = new ProgressMonitorDialog(_shell);
		String title = getResourceString("action.validate.status");
		try {
			// Forks onto a worker thread with no cancel button and blocks until the runnable
			// finishes.
			p.run(true, false, _iRun);
			StatusUtil.createStatusDialog(_shell, title, _status);
		} catch (InvocationTargetException ite) {
			StatusUtil.createStatusDialog(_shell, title, ite);
		} 
		
		catch (Throwable e) {
			// Failures other than a wrapped worker exception are only logged; no dialog is shown.
			RepConnectorUIPlugin.log(e);
		}
	}
}
