package com.sybase.sis.resolvers;

import com.installshield.util.StringResolverException;

public class DoubleBackslashResolver extends SybaseStringResolver {

	public DoubleBackslashResolver() {
		super();
	}

	/**
	 * returns the string that can be used
	 * when calling this resolver
	 */
	public String getName() {
		return "DB";
	}

	/**
	 * Called when this method is called from a script.
	 * Script call is: $DB(x)$ where every backslash in x is doubled
	 */

	public String invoke(String[] args) {
		String val = args[0];
		// Both arguments are regex and replacement escapes: the pattern matches one backslash and
		// the replacement writes two, so a\b becomes a\\b.
		val = val.replaceAll("\\\\", "\\\\\\\\");
		return val;
	}

	public String invokeWithValidation(String[] args) throws StringResolverException {
		return this.invoke(args);
	}
}
