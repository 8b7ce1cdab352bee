/*
 * Describes the panel to the JavaBeans introspector with nine named properties, of which the last
 * five are hidden, plus a bean descriptor holding details and category values. Descriptors and the
 * panel Class are built on first call and cached in static fields. Each property name must match a
 * getter and setter pair on the panel, so smtpHostName binds to getSmtpHostName and
 * setSmtpHostName and not to the smtpHost field.
 */
package com.sybase.connector.repra.installer;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SYSAMNotificationPanelREPRABeanInfo extends SimpleBeanInfo {
    private static PropertyDescriptor[] _properties = null;
    private static BeanDescriptor       _bd = null;

    public PropertyDescriptor[] getPropertyDescriptors() {
	try {
	    if (_properties == null) {
		// The array size must match the nine slots filled below.
		_properties = new PropertyDescriptor[9];
	    
		_properties[0] = new PropertyDescriptor("licenseDirectory", 
		    (panelClass == null) ? panelClass = classForName("com.sybase.connector.repra.installer.SYSAMNotificationPanelREPRA") : panelClass);
		_properties[1] = new PropertyDescriptor("sysamPropertiesFile", 
		    (panelClass == null) ? panelClass = classForName("com.sybase.connector.repra.installer.SYSAMNotificationPanelREPRA") : panelClass);
		_properties[2] = new PropertyDescriptor("severityList", 
		    (panelClass == null) ? panelClass = classForName("com.sybase.connector.repra.installer.SYSAMNotificationPanelREPRA") : panelClass);
		_properties[3] = new PropertyDescriptor("emailSeverity", 
		    (panelClass == null) ? panelClass = classForName("com.sybase.connector.repra.installer.SYSAMNotificationPanelREPRA") : panelClass);
		_properties[4] = new PropertyDescriptor("enableNotification", 
		    (panelClass == null) ? panelClass = classForName("com.sybase.connector.repra.installer.SYSAMNotificationPanelREPRA") : panelClass);
		// Indices 4 through 8 are marked hidden, while the first four stay visible.
		_properties[4].setHidden(true);
		_properties[5] = new PropertyDescriptor("smtpHostName", 
		    (panelClass == null) ? panelClass = classForName("com.sybase.connector.repra.installer.SYSAMNotificationPanelREPRA") : panelClass);
		_properties[5].setHidden(true);
		_properties[6] = new PropertyDescriptor("smtpPortNumber", 
		    (panelClass == null) ? panelClass = classForName("com.sybase.connector.repra.installer.SYSAMNotificationPanelREPRA") : panelClass);
		_properties[6].setHidden(true);
		_properties[7] = new PropertyDescriptor("emailSender", 
		    (panelClass == null) ? panelClass = classForName("com.sybase.connector.repra.installer.SYSAMNotificationPanelREPRA") : panelClass);
		_properties[7].setHidden(true);
		_properties[8] = new PropertyDescriptor("emailRecipients", 
		    (panelClass == null) ? panelClass = classForName("com.sybase.connector.repra.installer.SYSAMNotificationPanelREPRA") : panelClass);
		_properties[8].setHidden(true);
	    }
	} catch (IntrospectionException e) {
	    e.printStackTrace();
	    throw new Error();
	}
	return _properties;
    }

    public java.beans.EventSetDescriptor[] getEventSetDescriptors() {
	// Returning null leaves the introspector to find events by reflection, and the same holds for
	// getMethodDescriptors.
	return null;
    }

    public BeanDescriptor getBeanDescriptor() {
	if (_bd == null) {
	    // SimpleBeanInfo returns null here, so the fallback below builds a descriptor for the
	    // panel class.
	    _bd = super.getBeanDescriptor();
	    
	    if (_bd == null)
	        _bd = new BeanDescriptor((panelClass == null) ? panelClass = classForName("com.sybase.connector.repra.installer.SYSAMNotificationPanelREPRA") : panelClass);
	    
	    _bd.setValue("details", "Prompt user for the SYSAM notification (email) info.");
	    _bd.setValue("categories", "'/ASE'");
	}
	return _bd;
    }

    public MethodDescriptor[] getMethodDescriptors() {
	return null;
    }   

    /**
     * -1 means there is no default property, and the same holds for the default event.
     */
    public int getDefaultPropertyIndex() {
	return -1;
    }

    public int getDefaultEventIndex() {
	return -1;
    }

    /**
     * Loaded on first use through classForName and shared by every descriptor.
     */
    static Class panelClass;

    /**
     * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so the inline calls
     * need no try block.
     */
    static Class classForName (String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
