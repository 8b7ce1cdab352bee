/*
 * Bean info for RCProductAction that describes its six save properties and marks each one hidden.
 * The bean class is loaded by name once, during class initialization. The descriptor array is
 * built on the first call to getPropertyDescriptors and reused after that.
 */
package com.sybase.connector.repra.installer;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

// Every property of RCProductAction is hidden from the user.

public class RCProductActionBeanInfo extends SimpleBeanInfo {
	PropertyDescriptor[] pds = null;
	/**
	 * rcProductActionClass is declared later with no initializer, so it is still null here and
	 * classForName runs; a missing class becomes NoClassDefFoundError.
	 */
	private static final Class beanClass = RCProductActionBeanInfo.rcProductActionClass == null 
		? RCProductActionBeanInfo.rcProductActionClass = classForName ("com.sybase.connector.repra.installer.RCProductAction")
		: RCProductActionBeanInfo.rcProductActionClass;
	static Class rcProductActionClass;
	public RCProductActionBeanInfo() {
	}

	/**
	 * If a name has no matching getter and setter on the bean class, PropertyDescriptor throws
	 * IntrospectionException, which is turned into an Error.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		if (pds == null) {
			pds = new PropertyDescriptor[6];
			try {
				pds[0] = new PropertyDescriptor("SaveHostName", beanClass);	
				pds[0].setHidden(true);

				pds[1] = new PropertyDescriptor("SaveUserName", beanClass);	
				pds[1].setHidden(true);

				pds[2] = new PropertyDescriptor("SavePassword", beanClass);	
				pds[2].setHidden(true);

				pds[3] = new PropertyDescriptor("saveDomainName", beanClass);	
				pds[3].setHidden(true);

				pds[4] = new PropertyDescriptor("SaveServerName", beanClass);	
				pds[4].setHidden(true);

				pds[5] = new PropertyDescriptor("SavePortNumber", beanClass);	
				pds[5].setHidden(true);

			} catch (IntrospectionException e) {
				throw new Error();			/* should never happen */
			}
		}
		return pds;
	}

	static Class classForName (String className) {
		try {
			return Class.forName (className); 
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError (e.getMessage());
		}
	}
}
