/*
 * Carries the result of a checkout or borrow (the native checkout and borrow calls return this
 * type): feature identity, counts, dates, status bits and borrow details. statusToString decodes
 * the status bits into names. toString joins the main fields into one comma-separated line.
 * getPropValue packs the request fields into a colon-separated string.
 */
package com.sybase.sylapi;

import java.util.Date;

public class SyLAPILicense implements SyLAPIConstants
{

    /**
     * Starts at 0 and is never changed by this class's Java code; toString prints it first.
     */
    private long coCtx;

    public String featureName;
    public String version;
    public String vendorString;
    public String notice;
    public String serialNumber;
    public String issuer;
    public String issued;
    public Date licenseExpireDate;
    public Date graceExpireDate;
    public int totalLicenses;
    public String sign;
    public int totalInUse;
    public int maxOverdraft;
    public int curOverdraft;
    public String filter;
    public int flags;
    public int quantity;
    public String duplicateGroup;

    public String licenseStatus;
    public int status;
    public int licenseType;

    public Date   borrowStart;
    public Date   borrowEnd;
    public int    borrowBid;

    private static String PSEP = ":";
    
    public SyLAPILicense ()
    {
        coCtx = 0;
	featureName = "";
	version = "";
	vendorString = "";
	notice = "";
	serialNumber = "";
	issuer = "";
	issued = "";

	licenseExpireDate = null; 
	graceExpireDate = null;
        totalLicenses = 0;
	sign = "0";
        totalInUse = -1;
        maxOverdraft = 0;
        curOverdraft = 0;
	filter = "";
        flags = 0;
        quantity = 0;
	duplicateGroup = null;
	licenseStatus = "";
	status = 0;
	licenseType = -1;

	borrowStart = null;
	borrowEnd = null;
	borrowBid = -1;

    }

    /**
     * Package-private; joins fields in a fixed order, e.g. version 1.0, quantity 2, empty filter,
     * default duplicate group and sign "0" give 1.0:2::null:0.
     */
    String getPropValue() {
	String s = version+PSEP+quantity+PSEP+filter+PSEP+
	    duplicateGroup+PSEP+sign;
	return s;
    }
    
    /**
     * Returns "0" for status 0; otherwise the hex value followed by names in parentheses, e.g.
     * 0x3000 gives 0x3000(INSTALLRUNTIME-GRACED), with the grace names run together.
     */
    public String statusToString() {
	if(status == 0)
	    return "0";

	String sep = "";
	StringBuffer sb = new StringBuffer("0x");

	sb.append(Integer.toHexString(status).toUpperCase());
	sb.append("(");
	// Testing > 0 works because the grace bits lie well below the sign bit.
	if((status & SyLAPIConstants.SYLAPI_LF_GRACED) > 0) {
	    if((status &  SyLAPIConstants.SYLAPI_LF_INSTALLGRACED)
			 == SyLAPIConstants.SYLAPI_LF_INSTALLGRACED)
		sb.append("INSTALL");

	    if((status &  SyLAPIConstants.SYLAPI_LF_RUNTIMEGRACED)
               == SyLAPIConstants.SYLAPI_LF_RUNTIMEGRACED)
		sb.append("RUNTIME");
                
	    if((status &  SyLAPIConstants.SYLAPI_LF_SUPPORTGRACED)
                      == SyLAPIConstants.SYLAPI_LF_SUPPORTGRACED)
		sb.append("SUPPORTTIME");

	    sb.append("-GRACED");
	    // After the first group, sep becomes | so later names are joined, e.g. 0x11000 gives
	    // 0x11000(INSTALL-GRACED|EXPIRABLE).
	    sep = "|";
	}
	if((status & SyLAPIConstants.SYLAPI_LF_NOGRACEEXPIRY)
	   == SyLAPIConstants.SYLAPI_LF_NOGRACEEXPIRY) {
            sb.append(sep);
	    sb.append("EGO"); 
	    sep = "|";
	}      
	if((status & SyLAPIConstants.SYLAPI_LF_EXPIRABLE)
           == SyLAPIConstants.SYLAPI_LF_EXPIRABLE) {
            sb.append(sep);
	    sb.append("EXPIRABLE"); 
	    sep = "|";
	}	
	if((status & SyLAPIConstants.SYLAPI_LF_OVERDRAFTED)
           == SyLAPIConstants.SYLAPI_LF_OVERDRAFTED) {
            sb.append(sep);
	    sb.append("OVERDRAFTED"); 
	    sep = "|";
	} 
	if((status & SyLAPIConstants.SYLAPI_LF_BORROWED)
           == SyLAPIConstants.SYLAPI_LF_BORROWED) {
            sb.append(sep);
	    sb.append("BORROWED"); 
	    sep = "|";
	}
	// Bits outside the named ones still appear in the hex but add nothing inside the parentheses,
	// so status 0x1 gives 0x1().
	sb.append(")");
	return sb.toString();
    }

    /**
     * Prints 19 values in fixed order, with null dates as null; borrowStart, borrowBid, flags,
     * sign and licenseType are left out.
     */
    public String toString() {
	StringBuffer sb = new StringBuffer("");
	sb.append(coCtx);
	sb.append(",");
	sb.append(featureName);
	sb.append(",");
	sb.append(version);
	sb.append(",");
	sb.append(quantity);
	sb.append(",");
	sb.append(duplicateGroup);
	sb.append(",");
	sb.append(statusToString());
	sb.append(",");
	sb.append(filter);
	sb.append(",");
	sb.append(vendorString);
	sb.append(",");
	sb.append(notice);
	sb.append(",");
	sb.append(serialNumber);
	sb.append(",");
	sb.append(issuer);
	sb.append(",");
	sb.append(issued);
	sb.append(",");
	sb.append(licenseStatus);
	sb.append(",");
	if(licenseExpireDate == null) {
	    sb.append("null");
	    sb.append(",");
	}
	else {
	    sb.append(licenseExpireDate.toString());
	    sb.append(",");
	}
	if(graceExpireDate == null) {
	    sb.append("null");
	    sb.append(",");
	}
	else {
	    sb.append(graceExpireDate.toString());
	    sb.append(",");
	}

	if(borrowEnd == null) {
	    sb.append("null");
	    sb.append(",");
	}
	else {
	    sb.append(borrowEnd.toString());
	    sb.append(",");
	}

	sb.append(totalLicenses);
	sb.append(",");
	sb.append(maxOverdraft);
	sb.append(",");
	sb.append(curOverdraft);
        return sb.toString();
    }
}
