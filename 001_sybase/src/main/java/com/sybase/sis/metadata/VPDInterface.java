package com.sybase.sis.metadata;

import com.sybase.sis.exception.InvalidInstallLocationException;
import com.sybase.sis.exception.ProductNotFoundException;
import com.sybase.sis.exception.VPDUnreadableException;

/**
 * Reads the products recorded in the installer host's product registry (vpd.properties).
 * Lookups in an install location throw InvalidInstallLocationException when no product is
 * recorded there, and ProductNotFoundException when none there matches.
 */
public interface VPDInterface {

    /**
     * @return two rows: the platform, and the install location, of each installed product
     */
    public String[][] getInstallLocations() throws VPDUnreadableException;

    public SISProductProps[] getAllProducts() throws VPDUnreadableException;

    public SISProductProps[] getProductsByDisplayName(String displayName)
            throws VPDUnreadableException, ProductNotFoundException;

    public SISProductProps[] getProductsByName(String name)
            throws VPDUnreadableException, ProductNotFoundException;

    /**
     * Locations are compared as normalised absolute paths. The returned array is never empty.
     */
    public SISProductProps[] getProductsByInstallLocation(String installLocation)
            throws VPDUnreadableException, InvalidInstallLocationException;

    public SISProductProps getProductsByName(String name, String installLocation)
            throws VPDUnreadableException, ProductNotFoundException, InvalidInstallLocationException;

    public SISProductProps getProductsByDisplayName(String displayName, String installLocation)
            throws VPDUnreadableException, ProductNotFoundException, InvalidInstallLocationException;

    /**
     * @return the product with its features and components
     */
    public ISProduct getProductTree(SISProductProps props)
            throws VPDUnreadableException, ProductNotFoundException;

    /**
     * An install location with no products throws InvalidInstallLocationException before the name
     * is checked.
     */
    public ISProduct getProductTree(String name, String installLocation)
            throws VPDUnreadableException, ProductNotFoundException, InvalidInstallLocationException;

    /**
     * Reads the product registry again.
     */
    public void readVPD() throws VPDUnreadableException;

    /**
     * @return true if the product is installed in that location, false if only elsewhere
     * @throws ProductNotFoundException if no product of that name is installed
     */
    public boolean isProductInstalled(String name, String installLocation)
            throws VPDUnreadableException, ProductNotFoundException;

    /**
     * @return the directory that holds the product registry file
     */
    public String getVPDFileLocation() throws VPDUnreadableException;
}
