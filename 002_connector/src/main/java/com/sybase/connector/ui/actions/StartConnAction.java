/*
 * Starts the replication connection selected in the connection view, then updates the element's
 * status and the view's connection menu to match the outcome. run marks the selected element STOP,
 * reads its login profile and calls doRun. doRun makes the remote start call on a worker thread
 * under a progress dialog and shows the result. The fields pass the selection, profile and
 * returned status between run, doRun and the worker runnable, so run must fill them before calling
 * doRun.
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
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

public class StartConnAction extends BaseAction {

	Shell _shell;
	/**
	 * Result of the remote start call. The worker runnable writes it, and the caller reads it
	 * after the progress dialog returns.
	 */
	RaStatus _raStatus = null;
	ConnectionElement _connElem;
	Profile _prof;

	public StartConnAction(ConnectionView view, String name) {
		super(view, name);
		_shell = view.getSite().getShell();
	}

	public void run() {
		try {
			// An empty selection gives null here, so the next line throws and the silent catch
			// below skips doRun entirely.
			_connElem = (ConnectionElement) ((IStructuredSelection) getView()
					.getViewer().getSelection()).getFirstElement();
			// Reset to STOP first, so the element reads RUNNING afterwards only if doRun marked it
			// so.
			_connElem.setStatus("STOP");
			_prof = _connElem.getLoginInfo();

			doRun();

			// Any status other than RUNNING after doRun counts as a failed start: the menu update
			// gets false and the thrown exception ends the try.
			if (!_connElem.getStatus().equals("RUNNING")) {
				_connElem.setStatus("STOP");
				mainView.modifyConnectionMenu(false);
				throw new Exception(_raStatus.getMessage());
			}

			_connElem.setStatus("RUNNING");
			mainView.modifyConnectionMenu(true);

		} catch (Throwable ex) {
		}

		// Reached on success, failure or exception alike, so the view always re-selects the last
		// stored element.
		mainView.resetSelection(_connElem);
	}

	private void doRun() {

		IRunnableWithProgress _iRun = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				// Gives the worker thread this class's loader as its context loader, so lookups
				// through the context loader use the plugin's loader.
				Thread.currentThread().setContextClassLoader(
						getClass().getClassLoader());
				monitor.beginTask(getResourceString("action.start.starting"),
						IProgressMonitor.UNKNOWN);
				monitor
						.subTask(getResourceString("action.start.starting"));
				try {
					RaClientUtil conn = new RaClientUtil(_prof.getHostname(),
							_prof.getPort(), _prof.getUsername(), _prof
									.getPassword());

					_raStatus = conn.startConnection(_connElem.getName());

				} catch (Throwable t) {
					RepConnectorUIPlugin.log(t);
					// Wrapping lets ProgressMonitorDialog.run rethrow the failure to doRun, whose
					// InvocationTargetException branch shows it in a status dialog.
					throw new InvocationTargetException(t, t.getMessage());
				}
				monitor.done();
			}
		};

		ProgressMonitorDialog p = new ProgressMonitorDialog(_shell);
		String title = getResourceString("action.start.status");
		try {

			// Forks the runnable onto a worker thread (true) with no cancel button (false) and
			// blocks until it finishes.
			p.run(true, false, _iRun);

			int status = _raStatus.getCode();
			String msg = _raStatus.getMessage();

			// A success code with a null or empty message gets the localized success text, so a
			// successful start is not reported with a blank message.
			if ((status == RaUtils.RA_RESULT_SUCCESS) && (msg == null || msg.equals("")))
				_raStatus.setMessage(getResourceString("action.start.success"));

			_connElem.setStatus("RUNNING");
			StatusUtil.createStatusDialog(_shell, title, _raStatus);
			
		} catch (InvocationTargetException ite) {
			StatusUtil.createStatusDialog(_shell, title, ite);
			mainView.modifyConnectionMenu(false);
		}

		catch (Throwable e) {
			mainView.modifyConnectionMenu(false);
			RepConnectorUIPlugin.log(e);
		}

	}

}
