/*
 * Checks how installer beans resolve $W, $L, $E and $P strings, and how server settings survive
 * from an install run to a later uninstall run. The first test pairs the destination panel with a
 * local InstallTypeBean that always answers "2". The second installs a product that holds an
 * RCProductAction while the server properties are set, clears SERVER_HOST, then runs a new wizard
 * whose OSTypeAction must read the kept values. product and productService are shared with the
 * other tests in this package.
 */
package com.sybase.connector.repra.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.installshield.product.Product;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanEvent;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The host's $W, $L, $E and $P forms as the installer beans use them, and the product action's
 * server properties kept from the install for the uninstall run.
 */
public class ResolveStringTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Stands for the wizard definition's InstallTypeBean. */
    public static class InstallTypeBean extends WizardBean {
        /**
         * A fixed "2", which the destination panel is expected to map to InstallType WLS.
         */
        public String getInstallType() {
            return "2";
        }
    }

    @Before
    public void registryInTemp() {
        // One registry file per test, so the install and the uninstall in the second test read and
        // write the same file.
        System.setProperty("vpd.file", new File(tmp.getRoot(), "vpd.properties").getPath());
    }

    @After
    public void clear() {
        for (String p : new String[] {"vpd.file", "InstallType", "UninstallType", "OSType", "SERVER_HOST", "SERVER_USER"}) {
            System.clearProperty(p);
        }
    }

    @Test
    public void destinationPanelResolvesBeanLocalizedAndEnvironmentForms() throws Exception {
        Wizard wizard = new Wizard();
        InstallTypeBean type = new InstallTypeBean();
        type.setBeanId("InstallTypeBean");
        RCDestinationPanel panel = new RCDestinationPanel();
        wizard.addBean(type);
        wizard.addBean(panel);
        // Points the install location at the temporary root before the panel is asked anything.
        productService(wizard).setProductTree(product(tmp.getRoot()));

        // queryExit is called directly, without running the wizard; it must return true and has
        // set InstallType by the time it returns.
        assertTrue(panel.queryExit(new WizardBeanEvent(panel, null)));
        assertEquals("WLS", System.getProperty("InstallType"));
        // getDescription holds a localized form that resolveString turns into this text.
        assertEquals("Choose the folder where RepConnector is to be installed.",
                panel.resolveString(panel.getDescription()));
        assertEquals(System.getenv("PATH"), panel.resolveString("$E(PATH)"));
        // An undefined environment variable resolves to the empty string, not null.
        assertEquals("", panel.resolveString("$E(NO_SUCH_VARIABLE_12)"));
    }

    @Test
    public void serverPropertiesSavedOnInstallDecideTheUninstallType() throws Exception {
        File eas = tmp.newFolder("eas");
        // A Repository/Instance folder, which is part of the EAS 6 layout in InstallPanelsTest, is
        // what makes the uninstall type come out as EAS.
        assertTrue(new File(eas, "Repository/Instance").mkdirs());
        System.setProperty("SERVER_HOST", "localhost");
        System.setProperty("SERVER_USER", "admin");
        Product installed = product(eas);
        RCProductAction action = new RCProductAction();
        action.setBeanId("rcaction");
        installed.add(action);
        ProductService installer = productService(new Wizard());
        installer.setProductTree(installed);
        // install() records the product and its action in the registry file named by vpd.file.
        installer.install();
        // Cleared after install, so the uninstall run cannot take it from the live properties.
        System.clearProperty("SERVER_HOST");

        Wizard uninstall = new Wizard();
        OSTypeAction os = new OSTypeAction();
        uninstall.addBean(os);
        Product product = product(eas);
        RCProductAction kept = new RCProductAction();
        // The same bean id "rcaction" ties this new action to the one recorded at install, so
        // $P(rcaction.SaveUserName) resolves to the saved "admin".
        kept.setBeanId("rcaction");
        product.add(kept);
        ProductService service = productService(uninstall);
        service.setProductTree(product);

        assertEquals(0, uninstall.run(new String[0]));
        assertEquals("EAS", System.getProperty("UninstallType"));
        assertEquals("admin", os.resolveString("$P(rcaction.SaveUserName)"));
        assertEquals(eas.getPath(), os.resolveString("$P(installLocation)"));
    }

    /**
     * Every product built here shares the UID "repconnector"; only the install location differs
     * between calls.
     */
    static Product product(File location) {
        Product p = new Product();
        p.setBeanId("product");
        p.setUID("repconnector");
        p.setDisplayName("RepConnector");
        p.setInstallLocation(location.getPath());
        return p;
    }

    static ProductService productService(Wizard wizard) throws Exception {
        // Fetched by the service name "productService" and cast; the returned service belongs to
        // the wizard that is passed in.
        return (ProductService) wizard.getServices().getService("productService");
    }
}
