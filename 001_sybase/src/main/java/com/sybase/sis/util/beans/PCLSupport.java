package com.sybase.sis.util.beans;

import java.beans.PropertyChangeListener;

/**
 * PCLSupport - Public Interface for PCL Support Classes
 * 
 */
public interface PCLSupport {
	
	/**
	 * @param pcListener
	 */
	public void addPropertyChangeListener(PropertyChangeListener pcListener);
	
	/**
	 * @param property
	 * @param pcListener
	 */
	public void addPropertyChangeListener(String property, PropertyChangeListener pcListener);
	
	/**
	 * @param pcListener
	 */
	public void removePropertyChangeListener(PropertyChangeListener pcListener);
	
	/**
	 * @param property
	 * @param pcListener
	 */
	public void removePropertyChangeListener(String property, PropertyChangeListener pcListener);
	
	/**
	 * @return pcListeners
	 */
	public PropertyChangeListener[] getPropertyChangeListeners();
	
	/**
	 * @param property
	 * @return pcListeners
	 */
	public PropertyChangeListener[] getPropertyChangeListeners(String property);
	
}
