/*
 * Checks how licence attributes are looked up in a licence's vendor string and issuer fields.
 */
package com.sybase.sylapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SyLAPITest {

    @Test
    public void licenceAttributesComeFromVendorStringThenIssuer() {
	SyLAPILicense lic = new SyLAPILicense();
	// Semicolon-separated pairs, with a space after one semicolon, a repeated key, a value holding
	// '=' and a bare token.
	lic.vendorString = "PE=EE; LT=SR;PE=DE;URL=http://h/?a=b;CAP";
	lic.issuer = "CO=Test;LT=CP";
	SyLAPI api = SyLAPI.getSyLAPI();

	assertEquals("first match wins", "EE", api.getLicenseAttr(lic, "PE"));
	assertEquals("SR", api.getLicenseAttr(lic, "LT"));
	assertEquals("a value may hold '='", "http://h/?a=b", api.getLicenseAttr(lic, "URL"));
	assertEquals("a bare token", "", api.getLicenseAttr(lic, "CAP"));
	assertEquals("Test", api.getLicenseAttr(lic, "CO"));
	// Keys match case-sensitively, and a missing key gives null.
	assertNull(api.getLicenseAttr(lic, "pe"));
    }
}
