/*
 * Gives a serializable bean shared listener bookkeeping. The constructor builds one
 * PropertyChangeSupport and one VetoableChangeSupport, both with the bean as event source, and
 * every add, remove and get method delegates straight to them. The class fires no events itself.
 * Listeners hear of changes only when code calls the fire methods on the protected support
 * objects, so those fields must stay set after construction.
 */
package com.sybase.sis.util.beans;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import javax.swing.event.EventListenerList;

/**
 * AbstractPropertyBean - PCL support classes and maintenance
 * 
 */
public class AbstractPropertyBean extends AbstractBasicBean implements PropertyBean {
	
	// Instance Variables
	protected PropertyChangeSupport propertyChangeSupport;
	protected VetoableChangeSupport vetoableChangeSupport;
	protected EventListenerList listenerList;
	
	// Initialization
	public AbstractPropertyBean() {
		// Passing this makes the bean the source of every event these helpers deliver.
		propertyChangeSupport = new PropertyChangeSupport(this);
		vetoableChangeSupport = new VetoableChangeSupport(this);
		listenerList = new EventListenerList();
	}
	
	// PCL Methods
	public void addPropertyChangeListener(PropertyChangeListener pcListener) {
		propertyChangeSupport.addPropertyChangeListener(pcListener);
	}
	
	/**
	 * The named form registers the listener for one property only, so it is not called for changes
	 * to other properties.
	 */
	public void addPropertyChangeListener(String s, PropertyChangeListener pcListener) {
		propertyChangeSupport.addPropertyChangeListener(s, pcListener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener pcListener) {
		propertyChangeSupport.removePropertyChangeListener(pcListener);
	}
	
	public void removePropertyChangeListener(String s, PropertyChangeListener pcListener) {
		propertyChangeSupport.removePropertyChangeListener(s, pcListener);
	}
	
	/**
	 * The result also includes listeners registered for a single property, each wrapped in a
	 * PropertyChangeListenerProxy.
	 */
	public PropertyChangeListener[] getPropertyChangeListeners() {
		return propertyChangeSupport.getPropertyChangeListeners();
	}
	
	public PropertyChangeListener[] getPropertyChangeListeners(String propertyName) {
		return propertyChangeSupport.getPropertyChangeListeners(propertyName);
	}
	
	// VCL methods
	public void addVetoableChangeListener(VetoableChangeListener vcListener) {
		// A vetoable listener may reject a proposed change by throwing PropertyVetoException when
		// a veto event is fired.
		vetoableChangeSupport.addVetoableChangeListener(vcListener);
	}
	
	public void addVetoableChangeListener(String s, VetoableChangeListener vcListener) {
		vetoableChangeSupport.addVetoableChangeListener(s, vcListener);
	}
	
	public void removeVetoableChangeListener(VetoableChangeListener vcListener) {
		vetoableChangeSupport.removeVetoableChangeListener(vcListener);
	}
	
	public void removeVetoableChangeListener(String s, VetoableChangeListener vcListener) {
		vetoableChangeSupport.removeVetoableChangeListener(s, vcListener);
	}
	
	public VetoableChangeListener[] getVetoableChangeListeners() {
		return vetoableChangeSupport.getVetoableChangeListeners();
	}
	
	public VetoableChangeListener[] getVetoableChangeListeners(String propertyName) {
		return vetoableChangeSupport.getVetoableChangeListeners(propertyName);
	}
}
