package com.sybase.sis.util.beans;

import java.io.Serializable;

/**
 * BasicBean - Maintains Serializable Only for now
 * 
 */
public interface BasicBean extends Serializable {}
