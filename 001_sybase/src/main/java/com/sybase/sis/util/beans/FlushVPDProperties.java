package com.sybase.sis.util.beans;

import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardBeanEvent;
import com.sybase.sis.metadata.VPDImplementor;
import com.sybase.sis.wizardbean.AbstractReportSuccessWizardAction;
import com.sybase.sis.wizardbean.ReportSuccessInterface;

/**
 * FlushVPDProperties - Wizard Bean to Handle Flushing Local
 * Registry/VariableProperties
 */
public class FlushVPDProperties extends AbstractReportSuccessWizardAction implements ReportSuccessInterface {
	
	/**
	 * Starts at 1 (failure); execute sets 0 once the registry is finalized and re-read.
	 */
	protected int _exitStatus = 1;
	protected String _reasonForFailure = "";
	
	/**
	 * @param wizardbeanevent
	 *            WizardObject to Handle
	 */
	public void execute(WizardBeanEvent wizardbeanevent) {
		try {
			LOG.debug("Finalizing Registry");
			((RegistryService)getService("registryService")).finalizeRegistry();
			
			LOG.debug("Re-Reading vpn");
			// Runs only after the registry is finalized, so the VPD read sees the flushed entries;
			// if finalizing throws, this read is skipped.
			VPDImplementor.getVPDImplementor().readVPD();
			setExitStatus(0);
		} catch (Exception e) {
			// Exceptions are recorded and logged rather than rethrown, so the wizard carries on;
			// the reason can be null if the exception has no message.
			setReasonForFailure(e.getMessage());
			setExitStatus(1);
			LOG.error("Installshield service exception.", e);
		}
	}
	
	/**
	 * @return exit status for successful/unsuccessful completion
	 */
	public int getExitStatus() {
		return _exitStatus;
	}
	
	/**
	 * @return ReasonForFailure
	 */
	public String getReasonForFailure() {
		return _reasonForFailure;
	}
	
	/**
	 * @param status
	 */
	public void setExitStatus(int status) {
		_exitStatus = status;
	}
	
	/**
	 * @param reason
	 */
	public void setReasonForFailure(String reason) {
		_reasonForFailure = reason;
	}
	
}
