/*
 * Supplies the bean descriptor that describes SISLogStartup to the InstallShield builder. The
 * descriptor is built on the first call, cached in a static field and shared by all instances.
 */
package com.sybase.sis.log;

import com.sybase.sis.lang.SISResourceGetter;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class SISLogStartupBeanInfo
		extends SimpleBeanInfo
{

	private static BeanDescriptor _bd = null;

	public BeanDescriptor getBeanDescriptor()
	{
		if ( _bd == null) {
			_bd = super.getBeanDescriptor();
			if (_bd == null) 
			{
				// Only used when the superclass supplies no descriptor; the class is looked up by
				// name once and kept in sisLogStartupClass.
				_bd = new BeanDescriptor( sisLogStartupClass == null ? (sisLogStartupClass =  classForName( "com.sybase.sis.log.SISLogStartup" ) ) : sisLogStartupClass );
			}
			// SISResourceGetter returns the key itself when the bundle lacks it.
			_bd.setValue( "details", SISResourceGetter.getString("sis_log_startup_details") );
			_bd.setValue( "categories", "'/Sybase'" );


		}
		return _bd;
	}

	static Class sisLogStartupClass;
	static Class classForName(String className)
	{
	    try
	    {
	        return Class.forName (className);
	    }
	    catch (ClassNotFoundException e)
	    {
	        // Turns the checked exception into an Error, so callers need no throws clause.
	        throw new NoClassDefFoundError (e.getMessage());
	    }
	}

}
