package com.sybase.sis.resolvers;

import com.installshield.util.StringResolverException;

public class FindReplaceResolver extends SybaseStringResolver {
	/**
	 * returns the string that can be used
	 * when calling this resolver
	 */
	public String getName() {
		return "REPLACE";
	}

	/**
	 * Called when this method is called from a script.
	 * Script call is: $REPLACE(string, regex, replace)$ 
	 */
	public String invoke(String [] ss) {
		try{
			return this.invokeWithValidation(ss);
		} catch (StringResolverException sre) {
			LOG.error("Error replacing on string", sre);
			return "";
		}
	}

	public String invokeWithValidation(String[] args) throws StringResolverException {
		if (args.length != 3){
			throw new StringResolverException("Usage: REPLACE(<string>, <find regex>, <replace string>)");
		}
		// The second argument is a regex and the third a replacement string, so '$' and '\' in the
		// replacement refer to groups and escapes.
		return args[0].replaceAll(args[1], args[2]);
	}
}
