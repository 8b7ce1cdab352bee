/*
 * Wizard panel that shows the reasons a failed installation recorded: when the INSTALLATION system
 * property is NO in any case it displays REASONS, otherwise nothing. The text area is created in
 * initialize and gets its UI in createUI. It is refreshed in entered and, once built, in
 * queryEnter, so values set by earlier steps appear.
 */
package com.sybase.connector.repra.installer;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.TextDisplayComponent;

public class RCSummaryPanel
	extends ExtendedWizardPanel
{
	private int type = 1;
	private final String productURL = "/product"+".xml";
	private TextDisplayComponent textArea;
	
	private void setPanelDescription()
	{
	}
	
	public void setType(int aType) {
		type = aType;
	}
	
	public int getType() {
		return type;
	}
	
	protected void initialize() {
		super.initialize();
		// initialize text area
		textArea = new TextDisplayComponent(resolveString(getSummary()), false);
		textArea.setDisplayType(1);
		// add textArea to panel
		getContentPane().add(textArea, "Center");
	}
	
	protected void createUI(WizardBeanEvent evt)
	{		
		super.createUI( evt );
		textArea.createComponentUI();
	}

	public boolean entered(WizardBeanEvent evt)
	{
		super.entered( evt );
		textArea.setText(resolveString(getSummary()));
		return true;
		
	}

	public boolean queryEnter(WizardBeanEvent evt)
	{
		// Before initialize has run, textArea is null, so the refresh is skipped.
		if (isComponentInitialized()) {
			textArea.setText(resolveString(getSummary()));
		}
		return true;
	}

	// reasons for a failed installation, or empty text
	private String getSummary() 
	{	
		if (System.getProperty(RCInstallConst.INSTALLATION,"").equalsIgnoreCase("NO")) {
			// Returns null if REASONS was never set.
			return System.getProperty(RCInstallConst.REASONS);
		} else {
		
			return "";
		}
	}

	private boolean isLast()
	{
		return true;
	}

	/**
	 * Registers only the product service and does not call super.build.
	 */
	public void build(WizardBuilderSupport builder)
	{
		builder.putRequiredService("productService");
	}
}
