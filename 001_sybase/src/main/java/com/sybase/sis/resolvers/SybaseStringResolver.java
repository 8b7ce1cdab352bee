package com.sybase.sis.resolvers;

import com.installshield.util.StringResolverException;
import com.installshield.util.StringResolverMethod;

import org.apache.log4j.Logger;

/**
 * This abstract class provides a template for how to write 
 * InstallShield string resolvers for Sybase. Resolvers are called
 * using the $NAME(arguments)$ syntax and can be nested, for example
 * 
 * $BlueResolver(RedResolver(userSpecifiedString))$
 * 
 * In this example the first resolver will be RedResolver and the "resolved 
 * string" from that will be what is passed into BlueResolver.
 * 
 * Resolvers are user/GUI facing, so they should be kept short and simple
 * and handle their errors defensively.
 */
public abstract class SybaseStringResolver extends StringResolverMethod {
	
	/**
	 * The logger is created per instance and named after the concrete subclass, so each resolver
	 * logs under its own name.
	 */
	protected Logger LOG = Logger.getLogger(getClass());
	
	/**
	 * returns the string that can be used
	 * when calling this resolver. Typically,
	 * this is the class name minus the suffix
	 * resolver but this is not a requirement.
	 */
	public abstract String getName(); 

	/**
	 * This method is what will be called by the receiving area (i.e.
	 * manifest, script or property within InstallShield) These 
	 * resolvers should be designed to ensure they will not error for 
	 * whatever code is on the other side of the receiving method.
	 */
	public abstract String invoke(final String [] args);
	
	/**
	 * This method will generally be the method that is called
	 * when the invoke method is called. It is establishing a method
	 * with throws so that within the invoke method you can easily
	 * build a try/catch block.
	 */
	public abstract String invokeWithValidation(final String [] args) throws StringResolverException;
}
