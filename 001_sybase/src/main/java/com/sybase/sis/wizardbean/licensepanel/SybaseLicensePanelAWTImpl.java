package com.sybase.sis.wizardbean.licensepanel;

import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.awt.DefaultAWTWizardPanelImpl;

/**
 * 
 * AWT implementation of the Sybase license panel. AWT is not supported,
 * so building it only logs an error.
 *
 */

public class SybaseLicensePanelAWTImpl extends DefaultAWTWizardPanelImpl {

	/** 
	* Logs that this panel is not supported in AWT.
	* 
	* @param builder 		The builder support object.
	*/
	public void build(WizardBuilderSupport builder) {
	
		// Building this panel for AWT only logs an error; no panel is provided.
		builder.logEvent(this, 
				"err", 
				"The Sybase License Panel is not supported in AWT.");
	
	}

	
}
