package com.sybase.sis.metadata;

import com.sybase.sis.exception.InstallRootFileException;
import com.sybase.sis.exception.ProductNotFoundException;
import com.sybase.sis.exception.VPDUnreadableException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * A class to save product install directories - the file is kept in the
 * VPD file location
 * 
 */
public class InstallRoots implements InstallRootManager {

    /** logger */
    protected static final Logger LOG = Logger.getLogger(InstallRoots.class
            .getName());
    
    /**
     * Written as the comment line at the top of the file on every store.
     */
    private static final String HEADER = "#This file contains generated product settings. Do NOT change them.";
    
    private Properties _props = null;
    
    /**
     * This lazy singleton is not synchronised, so two threads racing through init can each create
     * an instance.
     */
    private static InstallRoots _ir = null;
    
    private InstallRoots() {
        //nothing
    }
    
    public static InstallRoots init() 
        throws InstallRootFileException {
        if (_ir == null) {
            _ir = new InstallRoots();
        }
        
        return _ir;
    }
    
    /**
     * Get the list of install roots
     * 
     * @return
     */
    public String[] getInstallRoots() 
        throws InstallRootFileException {
        _props = loadProps();
        // TreeSet removes duplicate directories and sorts the rest in natural string order.
        TreeSet ts = new TreeSet(_props.values());
        return (String[]) ts.toArray(new String[0]);
    }
    
    /**
     * Get all installroots in the form of a property object
     * 
     * @return
     */
    public Properties getAllInstallRoots() 
        throws InstallRootFileException {
        _props = loadProps();
        // This is the live cached object, so a caller that changes it alters this manager's state,
        // though nothing is written to disk.
        return _props;
    }
    
    /**
     * get a particular install root
     * 
     * @param name
     * @param il
     */
    public String getInstallRoot(String name, String il)
            throws VPDUnreadableException,
            ProductNotFoundException, InstallRootFileException {
        // Used for its exceptions only: it throws when the product is missing, and its return
        // value is ignored.
        VPDImplementor.getVPDImplementor().isProductInstalled(name, il);

        _props = loadProps();
        // The key is "name.il"; this returns null when the product has no root recorded.
        return (String) _props.get(name + "." + il);
    }
    
    /**
     * get a particular install root by pasing in product metadata
     * 
     * @param prod
     * @return
     */
    public String getInstallRoot(SISProductProps prod)
            throws VPDUnreadableException, ProductNotFoundException,
            InstallRootFileException {
        return getInstallRoot(prod.getName(), prod.getInstallLocation());
    }
    
    /**
     * Set an install root directory
     * 
     * @param name
     * @param il
     * @param newLoc
     */
    public void setInstallRoot(String name, String il, String newLoc)
            throws InstallRootFileException {
        _props = loadProps();

        // Uses the same "name.il" key as the getters, so a later set for the same product
        // overwrites the earlier value.
        _props.put(name + "." + il, newLoc);

        storeProps();
    }
    
    /**
     * Set an install root directory
     * 
     * @param prod
     * @param newLoc
     */
    public void setInstallRoot(SISProductProps prod, String newLoc)
            throws InstallRootFileException {
        _props = loadProps();
        _props.put(prod.getName() + "." + prod.getInstallLocation(), newLoc);
        storeProps();
    }
    
    /**
     * remove all entries for this path (mapping could have changed)
     * 
     * @param currLoc
     */
    public void removeInstallRoot(String currLoc)
            throws InstallRootFileException {
        _props = loadProps();

        for (Enumeration enu = _props.keys(); enu.hasMoreElements();) {
            String key = (String) enu.nextElement();
            // Removing while the keys enumeration is open is tolerated by Hashtable's enumeration
            // and does not throw.
            if (currLoc.equals((String) _props.get(key))) {
                _props.remove(key);
            }
        }
        storeProps();
    }
    
    /**
     * remove an entry for a particular product
     * 
     * @param prod
     * @throws InstallRootFileException
     */
    public void removeInstallRoot(SISProductProps prod)
            throws InstallRootFileException {
        removeInstallRoot(prod.getName(), prod.getInstallLocation());
    }
    
    /**
     * remove an entry for a particular product
     * 
     * @param prodName
     * @param il
     * @throws InstallRootFileException
     */
    public void removeInstallRoot(String prodName, String il)
            throws InstallRootFileException {
        _props = loadProps();
        _props.remove(prodName + "." + il);
        storeProps();
    }
    
    /**
     * load the properties
     * 
     * @return properties
     * @throws InstallRootFileException
     */
    private Properties loadProps() 
        throws InstallRootFileException {

        // Loads once and caches afterwards, so changes made to the file by another process are not
        // seen after the first load.
        if (_props == null) {
            _props = new Properties();
            File f = getPropFile();
            if (!f.exists()) {
                LOG.info("Property file not found");
                // A missing file counts as empty; it is created by the first store.
                return _props;
            }

            try (FileInputStream in = new FileInputStream(f)) {
                _props.load(in);
            } catch (IOException e) {
                LOG.error("Can't read property file");
                _props = null;
                throw new InstallRootFileException();
            }
            
        }
        return _props;
    }
    
    /**
     * return the prop file in the VPD file location
     * 
     * @return File
     * @throws InstallRootFileException 
     */
    private File getPropFile() 
        throws InstallRootFileException {

        try {
            final String vpdfl = VPDImplementor.getVPDImplementor().getVPDFileLocation();
            // The file sits directly in the VPD file location, under the name
            // InstallRoots.properties.
            final String IRRECL = vpdfl + File.separator + "InstallRoots.properties";

            LOG.debug("Install Roots file: " + IRRECL);

            return new File(IRRECL);
        } catch (VPDUnreadableException e) {
            final String message = "Could not locate install roots file";
            LOG.error(message, e);
            throw new InstallRootFileException(message);
        }
    }
    
    /**
     * store away the file
     * 
     * @throws InstallRootFileException
     * 
     */
    private void storeProps() 
        throws InstallRootFileException {
        FileOutputStream out = null;
        try {
            // Rewrites the whole file from the cache, so entries added by another process since
            // the load are lost.
            out = new FileOutputStream(getPropFile());
            _props.store(out, HEADER);
        } catch (IOException e) {
            LOG.error("Can't write property file");
            throw new InstallRootFileException();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LOG.error("Can't close property file");
                }
            }
        }
    }
}
