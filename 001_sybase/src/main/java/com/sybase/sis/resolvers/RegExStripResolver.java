package com.sybase.sis.resolvers;

import com.installshield.util.StringResolverException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class RegExStripResolver extends SybaseStringResolver {
	
	/**
	 * This static logger hides the inherited instance LOG, so messages here go to this class's
	 * logger.
	 */
	private static final Logger LOG = Logger.getLogger(RegExStripResolver.class);
	
	/**
	 * returns the string that can be used
	 * when calling this resolver
	 */
	public String getName() {
		return "REGEX";
	}

	/**
	 * Called when this method is called from a script.
	 * Script call is: $REGEX(x, r)$ where r is the regex
	 * expression whose first match is returned from within 
	 * the string x. If nothing matches, x is returned unchanged.
	 */
	public String invoke(String [] ss) {
		String original = ss[0];
		try {
			return this.invokeWithValidation(ss);
		} catch (StringResolverException sre){
			LOG.error("Error stripping out based on regex");
			// On failure, the input string is returned as it was.
			return original;
		}
	}

	public String invokeWithValidation(String[] args) throws StringResolverException {
		String orgStr = args[0];
		String regex = args[1];
		String afterStr = orgStr;
		
		LOG.debug("String that came in: " + orgStr);
		LOG.debug("Extracting Based on RegEx: " + regex);
		
		// An invalid regex throws the unchecked PatternSyntaxException, which invoke does not
		// catch.
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(orgStr);
	
	    if(matcher.find()) {
	    	LOG.debug("String matches pattern");
	    	// Returns the first match only, not the text with the match removed.
	    	afterStr = matcher.group();
	    	LOG.debug("String after strip: " +afterStr);
	    }
	    return afterStr;
	}

}
