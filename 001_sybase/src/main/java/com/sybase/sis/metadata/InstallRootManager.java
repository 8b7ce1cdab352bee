package com.sybase.sis.metadata;

import com.sybase.sis.exception.InstallRootFileException;
import com.sybase.sis.exception.InvalidInstallLocationException;
import com.sybase.sis.exception.ProductNotFoundException;
import com.sybase.sis.exception.VPDUnreadableException;

import java.util.Properties;

/**
 * Maps each product, keyed by its name and install location, to the directory where it is
 * installed.
 */
public interface InstallRootManager {

    /**
     * Get the list of install roots
     * 
     * @return
     */
    public String[] getInstallRoots() throws InstallRootFileException;

    /**
     * Get all installroots in the form of a property object
     * 
     * @return
     */
    public Properties getAllInstallRoots() throws InstallRootFileException;

    /**
     * get a particular install root
     * 
     * @param name
     * @param il
     */
    public String getInstallRoot(String name, String il)
            throws VPDUnreadableException, ProductNotFoundException,
            InstallRootFileException;

    /**
     * get a particular install root by pasing in product metadata
     * 
     * @param prod
     * @return
     */
    public String getInstallRoot(SISProductProps prod)
            throws VPDUnreadableException, ProductNotFoundException,
            InstallRootFileException;

    /**
     * Set an install root directory
     * 
     * @param name
     * @param il
     * @param newLoc
     */
    public void setInstallRoot(String name, String il, String newLoc)
            throws VPDUnreadableException, ProductNotFoundException,
            InvalidInstallLocationException, InstallRootFileException;

    /**
     * Set an install root directory
     * 
     * @param prod
     * @param newLoc
     */
    public void setInstallRoot(SISProductProps prod, String newLoc)
            throws VPDUnreadableException, ProductNotFoundException,
            InstallRootFileException;

    /**
     * remove all entries for this path (mapping could have changed)
     * 
     * @param currLoc
     */
    public void removeInstallRoot(String currLoc)
            throws InstallRootFileException;

    /**
     * remove an entry for a particular product
     * 
     * @param prod
     * @throws InstallRootFileException
     */
    public void removeInstallRoot(SISProductProps prod)
            throws InstallRootFileException;

    /**
     * remove an entry for a particular product
     * 
     * @param prodName
     * @param il
     * @throws InstallRootFileException
     */
    public void removeInstallRoot(String prodName, String il)
            throws InstallRootFileException;

}
