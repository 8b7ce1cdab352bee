/*
 * Resolves $SETTING(product, path, setting)$ by asking the installed product info manager for its
 * interface object and reading one setting from it. invoke turns any StringResolverException into
 * an empty string after logging.
 */
package com.sybase.sis.resolvers;

import com.installshield.util.StringResolverException;
import com.sybase.sis.metadata.InstalledProductInfoManager;
import com.sybase.sis.metadata.SISInterface_v1;

public class SettingResolver extends SybaseStringResolver {
	/**
	 * returns the string that can be used
	 * when calling this resolver
	 */
	public String getName() {
		return "SETTING";
	}

	/**
	 * Called when this method is called from a script.
	 * Script call is: $SETTING(product, path, setting)$
	 */

	public String invoke(String [] ss) {
		try{
			return this.invokeWithValidation(ss);
		} catch (StringResolverException sre) {
			LOG.error(sre.getMessage(), sre);
		}
		return "";
	}
	
	public String invokeWithValidation(String [] ss) throws StringResolverException {
		SISInterface_v1 sis = null;
		String resStr = "";
		String errorMessage = "";
		String product = "";
		String path = "";
		String setting = "";
			
		// Too few arguments are only logged. The method returns an empty string and does not
		// throw, so invoke cannot tell this case from an empty setting.
		if (ss.length < 3){
			LOG.error("Missing parameters to resolver");
			return resStr;
		}
		product = ss[0];
		path = ss[1];
		setting = ss[2];
			
			try{
				// Any exception here is wrapped, including a failed cast of the returned object
				// and a null return.
				sis = (SISInterface_v1) InstalledProductInfoManager.getProductInfo(1);
				resStr = sis.getSetting(product,path,setting);
			} catch (Exception e){
				errorMessage = "Error looking up setting " +setting+ " for product " +product+ " at " +path;
				LOG.error(errorMessage, e);
				throw new StringResolverException(errorMessage + e.getMessage());
			}
			
			LOG.debug(setting + " for " + product + " at " + path + " translated to " + resStr);
		// A null setting value becomes an empty string, so callers never receive null.
		if (resStr == null)
			return "";
		return resStr;
	}
}
