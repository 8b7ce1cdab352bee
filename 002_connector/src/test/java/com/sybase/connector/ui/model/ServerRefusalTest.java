/*
 * Starts the server in-process on a free loopback port with a temporary home that holds the login
 * key file, and points a default profile at it. The tests then check that client calls made with
 * that profile's login fail with the server's licence refusal text. The model must stay Not
 * Connected, and StatusUtil's dialog must show the refusal. The server, its home and the profile
 * are shared by both tests and set up once per class; the second test adds a connection to the
 * shared profile.
 */
package com.sybase.connector.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sybase.connector.repra.RepraConst;
import com.sybase.connector.repra.server.RepraServer;
import com.sybase.connector.repra.util.RaClientUtil;
import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.StatusUtil;
import com.sybase.connector.ui.persistance.Profile;
import com.sybase.connector.ui.persistance.ProfileXMLHandler;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.Properties;
import java.util.ResourceBundle;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The plug-in's model against a running server on a free loopback port. The licence library
 * stand-in refuses, so the server answers a valid login with its licence refusal.
 */
public class ServerRefusalTest {
    /**
     * Created before startServer runs and deleted after the class, along with the copied key.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Server server;
    private static String refusal = ResourceBundle.getBundle("com.sybase.connector.repra.RepraBundle")
            .getString("RepraControlServlet.doPost.ms6");
    private static ProfileElement profile;

    @BeforeClass
    public static void startServer() throws Exception {
        new RepConnectorUIPlugin();
        // Creates home/security; its parent, home, is what the server is started with.
        File security = tmp.newFolder("home", "security");
        // the build runs the tests in target/: the login file shipped with the runtime home
        Files.copy(new File("../../003_repra/src/main/home/security/repralogin.key").toPath(),
                new File(security, "repralogin.key").toPath());
        // Port 0 lets the system pick a free port, which is read back from the first connector for
        // the profile.
        server = RepraServer.start(security.getParent(), "127.0.0.1", 0);

        Properties p = ProfileXMLHandler.getInstance().getDefaultProfile();
        p.setProperty("ProfileHost", "127.0.0.1");
        p.setProperty("ProfilePort", Integer.toString(((ServerConnector) server.getConnectors()[0]).getLocalPort()));
        p.setProperty("ProfilePass", "rapassword");
        profile = new ProfileElement(p);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        // The property named by BEA_REPRA_HOME is cleared so that no value of it outlives this
        // class in the JVM.
        System.clearProperty(RepraConst.BEA_REPRA_HOME);
    }

    private static RaClientUtil client(Profile login) {
        return new RaClientUtil(login.getHostname(), login.getPort(), login.getUsername(), login.getPassword());
    }

    @Test
    public void loginGetsTheLicenceRefusalAndTheProfileStaysNotConnected() throws Exception {
        // Any exception passes if its message ends with the refusal; a call that returns fails the
        // test.
        try {
            client(profile.getLoginInfo()).getConnectionStatus();
            fail("login answered");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith(refusal));
        }
        assertEquals("Not Connected", profile.getPropertyValue(ProfileElement.P_STATUS));
        assertEquals(0, profile.size());
    }

    @Test
    public void startedConnectionShowsTheRefusalThroughStatusUtil() throws Exception {
        ConnectionElement conn = new ConnectionElement("conn1");
        conn.setStatus("STOP");
        profile.add(conn);
        InvocationTargetException failure = null;
        try {
            client(conn.getLoginInfo()).startConnection(conn.getName());
        } catch (Exception e) {
            // Wrapped in the form StatusUtil.createStatusDialog takes.
            failure = new InvocationTargetException(e, e.getMessage());
        }
        assertNotNull("start answered", failure);

        final Display display = Display.getDefault();
        final Shell shell = new Shell(display);
        final String[] shown = new String[1];
        // Runs once, 200 ms later; if the Start Connection dialog isn't open by then, shown[0]
        // stays null and the final assertion fails.
        display.timerExec(200, new Runnable() {
            public void run() {
                Shell[] shells = display.getShells();
                for (int i = 0; i < shells.length; i++) {
                    if ("Start Connection".equals(shells[i].getText())) {
                        shown[0] = labels(shells[i]);
                        // Closing the dialog lets createStatusDialog return.
                        shells[i].close();
                    }
                }
            }
        });
        StatusUtil.createStatusDialog(shell, "Start Connection", failure);
        shell.dispose();
        assertTrue(shown[0], shown[0].endsWith(refusal));
    }

    /** the text of the dialog's message label */
    private static String labels(Composite parent) {
        // Depth-first; returns the first Label with non-empty text, or null if there is none.
        Control[] children = parent.getChildren();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof Label && ((Label) children[i]).getText().length() > 0) {
                return ((Label) children[i]).getText();
            }
            if (children[i] instanceof Composite) {
                String text = labels((Composite) children[i]);
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
