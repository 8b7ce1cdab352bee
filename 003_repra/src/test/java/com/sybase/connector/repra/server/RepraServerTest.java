/*
 * Starts RepraServer once for the class in a temporary home that holds a copy of the login key,
 * then reads its real port from the Jetty connector. The servlet is then driven by RaTool and
 * LoginManager, each run as a separate JVM through run(). run() builds the command from the
 * current java.home and class path, so the child sees the same classes, and returns the exit
 * status with the merged output. assertRefused matches the message text taken from the bundle, so
 * the checks follow the bundle rather than fixed strings. The setlogin test rewrites the shared
 * key file and restores the default login in finally, because the other tests log in with it.
 */
package com.sybase.connector.repra.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sybase.connector.repra.RepraConnectionFactory;
import com.sybase.connector.repra.RepraConst;
import com.sybase.connector.repra.ratool.RaTool;
import com.sybase.connector.repra.util.LoginManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.naming.InitialContext;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The server started on a free loopback port, answered by ratool and LoginManager run as their
 * own programs. With the refusing licence library every command gets the licence refusal.
 */
public class RepraServerTest
{
    /**
     * A class rule, so the server home lives for the whole class and is deleted after
     * stopServer().
     */
    @ClassRule
    public static TemporaryFolder _tmp = new TemporaryFolder();

    private static File _security;
    private static Server _server;
    private static String _port;
    private static ResourceBundle _bundle = ResourceBundle.getBundle("com.sybase.connector.repra.RepraBundle");

    @BeforeClass
    public static void startServer() throws Exception
    {
        File home = _tmp.newFolder("home");
        _security = new File(home, "security");
        _security.mkdirs();
        // The server reads its logins from this key under home/security; REPLACE_EXISTING lets the
        // copy overwrite an existing file.
        Files.copy(new File("src/main/home/security/repralogin.key").toPath(),
                   new File(_security, "repralogin.key").toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Port 0 asks the system for any free port; the next line reads which port was bound so
        // ratool can reach it.
        _server = RepraServer.start(home.getPath(), "127.0.0.1", 0);
        _port = Integer.toString(((ServerConnector) _server.getConnectors()[0]).getLocalPort());
    }

    @AfterClass
    public static void stopServer() throws Exception
    {
        _server.stop();
        // Clears the home property so it does not carry into other test classes in the same JVM.
        System.clearProperty(RepraConst.BEA_REPRA_HOME);
    }

    /** runs a main in its own JVM; returns its exit status followed by its output */
    private static String[] run(File dir, Class<?> main, String... args) throws Exception
    {
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), main.getName()));
        cmd.addAll(Arrays.asList(args));
        // stderr is merged into stdout so refusal messages show in the output wherever the program
        // prints them; dir becomes the child's working directory.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        // All output is read before waitFor, so the child cannot block on a full pipe while the
        // test waits for it to exit.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new String[] {Integer.toString(p.waitFor()), out};
    }

    private static String[] ratool(String user, String password) throws Exception
    {
        return run(_tmp.getRoot(), RaTool.class, "-h", "127.0.0.1", "-n", _port,
                   "-u", user, "-p", password, "list");
    }

    private static void assertRefused(String[] result, String key)
    {
        // A refusal must end the program with status 1; the output is passed as the failure
        // message to make a mismatch readable.
        assertEquals(result[1], "1", result[0]);
        assertTrue(result[1], result[1].contains(_bundle.getString(key)));
    }

    @Test
    public void bindsTheConnectionFactoryInJndi() throws Exception
    {
        assertTrue(new InitialContext().lookup(RepraServer.JNDI_NAME) instanceof RepraConnectionFactory);
    }

    @Test
    public void ratoolGetsTheLicenceRefusalOrTheLoginRefusal() throws Exception
    {
        // The right login reaches the licence check and gets its refusal (ms6), while a wrong
        // password stops at the login check (ms1), so the login is checked first.
        assertRefused(ratool("repraadmin", "rapassword"), "RepraControlServlet.doPost.ms6");
        assertRefused(ratool("repraadmin", "wrong"), "RepraControlServlet.doPost.ms1");
    }

    @Test
    public void setloginChangesTheLoginTheServletAccepts() throws Exception
    {
        // Runs with the security folder as working directory, where the copied repralogin.key
        // sits, changing repraadmin/rapassword to admin2/secret2.
        String[] set = run(_security, LoginManager.class, "setlogin", "repraadmin", "rapassword", "admin2", "secret2");
        try
        {
            assertEquals(set[1], "0", set[0]);
            assertRefused(ratool("admin2", "secret2"), "RepraControlServlet.doPost.ms6");
            assertRefused(ratool("repraadmin", "rapassword"), "RepraControlServlet.doPost.ms1");
        }
        finally
        {
            // Sets the login back even when an assertion failed, since other tests expect
            // repraadmin/rapassword.
            run(_security, LoginManager.class, "setlogin", "admin2", "secret2", "repraadmin", "rapassword");
        }
    }
}
