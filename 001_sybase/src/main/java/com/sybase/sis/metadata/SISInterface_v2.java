package com.sybase.sis.metadata;

import com.sybase.sis.exception.InvalidInstallLocationException;
import com.sybase.sis.exception.ProductNotFoundException;
import com.sybase.sis.exception.VPDUnreadableException;

/**
 * Version 2 of the installed product info: version 1 and the installed object lookups. See
 * InstalledProductInfo_v2.
 */
public interface SISInterface_v2 extends SISInterface_v1
{
    public SISInstalledObjectProps getInstalledObjectByName(String name, String installLocation)
            throws VPDUnreadableException, ProductNotFoundException, InvalidInstallLocationException;

    public SISInstalledObjectProps getInstalledObjectByRegEx(String pattern, String installLocation)
            throws VPDUnreadableException, ProductNotFoundException, InvalidInstallLocationException;

    public SISInstalledObjectProps[] getInstalledObjectsByInstallLocation(String installLocation)
            throws VPDUnreadableException, InvalidInstallLocationException;

    public SISInstalledObjectProps[] getInstalledObjectsByName(String iObjectName)
            throws VPDUnreadableException, ProductNotFoundException;

    public SISInstalledObjectProps[] getInstalledObjectsByRegEx(String pattern)
            throws VPDUnreadableException, ProductNotFoundException;
}
