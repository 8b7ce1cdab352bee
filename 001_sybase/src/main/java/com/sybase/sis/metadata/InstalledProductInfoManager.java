package com.sybase.sis.metadata;

import com.sybase.sis.exception.VPDUnreadableException;

import org.apache.log4j.Logger;

/**
 * Connects users to the desired installed product info maps:
 * Version 1, and Version 2 (adds installed object lookups).
 * Defaults to latest version.
 *
 */
public class InstalledProductInfoManager
{
    /**
     * The default for _version, used by getProductInfo() until getProductInfo(int) changes it.
     */
    private static final int LATEST_VERSION = 1;
    protected static final Logger LOG = Logger.getLogger( InstalledProductInfoManager.class.getName() );

    /**
     * The version to use. Default to most current.
     * DO NOT access this field directly. Use getProductInfo instead.
     */
     private static int _version = LATEST_VERSION;


    /**
     * Get the installed product version 1 information.
     *
     * @return The InstalledProductInfo_v1 object
     *
     * @throws VPDUnreadableException
     */
    public static SISInterface_v1 getProductInfo_v1() throws VPDUnreadableException
    {
       // The cast holds because getProductInfo(1) instantiates InstalledProductInfo_v1.
       return (SISInterface_v1)InstalledProductInfoManager.getProductInfo( 1 );
    }

    /**
     * Get the installed product version 2 information.
     *
     * @return The InstalledProductInfo_v2 object
    *
     * @throws VPDUnreadableException
     */
    public static SISInterface_v2 getProductInfo_v2() throws VPDUnreadableException
    {
        // A version-2 request also changes the stored _version for later no-argument calls.
        return (SISInterface_v2)InstalledProductInfoManager.getProductInfo( 2 );
    }

    /**
     * Get a particular version of the InstalledProductInfo class.
     * The outcome is a InstalledProductInfo_v<< version >> class but
     * only the interface methods associated with the SISInterface_v x Java interface are accessible.
     *
     * @return The InstalledProductInfo_v<< version >> object
     *
     * @throws VPDUnreadableException
     */
     public static SISInterface getProductInfo(int version ) throws VPDUnreadableException
     {
        // Stored in a static, so the version chosen here persists for all later getProductInfo()
        // calls by any caller.
        _version = version;
        return getProductInfo();
     }

    /**
     * Get all the installed product information.
     *
     * @return the InstalledProductInfo_v<<_version>> base object that is viewed as type
     *          SISInterface so that the methods associated with only a ceratin version,
     *         can be accessed.
     *
     * @throws VPDUnreadableException
     *
     */
     public static SISInterface getProductInfo() throws VPDUnreadableException
     {
        SISInterface _ip = null;

        try
        {
            // The class name is built from the version, so 2 loads InstalledProductInfo_v2. Every
            // call creates a new instance.
            Class c = Class.forName("com.sybase.sis.metadata.InstalledProductInfo_v"+_version );
            _ip = (SISInterface)c.newInstance();
        }

        catch(  ClassNotFoundException c )
        {
            LOG.error("Can't find necessary file. Toolkit is inclomplete");
            c.printStackTrace();
            // A missing version class is reported to the caller as an unchecked exception.
            throw new IllegalArgumentException( "No InstalledProductInfo class for version " + _version, c );
        }
        catch( InstantiationException i )
        {
            LOG.error("ProductInfo class file is corrupt.");
            i.printStackTrace();
            System.exit(1);
        }
        catch(  IllegalAccessException a )
        {
            LOG.error("Can't access ProductInfo class.");
            a.printStackTrace();
            System.exit(1);
        }

         return _ip;
     }

}
