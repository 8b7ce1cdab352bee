/*
 * Runs the repra installer's deploy and uninstall steps against files it creates under
 * REPRA_BUILD, and skips the whole class when that variable is unset. Each test points vpd.file at
 * a registry in its own temporary folder. In-process Wizards drive the EAS deploy and uninstall, a
 * failed deploy shown in the summary, and the Eclipse plug-in deploy. The console tests start
 * InstallerExample in a child JVM and check what it deployed and recorded. A last test checks that
 * heavy stderr output from a deploy script cannot stall the deploy thread.
 */
package com.sybase.connector.repra.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.product.Product;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizardx.ui.TextDisplayComponent;
import com.sybase.connector.repra.installer.example.InstallerExample;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The deploy threads run by ProgressBarAction with the UNIXSupport scripts, on the runtime and
 * plug-in "built" under REPRA_BUILD (set by surefire), and the uninstall removing the deployment.
 */
public class DeployTest {
    /**
     * Each test gets a fresh folder, which holds the server folder, the registry and the child
     * JVM's user.home.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void build() throws Exception {
        // Assume turns a missing REPRA_BUILD into skipped tests instead of failures.
        Assume.assumeNotNull(System.getenv("REPRA_BUILD"));
        File build = new File(System.getenv("REPRA_BUILD"));
        // The contents "runtime" and "key" are what later asserts read back to recognise the
        // copies.
        write(new File(build, "003_repra/target/repra-test.jar"), "runtime");
        write(new File(build, "003_repra/src/main/home/security/repralogin.key"), "key");
        // The plug-in bundle is a zip holding only plugin.xml; the Eclipse test expects that entry
        // unpacked under plugins.
        File bundle = new File(build, "002_connector/target/connector-ui-test.jar");
        bundle.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(bundle))) {
            zip.putNextEntry(new ZipEntry("plugin.xml"));
            zip.write("<plugin/>".getBytes(StandardCharsets.UTF_8));
        }
    }

    @Before
    public void registryInTemp() {
        // console() passes this same path to the child JVM, so in-process and child installs write
        // to one registry.
        System.setProperty("vpd.file", new File(tmp.getRoot(), "vpd.properties").getPath());
    }

    @After
    public void clear() {
        // The install steps report through system properties such as INSTALLATION and REASONS, so
        // these are cleared between tests.
        InstallPanelsTest.clearProperties();
        System.clearProperty("vpd.file");
    }

    @Test
    public void easDeployThreadDeploysTheRuntimeAndTheUninstallRemovesIt() throws Exception {
        // The server folder gets a bin folder, so bin/local-setenv.sh can be written.
        File server = eas6(true);
        Wizard install = deployWizard(server, EASDeployThread.class);
        ProductService products = ResolveStringTest.productService(install);
        // The tree carries the RCProductAction bean from product(), and products.install() runs
        // after the wizard.
        products.setProductTree(product(server));
        System.setProperty("SERVER_HOST", "127.0.0.1"); // kept from the server check

        assertEquals(0, install.run(new String[0]));
        products.install();
        assertEquals("OK", System.getProperty("INSTALLATION"));
        File app = new File(server, "deploy/" + RCInstallConst.RC_APP_NAME);
        assertEquals("runtime", InstallPanelsTest.read(new File(app, "lib/repra-test.jar")));
        assertTrue(new File(server, "repra/security/repralogin.key").isFile());
        assertTrue(new File(server, "repra/_uninst/UNIXSupport/EASDelete15.sh").isFile());
        assertTrue(InstallPanelsTest.read(new File(server, "bin/local-setenv.sh")).contains("repra/bin/repra_env.sh"));

        // Clears what the install set, so the uninstall works only from the properties it sets
        // itself.
        InstallPanelsTest.clearProperties();
        Wizard uninstall = new Wizard();
        uninstall.addBean(new OSTypeAction());
        // SERVER_TARGET and AppExist as RepraServerUninstallInfo (an AWT panel) sets them
        InstallerExample.progress(uninstall, EASDeleteThread.class, "ProgressBarAction.deleteServer",
                WizardSequenceTest.equal("UninstallType", "EAS"), WizardSequenceTest.set("SERVER_TARGET", server.getPath()),
                WizardSequenceTest.set("AppExist", "150"));
        // The uninstall wizard has its own ProductService, given a product tree at the same server
        // folder.
        ProductService kept = ResolveStringTest.productService(uninstall);
        kept.setProductTree(product(server));
        assertEquals(0, uninstall.run(new String[0]));
        kept.uninstall();
        // Only the deployed application folder goes; the deploy folder itself stays.
        assertFalse(app.exists());
        assertTrue(new File(server, "deploy").isDirectory());
    }

    @Test
    public void failedDeployIsShownInTheSummary() throws Exception {
        // This server folder has no bin folder, so writing local-setenv.sh fails and the deploy
        // ends with INSTALLATION set to NO.
        Wizard wizard = deployWizard(eas6(false), EASDeployThread.class);
        RCSummaryPanel summary = new RCSummaryPanel();
        wizard.addBean(summary);

        // The wizard still exits 0, and the failure is seen only through INSTALLATION and REASONS.
        assertEquals(0, wizard.run(new String[0]));
        assertEquals("NO", System.getProperty("INSTALLATION"));
        // initialize and then queryEnter fill the panel as entering it would, so its first
        // component holds the text.
        summary.initialize();
        summary.queryEnter(new WizardBeanEvent(summary, null));
        String shown = ((TextDisplayComponent) summary.getContentPane().getComponent(0)).getText();
        assertTrue(shown, shown.contains("local-setenv.sh"));
        assertEquals(System.getProperty("REASONS"), shown);
    }

    @Test
    public void guiDeployThreadPutsThePluginIntoANewEclipseFolder() throws Exception {
        // Nothing exists under ide yet; the product's location is ide, and the expected target is
        // ide/eclipse inside it.
        File eclipse = new File(tmp.getRoot(), "ide/eclipse");
        Wizard wizard = new Wizard();
        wizard.addBean(new EclipseDestinationPanel());
        InstallerExample.progress(wizard, GUIDeployThread.class, "ProgressBarAction.deployPlugin");
        ResolveStringTest.productService(wizard).setProductTree(ResolveStringTest.product(eclipse.getParentFile()));

        assertEquals(0, wizard.run(new String[0]));
        assertEquals(eclipse.getPath(), System.getProperty("ECLIPSE_TARGET"));
        assertEquals("ALL", System.getProperty("GUI_INSTALL_TYPE"));
        // The bundle's plugin.xml must be unpacked into a versioned folder under the new
        // eclipse/plugins.
        assertEquals("<plugin/>", InstallPanelsTest.read(new File(eclipse, "plugins/com.sybase.connector.ui.2.5.0/plugin.xml")));
    }

    @Test
    public void consoleInstallThroughTheExample() throws Exception {
        File server = eas6(true);
        // Answers 1 and y, then twenty empty lines for the remaining prompts.
        assertEquals(0, console(server, "1\ny\n" + "\n".repeat(20)));
        assertTrue(new File(server, "deploy/" + RCInstallConst.RC_APP_NAME + "/lib/repra-test.jar").isFile());
        // 9001 is the port that eas6 wrote into iiop1.properties.
        assertTrue(InstallPanelsTest.read(new File(System.getProperty("vpd.file"))).contains("SavePortNumber=9001"));

        File refused = tmp.newFolder("refused");
        // Answering n and then y still exits 0, while input closed at once exits 1; after both
        // runs the folder is still empty.
        assertEquals(0, console(refused, "1\nn\ny\n"));
        assertEquals(1, console(refused, null));
        assertEquals(0, refused.list().length);
    }

    @Test
    public void consoleInstallWithoutTheRuntimeBuiltRecordsNothing() throws Exception {
        File server = eas6(true);
        File build = tmp.newFolder("plugin-only");
        // This build has the plug-in bundle but neither the runtime jar nor the login key.
        File bundle = new File(build, "002_connector/target/connector-ui-test.jar");
        bundle.getParentFile().mkdirs();
        Files.copy(new File(System.getenv("REPRA_BUILD"), "002_connector/target/connector-ui-test.jar").toPath(), bundle.toPath());

        // The console still exits 0, but nothing is deployed or written into bin.
        assertEquals(0, console(server, "1\ny\n" + "\n".repeat(20), build));
        assertFalse(new File(server, "deploy/" + RCInstallConst.RC_APP_NAME).exists());
        assertFalse(new File(server, "bin/local-setenv.sh").exists());
        File registry = new File(System.getProperty("vpd.file"));
        // The registry may not exist at all, so the test passes when it is absent or has no
        // SavePortNumber.
        assertFalse(registry.isFile() && InstallPanelsTest.read(registry).contains("SavePortNumber"));
    }

    @Test
    public void scriptWritingMuchToStderrDoesNotHangTheDeploy() throws Exception {
        final AtomicInteger errLines = new AtomicInteger();
        EASDeployThread thread = new EASDeployThread();
        // This action only counts the lines the thread logs with type "err".
        thread.setAction(new WizardAction() {
            public void logEvent(Object source, String type, Object message) {
                if (type.equals("err")) {
                    errLines.incrementAndGet();
                }
            }
        });
        // 3000 lines to stderr are enough to fill a typical pipe buffer, so the script blocks
        // unless its stderr is read while it runs.
        final Process p = new ProcessBuilder("sh", "-c",
                "i=0; while [ $i -lt 3000 ]; do echo \"warning $i from the deploy script\" >&2; i=$((i+1)); done; echo deployed").start();
        // Kills the script after 20 seconds, so a hang ends in a failed assertion rather than a
        // stuck test run.
        Thread watchdog = new Thread() {
            public void run() {
                try {
                    if (!p.waitFor(20, TimeUnit.SECONDS)) {
                        p.destroyForcibly();
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        watchdog.start();

        assertEquals(0, thread.detachedExecution(EASDeployThread.DEPLOY, p));
        // Every stderr line must reach the action, not just the first ones.
        assertEquals(3000, errLines.get());
    }

    private int console(File server, String typed) throws Exception {
        return console(server, typed, null);
    }

    /**
     * Runs InstallerExample -console into the server folder with the lines typed (null: input closed),
     * on the runtime and plug-in built under build (null: surefire's REPRA_BUILD); its exit code.
     */
    private int console(File server, String typed, File build) throws Exception {
        // The child gets the same classpath and library path, a user.home in the temp folder and
        // the shared registry path. The install location is set with -P, and the -W options turn
        // off the licence server and notifications. Output is merged and discarded, so the child
        // never blocks on a full pipe.
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Djava.library.path=" + System.getProperty("java.library.path"), "-Duser.home=" + tmp.getRoot(),
                "-Dvpd.file=" + System.getProperty("vpd.file"), InstallerExample.class.getName(), "-console",
                "-P", "installLocation=" + server, "-W", "sysamServer.useLicenseServer=false",
                "-W", "sysamNotification.enableNotification=false").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD);
        // Overrides REPRA_BUILD for the child only; the test JVM keeps its own value.
        if (build != null) {
            pb.environment().put("REPRA_BUILD", build.getPath());
        }
        Process p = pb.start();
        // Closing stdin after the text gives the console end of input; with null nothing is
        // written, so the first prompt already sees it.
        try (OutputStream in = p.getOutputStream()) {
            in.write(typed == null ? new byte[0] : typed.getBytes(StandardCharsets.UTF_8));
        }
        // Waits at most 60 seconds. destroyForcibly is harmless once the child has ended, and the
        // assert comes before exitValue, which would throw for a process still running.
        boolean ended = p.waitFor(60, TimeUnit.SECONDS);
        p.destroyForcibly();
        assertTrue(ended);
        return p.exitValue();
    }

    /** An EAS 6 server folder, with or without its bin folder. */
    private File eas6(boolean bin) throws Exception {
        File server = tmp.newFolder("eas6");
        // The server's listener port, which a console install records as SavePortNumber=9001.
        write(new File(server, "Repository/Instance/com/sybase/djc/server/SocketListener/iiop1.properties"), "port=9001");
        // mkdir must succeed when a bin folder is wanted; with false, nothing is created.
        assertTrue(!bin || new File(server, "bin").mkdir());
        return server;
    }

    /** Destination, then the progress step running the deploy thread for an EAS server. */
    private static Wizard deployWizard(File server, Class<?> thread) throws Exception {
        InstallerExample.InstallTypeBean type = new InstallerExample.InstallTypeBean();
        type.setBeanId("InstallTypeBean");
        Wizard wizard = new Wizard();
        wizard.addBean(type);
        wizard.addBean(new RCDestinationPanel());
        // The deploy step is added with the condition InstallType equals "EAS" after the
        // destination panel, and the product sits in the server folder.
        InstallerExample.progress(wizard, thread, "ProgressBarAction.deployServer", WizardSequenceTest.equal("InstallType", "EAS"));
        ResolveStringTest.productService(wizard).setProductTree(ResolveStringTest.product(server));
        return wizard;
    }

    private static Product product(File location) {
        Product p = ResolveStringTest.product(location);
        RCProductAction action = new RCProductAction();
        action.setBeanId("rcaction");
        p.add(action);
        return p;
    }

    private static void write(File f, String text) throws Exception {
        // Creates any missing parent folders, so the files can go deep into REPRA_BUILD or the
        // server folder.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
