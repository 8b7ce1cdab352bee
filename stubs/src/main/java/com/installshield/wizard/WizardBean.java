// Stands in for the installer host's API (com.installshield): the base of every wizard bean.
package com.installshield.wizard;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A bean of the wizard sequence: it reaches the wizard's services, resolves $ expressions, logs,
 * and runs only when all its conditions hold.
 */
public class WizardBean {
    private Wizard wizard;
    private String beanId;
    private boolean propertyNotification = true;
    private final List<WizardBeanCondition> conditions = new ArrayList<WizardBeanCondition>();
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public Wizard getWizard() {
        return wizard;
    }

    /** Host: called when the bean is added to a wizard. */
    public void setWizard(Wizard wizard) {
        this.wizard = wizard;
    }

    public WizardServices getServices() {
        return wizard.getServices();
    }

    public Object getService(String name) throws ServiceException {
        return getServices().getService(name);
    }

    public String resolveString(String s) {
        return getServices().resolveString(s);
    }

    public void logEvent(Object source, String type, Object message) {
        if (wizard != null) {
            getServices().logEvent(source, type, message);
        } else {
            System.err.println("(" + type + ") " + source + ": " + message);
        }
    }

    public String getBeanId() {
        return beanId;
    }

    public void setBeanId(String beanId) {
        this.beanId = beanId;
    }

    public String getDisplayName() {
        return getBeanId() != null ? getBeanId() : getClass().getName();
    }

    public void build(WizardBuilderSupport support) {
    }

    public void execute(WizardBeanEvent event) {
    }

    /** Sets the named bean property from text, converted to the setter's type. */
    public void setValue(String property, String value) {
        if (!setProperty(this, property, value)) {
            logEvent(this, "wrn", getDisplayName() + " cannot set property " + property);
        }
    }

    /** Host: sets a property through its setter, text converted to an int, long, boolean or String; false when none takes it. */
    public static boolean setProperty(Object bean, String property, String value) {
        if (property == null || property.length() == 0) {
            return false;
        }
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method m : bean.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == 1) {
                try {
                    m.invoke(bean, convert(value, m.getParameterTypes()[0]));
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }

    private static Object convert(String value, Class<?> type) {
        if (value == null || type == String.class || type == Object.class) {
            return value;
        }
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(value.trim());
        }
        if (type == long.class || type == Long.class) {
            return Long.valueOf(value.trim());
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(value.trim());
        }
        throw new IllegalArgumentException("cannot convert to " + type.getName());
    }

    /** Nothing in the stand-in shows a bean's comments. */
    public void setComments(String comments) {
    }

    public WizardTree getWizardTree() {
        return wizard.getWizardTree();
    }

    /** Tells the listeners that a property changed, unless notification is off. */
    public void propertyChanged(String property) {
        if (propertyNotification) {
            changes.firePropertyChange(property, null, property);
        }
    }

    public void setPropertyNotification(boolean propertyNotification) {
        this.propertyNotification = propertyNotification;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public OptionsTemplateEntry[] getOptionsTemplateEntries(int flags) {
        return new OptionsTemplateEntry[0];
    }

    /** The placeholder an options-file template shows for a value. */
    public String getOptionsFileTemplateValueStr() {
        return "<value>";
    }

    /** Host: the bean runs only when every condition added here holds. */
    public void addCondition(WizardBeanCondition condition) {
        conditions.add(condition);
    }

    /** Host: evaluates the conditions in order; the first that fails stops the check. */
    public boolean conditionsHold() {
        for (WizardBeanCondition c : conditions) {
            if (!c.isTrue()) {
                return false;
            }
        }
        return true;
    }

    public String toString() {
        return getClass().getName() + "[" + getBeanId() + "]";
    }
}
