/*
 * Declares product lookups (lists, single products and product trees) and product settings access,
 * and offers each settings operation twice: once for a SISProductProps and once for a product name
 * plus install location. Only the lookup, tree and refresh methods declare VPDUnreadableException;
 * the settings methods declare ProductSettingException instead, so code that only handles settings
 * does not catch registry read failures.
 */
package com.sybase.sis.metadata;

import com.sybase.sis.exception.InvalidInstallLocationException;
import com.sybase.sis.exception.InvalidSettingNameException;
import com.sybase.sis.exception.ProductNotFoundException;
import com.sybase.sis.exception.ProductSettingException;
import com.sybase.sis.exception.VPDUnreadableException;

/**
 * Version 1 of the installed product info: finding installed products and their trees, and
 * reading or changing product settings. See InstalledProductInfo.
 */
public interface SISInterface_v1 extends SISInterface
{
    /**
     * This method and the next two take no arguments and declare only VPDUnreadableException, as
     * refreshProductStructure does.
     */
    public String[][] getInstallLocations()
            throws VPDUnreadableException;

    public String[] getAllUsedInstallLocations()
            throws VPDUnreadableException;

    public SISProductProps[] getAllProducts()
            throws VPDUnreadableException;

    public SISProductProps[] getProductsByDisplayName(String displayName)
            throws VPDUnreadableException, ProductNotFoundException, InvalidInstallLocationException;

    public SISProductProps[] getProductsByName(String name)
            throws VPDUnreadableException, ProductNotFoundException;

    /**
     * Unlike the single-product lookups, this declares no ProductNotFoundException, so callers
     * catch only registry read failures and invalid install locations.
     */
    public SISProductProps[] getProductsByInstallLocation(String installLocation)
            throws VPDUnreadableException, InvalidInstallLocationException;

    public SISProductProps getProductByName(String name, String installLocation)
            throws VPDUnreadableException, ProductNotFoundException, InvalidInstallLocationException;

    public SISProductProps getProductByDisplayName(String displayName, String installLocation)
            throws VPDUnreadableException, ProductNotFoundException, InvalidInstallLocationException;

    /**
     * Unlike the name-and-location overload, this declares no InvalidInstallLocationException,
     * because the install location comes inside the given properties.
     */
    public ISProduct getProductTree(SISProductProps productProperties)
            throws VPDUnreadableException, ProductNotFoundException;

    public ISProduct getProductTree(String name, String installLocation)
            throws VPDUnreadableException, ProductNotFoundException, InvalidInstallLocationException;

    /**
     * Each SISProductProps overload of a settings method declares the same exceptions as its
     * name-and-location twin.
     */
    public SISSetting[] getSettings(SISProductProps productProps)
            throws ProductNotFoundException, ProductSettingException;

    public SISSetting[] getSettings(String name, String installLocation)
            throws ProductNotFoundException, ProductSettingException;

    public String[] getAllSettingNames(SISProductProps productProps)
            throws ProductNotFoundException, ProductSettingException;

    public String[] getAllSettingNames(String name, String installLocation)
            throws ProductNotFoundException, ProductSettingException;

    /**
     * Reading, removing and changing a single setting by name add InvalidSettingNameException to
     * the exceptions that the whole-list reads declare.
     */
    public String getSetting(String name, String installLocation, String settingName)
            throws ProductNotFoundException, InvalidSettingNameException, ProductSettingException;

    public String getSetting(SISProductProps productProperties, String settingName)
            throws ProductNotFoundException, InvalidSettingNameException, ProductSettingException;

    public void removeSetting(String name, String installLocation, String settingName)
            throws ProductNotFoundException, InvalidSettingNameException, ProductSettingException;

    public void removeSetting(SISProductProps productProps, String settingName)
            throws ProductNotFoundException, InvalidSettingNameException, ProductSettingException;

    public void setSetting(String name, String installLocation, String settingName, String settingValue)
            throws ProductNotFoundException, InvalidSettingNameException, ProductSettingException;

    public void setSetting(SISProductProps productProps, String settingName, String settingValue)
            throws ProductNotFoundException, InvalidSettingNameException, ProductSettingException;

    public void refreshProductStructure()
            throws VPDUnreadableException;
}
