/*
 * Builds licence features field by field and compares their toString output with the expected
 * licence file text, once for a served, counted feature and once for an unserved one.
 */
package com.sybase.sylapi;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;

import org.junit.Test;

public class SyLAPIFeatureTest {

    /**
     * The served feature's header lines are separated by the platform line separator.
     */
    private static final String NL = System.getProperty("line.separator");

    @Test
    public void servedCountedFeatureIsOneLicenceFileLine() {
	SyLAPIFeature f = new SyLAPIFeature();
	f.server = "lichost";
	f.port = 27000;
	f.type = "INCREMENT";
	f.name = "REP_CONNECTOR";
	f.version = "2009.0410";
	f.totalLicenses = 2;
	// The expected output writes this 2 January 2030, 00:30 expiry as 01-jan-2030.
	f.expiry = new GregorianCalendar(2030, 0, 2, 0, 30).getTime();
	f.vendorString = "PE=EE;LT=SR";
	f.platforms = "x64_lnx arm_lnx";
	// Vendor and user duplicate flags together print as DUP_GROUP=UV.
	f.dupGroup = SyLAPIConstants.SYLAPI_LF_DUP_VENDOR | SyLAPIConstants.SYLAPI_LF_DUP_USER;
	f.bitFields = SyLAPIConstants.SYLAPI_LF_CAPACITY;
	f.issuer = "CO=test";
	f.issued = "01-jan-2029";
	f.notice = "n";
	f.serialNumber = "1";
	f.sign = "AB";

	// With a server set, SERVER, VENDOR and USE_SERVER lines come before the feature line itself.
	assertEquals("SERVER lichost ANY 27000" + NL + "VENDOR SYBASE" + NL + "USE_SERVER" + NL
		+ "INCREMENT REP_CONNECTOR SYBASE 2009.0410 01-jan-2030 2 VENDOR_STRING=PE=EE;LT=SR"
		+ " CAPACITY PLATFORMS=\"x64_lnx arm_lnx\" DUP_GROUP=UV ISSUER=\"CO=test\" ISSUED=01-jan-2029"
		+ " NOTICE=\"n\" SN=1 SIGN2=\"AB\"", f.toString());
    }

    @Test
    public void unservedFeatureIsPermanentAndUncounted() {
	SyLAPIFeature f = new SyLAPIFeature();
	f.type = "FEATURE";
	f.name = "X";
	f.version = "1";
	f.bitFields = SyLAPIConstants.SYLAPI_LF_TS_OK;
	// With no server, no expiry and no licence count, the output has no header lines and reads
	// permanent uncounted. Unset strings print as null, and TS_OK comes just before SIGN2.
	assertEquals("FEATURE X SYBASE 1 permanent uncounted VENDOR_STRING=null ISSUER=\"null\" ISSUED=null"
		+ " NOTICE=\"null\" SN=null TS_OK SIGN2=\"null\"", f.toString());
    }
}
