/*
 * Builds the sorted list of license choices from a properties file next to this class. Each
 * property key becomes a Country whose display name is looked up in a resource bundle. The
 * property value names a file under LegalFiles, with ".htm" in Swing mode and ".txt" in console
 * mode. Swing mode also adds a "please_select" entry with no file, which the sort then keeps
 * first.
 */
package com.sybase.sis.wizardbean.licensepanel;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * builds a list of available HTML license files based on the
 * properties file used
 *
 */
public class CountryList
{
    public static final String LEGAL_FILES_PROPERITES_FILE 
	= "SybaseLicenseLegalFiles.properties";
    public static final String LICENSE_PANEL_RESOURCE_BUNDLE 
	= "com/sybase/sis/lang/SybaseLicensePanel";
    public static final int CONSOLE_MODE = 0;
    public static final int SWING_MODE = 1;
    private static final String HTML_EXTENTION = ".htm";
    private static final String TXT_EXTENTION = ".txt";

    /**
     * On an IOException the properties stay empty, so the list then holds only the Swing-mode
     * placeholder, or nothing in console mode.
     */
    private void getPropertiesFromFile(Properties props)
    {
	try
	{
	    props.load(makeUrl(LEGAL_FILES_PROPERITES_FILE).openStream());
	}
	catch (IOException ioe)
	{
	    System.err.println("Error reading in properties file.");
	}
    }

    private URL makeUrl(String filename) 
    {
        // Get the name of this class and replace dots with slashes
        StringBuffer resourceName = new StringBuffer(
	    getClass().getPackage().getName().replace('.','/'));
        // Append the desired file name.
        resourceName.append("/").append(filename);
        // The lookup is relative to this package, e.g. "LegalFiles/abc.htm" resolves as
        // ".../licensepanel/LegalFiles/abc.htm" through the context class loader.
        return Thread.currentThread().getContextClassLoader().
               getResource(resourceName.toString());
    }

    public Country[] getCountryList(int mode)
    {
	Properties props = new Properties();
	
	getPropertiesFromFile(props);
	Vector vecOfCountries = new Vector();

	// The placeholder has a null URL, so callers must not open its license file.
	if (mode == SWING_MODE) {
	    //in gui mode, always show the please_select feild first
	    vecOfCountries.add(
		new Country(getCountryNameFromFile("please_select"), 
			    null, "please_select"));

	}


	String fileName = null;
	String key = null;
	Enumeration keys = props.propertyNames();
	
	while(keys.hasMoreElements())
	{
	    key = keys.nextElement().toString();
	    
	    if (mode == SWING_MODE)
	    {
		// For example, key "K1" with value "abc" yields "LegalFiles/abc.htm" here and
		// "LegalFiles/abc.txt" in console mode.
		fileName = "LegalFiles/" + props.getProperty(key) + 
			   HTML_EXTENTION;
		vecOfCountries.add(new Country(getCountryNameFromFile(key), 
					       makeUrl(fileName),
					       key));
	    }
	    else
	    {
		fileName = "LegalFiles/" + props.getProperty(key) + 
			   TXT_EXTENTION;
		vecOfCountries.add(
		    new Country(getCountryNameFromFile(key), makeUrl(fileName),
			key));

	    }
	}
	
	Country[] unSortedArrayOfCountries = new Country[] {};

	// Passing an empty array makes toArray allocate a Country[] of the right size.
	unSortedArrayOfCountries = 
	    (Country[])vecOfCountries.toArray(unSortedArrayOfCountries);
	// Sorts with Country.compareTo, which moves please_select to the front and WANY to the end.
	Arrays.sort(unSortedArrayOfCountries);
	
	return(unSortedArrayOfCountries);
    }

    public String getCountryNameFromFile(String CountryKey)
    {	
	String CountryName = null;
    	try
	{
	    // read resource file
	    ResourceBundle resource = 
		ResourceBundle.getBundle(LICENSE_PANEL_RESOURCE_BUNDLE);
	    // Throws if the key is absent from the bundle; that case and a missing bundle are both
	    // caught below.
	    CountryName = resource.getString(CountryKey);
	}
	catch(Exception e)
	{
	    // The error text becomes the display name instead of an exception, so it is sorted and
	    // shown like a real country name.
	    CountryName = 
		"Error reading from Resource file:  " + 
		LICENSE_PANEL_RESOURCE_BUNDLE;
	}

	return(CountryName);
    }

    public static void main(String[] args) 
    {
	CountryList testCountryListObject = null;
	Country[] testCountryArray = null;
	
	testCountryListObject = new CountryList();
	
	testCountryArray = testCountryListObject.getCountryList(SWING_MODE);
	
	for (int i = 0; i < testCountryArray.length; i++)
	{
	    testCountryArray[i].printLicensedCountryInfo();
	}
    }

    
}
