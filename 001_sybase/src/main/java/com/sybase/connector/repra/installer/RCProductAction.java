/*
 * Product action that, on install or replace, copies the server host, user, password, domain,
 * server name and port from JVM system properties into its own bean properties. Uninstall does
 * nothing. A property that is unset when install runs is stored as null.
 */
package com.sybase.connector.repra.installer;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;

public class RCProductAction extends ProductAction
{
	// The save ivars are set by install from the server system properties.
	private String _savehostname = "";
	private String _saveusername = "";
	private String _savepassword = "";
	private String _savedomain = "";
	private String _saveserver = "";
	private String _saveport = "";
   
	/**
	 * Reads the properties at the moment it runs, so the steps that set them must run first; for
	 * example, SERVER_PORT comes from the destination panel's port readers.
	 */
	public void install(ProductActionSupport ctx) throws ProductException {
	
		setSaveHostName( System.getProperty( RCInstallConst.SERVER_HOST ));
		setSaveUserName( System.getProperty( RCInstallConst.SERVER_USER ));
		setSavePassword( System.getProperty( RCInstallConst.SERVER_PASS ));
		setSaveDomainName( System.getProperty( RCInstallConst.DOMAIN_NAME ));
		setSaveServerName( System.getProperty( RCInstallConst.SERVER_NAME ));
		setSavePortNumber( System.getProperty( RCInstallConst.SERVER_PORT ));

	}
	/**
	 * Replace repeats install, so it takes the current system properties rather than the old
	 * action's values.
	 */
	public void replace(ProductAction old, ProductActionSupport ctx) throws ProductException {
		install(ctx);
	}

	public void uninstall(ProductActionSupport ctx) throws ProductException {
	}
	
	public void setSaveHostName( String  hostname ) {
		_savehostname = hostname;
	}

	public String getSaveHostName( ) {
		return(_savehostname);
	}

	public void setSaveUserName( String  username ) {
		_saveusername = username;
	}

	public String getSaveUserName( ) {
		return(_saveusername);
	}

	public void setSavePassword( String  password ) {
		_savepassword = password;
	}

	public String getSavePassword( ) {
		return(_savepassword);
	}

	public void setSaveDomainName( String  domain ) {
		_savedomain = domain;
	}

	public String getSaveDomainName( ) {
		return(_savedomain);
	}

	public void setSaveServerName( String  server ) {
		_saveserver = server;
	}

	public String getSaveServerName( ) {
		return(_saveserver);
	}

	public void setSavePortNumber( String  port ) {
		_saveport = port;
	}

	public String getSavePortNumber( ) {
		return(_saveport);
	}

} // end class
