package com.sybase.sis.wizardbean.licensepanel;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Wizard panel for the license step. Without a user interface it relies on agreeToLicense having
 * been set beforehand.
 */
public class SybaseLicensePanel extends WizardPanel {
	private Vector _locationIDs;
	private Vector _locationNames;
	private String[] _consoleLocationNames = null;
	
	/**
     * The beanId used by this wizard panel.
     */
    
	private static final String THIS_BEANID = "SybaseLicense";
	
	/**
	* log4j Logger for this class.
	*/
	private static Logger LOG = Logger.getLogger(SybaseLicensePanel.class.getName());
	
	/**
	 * RB stays null if the bundle cannot be loaded. Every text getter below depends on it.
	 */
	private static ResourceBundle RB;	
	
	static {
		try {
			LOG = Logger.getLogger(SybaseLicensePanel.class.getName());
      		RB = ResourceBundle.getBundle("com/sybase/sis/lang/SybaseLicensePanel");
      	} catch (Exception e) {
			LOG.error("Error in Resource Bundle", e); 
      	}
    }
	
	
	
	
	private boolean _agreeToLicense; 

	/**
	 * Returns the beanId of this wizard panel.
	 * 
	 * @return		The beanId of this wizard panel.
	 */
	public String getBeanId() {
		return THIS_BEANID;
	}


	/** 
	 * Builds the wizard panel and registers the packages it needs at run time.
	 * 
	 * @param builder 		The builder support object.
	 */
	public void build(WizardBuilderSupport builder) {

		super.build(builder);
		try {
		// Packages built into the installer so the panel and its helpers are available at run
		// time.
		builder.putPackage("com.sybase.sis.util.logging.formatters", true);
		builder.putPackage("com.sybase.sis.util.logging.handlers", true);
		builder.putPackage("com.sybase.sis.wizardbean.licensepanel", true);
		builder.putPackage("com.sybase.sis.lang", true);
		builder.putPackage("org.apache.log4j", true);
		builder.putPackage("com.sybase.sis.util.swing", true);
		} catch (IOException e) {
		builder.logEvent(this, "err", e);
		}

	}
	
	/**
	 * Run this wizard panel.
	 * 
	 * @param event		The wizard bean event.
	 */
	
	public void execute(WizardBeanEvent event) {
		
		// Without a user interface the license must already have been agreed to.
		if (event.getUserInterface() == null) {
			// If the license was agreed to, return and continue execution.
			if (isAgreeToLicense()) {
				return;
			}else
			{
				// Running without a user interface and without prior agreement ends the wizard
				// with exit code 1.
				super.getWizard().exit(1, RB.getString("agree_license_missing"));
	
			}
		}

		super.execute(event);
	}


	public static void main(String[] args) {
		
		new SybaseLicensePanel();
		
		 
	}
	
	public String getPleaseSelectText() {
		return RB.getString("please_select");
	}
	
	public String getLicenseApprovalText() {
		return RB.getString("license_approval_text");
	}
	
	public String getLicenseDisapprovalText() {
		return RB.getString("license_disapproval_text");
	}
	
	public char getLicenseApprovalShort() {
		// The resource value must be non-empty; only its first character is used as the mnemonic.
		return RB.getString("license_approval_short").charAt(0);
	}
	
	public char getLicenseDisapprovalShort() {
		return RB.getString("license_disapproval_short").charAt(0);
	}
	public static String getFileLoadErrorText() {
		return RB.getString("file_load_error");
	}
	
	public String getLicenseNotesText() {
		return RB.getString("license_notes");
	}
	
	public boolean isAgreeToLicense() {
		return _agreeToLicense;
	}

	public void setAgreeToLicense(boolean agreeToLicense) {	
		_agreeToLicense = agreeToLicense;
	}
	
	/**
	 * Reads the whole file at url as UTF-8. On an IOException it returns whatever was read before
	 * the failure, which may be an empty string.
	 */
	public static String getLicenseFileText(URL url) {
		String ret = "";
		StringBuffer strLicense = new StringBuffer();

			try {
				InputStreamReader isr = new InputStreamReader(url.openStream(), "utf-8");
				char[] buf = new char[2048];
				int index = 0;
				while ((index = isr.read(buf,0,buf.length)) != -1) {
					strLicense.append(buf, 0, index);
					//blank out the buffer for next loop
					Arrays.fill(buf,0,buf.length,' ');
				}
				isr.close();
									
			} catch (IOException e) {
					LOG.debug("Error reading Legal File: ", e);
			}
			ret = strLicense.toString();
		return ret;
	
	}
		
}
