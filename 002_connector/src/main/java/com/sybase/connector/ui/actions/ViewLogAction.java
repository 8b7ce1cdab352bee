/*
 * Opens the log of the element selected in the connection view in a read-only editor. run fetches
 * the element's log info, expects its return object to be a StringBuffer, wraps that text as
 * stream storage titled after the element and opens it in the log editor. For a ProfileElement,
 * the name is switched to RUNTIME for the lookup and restored afterwards on both the success and
 * the failure path.
 */
package com.sybase.connector.ui.actions;

import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.ui.ReadOnlyStreamStorage;
import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.model.ElementModel;
import com.sybase.connector.ui.model.IElement;
import com.sybase.connector.ui.model.ProfileElement;
import com.sybase.connector.ui.view.ConnectionView;

import java.io.StringBufferInputStream;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class ViewLogAction extends BaseAction {

	private ElementModel _eModel = null;
	private RaStatus _status = null;
	private Shell _shell;

	/**
	 * Creates a new View Log action.
	 */
	public ViewLogAction(String name) {
		super(name);
	}

	public ViewLogAction(ConnectionView view, String name) {
		super(view,name);
		_shell = view.getSite().getShell();
	}

	public void run() {

		if (getViewer().getSelection().isEmpty())
			return;
		
		IElement _eModel = (IElement) ((IStructuredSelection) getViewer().getSelection()).getFirstElement();
		
		String pName = "";
		// pName keeps the original name. Because RUNTIME is in effect when getLogInfo and getName
		// run below, a profile's editor title reads "Log for RUNTIME".
		if (_eModel instanceof ProfileElement) {
			pName = ((ProfileElement)_eModel).getName();
			((ProfileElement)_eModel).setName("RUNTIME");
		}
		
			try {
				StringBufferInputStream stream;
				StringBuffer sbuffer;

				Object obj = _eModel.getLogInfo().getReturnObject();

				// Any other return type, or a null log info, throws here; the catch logs it and
				// restores the profile name.
				sbuffer = ((StringBuffer) obj);
				stream = new StringBufferInputStream(sbuffer.toString());

				ReadOnlyStreamStorage storage = new ReadOnlyStreamStorage(stream, 
						"Log for " + _eModel.getName());
				
				if(stream == null) return;

				PlatformUI.getWorkbench().getActiveWorkbenchWindow()
						.getActivePage().openEditor(storage,
								"com.sybase.connector.ui.editor.log", true);
				
				if (_eModel instanceof ProfileElement) {
					((ProfileElement)_eModel).setName(pName);
				}
					
			} catch (Throwable e) {
				RepConnectorUIPlugin.log(e);
				
				if (_eModel instanceof ProfileElement) {
					((ProfileElement)_eModel).setName(pName);
				}
			}
	}

}
