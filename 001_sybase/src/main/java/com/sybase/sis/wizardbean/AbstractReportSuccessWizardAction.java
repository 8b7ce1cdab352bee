package com.sybase.sis.wizardbean;

/**
 * AbstractReportSuccessWizardAction - base of the Sybase wizard actions that report their
 * success; subclasses keep the exit status and the reason for failure.
 */
public abstract class AbstractReportSuccessWizardAction extends SybaseWizardBean implements ReportSuccessInterface {
}
