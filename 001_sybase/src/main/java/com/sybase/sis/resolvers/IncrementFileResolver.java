/*
 * Resolves $IFN(name)$ to a file name that does not exist yet. Existing names get a counter before
 * the extension.
 */
package com.sybase.sis.resolvers;

import com.installshield.util.StringResolverException;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IncrementFileResolver extends SybaseStringResolver {
	
	/**
	 * Group 1 is greedy, so the split happens at the last dot: "a.b.log" gives "a.b" and ".log". A
	 * name with no dot does not match at all.
	 */
	protected static final Pattern FILE_EXT = Pattern.compile("(.*)(\\..*?)");
	
	protected static final String ERROR_MSG = "Could not verifiy file name: ";

	public static void main(String[] args) {
		System.err.println(incFileName("log.htm"));
	}
	
	// Returns the given name, or name_0.ext, name_1.ext, ... for the first one not yet existing
	public static String incFileName(final String orgName){
		// When matches() fails, group(1) throws IllegalStateException. invokeWithValidation
		// catches it as an Exception.
		Matcher m = FILE_EXT.matcher(orgName);
		m.matches();
		
		String name = m.group(1) + "_";
		String ext = m.group(2);
		File fle = null;
		int i = 0;
		String currName = orgName;
		
		// Example: if log.htm and log_0.htm exist, the loop tries log_0.htm and then log_1.htm,
		// and returns log_1.htm. The original name is always tried first.
		while (fle == null){
			fle = new File(currName);
			if (fle.exists()){
				currName = name + i + ext;
				i++;
				fle = null;
			}
		}
		return fle.getPath();
	}
	
	public String invoke(String[] args) {
		try{
			return this.invokeWithValidation(args);
		} catch (StringResolverException sre){
			LOG.error(ERROR_MSG, sre);
			return "";
		}
	}
	
	public String invokeWithValidation(String[] args) throws StringResolverException {		
		try {
			return incFileName(args[0]);
		} catch (Exception e) {
			LOG.error(ERROR_MSG, e);
			throw new StringResolverException(e.getMessage());
		}
	}
	
	public String getName() {		
		return "IFN";
	}

}
