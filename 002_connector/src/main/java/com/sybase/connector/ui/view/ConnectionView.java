/*
 * Builds an Eclipse view whose tree shows stored connection profiles and their connections. On
 * creation it loads the profiles into a model under an invisible root, makes the actions and
 * builds one context menu per element kind. A selection listener swaps the menu. The model's add
 * and remove events reach the content provider, which refreshes the affected part of the tree.
 * Other classes toggle action enablement and reselect elements through the public methods.
 */
package com.sybase.connector.ui.view;

import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.actions.AddConnAction;
import com.sybase.connector.ui.actions.AddProfileAction;
import com.sybase.connector.ui.actions.DeleteConnAction;
import com.sybase.connector.ui.actions.DeleteProfileAction;
import com.sybase.connector.ui.actions.EditProfileAction;
import com.sybase.connector.ui.actions.LoginAction;
import com.sybase.connector.ui.actions.LogoutAction;
import com.sybase.connector.ui.actions.PropertyAction;
import com.sybase.connector.ui.actions.RefreshConnAction;
import com.sybase.connector.ui.actions.RefreshProfileAction;
import com.sybase.connector.ui.actions.RefreshRootAction;
import com.sybase.connector.ui.actions.RenameConnAction;
import com.sybase.connector.ui.actions.RenameProfileAction;
import com.sybase.connector.ui.actions.SaveAsConnAction;
import com.sybase.connector.ui.actions.StartConnAction;
import com.sybase.connector.ui.actions.StopConnAction;
import com.sybase.connector.ui.actions.ValidateConnAction;
import com.sybase.connector.ui.actions.ViewLogAction;
import com.sybase.connector.ui.model.ConnectionElement;
import com.sybase.connector.ui.model.ElementModel;
import com.sybase.connector.ui.model.EventReceiver;
import com.sybase.connector.ui.model.EventReceiverHandler;
import com.sybase.connector.ui.model.ProfileContainer;
import com.sybase.connector.ui.model.ProfileElement;
import com.sybase.connector.ui.persistance.ProfileXMLHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.part.ViewPart;

/**
 * <p>
 * ConnectionView shows the profiles and their connections as a tree:
 * an invisible root holds the ProfileContainer, which holds one
 * ProfileElement per stored profile; a profile holds its ConnectionElements
 * after a login.
 * </p><p>
 * The view owns the actions and the three context menus (root, profile,
 * connection); RCSelectionChangedListener puts the one matching the
 * selection on the tree.
 * </p>
 */
public class ConnectionView extends ViewPart {
    /**
     * Created in createPartControl; every method that touches the tree needs it set first.
     */
    private TreeViewer viewer;

    /**
     * Each menu is built once and switched onto the tree control as the selection changes.
     */
    private Menu rootMenu;
    private Menu profileMenu;
    private Menu connectionMenu;

    /**
     * Kept so enableRootMenu, enableProfileMenu and enableConnectionMenu can switch a whole menu
     * on.
     */
    private IAction[] rootActions;
    private IAction[] profileActions;
    private IAction[] connectionActions;

    /**
     * Actions kept as fields because the modify methods enable or disable them one by one;
     * viewLogAction sits in both the profile and the connection menus.
     */
    private IAction loginAction, logoutAction, addConnAction, refreshProfileAction,
            editProfileAction, renameProfileAction, deleteProfileAction, viewLogAction,
            startConnAction, stopConnAction, refreshConnAction;

    /**
     * Creates the tree, its model, the actions and the context menus.
     */
    public void createPartControl(Composite parent) {
        viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
        viewer.setContentProvider(new ViewContentProvider());
        viewer.setLabelProvider(new ViewLabelProvider());
        // Setting the input makes the content provider register itself as listener on the whole
        // model.
        viewer.setInput(createModel());
        // Level 2 opens the container so the profiles show.
        viewer.expandToLevel(2);
        // Publishes the tree's selection to the workbench site.
        getSite().setSelectionProvider(viewer);

        // The action arrays must exist before the menus are built from them.
        makeActions();
        rootMenu = createMenu(rootActions);
        profileMenu = createMenu(profileActions);
        connectionMenu = createMenu(connectionActions);
        // The root menu is shown until a selection picks another.
        viewer.getControl().setMenu(rootMenu);
        // Added last, so the listener finds the menus and actions already made.
        viewer.addSelectionChangedListener(new RCSelectionChangedListener(this));
    }

    /**
     * Builds the invisible root, the profile container and one profile
     * element per stored profile.
     */
    private ProfileElement createModel() {
        // The invisible root is the viewer's input; getElements returns its children, so the root
        // never shows.
        ProfileElement invisibleRoot = new ProfileElement();
        ProfileContainer container = new ProfileContainer(
                getResourceString("ConnectionView.root"));
        invisibleRoot.add(container);
        try {
            // Each stored profile is expected as a Properties object; if reading fails, the error
            // is logged and the profiles added so far remain.
            Iterator profiles = getProfileHandler().getProfiles().iterator();
            while (profiles.hasNext()) {
                container.add(new ProfileElement((Properties) profiles.next()));
            }
        } catch (Exception e) {
            RepConnectorUIPlugin.log(e);
        }
        return invisibleRoot;
    }

    private void makeActions() {
        loginAction = new LoginAction(this, getResourceString("ConnectionView.action.login"));
        logoutAction = new LogoutAction(this, getResourceString("ConnectionView.action.logout"));
        addConnAction = new AddConnAction(this, getResourceString("ConnectionView.action.addconn"));
        refreshProfileAction = new RefreshProfileAction(this,
                getResourceString("ConnectionView.action.refreshprofile"));
        editProfileAction = new EditProfileAction(this,
                getResourceString("ConnectionView.action.editprofile"));
        renameProfileAction = new RenameProfileAction(this,
                getResourceString("ConnectionView.action.renameprofile"));
        deleteProfileAction = new DeleteProfileAction(this,
                getResourceString("ConnectionView.action.deleteprofile"));
        viewLogAction = new ViewLogAction(this, getResourceString("ConnectionView.action.viewlog"));
        startConnAction = new StartConnAction(this, getResourceString("ConnectionView.action.start"));
        stopConnAction = new StopConnAction(this, getResourceString("ConnectionView.action.stop"));
        refreshConnAction = new RefreshConnAction(this,
                getResourceString("ConnectionView.action.refreshconn"));

        // The root actions are never enabled or disabled singly, so they are not kept as fields.
        rootActions = new IAction[] {
                new AddProfileAction(this, getResourceString("ConnectionView.action.addprofile")),
                new RefreshRootAction(this, getResourceString("ConnectionView.action.refresh")) };
        profileActions = new IAction[] { loginAction, logoutAction, addConnAction,
                refreshProfileAction, editProfileAction, renameProfileAction,
                deleteProfileAction, viewLogAction };
        connectionActions = new IAction[] { startConnAction, stopConnAction,
                refreshConnAction,
                new ValidateConnAction(this, getResourceString("ConnectionView.action.validate")),
                new RenameConnAction(this, getResourceString("ConnectionView.action.renameconn")),
                new SaveAsConnAction(this, getResourceString("ConnectionView.action.saveas")),
                new DeleteConnAction(this, getResourceString("ConnectionView.action.deleteconn")),
                viewLogAction,
                new PropertyAction(getSite().getShell(), viewer) };
    }

    private Menu createMenu(IAction[] actions) {
        MenuManager manager = new MenuManager();
        for (int i = 0; i < actions.length; i++) {
            manager.add(actions[i]);
        }
        // All three menus belong to the same control; setMenu decides which one shows.
        return manager.createContextMenu(viewer.getControl());
    }

    private static void enable(IAction[] actions, boolean enabled) {
        for (int i = 0; i < actions.length; i++) {
            actions[i].setEnabled(enabled);
        }
    }

    public void setFocus() {
        viewer.getControl().setFocus();
    }

    public TreeViewer getViewer() {
        return viewer;
    }

    public ProfileXMLHandler getProfileHandler() {
        return ProfileXMLHandler.getInstance();
    }

    /**
     * Refreshes the tree and selects the element again (the current
     * selection when it is null), so the selection listener sets the menus
     * and the properties anew.
     */
    public void resetSelection(ElementModel element) {
        // Refreshing first brings new children and changed labels into the tree before the
        // selection is set.
        viewer.refresh();
        if (element == null) {
            // Setting the current selection again fires the selection listener, which sets the
            // menus anew.
            viewer.setSelection(viewer.getSelection());
        } else {
            // True reveals the element, expanding its parents if needed.
            viewer.setSelection(new StructuredSelection(element), true);
        }
    }

    /**
     * Offline a profile can be logged into, edited, renamed and deleted;
     * online it can be logged out of, get connections, be refreshed and show
     * its log.
     */
    public void modifyProfileMenu(boolean connected) {
        loginAction.setEnabled(!connected);
        editProfileAction.setEnabled(!connected);
        renameProfileAction.setEnabled(!connected);
        deleteProfileAction.setEnabled(!connected);
        logoutAction.setEnabled(connected);
        addConnAction.setEnabled(connected);
        refreshProfileAction.setEnabled(connected);
        // viewLogAction is shared, so this also changes it in the connection menu.
        viewLogAction.setEnabled(connected);
    }

    /**
     * A stopped connection can be started; a running one stopped and refreshed.
     */
    public void modifyConnectionMenu(boolean running) {
        startConnAction.setEnabled(!running);
        stopConnAction.setEnabled(running);
        refreshConnAction.setEnabled(running);
    }

    public Menu getRootMenu() {
        return rootMenu;
    }

    public Menu getProfileMenu() {
        return profileMenu;
    }

    public Menu getConnectionMenu() {
        return connectionMenu;
    }

    public void enableRootMenu() {
        enable(rootActions, true);
    }

    public void enableProfileMenu() {
        enable(profileActions, true);
    }

    public void enableConnectionMenu() {
        enable(connectionActions, true);
    }

    public void setText(String text) {
        setContentDescription(text);
    }

    public static String getResourceString(String key) {
        return RepConnectorUIPlugin.getResourceString(key);
    }

    /**
     * Children of a profile element are its folders and connections. The
     * provider is the model's listener on every element, so additions and
     * removals refresh the tree.
     */
    class ViewContentProvider implements ITreeContentProvider, EventReceiverHandler {

        /**
         * Only an ElementModel input gets listeners; a null input on disposal is ignored.
         */
        public void inputChanged(Viewer v, Object oldInput, Object newInput) {
            if (newInput instanceof ElementModel) {
                listen((ElementModel) newInput);
            }
        }

        /**
         * Walks down through getChildren, so every folder and connection under the element gets
         * this provider as listener.
         */
        private void listen(ElementModel element) {
            element.addListener(this);
            Object[] children = getChildren(element);
            for (int i = 0; i < children.length; i++) {
                listen((ElementModel) children[i]);
            }
        }

        public void add(EventReceiver receiver) {
            // The new element and its subtree get listeners before its parent is refreshed to show
            // it.
            ElementModel element = (ElementModel) receiver.receiver();
            listen(element);
            viewer.refresh(element.getParent());
        }

        public void remove(EventReceiver receiver) {
            viewer.refresh(((ElementModel) receiver.receiver()).getParent());
        }

        /**
         * The input's children form the top level, which hides the invisible root.
         */
        public Object[] getElements(Object parent) {
            return getChildren(parent);
        }

        public Object[] getChildren(Object parent) {
            if (parent instanceof ProfileElement) {
                // Folders come before connections; any other element type has no children.
                List children = new ArrayList(((ProfileElement) parent).getFolders());
                children.addAll(((ProfileElement) parent).getConnections());
                return children.toArray();
            }
            return new Object[0];
        }

        public Object getParent(Object child) {
            return ((ElementModel) child).getParent();
        }

        public boolean hasChildren(Object parent) {
            // Only a profile element with size above 0 gets an expand arrow.
            return parent instanceof ProfileElement && ((ProfileElement) parent).size() > 0;
        }

        public void dispose() {
        }
    }

    /**
     * Shows the element's name, a connection's running status, and an icon
     * per element type.
     */
    class ViewLabelProvider extends LabelProvider {
        /**
         * Each image is made once per provider and freed in dispose, since SWT images hold system
         * resources.
         */
        private Image containerImage = RepConnectorUIPlugin.getImageDescriptor("profiles.gif")
                .createImage();
        private Image profileImage = RepConnectorUIPlugin.getImageDescriptor("profile.gif")
                .createImage();
        private Image connectionImage = RepConnectorUIPlugin.getImageDescriptor(
                "connection.gif").createImage();

        public String getText(Object obj) {
            if (obj instanceof ConnectionElement) {
                // A connection shows as its name followed by its status in parentheses.
                return ((ConnectionElement) obj).getName() + " ("
                        + ((ConnectionElement) obj).getStatus() + ")";
            }
            return ((ElementModel) obj).getName();
        }

        public Image getImage(Object obj) {
            // The container test comes first; if a ProfileContainer is also a ProfileElement,
            // swapping the checks would give it the profile icon.
            if (obj instanceof ProfileContainer) {
                return containerImage;
            } else if (obj instanceof ProfileElement) {
                return profileImage;
            }
            // Anything that is neither a container nor a profile element gets the connection icon.
            return connectionImage;
        }

        public void dispose() {
            containerImage.dispose();
            profileImage.dispose();
            connectionImage.dispose();
        }
    }
}
