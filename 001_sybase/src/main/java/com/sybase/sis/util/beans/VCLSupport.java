package com.sybase.sis.util.beans;

import java.beans.VetoableChangeListener;

/**
 * VCLSupport - Public Interface for VCL Support Classes
 * 
 */
public interface VCLSupport {
	
	/**
	 * @param vcListener
	 */
	public void addVetoableChangeListener(VetoableChangeListener vcListener);
	
	/**
	 * @param property
	 * @param vcListener
	 */
	public void addVetoableChangeListener(String property, VetoableChangeListener vcListener);
	
	/**
	 * @param vcListener
	 */
	public void removeVetoableChangeListener(VetoableChangeListener vcListener);
	
	/**
	 * @param property
	 * @param vcListener
	 */
	public void removeVetoableChangeListener(String property, VetoableChangeListener vcListener);
	
	/**
	 * @return vcListeners
	 */
	public VetoableChangeListener[] getVetoableChangeListeners();
	
	/**
	 * @param property
	 * @return vcListeners
	 */
	public VetoableChangeListener[] getVetoableChangeListeners(String property);
	
}
