package com.sybase.sis.resolvers;

import com.installshield.util.StringResolverException;
import com.sybase.sis.util.net.DnsLookup;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * String Resolver that can resolve $HOSTNAME$ to the short, no domain name.
 * This is typically the host name if called with isCanonical equal to 
 * false. If called with isCanonical equal to true then the host name and
 * all domain information will be resolved. 
 *
 */
public class HostNameResolver extends SybaseStringResolver {
	/**
	 * returns the string that can be used
	 * when calling this resolver
	 */
	public String getName() {
		return "HOSTNAME";
	}

	/**
	 * Called when this method is called from a script.
	 * Script call is: $HOSTNAME(x)$ where x is a boolean 
	 * True (canonical) or False (just the short 
	 * machine name without domain)
	 */
	public String invoke(String [] ss) {
		try{
			return this.invokeWithValidation(ss);
		} catch (StringResolverException sre) {
			LOG.error("Could not resolve host name: ", sre);
			return "";
		}
	}

	public String invokeWithValidation(String[] args) throws StringResolverException {
		try{
			return getHostName(args.length > 0 ? args[0] : null);
		} catch (UnknownHostException uhe){
			LOG.error("Could not resolve host name: ", uhe);
			throw new StringResolverException(uhe.getMessage());
		}
	}
	
	
	private String getHostName(String canonical) throws UnknownHostException{
		// Only "true" in any case selects the canonical name; anything else gives the short name.
		Boolean isCanonical = new Boolean(canonical);
		String returnVal = "";
		
		InetAddress localHost = InetAddress.getLocalHost();
		
		if(isCanonical.booleanValue()) {
			String os = System.getProperty("os.name");
			// On Windows the JDK's canonical lookup is used; other systems go through DnsLookup.
			if (os.toLowerCase().startsWith("win")){
				returnVal = localHost.getCanonicalHostName();
			} else {
				returnVal = DnsLookup.getCanonicalHostName(localHost);
			}
		} else {
			returnVal = localHost.getHostName();
		}
		
		// Drops a single trailing dot, so "host.example." becomes "host.example".
		if(returnVal.endsWith(".")) {
			returnVal = returnVal.substring(0, returnVal.lastIndexOf("."));
		}		
		
		return returnVal;
	}
}
