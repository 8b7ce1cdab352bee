/*
 * Intro-page action that opens the connection view in the active workbench page. Its label comes
 * from the plugin's resource strings. Any failure, including a missing window or page, is logged
 * and otherwise ignored.
 */
package com.sybase.connector.ui.actions;

import com.sybase.connector.ui.RepConnectorUIPlugin;

import java.util.Properties;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.intro.IIntroSite;
import org.eclipse.ui.intro.config.IIntroAction;

public class NewTreeViewAction extends Action implements IIntroAction {
    
	public NewTreeViewAction() {
		super(RepConnectorUIPlugin.getResourceString("action.newtreeview.title")); //$NON-NLS-1$
	}
	/*
	 * @see IIntroAction#run(IIntroSite, Properties)
	 */
	public void run(IIntroSite site, Properties params) {

		try {
			IWorkbench wb = PlatformUI.getWorkbench();
			IWorkbenchWindow win = wb.getActiveWorkbenchWindow();
			IWorkbenchPage activePage = RepConnectorUIPlugin.getActiveWorkbenchWindow().getActivePage();
			// The view is opened by its id string, which must match the id the view is registered
			// under; showView also activates it.
			IViewPart viewPart = activePage.showView("com.sybase.connector.ui.view.ConnectionView");
		} catch (Throwable t) {
			RepConnectorUIPlugin.log(t);
		}
	}
}
