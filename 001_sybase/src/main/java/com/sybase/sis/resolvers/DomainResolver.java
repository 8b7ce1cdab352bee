package com.sybase.sis.resolvers;

import com.installshield.util.StringResolverException;

 /**
 * This resolver returns the domain name portion of a DNS
 * name that is passed into it. For example:
 * if CURRENTHOST is set to host1.dept.corp.example
 * then $DOMAIN($CURRENTHOST)$ in a script will 
 * return dept.corp.example
 * The resolver accepts an additional parameter
 * to indicate of a preceding dot should be added
 * when returned. For example:
 * if CURRENTHOST is set to host1.dept.corp.example
 * then $DOMAIN($CURRENTHOST, TRUE)$ in a script will 
 * return .dept.corp.example
 *
 */
public class DomainResolver extends SybaseStringResolver {

	/**
	 * returns the string that can be used
	 * when calling this resolver
	 */
	public String getName() {
		return "DOMAIN";
	}

	/**
	 * Called when this method is called from a script.
	 * Script call is: $DOMAIN(x)$ where x is the dns name
	 * that is needed to extract the domain from. 
	 */
	public String invoke(String [] ss) {
		try{
			return this.invokeWithValidation(ss);
		} catch (StringResolverException sre) {
			LOG.error(sre.getMessage(), sre);
			return "";
		}
	}

	/**
	 * With no dot, indexOf returns -1 and the whole name comes back, so "host1" yields "host1". A
	 * missing first argument throws ArrayIndexOutOfBoundsException, which invoke does not catch.
	 */
	public String invokeWithValidation(String[] args) throws StringResolverException {
		String dns = args[0];
		boolean prefixed = false;
		if (args.length == 2){
			// Only exactly two arguments enable the prefix; any value other than "true"
			// (case-insensitive) leaves it off.
			prefixed = Boolean.valueOf(args[1]).booleanValue();			
		}
		
		String domain = dns.substring(dns.indexOf(".")+1);
		if (prefixed){
			domain = "." + domain;
		}
		return domain;
	}

}
