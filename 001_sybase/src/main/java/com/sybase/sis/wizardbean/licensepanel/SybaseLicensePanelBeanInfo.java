package com.sybase.sis.wizardbean.licensepanel;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Subclass of SimpleBeanInfo that provides information about the SybaseLicensePanel class.
 */
public class SybaseLicensePanelBeanInfo extends SimpleBeanInfo
{
	/** Property identifier ID */
	private static final int PROPERTY_beanId = 0;

	/** Property identifier agree to license */
	private static final int PROPERTY_agreeToLicense = 1;

	/**
	 * Left null so getEventSetDescriptors and getMethodDescriptors return null, which tells the
	 * Introspector to find events and methods by reflection.
	 */
	private static EventSetDescriptor[] eventSets = null;
	private static MethodDescriptor[] methods = null;
	/**
	 * -1 means no default property or event.
	 */
	private static final int defaultPropertyIndex = -1;
	private static final int defaultEventIndex = -1;

	/**
	 * 
	 * Constructs the BeanDescriptor for this class.
	 * 
	 * @return The BeanDescriptor for this class.
	 * 
	 */
	private static BeanDescriptor getBdescriptor()
	{
		try
		{
			Class cls = Class.forName("com.sybase.sis.wizardbean.licensepanel.SybaseLicensePanel");
			// A null customizer class means the bean has no customizer.
			BeanDescriptor beanDesc = new BeanDescriptor(cls, null);

			beanDesc.setShortDescription("Sybase click through license panel");
			beanDesc.setValue("details", beanDesc.getShortDescription());

			// The value is a quoted path string, kept in exactly this form.
			beanDesc.setValue("categories", "'/Sybase'");

			return beanDesc;
		} catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Constructs the PropertyDescriptors for this class.
	 * 
	 * @return The array of PropertyDescriptor objects for this class.
	 */
	private static PropertyDescriptor[] getPdescriptor()
	{
		// The array indexes must match the PROPERTY_ constants above.
		PropertyDescriptor[] properties = new PropertyDescriptor[2];
		try
		{
			// The null checks below load the class once and reuse it for the second descriptor.
			Class cls = null;

			properties[PROPERTY_beanId] = new PropertyDescriptor("beanId",
					(cls != null ? cls : (cls = loadClass("com.sybase.sis.wizardbean.licensepanel.SybaseLicensePanel"))),
					"getBeanId", "setBeanId");
			properties[PROPERTY_agreeToLicense] = new PropertyDescriptor("agreeToLicense",
					(cls != null ? cls : (cls = loadClass("com.sybase.sis.wizardbean.licensepanel.SybaseLicensePanel"))),
					"isAgreeToLicense", "setAgreeToLicense");
			// agreeToLicense is hidden from builder property sheets but still readable and
			// writable through its getter and setter.
			properties[PROPERTY_agreeToLicense].setHidden(true);
		} catch (IntrospectionException ex)
		{

		}

		// If either descriptor throws IntrospectionException, the remaining slots stay null and
		// the array is still returned.
		return properties;
	}

	/**
	 * Constructs the EventSetDescriptors for this class.
	 * 
	 * @return The array of EventSetDescriptors for this class, or <CODE>null</CODE> if there are no EventSetDescriptors.
	 * 
	 */
	private static EventSetDescriptor[] getEdescriptor()
	{
		return (eventSets);
	}

	/**
	 * 
	 * Constructs the MethodDescriptors for this class.
	 * 
	 * @return The array of MethodDescriptors for this class, or <CODE>null</CODE> if there are no MethodDescriptors.
	 * 
	 */
	private static MethodDescriptor[] getMdescriptor()
	{
		return (methods);
	}

	// method overriding
	/**
	 * Returns the BeanDescriptor for this class.
	 * 
	 * @return The BeanDescriptor for this class.
	 * 
	 */
	@Override
	public BeanDescriptor getBeanDescriptor()
	{
		return (getBdescriptor());
	}

	/**
	 * 
	 * Returns the PropertyDescriptors for this class.
	 * 
	 * @return The PropertyDescriptors for this class.
	 * 
	 */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return (getPdescriptor());
	}

	/**
	 * Returns the EventSetDescriptors for this class.
	 * 
	 * @return The EventSetDescriptors for this class, or <CODE>null</CODE> if there are no EventSetDescriptors.
	 */
	@Override
	public EventSetDescriptor[] getEventSetDescriptors()
	{
		return (getEdescriptor());
	}

	/**
	 * 
	 * Returns the MethodDescriptors for this class.
	 * 
	 * @return The array of MethodDescriptors for this class, or <CODE>null</CODE> if there are no MethodDescriptors.
	 * 
	 */
	@Override
	public MethodDescriptor[] getMethodDescriptors()
	{
		return (getMdescriptor());
	}

	/**
	 * 
	 * Returns the index of the default property for this class, or -1 if there is none.
	 * 
	 * @return The index of the default property for this class.
	 * 
	 */
	@Override
	public int getDefaultPropertyIndex()
	{
		return (defaultPropertyIndex);
	}

	/**
	 * 
	 * Returns the index of the default event for this class.
	 * 
	 * @return The index of the default event for this class.
	 * 
	 */
	@Override
	public int getDefaultEventIndex()
	{
		return (defaultEventIndex);
	}

	// helper method
	/**
	 * Loads the named class, turning a missing class into a NoClassDefFoundError.
	 */
	static Class loadClass(String classname)
	{
		try
		{
			return (Class.forName(classname));
		} catch (ClassNotFoundException e)
		{
			// Turns a checked exception into an error, so callers need no throws clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
