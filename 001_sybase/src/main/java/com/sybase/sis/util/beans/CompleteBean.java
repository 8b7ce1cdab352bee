package com.sybase.sis.util.beans;

import java.beans.Visibility;

/**
 * CompleteBean - Maintains the PropertyBean and Visbility Interfaces
 * 
 */
public interface CompleteBean extends PropertyBean, Visibility {
	
}
