/*
 * Loads the installer resource bundle once, when the class initializes, and looks up strings from
 * it, returning "" for missing keys or failed lookups.
 */
package com.sybase.connector.repra.installer;

import java.util.ResourceBundle;

public class RepraResources {
	
	private static ResourceBundle _resBundle = 
		ResourceBundle.getBundle("com.sybase.connector.repra.installer.RepraResource");
	
	public static ResourceBundle getResourceBundle() {
		return _resBundle;
	}
	
	public static String getString(String key) {
		try{
			String temp = _resBundle.getString(key);
			if( temp != null )
				return (temp);
			else
				return("");
		} catch (Exception ex) {
			return ("");
		}
	}
	
}
