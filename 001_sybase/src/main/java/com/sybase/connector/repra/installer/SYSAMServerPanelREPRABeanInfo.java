/*
 * Describes the panel to JavaBeans introspection. It exposes five properties bound by name to the
 * panel's getter and setter pairs; useLicenseServer, hostName and portNumber are hidden. The bean
 * descriptor carries "details" and "categories" values. Descriptors and the panel Class are built
 * lazily on first request and cached in static fields, so every instance shares them.
 */
package com.sybase.connector.repra.installer;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SYSAMServerPanelREPRABeanInfo extends SimpleBeanInfo
{
    // property descriptors
    private static PropertyDescriptor _properties[] = null;

    // bean descriptor
    private static BeanDescriptor _bd = null;

    /**
     * Populates the properties array upon request.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // PropertyDescriptor(name, class) looks up the panel's accessor pair for each name, such
        // as getLicenseFile and setLicenseFile. A missing pair throws IntrospectionException,
        // which is turned into an Error.
        try
        {
            if (_properties == null)
            {
                _properties =
                    new PropertyDescriptor[5];
                // The conditional loads panelClass on first use and assigns it, so the later
                // descriptors reuse the same Class.
                _properties[0] = new PropertyDescriptor("licenseFile",
                             (panelClass == null ?
                              (panelClass =
                               classForName("com.sybase.connector.repra.installer.SYSAMServerPanelREPRA"))
                              : panelClass));
                _properties[1] = new PropertyDescriptor("sysamPropertiesFile",
                             (panelClass == null ?
                              (panelClass =
                               classForName("com.sybase.connector.repra.installer.SYSAMServerPanelREPRA"))
                              : panelClass));
                _properties[2] = new PropertyDescriptor("useLicenseServer",
                             (panelClass == null ?
                              (panelClass =
                               classForName("com.sybase.connector.repra.installer.SYSAMServerPanelREPRA"))
                              : panelClass));
                // Hidden flags keep the three server properties out of tools that honor them;
                // licenseFile and sysamPropertiesFile stay visible.
                _properties[2].setHidden(true);
                _properties[3] = new PropertyDescriptor("hostName",
                             (panelClass == null ?
                              (panelClass =
                               classForName("com.sybase.connector.repra.installer.SYSAMServerPanelREPRA"))
                              : panelClass));
                _properties[3].setHidden(true);
                _properties[4] = new PropertyDescriptor("portNumber",
                             (panelClass == null ?
                              (panelClass =
                               classForName("com.sybase.connector.repra.installer.SYSAMServerPanelREPRA"))
                              : panelClass));
                _properties[4].setHidden(true);
        }
    }
    catch (IntrospectionException e)
    {
        e.printStackTrace();
        // The Error carries no message, so the stack trace printed just before is the only detail.
        throw new Error();
    }

    return _properties;
}

/**
 * Return the bean descriptor.
 *
 * @return    bean descriptor
 */
public BeanDescriptor getBeanDescriptor()
{
    // SimpleBeanInfo returns no bean descriptor by default, so the fallback built for the panel
    // class is the usual path. The two values below are attached once, when the descriptor is
    // first created.
    if (_bd == null)
    {
        _bd = super.getBeanDescriptor();
        if (_bd == null)
        {
            _bd =
                new BeanDescriptor((panelClass == null ?
                                    (panelClass =
                                     classForName("com.sybase.connector.repra.installer.SYSAMServerPanelREPRA"))
                                    : panelClass));
        }

        _bd.setValue("details", "Prompt user for the license server host name and port number.");
        _bd.setValue("categories", "'/ASE'");
    }

    return _bd;
}

/**
 * Returning null lets the Introspector derive events and methods by reflection. The -1 results
 * below declare no default property or event.
 */
public EventSetDescriptor[] getEventSetDescriptors()
{
    return null;
}

public MethodDescriptor[] getMethodDescriptors()
{
    return null;
}

public int getDefaultPropertyIndex()
{
    return -1;
}

public int getDefaultEventIndex()
{
    return -1;
}

static Class panelClass;
/**
 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the lookup
 * can sit inside the conditional expressions above.
 */
static Class classForName(String n)
{

    try
    {
        return Class.forName(n);
    }
    catch (ClassNotFoundException e)
    {
        throw new NoClassDefFoundError(e.getMessage());
    }
}

}
