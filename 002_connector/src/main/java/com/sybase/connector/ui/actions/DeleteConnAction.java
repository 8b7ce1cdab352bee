/*
 * Deletes the selected connections from the replication server after one confirmation. For each
 * selected ConnectionElement it builds a client from the parent profile's login details and asks
 * the server to delete the connection by name. The element is removed from its profile node only
 * when the result code is success or info. The first failure stops the loop, with earlier
 * deletions already done, and is logged and shown in an error dialog.
 */
package com.sybase.connector.ui.actions;

import com.sybase.connector.repra.util.RaClientUtil;
import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.repra.util.RaUtils;
import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.model.ConnectionElement;
import com.sybase.connector.ui.model.ProfileElement;
import com.sybase.connector.ui.persistance.Profile;
import com.sybase.connector.ui.view.ConnectionView;

import java.util.Iterator;

import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class DeleteConnAction extends DeleteAction {

	public DeleteConnAction(String s) {
		super(s);
	}
	public DeleteConnAction(ConnectionView view, String s) {
		super(view, s);
	}

	public void doRun(IStructuredSelection selection) {
		
		// Created once and disposed after the try, so both the normal path and the
		// caught-exception path release it.
		Cursor waitCursor = new Cursor(null, SWT.CURSOR_WAIT);
		Control treeControl = getViewer().getControl();

		try
		{
			Shell shell = getView().getSite().getWorkbenchWindow().getShell();
			String title = getResourceString("action.delete.connection.confirm.dialog");
			String msg = getResourceString("action.delete.connection.confirm.msg");
			boolean result = MessageDialog.openConfirm(shell, title, msg);
			if(result==true){
				RaStatus status;
				String connName;
				
				Iterator iter=selection.iterator();
				while (iter.hasNext()){
					// Set on each pass and cleared only after the loop ends or fails.
					treeControl.setCursor(waitCursor);
					
					// Each selected element is cast to ConnectionElement. A selection with other
					// node types throws here and goes to the error dialog.
					ConnectionElement connection = (ConnectionElement)iter.next();
					connName=connection.getName();
					ProfileElement parent=connection.getParent();
					Profile currentProfile = parent.getLoginInfo();
					// A new client per connection, so connections under different profiles use
					// their own host, port and credentials.
					RaClientUtil client = new RaClientUtil(currentProfile.getHostname(),
							currentProfile.getPort(),
							currentProfile.getUsername(),
							currentProfile.getPassword());


					status =client.deleteConnection(connName);
					int iStatus = status.getCode();
					// Any code other than success or info becomes an exception carrying the
					// server's message.
					if (! (iStatus==RaUtils.RA_RESULT_SUCCESS ||
									  iStatus==RaUtils.RA_RESULT_INFO))
						throw new Exception (status.getMessage());
					// The tree node goes only after the server reports success or info for it.
					parent.remove(connection);					
				}
				
				getViewer().refresh();
			}
		}
		catch(Exception e)
		{
			RepConnectorUIPlugin.log(e);
			MultiStatus status = new MultiStatus(RepConnectorUIPlugin.getDefault().getDescriptor().getUniqueIdentifier(), Status.ERROR, 
															 getResourceString("DeleteConnAction.doRun.error.reason"), e);
			String name = getClass().getName();
			// The detail line is the exception message followed by a guide text.
			Status st = new Status(Status.ERROR, RepConnectorUIPlugin.getDefault().getDescriptor().getUniqueIdentifier(), Status.ERROR, e.getMessage() + "  " + getResourceString("DeleteConnAction.doRun.error.guide"), e);
			status.add(st);

			ErrorDialog.openError(mainView.getSite().getWorkbenchWindow().getShell(),
														getResourceString("DeleteConnAction.doRun.error.title"), 
														getResourceString("DeleteConnAction.doRun.error.text"), status);
		}
		treeControl.setCursor(null);
		waitCursor.dispose();
	}
}
