/*
 * Holds the fields of one licensed feature in public fields with no setters, and rebuilds from
 * them the text of a license-file entry. When server is set, toString first writes the SERVER,
 * VENDOR and USE_SERVER lines. It then writes one feature line whose optional keywords appear only
 * for non-default values. getDupGroup supplies the DUP_GROUP keyword from the dupGroup bits.
 */
package com.sybase.sylapi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SyLAPIFeature implements SyLAPIConstants
{
    public String server;
    public int    port;
    public String type;
    public String name;
    public String version;
    public int totalLicenses;
    public Date   expiry;

    public String vendorString;
    public String issuer;
    public String notice;
    public String serialNumber;
    public String platforms;
    public String issued;
    public int    totalInUse;
    public int    overdraft;
    public int    dupGroup;

    public int    borrow;
    public int    bitFields;
    public String sign;

    /**
     * The defaults also act as "absent" markers: port -1 omits the port, a null expiry prints
     * permanent, totalLicenses 0 prints uncounted, and 0 in overdraft, dupGroup, borrow or
     * bitFields omits that keyword.
     */
    public SyLAPIFeature ()
    {
	server = null;
	port = -1;
	type = null;
	name = null;
	version = null;
	totalLicenses = 0;
	expiry = null;
	vendorString = null;
	issuer = null;
	notice = null;
	serialNumber = null;
	platforms = null;
	issued = null;
	totalInUse = -1;
	overdraft = 0;
	dupGroup = 0;
	borrow = 0;
	bitFields = 0;
	sign = null;
    }

    /**
     * Returns null when no bit is set, so toString adds nothing; otherwise letters follow the
     * fixed order U, H, D, V, e.g. dupGroup 0x0A gives DUP_GROUP=HV.
     */
    public String getDupGroup() {
	String dupe = "DUP_GROUP=";
	if(dupGroup == 0)
	    return null;

	if((dupGroup & SYLAPI_LF_DUP_USER) == SYLAPI_LF_DUP_USER)
	    dupe += "U";

	if((dupGroup & SYLAPI_LF_DUP_HOST) == SYLAPI_LF_DUP_HOST)
	    dupe += "H";

	if((dupGroup & SYLAPI_LF_DUP_DISP) == SYLAPI_LF_DUP_DISP)
	    dupe += "D";

	if((dupGroup & SYLAPI_LF_DUP_VENDOR) == SYLAPI_LF_DUP_VENDOR)
	    dupe += "V";

	return dupe;
    }
    /**
       returns a proper license as would appear in the license file
    */
    public String toString() {
	StringBuffer sb = new StringBuffer("");
	SimpleDateFormat format = new SimpleDateFormat (DATEFMT, Locale.US);
	// Uses the platform line separator, so the multi-line server header ends lines differently on
	// each system.
	String _newline = System.getProperty("line.separator");

	if(server != null) {
	    sb.append("SERVER "+server+" ANY");
	    if(port != -1)
		sb.append(" "+port);
	    sb.append(_newline);
	    sb.append("VENDOR SYBASE"+_newline);
	    sb.append("USE_SERVER"+_newline);
	}

	// String concatenation prints any null among type, name and version as the text null.
	sb.append(type+" "+name+" SYBASE "+version);
	
	if(expiry == null)
	    sb.append(" "+PERMANENT);
	else {
	    // subtract an hour from the expiry date
	    Date licExpiry = new Date(expiry.getTime() - 3600000);
	    // An expiry at 01:00 on some day prints that same day, while 00:30 prints the previous
	    // day, because of the one-hour shift.
	    sb.append(" "+format.format(licExpiry).toLowerCase());
	}
	
	// Zero or negative counts print as uncounted.
	if(totalLicenses > 0)
	    sb.append(" "+totalLicenses);
	else    
	    sb.append(" "+UNCOUNTED);
	
	sb.append(" VENDOR_STRING="+vendorString);
	
	if(overdraft != 0)
	    sb.append(" OVERDRAFT="+overdraft);

	if ((bitFields & SYLAPI_LF_CAPACITY) == SYLAPI_LF_CAPACITY)
	    sb.append(" CAPACITY");

	if(platforms != null && platforms.length() != 0) {
	    sb.append(" PLATFORMS=");
	    // A platform list containing a space is quoted so it stays one value, e.g. PLATFORMS="a
	    // b".
	    if(platforms.indexOf(' ') == -1)
		sb.append(platforms);
	    else
		sb.append ("\""+platforms+"\"");
	}

	String dupe = getDupGroup();
	if(dupe != null)
	    sb.append(" "+dupe);

	sb.append(" ISSUER=\""+issuer+"\"");
	sb.append(" ISSUED="+issued);
	
	if(borrow !=0)
	    sb.append(" BORROW="+borrow);

	sb.append(" NOTICE=\""+notice+"\"");
	sb.append(" SN="+serialNumber);
	if ((bitFields & SYLAPI_LF_TS_OK) == SYLAPI_LF_TS_OK)
	    sb.append(" TS_OK");
	
	sb.append(" SIGN2=\""+sign+"\"");


	return sb.toString();
    }
}
