package com.sybase.sis.wizardbean;

import com.installshield.beans.BeanEditorException;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * BeanSetter - reads wizard bean properties by java.beans introspection, reporting each kind of
 * failure as a BeanEditorException of its own type.
 */
public class BeanSetter {

    /**
     * Types of the BeanEditorExceptions thrown here.
     */
    private static final int NO_SUCH_PROPERTY = 1;
    /**
     * These values travel as the BeanEditorException type. getReasonFromExceptionType maps them
     * back, so they must stay distinct.
     */
    private static final int NOT_READABLE = 2;
    private static final int READ_FAILED = 3;

    /**
     * Get the value of a bean property through its read method. A null bean throws
     * NullPointerException.
     *
     * @param bean the bean to read
     * @param property the property name, e.g. "beanId" for getBeanId
     * @return the value the read method returns (may be null)
     * @throws BeanEditorException if the bean has no such property, it cannot be read, or
     * reading it failed
     */
    public static Object getBeanPropertyWithErrorChecking(Object bean, String property) throws BeanEditorException {
        PropertyDescriptor[] pds;
        try {
            // The descriptors include inherited properties and the "class" property from getClass.
            pds = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
        } catch (IntrospectionException e) {
            throw new BeanEditorException(e.getMessage(), READ_FAILED);
        }
        for (int i = 0; i < pds.length; i++) {
            // The match is exact and case-sensitive against Introspector's names: getBeanId gives
            // "beanId", getURL gives "URL".
            if (!pds[i].getName().equals(property)) {
                continue;
            }
            Method read = pds[i].getReadMethod();
            if (read == null) {
                throw new BeanEditorException(property, NOT_READABLE);
            }
            try {
                return read.invoke(bean, new Object[0]);
            } catch (InvocationTargetException e) {
                // Reports the exception that the getter itself threw.
                throw new BeanEditorException(property + ": " + e.getCause(), READ_FAILED);
            } catch (IllegalAccessException e) {
                // A read method that cannot be called is treated as unreadable.
                throw new BeanEditorException(property + ": " + e.getMessage(), NOT_READABLE);
            }
        }
        // Reached only when no descriptor has that name.
        throw new BeanEditorException(property, NO_SUCH_PROPERTY);
    }

    /**
     * Get a readable reason for a BeanEditorException type.
     *
     * @param type the exception's type
     * @return the reason
     */
    public static String getReasonFromExceptionType(int type) {
        switch (type) {
            case NO_SUCH_PROPERTY:
                return "The bean has no such property.";
            case NOT_READABLE:
                return "The property cannot be read.";
            case READ_FAILED:
                return "Reading the property failed.";
            default:
                // Any type not thrown by this class lands here.
                return "Unknown error type " + type + ".";
        }
    }
}
