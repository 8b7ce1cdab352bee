package com.sybase.sis.util.beans;

/**
 * AbstractBasicBean - No more methods at the moment
 * 
 */
public class AbstractBasicBean implements BasicBean {}
