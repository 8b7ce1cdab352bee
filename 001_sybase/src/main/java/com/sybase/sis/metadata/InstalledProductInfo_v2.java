package com.sybase.sis.metadata;

import com.sybase.sis.exception.InvalidInstallLocationException;
import com.sybase.sis.exception.ProductNotFoundException;
import com.sybase.sis.exception.VPDUnreadableException;

import org.apache.log4j.Logger;

/**
 * InstalledProductInfo_v2.java
 *<p>
 * Use to access Installed Object Props.
 * Delegates to a VPDInterface2 implementation.
 *
 */
public class InstalledProductInfo_v2 extends InstalledProductInfo_v1
            implements SISInterface_v2
{
    public static final int VERSION = 2;

    /**
     * Hides the superclass _vpdi. Methods declared here use this VPDInterface2, while inherited
     * methods keep using the parent's VPDInterface.
     */
    protected static VPDInterface2 _vpdi;
    protected static final Logger LOG = Logger.getLogger( InstalledProductInfo_v2.class.getName() );


    protected int getVersion() { return VERSION; }

    /**
     * The superclass constructor runs first and loads the version-1 implementor, so both
     * implementors are ready after construction.
     */
    public InstalledProductInfo_v2() throws VPDUnreadableException
    {

        // Loaded once and shared by all v2 instances.
        if(_vpdi == null)
        {
            _vpdi = VPDImplementor2.getVPDImplementor2();
        }
    }


    /**
     * Returns an InstalledObjectProps instance for the specified
     * installed object name.
     *
     * @param name  The installed object's string name.
     * @param installLocation  An install location string.
     *
     * @return An installed object properties instance
     * for the specified installed object name.
     */
    public SISInstalledObjectProps getInstalledObjectByName( String name, String installLocation )
    throws VPDUnreadableException, ProductNotFoundException, InvalidInstallLocationException
    {
        // All lookups here pass straight to the VPDInterface2 implementor. Its results and
        // exceptions come back unchanged.
        return _vpdi.getInstalledObjectByName(name, installLocation);

    }


     /**
     * Returns an InstalledObjectProps instance for the specified
     * installed object name pattern.
     *
     * @param pattern  The installed object's string name pattern.
     *                 eg.,".*.dat" for all files ending in "dat"
     * @param installLocation  An install location string.
     *
     * @return An installed object properties instance
     * for the specified installed object name pattern.
     */
    public SISInstalledObjectProps getInstalledObjectByRegEx( String pattern, String installLocation )
    throws VPDUnreadableException, ProductNotFoundException, InvalidInstallLocationException
    {
        // The pattern is passed through unchanged; how it is matched is up to the implementor.
        return _vpdi.getInstalledObjectByRegEx(pattern, installLocation);
    }



    /**
     * Returns an array of InstalledObjectProps instance in a specified
     * installed location.
     *
     * @param installLocation  An install location string.
     * @return An array of installed object properties instances for installed objects in a
     * specified installed location.
     */

    public  SISInstalledObjectProps[] getInstalledObjectsByInstallLocation(String installLocation)
        throws
               VPDUnreadableException,
               InvalidInstallLocationException
    {

        return _vpdi.getInstalledObjectsByInstallLocation(installLocation);
    }


    /**
     * Returns an array of InstalledObjectProps instance for the specified installed
     * object name across all installed locations.
     *
     * @param iObjectName  The installed object name to retrieve.
     * @return An array of installed object properties instances for the
     *         specfied the installed object name.
     */
        public  SISInstalledObjectProps[] getInstalledObjectsByName(String iObjectName)
        throws
               VPDUnreadableException,
               ProductNotFoundException
    {

            return _vpdi.getInstalledObjectsByName(iObjectName);
    }



      /**
     * Returns an array of InstalledObjectProps instance for the specified installed
     * object name pattern across all installed locations.
     *
     * @param pattern  The installed object name pattern to retrieve.
     * @return An array of installed object properties instances for the
     *         specfied the installed object name pattern.
     */
        public  SISInstalledObjectProps[] getInstalledObjectsByRegEx(String pattern)
        throws
               VPDUnreadableException,
               ProductNotFoundException
    {

            return _vpdi.getInstalledObjectsByRegEx(pattern);
    }
}
