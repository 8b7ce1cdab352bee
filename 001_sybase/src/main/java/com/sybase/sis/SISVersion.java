package com.sybase.sis;

import com.sybase.sis.lang.SISResourceGetter;

/**
 * Contains persistent SIS toolkit version information
 *
 */
public class SISVersion {

    /* NOTE: the SIS version information String below is not localized.
     */
    public static final String SIStoolkitVersion = 
        "Sybase InstallShield/4.0/P  Build 2337 on Wed Dec 17 11:02:02 PST 2003" ;

    /* 
     * SISversions will be a list of category-value pairs in String format.
     * Categories are typically localized.  Outside callers should parse
     * the list as if it were a table.
     */
    public static final String[] SISversions = { SISResourceGetter.getString("toolkit_version"), SIStoolkitVersion };

}
