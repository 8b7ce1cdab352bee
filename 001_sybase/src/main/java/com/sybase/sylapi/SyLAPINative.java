/*
 * Declares the JNI entry points into the native library that SyLAPI forwards each licensing call
 * to. The class is package-private, so only code in this package can reach it. The library is
 * loaded once, when the class is first initialized, before any native method can run.
 */
package com.sybase.sylapi;

import java.util.ArrayList;

class SyLAPINative {

    /** a reference to the native context */
    public long ctx;

    static {
	// If the library is not on java.library.path, loadLibrary throws UnsatisfiedLinkError and
	// class initialization fails, so constructing SyLAPI fails too.
	System.loadLibrary("sylapij");
    }

    public SyLAPINative() {
	// The Java code in this class never assigns ctx after this.
	ctx = 0L;
    }

    // ------------ licensing utility functions
    public native String nVersion();
    public native String nHostID();

    public native void nInit(int policyID, String productName, String instance,
                             String licenseSrc, SyLAPIListener listener, String templatePropFile,
                             String propFile, String unilibLang, String localizedMessageDirectory) 
	throws SyLAPIException;

    /**
     * SyLAPI.enableTracing passes 0xFFFFFFFF, all bits set (-1 as an int).
     */
    public native void nSetTracings(int tracing);

    // ------- property functions

    public native void nStoreProp(String key, String value, boolean bEncrypt)  
	throws SyLAPIException;
    public native String nRetrieveProp(String key, boolean bDecrypt)  
	throws SyLAPIException;


    // ------------- license functions
    public native void nSetInstallDate(long date) 
	throws SyLAPIException;	
    /**
     * Install dates travel as whole seconds; SyLAPI divides or multiplies by 1000 to convert from
     * Date milliseconds, so sub-second parts are dropped.
     */
    public native long nGetInstallDate() 
	throws SyLAPIException;

    public native SyLAPILicense nCheckout(String feature, String version, String filter, 
					  String dupGroup, int qty, int flags) 
	throws SyLAPIException;
    public native void nCheckin(SyLAPILicense license) 
	throws SyLAPIException;
    public native void nFree() 
	throws SyLAPIException;
    public native void nEnableEmailNotif(boolean enable) 
	throws SyLAPIException;
    public native void nHeartbeat() 
	throws SyLAPIException;
    public native void nEnableAutoHeartbeats(boolean enable) 
	throws SyLAPIException;
    public native int nGetHeartbeatInterval() 
	throws SyLAPIException;
    public native int nGetLogicalCPUs() 
	throws SyLAPIException;
    public native int nGetPhysicalCPUs() 
	throws SyLAPIException;
    public native void nSetLinger(int seconds)
	throws SyLAPIException;
    public native SyLAPILicense nBorrow(int seconds, String feature, String version,
					String filter, String dupGroup, int qty, 
					int flags)
	throws SyLAPIException;
    public native void nBorrowReturn(String feature)
	throws SyLAPIException;
    /**
     * type is a bit mask; SyLAPI passes 0x01, 0x02, 0x04, or 0x04+0x08 = 0x0C to choose the report
     * contents.
     */
    public native ArrayList nGetReport(int type)
	throws SyLAPIException;


}
