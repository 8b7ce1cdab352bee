package com.sybase.sis.wizardbean.licensepanel;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;
import com.installshield.wizard.swing.SwingWizardUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.EventHandler;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Swing implementation of the Sybase license panel.
 */
public class SybaseLicensePanelSwingImpl extends DefaultSwingWizardPanelImpl
{
	/* Members*/
	private SybaseLicensePane licensePane;

	/* List of language IDs */
	private Vector _locationIDs = null;

	/* List of language names */
	private Vector _locationNames = null;
	
	/**
	 * Stays null if the bundle fails to load, so the text getters at the bottom would then throw
	 * NullPointerException.
	 */
	private static ResourceBundle RB; 
	static
	{
		try
		{
			RB = ResourceBundle.getBundle("com/sybase/sis/lang/SybaseLicensePanel");
		}
		catch(Exception e)
		{
			System.err.println("Error in Resource Bundle");
			e.printStackTrace();
		}
	}
	
	private SybaseLicensePanel getSybaseLicensePanel()
	{
		return (SybaseLicensePanel) getPanel();

	}
	
	/**
	 * Builds the license pane and adds it to the panel.
	 */
	public void initialize(WizardBeanEvent evt)
	{
		super.initialize(evt);

		// Shortcut access to Panel
		SybaseLicensePanel sybaseLicensePanel = getSybaseLicensePanel();

		// The cast assumes the wizard always runs with a Swing UI here; any other UI throws
		// ClassCastException.
		licensePane = new SybaseLicensePane((SwingWizardUI) super.getWizard().getUI());

		licensePane.setRadioButtonMnemonic(sybaseLicensePanel.getLicenseApprovalShort(), sybaseLicensePanel.getLicenseDisapprovalShort());

		licensePane.setDescriptionText(getLicenseDescriptionText());

		//
		// Set Localized Strings
		//
		licensePane.setHtmlBrowserText(""); // no data 
		licensePane.setNotesText(sybaseLicensePanel.getLicenseNotesText());
		licensePane.setJRadioButtonDisagreeText(sybaseLicensePanel.getLicenseDisapprovalText());
		licensePane.setJRadioButtonAgreeText(sybaseLicensePanel.getLicenseApprovalText());

		// When the Radio button changes ensure we can enable/disable navigation buttons.
		licensePane.addPropertyChangeListener("licenseAgreed", (PropertyChangeListener) EventHandler.create(
				PropertyChangeListener.class, this, "setNavigation"));

		// The pane fills the whole content area.
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(licensePane, BorderLayout.CENTER);
		getContentPane().validate();
	}

	/**
	 * Only enables the next button if the license is accepted and a language has been chosen.
	 */
	public void setNavigation()
	{

		// The result is null for a non-AWT wizard UI, and the calls below would then throw
		// NullPointerException.
		Component component = this.findNextButton();
		// Now we also need to check if user has chosen the language 
		if(licensePane.isLicenseAgreed() && licensePane.getComboBoxLanguageSelectedIndex() != 0)
		{
			component.setEnabled(true);
		}
		else
		{
			component.setEnabled(false);
		}		
	}

	/**
	 * Finds the next button, or returns null if the wizard UI is not an AWTWizardUI.
	 * 
	 */
	protected Component findNextButton()
	{
		WizardUI ui = super.getWizard().getUI();
		if (ui instanceof AWTWizardUI)
		{
			AWTWizardUI aWTWizardUI = (AWTWizardUI) ui;
			Component nextButton = aWTWizardUI.getNavigationController().next();
			return nextButton;
		}
		return null;
	}

	/**
	 * Ensures that the navigation buttons are in the correct state when we enter the panel.
	 */
	public void entered(WizardBeanEvent evt)
	{
		super.entered(evt);
		// Runs on entry so the Next button reflects state carried over from an earlier visit,
		// before any radio button change fires.
		setNavigation();
	}
	
	
	
	public String getLicenseEndUserTitleText() { return RB.getString("license_end_user_title");}
	public String getLicenseDescriptionText() {	return RB.getString("license_description");}
	
}
