package com.sybase.sis.metadata;

import com.installshield.product.service.registry.RegistryService;
import com.sybase.sis.exception.InvalidInstallLocationException;
import com.sybase.sis.exception.ProductNotFoundException;
import com.sybase.sis.exception.VPDUnreadableException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Reads the installer host's product registry (vpd.properties, where the host's
 * RegistryService keeps it), in the format its product service writes when a product installs:
 * per product, keyed by its UID (else its name), the name, display name, vendor, version,
 * install location and the beans of its tree with their parents and properties. In the tree a
 * bean that is the parent of other beans is a feature, any other bean a component; both are
 * named by their bean id, and a feature shows the bean's DisplayName property when it has one
 * (a component has no display name).
 */
public class VPDImplementor implements VPDInterface {

    protected static final Logger LOG = Logger.getLogger(VPDImplementor.class.getName());

    /**
     * Shared by every caller; readVPD refreshes it for all of them.
     */
    private static VPDImplementor _vpd = null;

    private File _file = null;

    private Properties _registry = new Properties();

    /** Registry keys of the installed products, in the registry's order */
    private List _keys = new ArrayList();

    private VPDImplementor() {
    }

    /**
     * @throws VPDUnreadableException if the product registry file is missing or unreadable
     */
    public static synchronized VPDImplementor getVPDImplementor() throws VPDUnreadableException {
        if (_vpd == null) {
            VPDImplementor vpd = new VPDImplementor();
            vpd.readVPD();
            _vpd = vpd;
        }
        return _vpd;
    }

    public synchronized void readVPD() throws VPDUnreadableException {
        File f = RegistryService.getRegistryFile();
        Properties registry = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            registry.load(in);
        } catch (IOException e) {
            throw new VPDUnreadableException("Cannot read the product registry " + f + ": " + e.getMessage());
        }
        List keys = new ArrayList();
        String[] products = registry.getProperty("products", "").split(",");
        for (int i = 0; i < products.length; i++) {
            if (products[i].length() > 0) {
                keys.add(products[i]);
            }
        }
        LOG.debug("Read " + keys.size() + " products from " + f);
        _file = f;
        _registry = registry;
        _keys = keys;
    }

    public String getVPDFileLocation() throws VPDUnreadableException {
        return _file.getAbsoluteFile().getParent();
    }

    public synchronized String[][] getInstallLocations() throws VPDUnreadableException {
        String[][] locations = new String[2][_keys.size()];
        for (int i = 0; i < _keys.size(); i++) {
            locations[0][i] = System.getProperty("os.name");
            locations[1][i] = product((String) _keys.get(i)).getInstallLocation();
        }
        return locations;
    }

    public synchronized SISProductProps[] getAllProducts() throws VPDUnreadableException {
        SISProductProps[] all = new SISProductProps[_keys.size()];
        for (int i = 0; i < all.length; i++) {
            all[i] = product((String) _keys.get(i));
        }
        return all;
    }

    public SISProductProps[] getProductsByDisplayName(String displayName)
            throws VPDUnreadableException, ProductNotFoundException {
        return found(select(getAllProducts(), null, null, displayName), "display name " + displayName);
    }

    public SISProductProps[] getProductsByName(String name)
            throws VPDUnreadableException, ProductNotFoundException {
        return found(select(getAllProducts(), null, name, null), name);
    }

    public SISProductProps[] getProductsByInstallLocation(String installLocation)
            throws VPDUnreadableException, InvalidInstallLocationException {
        SISProductProps[] there = select(getAllProducts(), installLocation, null, null);
        if (there.length == 0) {
            throw new InvalidInstallLocationException("No product is installed in " + installLocation);
        }
        return there;
    }

    public SISProductProps getProductsByName(String name, String installLocation)
            throws VPDUnreadableException, ProductNotFoundException, InvalidInstallLocationException {
        return found(select(getProductsByInstallLocation(installLocation), null, name, null),
                name + " in " + installLocation)[0];
    }

    public SISProductProps getProductsByDisplayName(String displayName, String installLocation)
            throws VPDUnreadableException, ProductNotFoundException, InvalidInstallLocationException {
        return found(select(getProductsByInstallLocation(installLocation), null, null, displayName),
                "display name " + displayName + " in " + installLocation)[0];
    }

    public boolean isProductInstalled(String name, String installLocation)
            throws VPDUnreadableException, ProductNotFoundException {
        return select(getProductsByName(name), installLocation, null, null).length > 0;
    }

    public ISProduct getProductTree(SISProductProps props)
            throws VPDUnreadableException, ProductNotFoundException {
        SISProductProps[] there = select(getAllProducts(), props.getInstallLocation(), props.getName(), null);
        return tree(found(there, props.getName() + " in " + props.getInstallLocation())[0]);
    }

    public ISProduct getProductTree(String name, String installLocation)
            throws VPDUnreadableException, ProductNotFoundException, InvalidInstallLocationException {
        return tree(getProductsByName(name, installLocation));
    }

    /**
     * The product recorded under the registry key; its UID is the key.
     */
    private SISProductProps product(String key) {
        String version = _registry.getProperty(key + ".version", "");
        return new SISProductProps(_registry.getProperty(key + ".name", ""),
                _registry.getProperty(key + ".installLocation", ""),
                _registry.getProperty(key + ".displayName", ""),
                _registry.getProperty(key + ".vendor", ""),
                new ISVersion(version, version), key);
    }

    /**
     * Builds the product's tree from its beans, which the registry lists parents first.
     */
    private synchronized ISProduct tree(SISProductProps props) {
        ISProduct product = new ISProduct(props);
        String key = props.getUID();
        String[] beans = _registry.getProperty(key + ".beans", "").split(",");
        Set parents = new HashSet();
        for (int i = 0; i < beans.length; i++) {
            parents.add(_registry.getProperty(key + "." + beans[i] + ".parent"));
        }
        Map features = new HashMap();
        for (int i = 0; i < beans.length; i++) {
            if (beans[i].length() == 0) {
                continue;
            }
            String prefix = key + "." + beans[i] + ".";
            ParentComponent parent = (ParentComponent) features.get(_registry.getProperty(prefix + "parent"));
            if (parent == null) {
                parent = product;
            }
            SubComponent c;
            if (parents.contains(beans[i])) {
                c = new ISFeature(beans[i], _registry.getProperty(prefix + "property.DisplayName", beans[i]), parent,
                        props.getVersion(), props.getInstallLocation(), beans[i]);
                features.put(beans[i], c);
            } else {
                c = new ISComponent(beans[i], parent, props.getVersion(), props.getInstallLocation(), beans[i]);
            }
            parent.addSubComponent(c);
        }
        return product;
    }

    /**
     * The products in the install location (compared as normalised absolute paths) with the
     * name and the display name; a null argument matches any.
     */
    private static SISProductProps[] select(SISProductProps[] products, String installLocation, String name, String displayName) {
        List selected = new ArrayList();
        for (int i = 0; i < products.length; i++) {
            if ((installLocation == null || samePath(installLocation, products[i].getInstallLocation()))
                    && (name == null || name.equals(products[i].getName()))
                    && (displayName == null || displayName.equals(products[i].getDisplayName()))) {
                selected.add(products[i]);
            }
        }
        return (SISProductProps[]) selected.toArray(new SISProductProps[0]);
    }

    private static boolean samePath(String a, String b) {
        return Paths.get(a).toAbsolutePath().normalize().equals(Paths.get(b).toAbsolutePath().normalize());
    }

    private static SISProductProps[] found(SISProductProps[] products, String what) throws ProductNotFoundException {
        if (products.length == 0) {
            throw new ProductNotFoundException("No installed product " + what);
        }
        return products;
    }
}
