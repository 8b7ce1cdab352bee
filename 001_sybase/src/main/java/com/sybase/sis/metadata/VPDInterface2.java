package com.sybase.sis.metadata;

import com.sybase.sis.exception.InvalidInstallLocationException;
import com.sybase.sis.exception.ProductNotFoundException;
import com.sybase.sis.exception.VPDUnreadableException;

/**
 * Looks up installed objects: the installed products and the features and components of their
 * trees. Lookups in an install location throw InvalidInstallLocationException when nothing is
 * installed there; the others throw ProductNotFoundException when nothing matches.
 */
public interface VPDInterface2 {

    /**
     * The name is taken literally and must match the whole object name. The first match is
     * returned, in product-then-tree order.
     */
    public SISInstalledObjectProps getInstalledObjectByName(String name, String installLocation)
            throws VPDUnreadableException, ProductNotFoundException, InvalidInstallLocationException;

    /**
     * @param pattern a java.util.regex pattern the whole name must match
     */
    public SISInstalledObjectProps getInstalledObjectByRegEx(String pattern, String installLocation)
            throws VPDUnreadableException, ProductNotFoundException, InvalidInstallLocationException;

    public SISInstalledObjectProps[] getInstalledObjectsByInstallLocation(String installLocation)
            throws VPDUnreadableException, InvalidInstallLocationException;

    public SISInstalledObjectProps[] getInstalledObjectsByName(String name)
            throws VPDUnreadableException, ProductNotFoundException;

    /**
     * An invalid pattern throws PatternSyntaxException.
     */
    public SISInstalledObjectProps[] getInstalledObjectsByRegEx(String pattern)
            throws VPDUnreadableException, ProductNotFoundException;
}
