/*
 * Holds one license choice: a display name, the URL of its license file and the lookup key it came
 * from. compareTo gives the order used when a list of these is sorted. The "please_select" key
 * goes to the front, "WANY" goes to the back, and all others are ordered by display name. The main
 * method builds a sample entry and prints its accessors.
 */
package com.sybase.sis.wizardbean.licensepanel;

import java.net.MalformedURLException;
import java.net.URL;

/**
 *
 * used when building a list of available HTML license files
 *
 */
public class Country implements java.lang.Comparable
{
    protected static final String LEGAL_FILES_PROPERITES_FILE 
	= "SybaseLicenseLegalFiles.properties";

    private String _displayName = null;
    private URL _licenseFileUrl = null;
    private String _key = null;
    
    public int compareTo(java.lang.Object obj)
    {
	// Throws ClassCastException if compared with anything other than a Country.
	Country c = (Country)obj;
	
	String key = c.getKey();
	
	//force WANY to the end of the list
	if (key.equals("WANY"))
	    return (-1);
	else
	{
	    if (_key.equals("WANY"))
		return (1);
	    else
		if (_key.equals("please_select"))
		    return(-1);
		else if (key.equals("please_select"))
		    return(1);
		else
		    return(this._displayName.compareTo(c.toString()));
	}
    }

    public Country(String displayName, URL licenseFileUrl, String key)
    {
	_displayName = displayName;
	_licenseFileUrl = licenseFileUrl;
	_key = key;
    }

    public String getDisplayName()
    {
	return(_displayName);
    }

    public URL getLicenseFileUrl()
    {
	return(_licenseFileUrl);
    }

    public String toString()
    {
	return(_displayName);
    }

    public String getKey()
    {
	return(_key);
    }

    protected URL getPropertiesUrl()
    {
	//  get the path of this class
	StringBuffer resourceName = new StringBuffer(
	    getClass().getPackage().getName().replace('.','/'));
	
	resourceName.append("/").append(LEGAL_FILES_PROPERITES_FILE);
	
	// Resolves the package-relative path through the context class loader, which yields null when
	// the resource is not found.
	return (Thread.currentThread().getContextClassLoader().getResource(
	    resourceName.toString()));
    }
    
    public static void main(String[] args) 
    {
	Country testLicensedCountryObject = null;
	String displayName = "The USA";
	String key = "KEY";

	URL licenseFileUrl = null;
	
	try 
	{
	    // If the URL were malformed the entry would still be built, just with a null license URL.
	    licenseFileUrl = new URL("http://www.google.com/");
	} 
	catch (MalformedURLException e) 
	{
	    System.err.println("Bad URL: ");
	    e.printStackTrace();
	}

	testLicensedCountryObject = new Country(displayName, licenseFileUrl, key);

	testLicensedCountryObject.printLicensedCountryInfo();
	
    }

    public void printLicensedCountryInfo()
    {
	System.out.println("");
	System.out.println("Test toString:  " + toString());
	System.out.println("Test getLicenseFilesUrl:  " + getLicenseFileUrl());
	System.out.println("Test getDisplayName:  " + getDisplayName());
	System.out.println("Test getKey:  " + getKey());
    }

}
