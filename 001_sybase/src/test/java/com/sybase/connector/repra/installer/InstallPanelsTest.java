/*
 * Drives the installer's panels through silent wizards and checks the system properties and files
 * each one leaves behind. Each test builds a Wizard and adds the bean under test, sometimes after
 * a bean it reads from. It points the product service's tree at a temporary install location and
 * runs the wizard with no arguments. The panels report through JVM-wide system properties, so
 * clearProperties wipes them after every test and before each destination run, which keeps one
 * case from leaking into the next. Registry writes go to the temporary folder through vpd.file.
 */
package com.sybase.connector.repra.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBean;
import com.sybase.connector.repra.installer.example.InstallerExample;
import com.sybase.sis.wizardbean.licensepanel.SybaseLicensePanel;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The install panels in a silent wizard: licence, destination per server layout, licence server, notification. */
public class InstallPanelsTest {
    /**
     * Each test gets a fresh root, removed afterwards, that holds the registry file and every
     * server layout built by server().
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The system properties the installer beans share. */
    static void clearProperties() {
        // The list is the set of properties the beans used here set or read; a name left out would
        // carry over into the next test method, because system properties live as long as the JVM.
        for (String p : new String[] {"InstallType", "UninstallType", "OSType", "SERVER_TARGET", "EAS_VERSION",
            "SERVER_PORT", "WLS_DIRECTORY", "SERVER_HOST", "CONTINUE", "AppExist", "THREAD_CLASS", "PROGRESS_DESC",
            "INSTALLATION", "REASONS", "ECLIPSE_TARGET", "GUI_INSTALL_TYPE", "REPRA_TEST_MODE"}) {
            System.clearProperty(p);
        }
    }

    @Before
    public void registryInTemp() {
        // Set before each test so the product service writes its registry to a file inside this
        // test's temporary folder.
        System.setProperty("vpd.file", new File(tmp.getRoot(), "vpd.properties").getPath());
    }

    @After
    public void clear() {
        clearProperties();
        // vpd.file is cleared separately because destination() calls clearProperties mid-test,
        // when the registry path must stay set.
        System.clearProperty("vpd.file");
    }

    @Test
    public void licencePanelStopsTheSilentInstallUntilAccepted() {
        // With false, the wizard is expected to exit with 1 and never reach the next action, so
        // REPRA_TEST_MODE stays null; with true, it exits with 0 and the property reads "reached".
        for (boolean agreed : new boolean[] {false, true}) {
            SybaseLicensePanel licence = new SybaseLicensePanel();
            licence.setAgreeToLicense(agreed);
            WizardAction next = new WizardAction();
            // An RCPropertySet condition stores its property when it is evaluated (see
            // WizardSequenceTest), so the value only appears once the wizard gets past the licence
            // panel.
            next.addCondition(WizardSequenceTest.set("REPRA_TEST_MODE", "reached"));
            Wizard wizard = new Wizard();
            wizard.addBean(licence);
            wizard.addBean(next);

            assertEquals(agreed ? 0 : 1, wizard.run(new String[0]));
            assertEquals(agreed ? "reached" : null, System.getProperty("REPRA_TEST_MODE"));
        }
    }

    @Test
    public void destinationPanelReadsEachServerLayout() throws Exception {
        // The EAS 5 layout here is a Jaguar listener props file plus a Repository/Server folder;
        // the panel is expected to take version 5 and port 9000 from the
        // com.sybase.jaguar.listener.port entry.
        File eas5 = server("eas5", "Repository/Listener/Jaguar_iiop.props", "com.sybase.jaguar.listener.port=9000");
        assertTrue(new File(eas5, "Repository/Server").mkdirs());
        destination(eas5, "1");
        assertEquals("EAS", System.getProperty("InstallType"));
        assertEquals("5", System.getProperty("EAS_VERSION"));
        assertEquals("9000", System.getProperty("SERVER_PORT"));

        // The EAS 6 layout instead has an iiop1.properties file under Repository/Instance, whose
        // port=9001 line is expected to give SERVER_PORT 9001 and EAS_VERSION 6.
        File eas6 = server("eas6", "Repository/Instance/com/sybase/djc/server/SocketListener/iiop1.properties", "port=9001");
        destination(eas6, "1");
        assertEquals("6", System.getProperty("EAS_VERSION"));
        assertEquals("9001", System.getProperty("SERVER_PORT"));

        // Install type "2" gives WLS; the installDir attribute of the host element in registry.xml
        // becomes WLS_DIRECTORY, with its space intact.
        File wls = server("wls", "registry.xml", "<host home=\"h\" installDir=\"/opt/j2ee server\" />");
        destination(wls, "2");
        assertEquals("WLS", System.getProperty("InstallType"));
        assertEquals("/opt/j2ee server", System.getProperty("WLS_DIRECTORY"));
    }

    @Test
    public void licenceServerPanelWritesTheLicenceFileAndRestoresItOnFailure() throws Exception {
        File home = tmp.newFolder("srv");
        File licence = new File(home, "repra/SYSAM-2_0/licenses/SYBASE.lic");
        assertTrue(licence.getParentFile().mkdirs());
        int port;
        // Port 0 lets the OS pick a free loopback port, with a backlog of 1, so the panel has a
        // listening host to accept while this block is open.
        try (ServerSocket licenceServer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = licenceServer.getLocalPort();
            assertTrue(runPanel(home, new SYSAMServerPanelREPRA(), "hostName", "127.0.0.1", "portNumber", "" + port)
                    .getUseLicenseServer());
        }
        assertEquals("SERVER 127.0.0.1 ANY " + port + "\nUSE_SERVER\n", read(licence));
        // sysam.properties must contain only an install.date line whose value is all digits.
        assertTrue(read(new File(home, "repra/bin/sysam.properties")).matches("install\\.date=\\d+\\n"));

        // nothing listens on the port now: the licence file written is taken back for the old one
        Files.write(licence.toPath(), "SERVER oldhost ANY\n".getBytes(StandardCharsets.UTF_8));
        // The socket closed when the try block ended, so the same host and port now give a failed
        // run, yet the wizard still exits with 0.
        SYSAMServerPanelREPRA failed = runPanel(home, new SYSAMServerPanelREPRA(), "hostName", "127.0.0.1",
                "portNumber", "" + port);
        assertFalse(failed.getUseLicenseServer());
        assertEquals("SERVER oldhost ANY\n", read(licence));
        // No SYBASE.000 file may be left beside the restored licence.
        assertFalse(new File(licence.getParentFile(), "SYBASE.000").exists());
    }

    @Test
    public void notificationPanelStoresTheEmailSettings() throws Exception {
        File home = tmp.newFolder("srv");
        // The SMTP socket stays open until the file has been checked, so the panel sees a
        // listening host the whole time.
        try (ServerSocket smtp = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            assertTrue(runPanel(home, new SYSAMNotificationPanelREPRA(), "smtpHostName", "127.0.0.1",
                    "smtpPortNumber", "" + smtp.getLocalPort(), "emailSender", "repra@localhost",
                    "emailRecipients", "admin@localhost", "emailSeverity", "error").getEnableNotification());
            // The keys are expected in a fixed order: host, port, sender, recipients, severity,
            // each as key=value ending in \n.
            assertEquals("email.smtp.host=127.0.0.1\nemail.smtp.port=" + smtp.getLocalPort()
                    + "\nemail.sender=repra@localhost\nemail.recipients=admin@localhost\nemail.severity=error\n",
                    read(new File(home, "repra/bin/sysam.properties")));
        }
    }

    /** A folder holding one file of an application server's layout. */
    private File server(String name, String path, String text) throws Exception {
        // TemporaryFolder.newFolder throws if the folder already exists, so every call within one
        // test needs its own name.
        File dir = tmp.newFolder(name);
        File file = new File(dir, path);
        // Creates the nested folders of the layout path before the file is written into them.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    /** Runs the destination panel silently on the folder with the definition's server type. */
    private void destination(File dir, String installType) throws Exception {
        // Without this, values from the previous layout would remain; the WLS run, for example,
        // would still see EAS_VERSION 6 from the EAS 6 run.
        clearProperties();
        InstallerExample.InstallTypeBean type = new InstallerExample.InstallTypeBean();
        // ResolveStringTest gives its bean the same id, so this is the id under which the
        // destination panel finds the chosen install type.
        type.setBeanId("InstallTypeBean");
        type.setInstallType(installType);
        Wizard wizard = new Wizard();
        wizard.addBean(type);
        wizard.addBean(new RCDestinationPanel());
        // The product tree's install location is the server folder, which the panel then takes as
        // its destination.
        ResolveStringTest.productService(wizard).setProductTree(ResolveStringTest.product(dir));

        // A successful run must set CONTINUE to "True", record the folder both as SERVER_TARGET
        // and as the product's installLocation, and create a repra subfolder in it.
        assertEquals(0, wizard.run(new String[0]));
        assertEquals("True", System.getProperty("CONTINUE"));
        assertEquals(dir.getPath(), System.getProperty("SERVER_TARGET"));
        assertEquals(dir.getPath(), ResolveStringTest.productService(wizard).getProductBeanProperty(null, null, "installLocation"));
        assertTrue(new File(dir, "repra").isDirectory());
    }

    /** Runs the panel silently in the install location with the -W answers given. */
    static <T extends WizardBean> T runPanel(File location, T panel, String... answers) throws Exception {
        Wizard wizard = new Wizard();
        wizard.addBean(panel);
        // The answers are read in name/value pairs, so an odd count makes answers[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < answers.length; i += 2) {
            panel.setValue(answers[i], answers[i + 1]);
        }
        // The tree is set after the bean is added and before the run, so the panel resolves its
        // install location to the folder given.
        ResolveStringTest.productService(wizard).setProductTree(ResolveStringTest.product(location));
        // Requiring exit code 0 means callers only ever inspect a panel whose run finished.
        assertEquals(0, wizard.run(new String[0]));
        return panel;
    }

    static String read(File f) throws Exception {
        // Decodes as UTF-8, the same charset the tests use when they write files.
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
