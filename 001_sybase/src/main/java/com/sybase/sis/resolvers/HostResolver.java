package com.sybase.sis.resolvers;

import com.installshield.util.StringResolverException;

public class HostResolver extends SybaseStringResolver {
	/**
	 * returns the string that can be used
	 * when calling this resolver
	 */
	public String getName() {
		return "HOST";
	}

	/**
	 * Called when this method is called from a script.
	 * Script call is: $HOST(x)$ where x is the dns name
	 * that is needed to extract the host from. 
	 */
	public String invoke(String [] ss) {
		try{
			return this.invokeWithValidation(ss);
		} catch (StringResolverException sre) {
			LOG.error(sre.getMessage(), sre);
			return "";
		}
	}

	public String invokeWithValidation(String[] args) throws StringResolverException {
		String dns = args[0];
		// Only the part before the first dot is kept: "host1.dept.corp.example" gives "host1".
		int index = dns.indexOf(".");
		if (index == -1){
			//already is just a host name passed in
			return dns;
		}
		
		return dns.substring(0, index);
	}

}
