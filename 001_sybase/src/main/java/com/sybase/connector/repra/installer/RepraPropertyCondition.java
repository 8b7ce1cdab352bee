/*
 * Installer condition that compares a named Java system property against a configured value. The
 * describe text picks "equal" or "not equal" depending on whether getEvaluate() returns 1.
 * evaluateTrueCondition compares the two values without regard to case.
 */
package com.sybase.connector.repra.installer;

import com.installshield.wizard.WizardBeanCondition;

public class RepraPropertyCondition extends WizardBeanCondition
{
    private String propertyName = null;
    private String propertyValue = null;

    public void setPropertyName(String name) {
        propertyName = name;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyValue(String value) {
        propertyValue = value;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public String describe() {
        if( getEvaluate() == 1 ) {
            return "System property " + propertyName + " must be equal to " + propertyValue;
        } else {
            return "System property " + propertyName + " must not be equal to " + propertyValue;
        }       
    }

    public String defaultName() {
        return "Java system property";
    }

    protected boolean evaluateTrueCondition() {
        try {
            String temp = System.getProperty(getPropertyName(),null);
            // A missing or empty property matches only when the configured value is the literal
            // text "null". Any exception, such as one from a null configured value, makes the
            // condition false.
            if( temp == null || temp.equals("") ) {
                if( getPropertyValue().equals("null") ) {
                    return true;
                } else {
                    return false;
                }
            }

            
            if( temp.equalsIgnoreCase(getPropertyValue()) ) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }        
    }
    
}
