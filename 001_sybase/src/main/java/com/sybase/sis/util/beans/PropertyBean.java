package com.sybase.sis.util.beans;

/**
 * PropertyBean - Maintains the PCL and VCL Support Interfaces
 * 
 */
public interface PropertyBean extends BasicBean, PCLSupport, VCLSupport {}
