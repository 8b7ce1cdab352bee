/*
 * Installs one product once for the whole class and checks what InstalledProductInfoManager then
 * finds in the product registry. The product "connector" holds the feature "core", which holds the
 * component "rcaction"; it is registered through the product service into a registry file under a
 * folder shared by all tests. The tests query it by name, display name, location, tree and regex;
 * set, read and remove settings; resolve $SETTING through a registered resolver; and keep install
 * roots in InstallRoots.properties. They share one location, so their setting names differ.
 */
package com.sybase.sis.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.installshield.product.Product;
import com.installshield.product.ProductBean;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.Wizard;
import com.sybase.connector.repra.installer.RCProductAction;
import com.sybase.sis.exception.InvalidSettingNameException;
import com.sybase.sis.exception.ProductNotFoundException;
import com.sybase.sis.resolvers.AddSybaseStringResolverSupport;
import com.sybase.sis.util.beans.FlushVPDProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A product the host's product service records when its product action installs, found in the
 * product registry through InstalledProductInfoManager; its settings and install root.
 */
public class InstalledProductInfoTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static String location;

    @BeforeClass
    public static void install() throws Exception {
        // Must be set before install() so the registry is written inside the class folder.
        System.setProperty("vpd.file", new File(tmp.getRoot(), "vpd.properties").getPath());
        location = tmp.newFolder("connector").getPath();
        Product product = new Product();
        product.setBeanId("product");
        product.setName("connector");
        product.setUID("connector-uid");
        product.setDisplayName("Connector Runtime");
        product.setVersion("2.5.0");
        product.setInstallLocation(location);
        // Gives the tree product > feature core > component rcaction, as printTree later shows.
        ProductBean core = new ProductBean();
        core.setBeanId("core");
        RCProductAction action = new RCProductAction();
        action.setBeanId("rcaction");
        core.add(action);
        product.add(core);
        ProductService service = (ProductService) new Wizard().getServices().getService("productService");
        service.setProductTree(product);
        service.install();
    }

    /**
     * Only vpd.file needs clearing; the rule removes the folder itself.
     */
    @AfterClass
    public static void clear() {
        System.clearProperty("vpd.file");
    }

    @Test
    public void installedProductFoundByNameDisplayNameAndLocation() throws Exception {
        Wizard wizard = new Wizard();
        // Run in its own wizard and expected to finish with exit status 0 before the registry is
        // queried.
        FlushVPDProperties flush = new FlushVPDProperties();
        wizard.addBean(flush);
        assertEquals(0, wizard.run(new String[0]));
        assertEquals(0, flush.getExitStatus());

        SISInterface_v2 info = InstalledProductInfoManager.getProductInfo_v2();
        SISProductProps[] byName = info.getProductsByName("connector");
        assertEquals(1, byName.length);
        assertEquals(location, byName[0].getInstallLocation());
        assertEquals("connector-uid", byName[0].getUID());
        assertEquals("2.5.0.0", byName[0].getVersion().toString());
        assertEquals("connector", info.getProductByDisplayName("Connector Runtime", location).getName());
        // A trailing "." path segment still matches the recorded location.
        assertEquals("Connector Runtime", info.getProductsByInstallLocation(location + File.separator + ".")[0].getDisplayName());

        String tree = info.getProductTree("connector", location).printTree();
        // The expected text indents each level one space more under "|-" and ends every line with
        // \n.
        assertTrue(tree, tree.contains("|-Product:Connector Runtime\n |-Feature:core\n  |-Component:rcaction\n"));
        assertEquals("Component", info.getInstalledObjectByName("rcaction", location).getPrintableID());
        // The regex "c.re" matches "core", a feature.
        assertEquals("Feature", info.getInstalledObjectsByRegEx("c.re")[0].getPrintableID());
        try {
            info.getProductsByName("nosuch");
            fail();
        } catch (ProductNotFoundException e) {
            assertEquals("No installed product nosuch", e.getMessage());
        }
    }

    @Test
    public void settingSetReadBackAndRemoved() throws Exception {
        SISInterface_v2 info = InstalledProductInfoManager.getProductInfo_v2();
        // Setting a value creates settings.dat in the install location.
        info.setSetting("connector", location, "adminPort", "7001");
        assertEquals("7001", info.getSetting("connector", location, "adminPort"));
        assertTrue(new File(location, "settings.dat").isFile());
        SISSetting[] settings = info.getSettings("connector", location);
        assertEquals("adminPort=7001", settings[0].getName() + "=" + settings[0].getValue());

        info.removeSetting("connector", location, "adminPort");
        try {
            info.getSetting("connector", location, "adminPort");
            fail();
        } catch (InvalidSettingNameException e) {
            // The exception's message is the missing setting's name.
            assertEquals("adminPort", e.getMessage());
        }
        try {
            info.setSetting("nosuch", location, "adminPort", "1");
            fail();
        } catch (ProductNotFoundException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("nosuch"));
        }
    }

    @Test
    public void settingResolvedThroughTheRegisteredResolver() throws Exception {
        InstalledProductInfoManager.getProductInfo_v2().setSetting("connector", location, "port", "7000");
        Wizard wizard = new Wizard();
        // AddSybaseStringResolverSupport registers the $SETTING form; build() runs before
        // resolveString is called.
        wizard.addBean(new AddSybaseStringResolverSupport());
        wizard.build();
        // The arguments are product name, install location and setting name, separated by commas.
        assertEquals("7000", wizard.getServices().resolveString("$SETTING(connector," + location + ",port)"));
        // An unknown setting resolves to the empty string.
        assertEquals("", wizard.getServices().resolveString("$SETTING(connector," + location + ",nosuch)"));
    }

    @Test
    public void versionWithoutAnInfoClassIsReportedToTheCaller() throws Exception {
        try {
            // Version 9 has no matching info class, so an IllegalArgumentException is expected.
            InstalledProductInfoManager.getProductInfo(9);
            fail();
        } catch (IllegalArgumentException e) {
            // no InstalledProductInfo_v9
        } finally {
            // Version 1 is requested in finally, whether or not the exception came.
            InstalledProductInfoManager.getProductInfo(1);
        }
    }

    @Test
    public void installRootsKeptInInstallRootsProperties() throws Exception {
        InstallRoots roots = InstallRoots.init();
        // Expected directly in the temporary root, beside vpd.properties.
        File kept = new File(tmp.getRoot(), "InstallRoots.properties");
        roots.setInstallRoot("connector", location, "/opt/root");
        assertEquals("/opt/root", roots.getInstallRoot("connector", location));
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(kept)) {
            p.load(in);
        }
        // The key is the product name, a dot, then the install location.
        assertEquals("/opt/root", p.getProperty("connector." + location));

        // Removed by the root's value rather than by product and location.
        roots.removeInstallRoot("/opt/root");
        assertNull(roots.getInstallRoot("connector", location));
        try {
            // A product that is not installed throws, instead of returning null.
            roots.getInstallRoot("nosuch", location);
            fail();
        } catch (ProductNotFoundException e) {
            // not installed
        }
    }
}
