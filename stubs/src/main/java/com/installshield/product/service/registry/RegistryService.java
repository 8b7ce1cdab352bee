// Stands in for the installer host's API (com.installshield): the machine's product registry (vpd.properties).
package com.installshield.product.service.registry;

import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The product registry file, plain java.util.Properties key=value text, at the path of the
 * system property vpd.file, else ${user.home}/vpd.properties. What the product service writes
 * into it:
 * <pre>
 * products=&lt;uid&gt;,&lt;uid&gt;,...          the installed products, by UID (else name)
 * &lt;uid&gt;.name=, .displayName=, .vendor=, .version=, .class=
 * &lt;uid&gt;.installLocation=&lt;absolute directory&gt;
 * &lt;uid&gt;.beanId=&lt;bean id of the product root&gt;
 * &lt;uid&gt;.beans=&lt;beanId&gt;,...           the product beans below the root, in tree order
 * &lt;uid&gt;.&lt;beanId&gt;.class=&lt;bean class&gt;
 * &lt;uid&gt;.&lt;beanId&gt;.parent=&lt;beanId of its parent&gt;
 * &lt;uid&gt;.&lt;beanId&gt;.property.&lt;Property&gt;=&lt;value&gt;   its properties (getter and setter pairs)
 * </pre>
 */
public class RegistryService {
    public static final String FILE_PROPERTY = "vpd.file";

    private Properties registry;

    public static File getRegistryFile() {
        String path = System.getProperty(FILE_PROPERTY);
        return path != null ? new File(path) : new File(System.getProperty("user.home"), "vpd.properties");
    }

    /** Host: the registry as read from its file at first use. */
    public synchronized Properties getRegistry() throws ServiceException {
        if (registry == null) {
            registry = new Properties();
            File f = getRegistryFile();
            if (f.isFile()) {
                try (InputStream in = new FileInputStream(f)) {
                    registry.load(in);
                } catch (IOException e) {
                    throw new ServiceException("Cannot read " + f + ": " + e);
                }
            }
        }
        return registry;
    }

    /** Writes the registry to its file (read first when not yet read, as opening the file empties it). */
    public synchronized void finalizeRegistry() throws ServiceException {
        Properties reg = getRegistry();
        File f = getRegistryFile();
        try {
            if (f.getAbsoluteFile().getParentFile() != null) {
                f.getAbsoluteFile().getParentFile().mkdirs();
            }
            try (OutputStream out = new FileOutputStream(f)) {
                reg.store(out, "product registry of the installer host");
            }
        } catch (IOException e) {
            throw new ServiceException("Cannot write " + f + ": " + e);
        }
    }
}
