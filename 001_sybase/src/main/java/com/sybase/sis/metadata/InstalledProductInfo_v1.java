package com.sybase.sis.metadata;

import com.sybase.sis.exception.VPDUnreadableException;

/**
 * Version 1 "All" implementor for Installed Product Info.
 *
 */
public class InstalledProductInfo_v1 extends InstalledProductInfo  implements SISInterface_v1
{
    public static final int VERSION = 1;


    /**
     * Subclasses override this to report their own version number.
     */
    protected int getVersion() { return VERSION; }

    /**
     * For usage by InstalledProductInfoManager class, only .
     */
    public InstalledProductInfo_v1() throws VPDUnreadableException
    {

    }




}
