/*
 * Reacts to a change of selection in the connection tree by putting the popup menu that fits the
 * selected element on the viewer's control, and by enabling or disabling that menu's items. When a
 * connection is selected, it first fetches that connection's properties and status from the server
 * through RaClientUtil. It uses the profile's host, port, user and password to reach the server.
 * If a request fails to connect, the profile is marked "Not Connected", its children are cleared
 * and a warning is shown. Any other failure is reported in an ErrorDialog that carries the
 * plugin's service information.
 */
package com.sybase.connector.ui.view;

import com.sybase.connector.repra.util.RaClientUtil;
import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.model.ConnectionElement;
import com.sybase.connector.ui.model.ProfileContainer;
import com.sybase.connector.ui.model.ProfileElement;

import java.net.ConnectException;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Properties;

import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Menu;

/**
 * <p>
 * RCSelectionChangedListener is a selection change listener which
 * can be attached to ConnectionView. If a user highlight an item in
 * the ConnectionView,then this instance performs below operations:
 * </p><p>
 * 1.retrieving data from model and set the menu on ConnectionView.
 * 2.retrieving data from model and set correct display of Properties view.
 * 3.popup error dialog when a network error happens. 
 * </p>
 */
public class RCSelectionChangedListener implements ISelectionChangedListener {
    /**
     * The view whose viewer, menus, text area and workbench site this listener updates; set once
     * by the constructor.
     */
    protected ConnectionView mainView;

    /**
     * Constructs an instance of RCSelectionChangedListener.
     * @param parent an instance of ConnectionView as parent. 
     */
    public RCSelectionChangedListener(ConnectionView parent) {
        this.mainView = parent;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
     */
    public void selectionChanged(SelectionChangedEvent event) {
        // With an empty selection only the view's text is cleared; the menu set by the last
        // selection stays on the control.
        if (event.getSelection().isEmpty()) {
            mainView.setText("");
        } else {
            Object selection = null;
            ProfileElement profile = null;
            RaClientUtil client = null;
            try {
                // Only structured selections are handled, and only their first element counts when
                // several items are highlighted.
                if (event.getSelection() instanceof IStructuredSelection) {
                    selection = ((IStructuredSelection) event.getSelection())
                            .getFirstElement();
                    if (selection instanceof ProfileContainer) {

                        mainView.getViewer().getControl().setMenu(
                                mainView.getRootMenu());
                        mainView.enableRootMenu();

                    } else if (selection instanceof ProfileElement) {
                        profile = (ProfileElement) selection;
                        Menu menu = mainView.getProfileMenu();
                        mainView.getViewer().getControl().setMenu(menu);
                        mainView.enableProfileMenu();
                        // The profile menu items are enabled only when the status is exactly
                        // "Connected"; the comparison is case-sensitive.
                        boolean enabled = ((ProfileElement) selection)
                                .getProfileStatus().equals("Connected");
                        mainView.modifyProfileMenu(enabled);
                    } else if (selection instanceof ConnectionElement) {
                        ConnectionElement con = (ConnectionElement) selection;

                        // The parent profile supplies the host, port, user and password for both
                        // server requests below.
                        profile = con.getParent();

                        client = new RaClientUtil(profile.getProfileHost(), profile
                                .getProfilePort(), profile.getProfileUser(), profile
                                .getProfilePass());

                        con.setProperties((Properties) client.getConnectionProps(
                                con.getName()).getReturnObject());
                        // A second client is built with the same profile values before the status
                        // request is made.
                        client = new RaClientUtil(profile.getProfileHost(), profile
                                .getProfilePort(), profile.getProfileUser(), profile
                                .getProfilePass());
                        // The returned Properties map connection names to status strings, so the
                        // next line looks up this connection's own entry.
                        Properties status = (Properties) client.getConnectionStatus(
                                con.getName()).getReturnObject();
                        con.setStatus(status.getProperty(con.getName()));

                        mainView.enableConnectionMenu();
                        mainView.getViewer().getControl().setMenu(
                                mainView.getConnectionMenu());

                        // The connection menu items are enabled for any status except "STOP", so a
                        // status such as "RUNNING" enables them.
                        mainView.modifyConnectionMenu(!((ConnectionElement) selection)
                                .getStatus().equals("STOP"));
                    }
                }
            } catch (Exception e) {
                // A connection failure is recognised either as a ConnectException itself or as
                // another exception whose message text contains "java.net.ConnectException".
                if (e instanceof ConnectException
                        || (e.getMessage() != null
                                && e.getMessage().indexOf("java.net.ConnectException") >= 0)) {
                    // The steps run in order: clear the profile's connections, disable its menu,
                    // refresh, mark it "Not Connected", select it again and warn. The refresh
                    // after the dialog makes the new status visible in the tree.
                    profile.removeAll();
                    mainView.modifyProfileMenu(false);
                    mainView.getViewer().refresh();
                    profile.setProfileStatus("Not Connected");
                    mainView.resetSelection(profile);
                    MessageDialog
                            .openWarning(mainView.getSite().getWorkbenchWindow()
                                    .getShell(), ConnectionView
                                    .getResourceString("RCSelectionChangedListener.disconnect.dialog.title"),
                                    ConnectionView
                                            .getResourceString("RCSelectionChangedListener.disconnect.dialog.msg"));

                    mainView.getViewer().refresh();
                } else {

                    // Any other error is added as an ERROR status to the plugin's MultiStatus. Its
                    // message is the location text, then this class name and ":", then the
                    // exception message and the guide text, each on a new line.
                    MultiStatus info = RepConnectorUIPlugin.getDefault()
                            .getServiceInfo(e);
                    String clazzName = this.getClass().getName();
                    String msg = RepConnectorUIPlugin
                            .getResourceString("RCSelectionChangedListener.error.location")
                            + clazzName
                            + ":"
                            + "\n"
                            + e.getMessage()
                            + "\n"
                            + RepConnectorUIPlugin
                                    .getResourceString("RCSelectionChangedListener.error.guide");
                    info.add(new Status(Status.ERROR, RepConnectorUIPlugin.getDefault()
                            .getDescriptor().getUniqueIdentifier(), Status.ERROR, msg, e));

                    ErrorDialog.openError(mainView.getSite().getWorkbenchWindow()
                            .getShell(), RepConnectorUIPlugin
                            .getResourceString("RCSelectionChangedListener.error.title"),
                            RepConnectorUIPlugin
                                    .getResourceString("RCSelectionChangedListener.error.text"),
                            info);
                }
            }
        }
    }

    /**
     * Rebuilds a profile's children from the server's status of all connections, adding one
     * ConnectionElement per property name together with its status. The profile and its menu are
     * switched to "Connected" only after every entry is added. If the request throws, the
     * exception is rethrown and the profile is left "Not Connected".
     */
    private void reloadProfile(ProfileElement profile) throws Exception {
        RaClientUtil tempClient = new RaClientUtil(profile.getProfileHost(), profile
                .getProfilePort(), profile.getProfileUser(), profile.getProfilePass());
        try {
            profile.removeAll();
            profile.setProfileStatus("Not Connected");
            mainView.modifyProfileMenu(false);
            Properties status = (Properties) tempClient.getConnectionStatus()
                    .getReturnObject();
            Enumeration list = status.propertyNames();
            String temp = "";
            while (list.hasMoreElements()) {
                temp = (String) list.nextElement();

                ConnectionElement con = new ConnectionElement(temp);
                con.setStatus(status.getProperty(temp));
                profile.add(con);
            }
            profile.setProfileStatus("Connected");
            mainView.modifyProfileMenu(true);
        } catch (Exception e) {

            throw e;
        }
    }

    /**
     * Tests that the server is reachable by opening and at once closing a TCP socket. It returns
     * true on success and rethrows any failure, including a NumberFormatException for a
     * non-numeric port.
     */
    private boolean checkServer(String server, String port) throws Exception {
        try {
            Socket socket = new Socket(server, Integer.parseInt(port));
            socket.close();
            return true;
        } catch (Exception e) {
            throw e;
        }
    }
}
