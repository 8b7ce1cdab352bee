/*
 * Refreshes the selected connection through an RaClientUtil built from its profile's host, port
 * and credentials, while a modal progress dialog runs, then reports the result and updates the
 * connection menu. run copies the first selected ConnectionElement and its Profile into fields,
 * marks the element STOP and calls doRun. doRun executes a runnable on a forked thread that stores
 * the server reply in _raStatus, and marks the element RUNNING when no exception occurs. run then
 * reads that status back to enable or disable the menu, so the element status is how doRun reports
 * back to run.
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
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Shell;

public class RefreshConnAction extends BaseAction{
    /**
     * Fields shared by run, doRun and the progress runnable; each run overwrites them.
     */
    private TreeViewer _treeViewer = null;
    private IStructuredSelection _selection = null;
    private ConnectionElement _connElem = null;
    private Profile _prof = null;
    private RaStatus _raStatus = null;
    private Shell _shell = null;

    public RefreshConnAction(ConnectionView view, String actionID){
        super(view, actionID);
        _shell = view.getSite().getShell();
    }

    public void run(){
        try{
            _treeViewer = getViewer();
            _selection = (IStructuredSelection) _treeViewer.getSelection();
            _connElem = (ConnectionElement) _selection.getFirstElement();
            _prof = _connElem.getLoginInfo();
            // Set before the refresh so that any failure in doRun leaves STOP, which disables the
            // menu below.
            _connElem.setStatus("STOP");
            doRun();
            if(_connElem.getStatus().equals("RUNNING")){
                mainView.modifyConnectionMenu(true);
            }else{
                mainView.modifyConnectionMenu(false);
            }
        }catch(Throwable t){
            RepConnectorUIPlugin.log(t);
        }
        // Runs after both success and a caught failure, restoring the viewer selection to the
        // refreshed element.
        mainView.resetSelection(_connElem);
    }

    private void doRun(){
        IRunnableWithProgress op = new IRunnableWithProgress(){
            public void run(IProgressMonitor monitor)
                throws InvocationTargetException, InterruptedException{
                // reset the java context ClassLoader of main thread to avoid
                // some jar can not be found by java context ClassLoader
                Thread
                    .currentThread()
                    .setContextClassLoader(getClass().getClassLoader());
                // UNKNOWN total work gives an indeterminate progress bar; the same text is also
                // used as the subtask.
                monitor.beginTask(getResourceString("action.refresh.refreshing"), IProgressMonitor.UNKNOWN);
                monitor.subTask(getResourceString("action.refresh.refreshing"));
                try{
                    RaClientUtil raClient =
                        new RaClientUtil(_prof.getHostname(),
                        						_prof.getPort(),
                        						_prof.getUsername(),
                        						_prof.getPassword());
                    _raStatus = raClient.refreshConnection(_connElem.getName());
                }catch (Throwable t) {
                    RepConnectorUIPlugin.log(t);
                    // Wrapping in InvocationTargetException lets ProgressMonitorDialog.run rethrow
                    // the failure into doRun, where the catch shows it in a status dialog.
                    throw new InvocationTargetException(t, t.getMessage());
                }
                monitor.done();
            }
        };

        ProgressMonitorDialog progressDialog =
            new ProgressMonitorDialog(_shell);
        String title = getResourceString("action.refresh.status");
        try{

            // run the progress dialog
            progressDialog.run(true, false, op);
            // run was called with fork true, so the runnable ran off the UI thread, and with
            // cancelable false; _raStatus is read only after run has returned.
            int errorCode = _raStatus.getCode();
            String errorMessage = _raStatus.getMessage();

            // A success code with a null or empty message gets a default text so the status dialog
            // is never blank; other replies keep the server message.
            if((errorCode == RaUtils.RA_RESULT_SUCCESS) && ((errorMessage == null) || errorMessage.equals(""))){
                _raStatus.setMessage("Connection Successfully Refreshed.");
            }
            // Any reply that reaches this line marks the element RUNNING, whatever its code.
            _connElem.setStatus("RUNNING");
            StatusUtil.createStatusDialog(_shell, title, _raStatus);

        }catch(InvocationTargetException ite){
            StatusUtil.createStatusDialog(_shell, title, ite);
            mainView.modifyConnectionMenu(false);
        }catch(Throwable t){
            // Other failures, including an InterruptedException from progressDialog.run, are only
            // logged, with no dialog shown.
            RepConnectorUIPlugin.log(t);
            mainView.modifyConnectionMenu(false);
        }
    }
}
