package com.sybase.sis.wizardbean;

/**
 * ReportSuccessInterface - a wizard action that reports how it ended: exit status 0 for
 * success, anything else for failure, with the reason.
 */
public interface ReportSuccessInterface {
	
	/**
	 * @return exit status for successful/unsuccessful completion
	 */
	public int getExitStatus();
	
	/**
	 * @param status
	 */
	public void setExitStatus(int status);
	
	/**
	 * @return ReasonForFailure
	 */
	public String getReasonForFailure();
	
	/**
	 * @param reason
	 */
	public void setReasonForFailure(String reason);
	
}
