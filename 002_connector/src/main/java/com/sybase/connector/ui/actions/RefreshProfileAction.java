/*
 * Reloads the connections of a selected profile from its server and rebuilds that profile's
 * children in the tree. doRun receives the first selected element from RefreshAction.run and puts
 * a wait cursor on the viewer. For a ProfileElement it clears the children, queries connection
 * statuses and adds one ConnectionElement for each returned name, switching the profile status
 * text and profile menu around the query. For any other element it only takes the parent profile,
 * and both paths end by restoring an arrow cursor and refreshing that profile in the viewer.
 */
package com.sybase.connector.ui.actions;

import com.sybase.connector.repra.util.RaClientUtil;
import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.model.ConnectionElement;
import com.sybase.connector.ui.model.ElementModel;
import com.sybase.connector.ui.model.ProfileElement;
import com.sybase.connector.ui.view.ConnectionView;

import java.util.Enumeration;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Control;

public class RefreshProfileAction extends RefreshAction {

    public RefreshProfileAction (String id) {
        super (id);
    }

    public RefreshProfileAction(ConnectionView view, String actionID) {
        super(view, actionID);
    }

    public void doRun (ElementModel element) {
        // The wrapped ElementModel which element instance points to
        ProfileElement profileElem;

        // Set the cursor style
        Control control = getViewer().getControl();
        Cursor busy = new Cursor(null, SWT.CURSOR_WAIT);
        control.setCursor(busy);

        if (element instanceof ProfileElement) {
            profileElem = (ProfileElement)element;

            // Get the connections and their status from the repository
            RaClientUtil raClient = new RaClientUtil (profileElem.getProfileHost(),
                profileElem.getProfilePort(),
                profileElem.getProfileUser(),
                profileElem.getProfilePass());
            /* try to connect with profile profielElem */
            try {
                // Children are removed and the profile is marked Not Connected before the query,
                // so a failed query leaves an empty, disconnected profile with its menu disabled.
                profileElem.removeAll();

                profileElem.setProfileStatus("Not Connected");
                mainView.modifyProfileMenu(false);

                RaStatus raStatus = raClient.getConnectionStatus();

                // The reply object is a Properties that maps each connection name to its status;
                // for example, an entry conn1=RUNNING becomes a child named conn1 with status
                // RUNNING. Children are added in enumeration order, not sorted.
                Properties props = (Properties)(raStatus.getReturnObject());
                Enumeration propNames = props.propertyNames();
                String connName = "";
                ConnectionElement connElem = null;
                while (propNames.hasMoreElements()) {
                    connName = (String)propNames.nextElement();
                    connElem  = new ConnectionElement(connName);
                    connElem.setStatus(props.getProperty(connName));
                    profileElem.add(connElem);
                }

                profileElem.setProfileStatus("Connected");
                mainView.modifyProfileMenu(true);
                // Expands one level so the rebuilt connections are visible.
                getViewer().expandToLevel(profileElem,1);

                mainView.resetSelection(profileElem);
            } catch (Exception e) {
                RepConnectorUIPlugin.log(e);
                // The error dialog shows a MultiStatus with the plugin id and code 4, holding one
                // ERROR child with this class name, the exception message and a guide text.
                MultiStatus mstatus = new MultiStatus(
						RepConnectorUIPlugin.getDefault().getDescriptor().getUniqueIdentifier(),
						4,
						getResourceString("RefreshProfileAction.doRun.error.reason"),
						e);
                String clsName = getClass().getName();
                mstatus.add(new Status(IStatus.ERROR,
									    RepConnectorUIPlugin.getDefault().getDescriptor()
									    .getUniqueIdentifier(), 4,
									    getResourceString("RefreshProfileAction.doRun.error.location")
									    + clsName
									    + ":"
									    + "\n"
									    + e.getMessage()
									    + "\n"
									    + getResourceString("RefreshProfileAction.doRun.error.guide"),
										e));
                ErrorDialog.openError(mainView.getSite().getWorkbenchWindow().getShell(),
								    getResourceString("RefreshProfileAction.doRun.error.title"),
								    getResourceString("RefreshProfileAction.doRun.error.text"),
								    mstatus);
            }
        } else {
            // Non-profile elements, such as a connection, are not queried; only their parent
            // profile is refreshed.
            profileElem = element.getParent();
        }
        // Reached on both the success path and the caught-exception path.
        busy.dispose();
        control.setCursor (new Cursor(null, SWT.CURSOR_ARROW));
        getViewer().refresh (profileElem);
    }
}
