package com.sybase.connector.repra.installer;

import com.installshield.wizard.WizardAction;

/**
 * Receives the wizard action it runs for.
  */

public interface RCThread 
{
	void setAction( WizardAction action );
}  // end class RCThread
