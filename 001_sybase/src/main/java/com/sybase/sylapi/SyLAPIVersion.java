package com.sybase.sylapi;

/**
 * Version information
 */
public class SyLAPIVersion  {

    static private SyLAPIVersion _SyLAPIVersion;

    final static private String NAME = "SyLAPI";
    final static private String VERSION = "1.6";
    final static private String VERSSTRING = VERSION + "/P/1/OPT";
    final static private String BUILDDATE = "Thu Aug  2 15:08:07 2007";
    final static private String CURRENT_YEAR = "2007";
    /**
     * Static, yet set by instance methods during the one-time creation in getInstance.
     */
    static private String _VersionString;
    static private String _Copyright;

    private SyLAPIVersion() {
    
    }

    static public SyLAPIVersion getInstance() {

	if (_SyLAPIVersion == null) {
	    // Locks on the Class object from sylapiVersionClass; the second null check stops two
	    // threads that both passed the first check from creating two instances.
	    synchronized (sylapiVersionClass()) {
		if (_SyLAPIVersion == null) {
		    _SyLAPIVersion = new SyLAPIVersion();
		    _SyLAPIVersion.setVersionString();
		    _SyLAPIVersion.setCopyright();
		}
	    }
	}

	return (_SyLAPIVersion);

    }

    public String getVersion() {
	return (VERSION);
    }

    private void setVersionString() {
	// With these constants the result is SyLAPI/1.6/P/1/OPT/ followed by the build timestamp.
	_VersionString =  NAME + "/" + VERSSTRING +  "/" + BUILDDATE;
    }

    public String getVersionString() {
	return (_VersionString);
    }

    private void setCopyright() {

	String lineSep = System.getProperty("line.separator");
	_Copyright = "Confidential property of Sybase, Inc." + lineSep +
	    "Copyright 2005, " + CURRENT_YEAR + lineSep + "Sybase, Inc."  +
	    "  All rights reserved." + lineSep + lineSep +
	    "Unpublished rights reserved under U.S. copyright laws." + 
	    lineSep + "This software contains confidential and trade secret information of Sybase," + lineSep + "Inc.  " +
	    " Use,  duplication or disclosure of the software and documentation by" + lineSep +
	    "the  U.S.  Government  is  subject  to  restrictions set forth in a license" + lineSep +
	    "agreement  between  the  Government  and  Sybase,  Inc.  or  other  written" + lineSep +
	    "agreement  specifying  the  Government's rights to use the software and any" + lineSep +
	    "applicable FAR provisions, for example, FAR 52.227-19." + lineSep + 
	    "Sybase, Inc. 100 Example Road, Exampletown, ZZ 00000, USA";
    }

    public String getCopyright() {
	return(_Copyright);
    }

    static Class  sylapiVersionClass;
    
    static Class sylapiVersionClass() {
	if(sylapiVersionClass == null)
	    sylapiVersionClass = classForName("com.sybase.sylapi.SyLAPIVersion");
	return(sylapiVersionClass);
    }

    static Class classForName(String className) {
	try
        {
            return(Class.forName(className));
	}
	catch(ClassNotFoundException cnfe)
        {
            // Convert to NoClassDefFoundError
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
