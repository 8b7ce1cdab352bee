/*
 * Wizard condition whose true-condition evaluation sets the JVM system property named by
 * propertyName to propertyValue; describe and defaultName supply its display text.
 */
package com.sybase.connector.repra.installer;

import com.installshield.wizard.WizardBeanCondition;

/**
* Condition that sets a Java system property when evaluated.
*/
public class RCPropertySet extends WizardBeanCondition {
private String propertyName = null;
private String propertyValue = null;

public RCPropertySet() {
       
}
public void setPropertyName( String propertyName ) {
	this.propertyName = propertyName;
}
public String getPropertyName() {
	return propertyName;
}

public void setPropertyValue( String propertyValue ) {
	this.propertyValue = propertyValue;
}
public String getPropertyValue() {
	return propertyValue;
}

public String describe() {
       if (this.getEvaluate() == 1)
               return "System property " + propertyName + " will be set to " + propertyValue;
       else
               return "System property" + propertyName + " will be set to " + propertyValue;
}

public String defaultName() {
       return "Java system property";
}

/**
 * System.setProperty throws for a null name or value, or an empty name, and the condition then
 * evaluates false.
 */
protected boolean evaluateTrueCondition() {
       try {
               System.setProperty( getPropertyName(), getPropertyValue() );
               return true;
       } catch (Exception e) {
               return false;
       }
}
}
