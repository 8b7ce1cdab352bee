/*
 * Stops the replication connection selected in the connection view after the user confirms. run
 * asks a Yes/No question; only on Yes does it store the selected element and its login profile in
 * fields and call doRun. doRun performs the remote stop on a worker thread under a progress
 * dialog. Back on the caller's thread, it turns the returned status into a dialog, an element
 * status and a menu update. The worker runnable and doRun share the selection, profile and status
 * through the fields.
 */
package com.sybase.connector.ui.actions;

import com.sybase.connector.repra.util.RaClientUtil;
import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.repra.util.RaUtils;
import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.StatusUtil;
import com.sybase.connector.ui.model.ConnectionElement;
import com.sybase.connector.ui.persistance.Profile;
import com.sybase.connector.ui.view.ConnectionView;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

public class StopConnAction extends BaseAction {

	Shell _shell;
	RaStatus _raStatus = null;
	ConnectionElement _connElem;
	Profile _prof;

	public StopConnAction(ConnectionView view, String name) {
		super(view, name);
		_shell = view.getSite().getShell();
	}

	public void run() {
		try {

			IStructuredSelection sel = (IStructuredSelection) getView()
					.getViewer().getSelection();

			// Index 0 is Yes and index 1 is No. The last constructor argument makes No the default
			// button.
			String[] btns = { "Yes", "No" };
			MessageDialog md = new MessageDialog(getView().getSite()
					.getWorkbenchWindow().getShell(), "Stop Connection",
					MessageDialog.getDefaultImage(), "Stopping Connection?",
					MessageDialog.QUESTION, btns, 1);

			md.setBlockOnOpen(true);

			// open blocks until the dialog closes and returns the index of the pressed button;
			// only 0 (Yes) goes on to stop the connection.
			int selection = md.open();

			if (selection == 0) {
				// do stop connection action
				_connElem = (ConnectionElement) sel.getFirstElement();
				_prof = _connElem.getLoginInfo();
				doRun();
			}
		} catch (Throwable ex) {
		}

		// Runs after Yes, No or an exception. After No, this re-selects whatever element an
		// earlier run stored, or null on the first run.
		mainView.resetSelection(_connElem);
	}

	private void doRun() {

		IRunnableWithProgress _iRun = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				Thread.currentThread().setContextClassLoader(
						getClass().getClassLoader());
				monitor.beginTask(getResourceString("action.stop.starting"),
						IProgressMonitor.UNKNOWN);
				monitor.subTask(getResourceString("action.stop.starting"));

				try {
					RaClientUtil conn = new RaClientUtil(_prof.getHostname(),
							_prof.getPort(), _prof.getUsername(), _prof
									.getPassword());
					_raStatus = conn.stopConnection(_connElem.getName());

				} catch (Throwable t) {
					RepConnectorUIPlugin.log(t);
					throw new InvocationTargetException(t, t.getMessage());
				}
				monitor.done();
			}
		};

		ProgressMonitorDialog p = new ProgressMonitorDialog(_shell);
		String title = getResourceString("action.stop.status");
		try {

			// Forks the runnable onto a worker thread (true) with no cancel button (false) and
			// blocks until it returns or throws.
			p.run(true, false, _iRun);

			int status = _raStatus.getCode();
			String msg = _raStatus.getMessage();

			// A success code with a null or empty message gets the localized success text before
			// the dialog shows it.
			if ((status == RaUtils.RA_RESULT_SUCCESS) && (msg == null || msg.equals("")))
				_raStatus.setMessage(getResourceString("action.stop.success"));

			// Only a success code marks the element STOP. Any other code replaces the remote
			// message with the localized failure text, shows it as an exception and passes true to
			// the menu update.
			if (status == RaUtils.RA_RESULT_SUCCESS) {
				_connElem.setStatus("STOP");
				mainView.modifyConnectionMenu(false);
				StatusUtil.createStatusDialog(_shell, title, _raStatus);
			} else {
				_raStatus
						.setMessage(getResourceString("action.stop.failure"));
				mainView.modifyConnectionMenu(true);
				Exception e = new Exception(_raStatus.getMessage());
				StatusUtil.createStatusDialog(_shell, title, e);
			}
		} catch (InvocationTargetException ite) {
			// Shows the exception raised inside the worker, unwrapped from the
			// InvocationTargetException.
			StatusUtil.createStatusDialog(_shell, title, ite
					.getTargetException());
			mainView.modifyConnectionMenu(false);
		}

		catch (Throwable e) {
			// Any other failure, for example a null status after the dialog returns, is only
			// logged, and the menu update gets false.
			mainView.modifyConnectionMenu(false);
			RepConnectorUIPlugin.log(e);
		}
	}// end doRun

}
