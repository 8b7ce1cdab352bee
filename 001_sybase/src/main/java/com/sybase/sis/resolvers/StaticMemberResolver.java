/*
 * Resolves $STATIC(className, fieldName)$ through reflection. It loads the class by name, looks up
 * a public field and returns the field's value as a string. Each lookup failure is logged and
 * rethrown as a StringResolverException, and invoke turns that into an empty string.
 */
package com.sybase.sis.resolvers;

import com.installshield.util.StringResolverException;

import java.lang.reflect.Field;

public class StaticMemberResolver extends SybaseStringResolver {
	
	/**
	 * These public constants are targets for the lookup:
	 * STATIC(com.sybase.sis.resolvers.StaticMemberResolver, TEST_INT) returns "999".
	 */
	public static final int TEST_INT = 999;
	public static final String TEST_STRING = "test";
	public static final boolean TEST_BOOLEAN = true;
	
	public String getName() {
		return "STATIC";
	}

	public String invoke(String[] classNameToField) {
		try{
			return this.invokeWithValidation(classNameToField);
		} catch (StringResolverException sre) {
			LOG.error("Could not resolve static member variable. " +sre.getMessage(), sre);
			return "";
		}
	}
	
	public String invokeWithValidation(String[] classNameToField) throws StringResolverException {
		// Any argument count other than two returns an empty string without throwing.
		if (classNameToField.length != 2){
			LOG.error("Static Member resolver parameters are incorrect");
			return "";
		}
		String className = classNameToField[0];
		String fieldName = classNameToField[1];
		
		try {
			// Class.forName loads and initializes the class, so its static initializers run before
			// the field is read.
			Class c = Class.forName(className);
			// getField finds only public fields, including those inherited from superclasses or
			// interfaces.
			Field field = c.getField(fieldName);
			// For a static field the null instance argument is ignored.
			Object value = field.get(null);
			return value.toString();
		} catch (ClassNotFoundException cfe) {
			String errorMsg = "Could not find class: " + className;
			LOG.error(errorMsg, cfe);
			throw new StringResolverException(errorMsg);
		} catch (NoSuchFieldException nsfe) {
			String errorMsg = "Could not find field: " +fieldName;
			LOG.error(errorMsg, nsfe);
			throw new StringResolverException(errorMsg);
		} catch (SecurityException se) {
			String errorMsg = "Do not have access to look up field: " +fieldName;
			LOG.error(errorMsg, se);
			throw new StringResolverException(errorMsg);
		} catch (IllegalAccessException re) {
			String errorMsg = "Do not have access to look at value of field: " +fieldName;
			LOG.error(errorMsg, re);
			throw new StringResolverException(errorMsg);
		}
	}
}
