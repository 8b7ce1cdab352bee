/*
 * Plays the plug-in's profile and connection actions through the connection view on the UI thread
 * and records one pass or fail line per check. earlyStartup adds a log listener and schedules one
 * run on the UI thread. That run starts the repeating answer timer and then steps, so dialogs
 * opened by a menu click are filled and closed while the click waits on them. Each step clears
 * fields and seen, sets the field values and wizard pages its dialogs need, clicks a menu item by
 * its resource label, and checks the model, the profile handler and seen. The results are written
 * once and the workbench is then closed.
 */
package com.sybase.connector.ui.check;

import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.model.ConnectionElement;
import com.sybase.connector.ui.model.ElementModel;
import com.sybase.connector.ui.model.ProfileContainer;
import com.sybase.connector.ui.model.ProfileElement;
import com.sybase.connector.ui.view.ConnectionView;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.views.IViewDescriptor;

/**
 * Drives the plug-in's connection view and its menus in the running workbench, with the runtime
 * server on 127.0.0.1:$CHECK_PORT, and writes one line per step to $CHECK_RESULTS, then
 * "N passed, N failed". Dialogs the actions open are answered by a timer: fields are filled by
 * their labels, then the dialog's default or named button is pressed; what every dialog and the
 * platform log showed during a step is written with it.
 */
public class WorkbenchCheck implements IStartup {
    static final String VIEW_ID = "com.sybase.connector.ui.view.ConnectionView";
    /** The server's licence refusal. */
    static final String REFUSAL = ResourceBundle.getBundle("com.sybase.connector.repra.RepraBundle")
            .getString("RepraControlServlet.doPost.ms6");

    /**
     * Set first in earlyStartup; the answer timer and its shell lookup use it.
     */
    Display display;
    /**
     * Null until the show-view step assigns it; step, click and tree all dereference it, so that
     * step must come first.
     */
    ConnectionView view;
    /** What the dialogs and the log showed in the current step. */
    final StringBuffer seen = new StringBuffer();
    /** Label resource key (or InputDialog) -> text for the dialogs of the current step. */
    final Map fields = new HashMap();
    /** Wizard page names in the order the wizard should show them; each is left with Next. */
    final List pages = new ArrayList();
    /** The wizard page whose Ping button is pressed before Next. */
    String pingPage;
    /**
     * Result lines in the order check was called; write prints them.
     */
    final List results = new ArrayList();
    /**
     * Changed only by check; written as the last line of the results.
     */
    int passed, failed;

    public void earlyStartup() {
        display = PlatformUI.getWorkbench().getDisplay();
        // Every platform log entry goes into seen, so a step's check output includes what was
        // logged during it; step clears it with the dialog text.
        Platform.addLogListener(new ILogListener() {
            public void logging(org.eclipse.core.runtime.IStatus status, String plugin) {
                seen.append("log: ").append(status.getMessage())
                        .append(status.getException() == null ? "" : " " + status.getException())
                        .append(" | ");
            }
        });
        // The whole run happens inside this Runnable so every widget call is made on the display
        // thread.
        display.asyncExec(new Runnable() {
            public void run() {
                // The timer must be running before the first click, because a modal dialog opened
                // by a menu action keeps the click from returning until the timer answers it.
                answer();
                try {
                    // Any Throwable becomes one failed check, so the results are still written and
                    // the workbench still closed.
                    steps();
                } catch (Throwable t) {
                    check("no step throws", false, t.toString());
                }
                write();
                PlatformUI.getWorkbench().close();
            }
        });
    }

    void steps() throws Exception {
        // Used as the real port in the edit step; if the variable is unset, port.equals throws and
        // the run ends as a failed no-step-throws check.
        String port = System.getenv("CHECK_PORT");
        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchPage page = workbench.getWorkbenchWindows()[0].getActivePage();

        // Window > Show View > Other...: the dialog, where the view is chosen by category and name
        IViewDescriptor descriptor = workbench.getViewRegistry().find(VIEW_ID);
        // Cleared just before the command, so the check output holds only what the Show View
        // dialog showed.
        seen.setLength(0);
        // The command opens the Show View dialog, which answer handles in its ShowViewDialog
        // branch by choosing Connector > Connections and pressing Open.
        workbench.getService(IHandlerService.class).executeCommand(
                "org.eclipse.ui.views.showView", null);
        view = (ConnectionView) page.findView(VIEW_ID);
        // Assumes the first root element of the viewer is the profile container.
        ProfileContainer container = (ProfileContainer) tree()[0];
        check("show view opens the view with the default profile", view != null
                && names(container).contains("localhost:8000"), seen + descriptor.getLabel() + " in "
                        + String.join("/", descriptor.getCategoryPath()) + ": " + names(container));

        // Selecting the container makes the root menu's actions apply to it; the port set here is
        // replaced by CHECK_PORT in the edit step.
        step(container);
        fields.put("wizard.new.label.profilename", "check");
        fields.put("wizard.login.label.host", "127.0.0.1");
        fields.put("wizard.login.label.port", "1");
        click(view.getRootMenu(), "ConnectionView.action.addprofile");
        // Null when the wizard added no folder named check, which makes the check fail.
        ProfileElement profile = profile(container, "check");
        check("add profile", profile != null && view.getProfileHandler().hasProfile("check"),
                names(container) + " " + seen);

        step(profile);
        // Only the port is set; every other wizard field is left as the wizard shows it.
        fields.put("wizard.login.label.port", port);
        click(view.getProfileMenu(), "ConnectionView.action.editprofile");
        // Looked up again by name, then compared both on the element and in the handler's stored
        // ProfilePort property.
        profile = profile(container, "check");
        check("edit profile", port.equals(profile.getProfilePort())
                && port.equals(view.getProfileHandler().getProfile("check").getProperty("ProfilePort")),
                profile.getProfileHost() + ":" + profile.getProfilePort());

        // A second profile (host localhost) edited after the first leaves the first its own values
        step(container);
        fields.put("wizard.new.label.profilename", "second");
        fields.put("wizard.login.label.port", "1");
        click(view.getRootMenu(), "ConnectionView.action.addprofile");
        // No fields are set, so this edit finishes with whatever values the wizard shows.
        step(profile(container, "second"));
        click(view.getProfileMenu(), "ConnectionView.action.editprofile");
        check("a second profile edited after the first keeps the first's host",
                "127.0.0.1".equals(profile.getProfileHost()) && "127.0.0.1".equals(
                        view.getProfileHandler().getProfile("check").getProperty("ProfileHost")),
                profile.getProfileHost() + ":" + profile.getProfilePort());

        step(profile);
        // Keyed by the class: answer's InputDialog branch types this text and presses OK.
        fields.put(InputDialog.class, "checked");
        click(view.getProfileMenu(), "ConnectionView.action.renameprofile");
        check("rename profile", "checked".equals(profile.getName())
                && view.getProfileHandler().hasProfile("checked") && !view.getProfileHandler().hasProfile("check"),
                names(container));

        step(profile);
        // The login dialog is filled by its password label; the check looks for the resolved
        // login-failed text anywhere in seen.
        fields.put("wizard.login.label.password", "wrong");
        click(view.getProfileMenu(), "ConnectionView.action.login");
        check("a wrong password at login shows the login-failed reason", seen.indexOf(RepConnectorUIPlugin
                .getResourceString("LoginAction.doRun.error.reason.loginfailed")) >= 0, seen.toString());

        step(profile);
        // This password reaches the licence check, so the refusal must appear while the profile
        // stays Not Connected with no children.
        fields.put("wizard.login.label.password", "rapassword");
        click(view.getProfileMenu(), "ConnectionView.action.login");
        check("login is refused with the licence refusal shown, profile not connected",
                seen.indexOf(REFUSAL) >= 0 && "Not Connected".equals(profile.getProfileStatus())
                        && profile.size() == 0, profile.getProfileStatus() + " " + seen);

        // Behind the licence check: the element a successful login places under the profile
        ConnectionElement conn = new ConnectionElement("conn1");
        // The element is placed by hand with a stopped status and the profile marked Connected, so
        // the connection menu actions below have a target.
        conn.setStatus("STOP");
        profile.add(conn);
        profile.setProfileStatus("Connected");
        // The profile menu is set as for a connected profile.
        view.modifyProfileMenu(true);
        // running is false only for start; the rename and save-as steps supply the text typed into
        // their InputDialog.
        connectionStep("start", conn, false, "ConnectionView.action.start", null);
        connectionStep("stop", conn, true, "ConnectionView.action.stop", null);
        connectionStep("validate", conn, true, "ConnectionView.action.validate", null);
        connectionStep("refresh connection", conn, true, "ConnectionView.action.refreshconn", null);
        connectionStep("rename connection", conn, true, "ConnectionView.action.renameconn", "conn2");
        connectionStep("save as", conn, true, "ConnectionView.action.saveas", "conn3");
        connectionStep("view log", conn, true, "ConnectionView.action.viewlog", null);
        connectionStep("delete connection", conn, true, "ConnectionView.action.deleteconn", null);

        // The connection's properties as a selection loads them once the server answered
        step(conn);
        // These properties are what the properties dialog shows; check.Sender must appear among
        // its texts.
        Properties props = new Properties();
        props.setProperty("ConnectionName", "conn1");
        props.setProperty("OutboundType", "CUSTOM");
        props.setProperty("SenderPlugin", "check.Sender");
        conn.setProperties(props);
        enableConnectionMenu(true);
        // seen may already hold text from the selection and menu setup; only the text after this
        // point is checked.
        String before = seen.toString();
        // Properties is not a resource key; click matches it as the label itself.
        click(view.getConnectionMenu(), "Properties");
        String shown = seen.substring(before.length());
        // The page list comes from answer's PreferenceDialog branch, which presses Cancel, so the
        // save status title must not appear in brackets.
        check("properties dialog with its four pages shows the connection's values, Cancel sends nothing",
                shown.contains("pages: CustPlugin, General, Inbound, Outbound") && shown.contains("check.Sender")
                        && !shown.contains("[" + RepConnectorUIPlugin.getResourceString(
                                "BasePropertyPage.saveproperty.status") + "]"),
                shown);

        // The new-connection wizard, JMS -> database, page by page
        step(profile);
        // Each value is keyed by the resource key of the label in front of its field; fill sets
        // only fields whose label text matches.
        fields.put("wizard.connectioninit.label.name", "jms2db");
        fields.put("wizard.connectioninit.label.inbound", "JMS");
        fields.put("jms.info.label.providerurl", "vm://localhost");
        fields.put("jms.info.label.destinationname", "inQueue");
        fields.put("jms.info.label.status.destination", "statusQueue");
        fields.put("jdbc.info.lable.connurl", "jdbc:h2:mem:check");
        fields.put("jdbc.info.lable.driver", "org.h2.Driver");
        fields.put("global.username", "sa");
        // answer presses Ping on this page before moving on.
        pingPage = "JdbcWizard";
        // answer takes one name off the front per wizard page it handles; a page that doesn't
        // match cancels the wizard and leaves this list non-empty.
        pages.addAll(List.of("NewWizard", "GeneralWizard", "JmsWizard", "JdbcWizard", "SummaryWizard"));
        click(view.getProfileMenu(), "ConnectionView.action.addconn");
        // An empty list means every page came in order; finish is what answer writes before
        // pressing Finish on the last page.
        check("new connection wizard JMS -> database, finished, the server's answer shown",
                pages.isEmpty() && seen.indexOf("finish") >= 0 && seen.indexOf(REFUSAL) >= 0, seen.toString());
        // The ping dialog's title in brackets, one space, then text with no bar or bracket, then
        // the refusal; "[T] x <refusal> | " matches, but "[T] ok | [E] <refusal>" does not, since
        // the bar ends that dialog's first text.
        check("ping on the database page shows the server's refusal", Pattern.compile(Pattern.quote("["
                + RepConnectorUIPlugin.getResourceString("BaseInfoPane.ping.status") + "] ") + "[^|\\[]*"
                + Pattern.quote(REFUSAL)).matcher(seen).find(), seen.toString());

        step(profile);
        // Refresh is also expected to be refused, and to leave the profile empty and Not
        // Connected.
        click(view.getProfileMenu(), "ConnectionView.action.refreshprofile");
        check("refresh profile is refused with the licence refusal shown, profile emptied and not connected",
                seen.indexOf(REFUSAL) >= 0 && "Not Connected".equals(profile.getProfileStatus())
                        && profile.size() == 0, profile.getProfileStatus() + " " + seen);

        // Connected again as a login would leave it, then logged out
        profile.setProfileStatus("Connected");
        // The status set just above makes logout act on a connected profile.
        step(profile);
        click(view.getProfileMenu(), "ConnectionView.action.logout");
        check("log out", "Not Connected".equals(profile.getProfileStatus()) && profile.size() == 0,
                profile.getProfileStatus());

        step(profile);
        // The profile was renamed to checked earlier, so it is looked up by that name.
        click(view.getProfileMenu(), "ConnectionView.action.deleteprofile");
        check("delete profile", profile(container, "checked") == null
                && !view.getProfileHandler().hasProfile("checked"), names(container));
    }

    /** Runs a connection menu action on the element and looks for the server's answer. */
    void connectionStep(String name, ConnectionElement conn, boolean running, String key, String input) {
        // step clears fields first, so the InputDialog entry put next is the only one; for actions
        // without a dialog it is null.
        step(conn);
        fields.put(InputDialog.class, input);
        // running picks which connection items modifyConnectionMenu enables.
        enableConnectionMenu(running);
        click(view.getConnectionMenu(), key);
        check(name + " reaches the server and shows its answer", seen.indexOf(REFUSAL) >= 0, seen.toString());
    }

    /** Selects the element as a click in the tree does and starts a step with no fields set. */
    void step(ElementModel element) {
        // seen is cleared after the selection, so anything logged or shown by the selection itself
        // is not part of the step.
        fields.clear();
        view.getViewer().setSelection(new StructuredSelection(element), true);
        seen.setLength(0);
    }

    /**
     * Sets the connection menu as the selection listener does once the server answered its calls
     * (refused here) for a running or stopped connection.
     */
    void enableConnectionMenu(boolean running) {
        // All connection items are enabled first, then set for the running or stopped state.
        view.enableConnectionMenu();
        view.modifyConnectionMenu(running);
    }

    /** Presses the menu item whose label is the resource text of key (or key itself). */
    void click(Menu menu, String key) {
        // The Show event lets listeners that fill or update the menu on opening run before its
        // items are read.
        menu.notifyListeners(SWT.Show, new Event());
        String label = RepConnectorUIPlugin.getResourceString(key);
        MenuItem[] items = menu.getItems();
        for (int i = 0; i < items.length; i++) {
            // Mnemonic markers and the accelerator part after a tab are dropped, so
            // "&Start\tCtrl+S" compares as "Start".
            if (items[i].getText().replace("&", "").split("\t")[0].equals(label)) {
                // A disabled item is still fired; the note in seen makes that visible in the check
                // output.
                if (!items[i].isEnabled()) {
                    seen.append("menu item disabled: ").append(label);
                }
                // The action runs within this call; a modal dialog it opens stays open until the
                // timer answers it.
                items[i].notifyListeners(SWT.Selection, new Event());
                return;
            }
        }
        // When no item matches, nothing is fired and the missing label goes into seen.
        seen.append("no menu item ").append(label);
    }

    /** Every 200 ms: answers the innermost open dialog and notes what it shows. */
    void answer() {
        // Rescheduled before anything else, so an early return or an exception further down
        // doesn't stop the polling.
        display.timerExec(200, new Runnable() {
            public void run() {
                answer();
            }
        });
        // Null when no dialog is open or the topmost one is a progress dialog; such ticks do
        // nothing.
        Shell shell = innermost(display.getShells());
        if (shell == null) {
            return;
        }
        // For JFace dialogs the shell's data is the Window object, which picks the branch below.
        Object dialog = shell.getData();
        // The selection listener's own server calls, refused on every selection of a connection,
        // are not what a step checks
        StringBuffer seen = shell.getText().equals(RepConnectorUIPlugin.getResourceString(
                "RCSelectionChangedListener.error.title")) ? new StringBuffer() : this.seen;
        // The bracketed title is what the ping pattern and the properties check look for.
        seen.append('[').append(shell.getText()).append("] ");
        if (dialog instanceof ErrorDialog) {
            // Details are opened first so that their text is included when the dialog's texts are
            // collected.
            press(shell, IDialogConstants.SHOW_DETAILS_LABEL);
            texts(shell, seen);
            press(shell, IDialogConstants.OK_LABEL);
        } else if (dialog instanceof MessageDialog) {
            texts(shell, seen);
            // A Yes button is pressed when present, so confirmations go ahead; otherwise the
            // default button is pressed.
            press(shell, find(shell, Button.class, IDialogConstants.YES_LABEL) != null ? IDialogConstants.YES_LABEL : null);
        } else if (dialog instanceof InputDialog) {
            texts(shell, seen);
            ((Text) find(shell, Text.class)).setText((String) fields.get(InputDialog.class));
            press(shell, IDialogConstants.OK_LABEL);
        } else if (dialog instanceof WizardDialog) {
            IWizardPage current = ((WizardDialog) dialog).getCurrentPage();
            seen.append("page ").append(current.getName()).append(": ");
            // Each tick handles one page; after Next, a later tick sees the following page.
            if (pages.isEmpty() || !pages.get(0).equals(current.getName())) {
                seen.append("not the page expected ").append(pages).append(' ');
                press(shell, IDialogConstants.CANCEL_LABEL);
                return;
            }
            pages.remove(0);
            // Fields are filled before the texts are collected, so seen shows the values that were
            // entered.
            fill((Composite) current.getControl());
            texts((Composite) current.getControl(), seen);
            // Ping is pressed before Next or Finish, so its result belongs to this page.
            if (current.getName().equals(pingPage)) {
                press(shell, RepConnectorUIPlugin.getResourceString("global.ping"));
            }
            // The last expected page gets Finish instead of Next.
            if (pages.isEmpty()) {
                seen.append("finish ");
                press(shell, IDialogConstants.FINISH_LABEL);
            } else {
                press(shell, IDialogConstants.NEXT_LABEL);
            }
        } else if (dialog instanceof PreferenceDialog) {
            // Page names are the tree's top-level items joined with ", ", the form the properties
            // check compares.
            seen.append("pages: ");
            Tree tree = (Tree) find(shell, Tree.class);
            TreeItem[] items = tree.getItems();
            for (int i = 0; i < items.length; i++) {
                seen.append(i == 0 ? "" : ", ").append(items[i].getText());
            }
            seen.append(' ');
            texts(shell, seen);
            // Cancel, so the dialog saves nothing.
            press(shell, IDialogConstants.CANCEL_LABEL);
        } else if (dialog.getClass().getName().endsWith(".ShowViewDialog")) {
            Tree tree = (Tree) find(shell, Tree.class);
            // item also fires Expand on the category, so its children exist before they are
            // searched.
            TreeItem category = item(tree, tree.getItems(), "Connector");
            TreeItem item = item(tree, category.getItems(), "Connections");
            tree.setSelection(item);
            Event event = new Event();
            // The event carries the item, so the dialog's selection listener sees which view was
            // chosen before Open is pressed.
            event.item = item;
            tree.notifyListeners(SWT.Selection, event);
            seen.append("chosen: ").append(category.getText()).append(" > ").append(item.getText()).append(' ');
            press(shell, IDialogConstants.OPEN_LABEL);
        } else {
            // Any other dialog is filled by its labels, noted, and closed with its default button.
            fill(shell);
            texts(shell, seen);
            press(shell, null);
        }
    }

    /** The tree item with the text among items, its children made as the tree's expansion does. */
    TreeItem item(Tree tree, TreeItem[] items, String text) {
        // Returns the first item whose text matches exactly, or null.
        for (int i = 0; i < items.length; i++) {
            if (items[i].getText().equals(text)) {
                Event event = new Event();
                event.item = items[i];
                // The Expand event makes a tree that creates children lazily build them for this
                // item.
                tree.notifyListeners(SWT.Expand, event);
                return items[i];
            }
        }
        return null;
    }

    /** The visible dialog shell with no visible dialog above it; progress dialogs close alone. */
    Shell innermost(Shell[] shells) {
        // Only the first visible Window shell at each level is followed; its child shells are
        // searched recursively and the deepest match is returned.
        for (int i = 0; i < shells.length; i++) {
            if (shells[i].isVisible() && shells[i].getData() instanceof Window) {
                Shell inner = innermost(shells[i].getShells());
                Shell found = inner != null ? inner : shells[i];
                // A progress dialog yields null, so answer leaves it alone.
                return found.getData() instanceof ProgressMonitorDialog ? null : found;
            }
        }
        return null;
    }

    /** Sets the Text or Combo after each Label whose text is a key of fields. */
    void fill(Composite composite) {
        // Depth-first over the children; a Label is paired with the control right after it among
        // the same parent's children.
        Control[] children = composite.getChildren();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof Composite) {
                fill((Composite) children[i]);
            } else if (children[i] instanceof Label && i + 1 < children.length) {
                String value = value(((Label) children[i]).getText());
                if (value != null && children[i + 1] instanceof Text) {
                    ((Text) children[i + 1]).setText(value);
                } else if (value != null && children[i + 1] instanceof Combo) {
                    ((Combo) children[i + 1]).setText(value);
                    // A Modify event follows the Combo's new text, so listeners that react to its
                    // contents run.
                    children[i + 1].notifyListeners(SWT.Modify, new Event());
                }
            }
        }
    }

    /**
     * Resolves each String key to its resource text and compares it with the label text; the
     * InputDialog.class key is skipped, and null means no key matches.
     */
    String value(String label) {
        for (Object key : fields.keySet()) {
            if (key instanceof String && RepConnectorUIPlugin.getResourceString((String) key).equals(label)) {
                return (String) fields.get(key);
            }
        }
        return null;
    }

    /** Presses the push button with the label, or the default button for null. */
    void press(Shell shell, String label) {
        // With no matching button, or no default button, nothing is pressed.
        Button button = label == null ? shell.getDefaultButton() : (Button) find(shell, Button.class, label);
        if (button != null) {
            button.notifyListeners(SWT.Selection, new Event());
        }
    }

    Control find(Composite composite, Class type) {
        return find(composite, type, null);
    }

    /**
     * Depth-first; a matching control is returned before its own children are searched.
     */
    Control find(Composite composite, Class type, String label) {
        Control[] children = composite.getChildren();
        for (int i = 0; i < children.length; i++) {
            // A label matches only a Button whose text is equal after mnemonic markers are dropped
            // on both sides; Button searches accept only push buttons, so a check box with the
            // same text is passed over.
            if (type.isInstance(children[i]) && (label == null || (children[i] instanceof Button
                    && ((Button) children[i]).getText().replace("&", "").equals(label.replace("&", ""))))
                    && (type != Button.class || (children[i].getStyle() & SWT.PUSH) != 0)) {
                return children[i];
            }
            if (children[i] instanceof Composite) {
                Control found = find((Composite) children[i], type, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Notes the texts of labels, fields and lists, as a reader of the dialog sees them. */
    void texts(Composite composite, StringBuffer seen) {
        // Each non-empty text is added with newlines turned into spaces and " | " after it; List
        // items are joined with " / ".
        Control[] children = composite.getChildren();
        for (int i = 0; i < children.length; i++) {
            String text = children[i] instanceof Label ? ((Label) children[i]).getText()
                    : children[i] instanceof Text ? ((Text) children[i]).getText()
                    : children[i] instanceof Combo ? ((Combo) children[i]).getText()
                    : children[i] instanceof org.eclipse.swt.widgets.List
                            ? String.join(" / ", ((org.eclipse.swt.widgets.List) children[i]).getItems()) : "";
            if (text.length() > 0) {
                seen.append(text.replace('\n', ' ')).append(" | ");
            }
            if (children[i] instanceof Composite) {
                texts((Composite) children[i], seen);
            }
        }
    }

    /**
     * The viewer's root elements, taken from its content provider and input.
     */
    Object[] tree() {
        return ((org.eclipse.jface.viewers.ITreeContentProvider) view.getViewer().getContentProvider())
                .getElements(view.getViewer().getInput());
    }

    /**
     * Child names in folder order, for example "[localhost:8000, check]".
     */
    String names(ProfileElement parent) {
        List names = new ArrayList();
        for (Object child : parent.getFolders()) {
            names.add(((ElementModel) child).getName());
        }
        return names.toString();
    }

    /**
     * First child with that exact name, or null.
     */
    ProfileElement profile(ProfileContainer container, String name) {
        for (Object child : container.getFolders()) {
            if (((ElementModel) child).getName().equals(name)) {
                return (ProfileElement) child;
            }
        }
        return null;
    }

    void check(String step, boolean ok, String got) {
        if (ok) {
            passed++;
        } else {
            failed++;
        }
        // Both prefixes are five characters wide, so the step names line up.
        results.add((ok ? "ok   " : "FAIL ") + step + ": " + got);
    }

    void write() {
        // Any failure to open or write the file is printed and not thrown, so the run still goes
        // on to close the workbench.
        try (PrintWriter out = new PrintWriter(new FileWriter(System.getenv("CHECK_RESULTS")))) {
            for (Object line : results) {
                out.println(line);
            }
            out.println(passed + " passed, " + failed + " failed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
