package com.sybase.connector.repra.jaguar;

/**
 *  Utility class to manage loading and handling ClassLoaders.
 *
 */
public class RepraLoader
extends ClassLoader
{
    // our class loader
    private static ClassLoader _classLoader = 
        findClassLoader(RepraLoader.class);

    /*
     * Find the class loader from which a particular class was loaded.
     */
    private static ClassLoader findClassLoader(Class theClass)
    {
        // get the classloader the class was loaded by
        ClassLoader cl = theClass.getClassLoader();
        // deal with cases in which the above method returns null
        if (cl == null) {
            // When the class has no loader of its own, this falls back to RepraLoader's own
            // loader, which can also be null; newInstance then uses Class.forName.
            cl = RepraLoader.class.getClassLoader();
        }
        return cl;
    }
    
    /*
     *  Create an instance of a class through reflection.
     */
    private static Object newInstance(String className,
                           ClassLoader classLoader,
                           String interfName)
    throws Exception
    {
        Class cls;
        try {
            if (classLoader == null) {
                cls = Class.forName(className);
            }
            else {
                cls = classLoader.loadClass(className);
            }
            
            // loadClass and forName throw rather than return null, so this check is defensive.
            if (cls == null) {
                throw new Exception("'" + className + "' can not be loaded.");
            }

            if (!validClass(cls, interfName)) {
                throw new Exception("Provider " + className + " doesn't implement " +
                    interfName);
            }

            // The class needs a public no-argument constructor; for JaguarThreadRunnable, a failed
            // setup surfaces here as an exception.
            return cls.newInstance();
        }
        catch (ClassNotFoundException cnfe) {
            throw new Exception("Provider '" + className + "' class not found.");
        }
        catch (Exception be) {
            // Exceptions that are already checked pass through unchanged; only Errors fall to the
            // generic message, which drops the cause.
            throw be;
        }
        catch (Throwable e) {
            throw new Exception("Provider " + className + " could not be " +
                " instantiated: "
                );
        }
    }

    /**
     *  Access an instance of a class that is available in the
     *  system classpath and implements the given interface.
     *
     */
    public static Object getInstance(String theClassName,
                                     String interfaceClassName)
        throws Exception
        
    {
        Object classObj;
        
        // do a quick sanity check
        if ((theClassName == null) ||
            (theClassName.length() == 0) ||
            (interfaceClassName == null) ||
            (interfaceClassName.length() == 0))
        {
            throw new Exception("Key or interfaceClassName is not set.");
        }

        ClassLoader theClassLoader = null;

        // first check the class
        try {
            // Confirms that the interface name resolves before the provider class is loaded.
            Class.forName(interfaceClassName);
            theClassLoader = _classLoader;
            classObj = null;
        }
        catch (ClassNotFoundException cnfe) {
            throw new Exception("Interface Class '" +
                interfaceClassName + "' is not found.");
        }        
                
        try {
            classObj =  newInstance(theClassName,
                theClassLoader, interfaceClassName);
        } 
        catch (Exception be) {
            throw be;
        }
        return classObj;
    }

    private static boolean validClass(Class cls, String interfName)
    {
        boolean interfEqual = false;

        // Only interfaces declared directly on the class count; one inherited from a superclass or
        // a superinterface fails the check.
        Class[] theInterfaces = cls.getInterfaces();
        for (int i = 0; i < theInterfaces.length; i++) {
            String interfaceName = theInterfaces[i].getName();
            if (interfName.equals(interfaceName)) {
                interfEqual = true;
            }
        }
        return interfEqual;
    }
}
