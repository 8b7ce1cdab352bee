/*
 * Runs the click-through license step for the console wizard. It prints a numbered table of
 * countries, reads the user's choice and prints that country's license file. It then prints the
 * panel's notes and loops on an accept prompt until the license is accepted or the program exits.
 * All prompt and message strings come from one resource bundle, which is loaded once when the
 * class is initialised.
 */
package com.sybase.sis.wizardbean.licensepanel;

import com.installshield.util.HtmlToTextConverter;
import com.installshield.util.TTYDisplay;
import com.installshield.util.TTYPrompt;
import com.installshield.wizard.console.DefaultConsoleWizardPanelImpl;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Console wizard panel implementation for the click through license.
 */
public class SybaseLicensePanelConsoleImpl extends DefaultConsoleWizardPanelImpl
{
	/** Logger for messages. */
	private static final Category LOG = Category.getInstance(SybaseLicensePanel.class.getName());

	private static ResourceBundle RB; 
	static
	{
		try
		{
			RB = ResourceBundle.getBundle("com/sybase/sis/lang/SybaseLicensePanel");
		}
		catch(Exception e)
		{
			// If the bundle cannot be loaded, the error is only reported here and RB stays unset
			// for every later lookup.
			System.err.println(SybaseLicensePanelConsoleImpl.getNoLiceseFileText());
		}
	}
	
	
	private SybaseLicensePanel getSybaseLicensePanel()
	{
		return (SybaseLicensePanel) getPanel();

	}
	
	protected void consoleInteraction(TTYDisplay ttyDisplay)
	{
		super.consoleInteraction(ttyDisplay);
		
		final SybaseLicensePanel sybaseLicensePanel = (SybaseLicensePanel) getPanel();
		
		/* The console version has no combo box, so the user
		 * picks his/her country from a numbered table instead.
		 */
		CountryList cList = new CountryList();
		// The table and the prompt both number the countries from 1 to countries.length.
		Country[] countries = cList.getCountryList(0);
		ttyDisplay.displayTable(buildTable(countries));
		
		// The query defaults to 1 and only takes values from 1 to countries.length. Subtracting 1
		// turns the answer into an array index, so entering 3 selects countries[2].
		int langIndex = TTYDisplay.queryValue(getLicensePromptText() + "(1-" + countries.length + ")", 1, 1, countries.length, " ") - 1;
		
		try
		{
			URL languageLink = countries[langIndex].getLicenseFileUrl();
			
			// A missing license URL only prints a warning. The page is still attempted, and any
			// exception from loading or printing it is logged at debug level, so the panel always
			// goes on to the notes and the accept prompt.
			if(languageLink == null)
			{
				System.out.println("");
				System.out.println(SybaseLicensePanel.getFileLoadErrorText() + " " + countries[langIndex].getDisplayName());
				System.out.println("");
				System.out.println(getConsoleLoadErrorText());
				System.out.println("");
			}
			
			ttyDisplay.printPage(SybaseLicensePanel.getLicenseFileText(languageLink));
		}
		catch(Exception ex)
		{
			LOG.debug("Exception:" + ex.toString());
		}

		ttyDisplay.printLine();

		ttyDisplay.printPage(new HtmlToTextConverter().convertText(sybaseLicensePanel.getLicenseNotesText()));
		ttyDisplay.printLine();

		TTYPrompt prompt = new TTYPrompt();
		prompt.setText(new HtmlToTextConverter().convertText(sybaseLicensePanel.getLicenseApprovalText()) + getYesNoOptionText());
		prompt.setOptions(new String[] { getYesShortText(), getNoShortText() });
		// Both prompts default to the no option, so accepting always takes an explicit yes.
		prompt.setDefaultValue(getNoShortText());
		prompt.setIgnoreCase(true);

		TTYPrompt warnPrompt = new TTYPrompt();
		warnPrompt.setText(getLicenseAssureText());
		warnPrompt.setOptions(new String[] { getYesShortText(), getNoShortText() });
		warnPrompt.setDefaultValue(getNoShortText());
		warnPrompt.setIgnoreCase(true);

		boolean ask = true;

		// Yes to the first prompt ends the loop. No leads to the confirmation prompt, where yes
		// exits the JVM with status 0 and no returns to the first prompt. Any other answer at
		// either prompt prints an error and exits.
		while (ask) // loop until a satisfactory answer is given
		{
			String rspText = ttyDisplay.prompt(prompt);
			if (rspText.equalsIgnoreCase(getYesShortText()))
			{
				ask = false;
			} else if (rspText.equalsIgnoreCase(getNoShortText()))
			{
				rspText = ttyDisplay.prompt(warnPrompt);
				if (rspText.equalsIgnoreCase(getYesShortText()))
				{
					// this warning should forcibly exit from wizard
					System.exit(0);
				} else if (rspText.equalsIgnoreCase(getNoShortText()))
				{
					// bring it back to first prompt
					continue;
				} else
				{
					System.err.println(getConsoleSystemErrorText());
					System.exit(0);
				}
			} else
			{
				System.err.println(getConsoleSystemErrorText());
				System.exit(0);
			}
		}
	}

	public Vector buildTable(Country[] countryList)
	{
		Vector returnVect = new Vector();
		
		// Two entries per row, numbered from 1. For example, with 3 entries the rows are [1,
		// 2] and [3].
		for(int i = 1 ; i <= countryList.length ; )
		{
			Vector rowVect = new Vector();
			// i/10 is 0 only for i below 10, so single-digit numbers get an extra space and line
			// up with two-digit ones, as in "9)  X" and "10) Y".
			if (i/10 == 0)
			{
				rowVect.addElement(i + ")  " + countryList[i - 1]);
			}
			else
			{
				rowVect.addElement(i + ") " + countryList[i - 1]);
			}
			
			i ++;
			
			// The bound check handles an odd-length list, whose last row holds a single entry.
			if (i/10 == 0 && i <= countryList.length)
			{
				rowVect.addElement(i + ")  " + countryList[i - 1]);
			}
			else if(i <= countryList.length)
			{
				rowVect.addElement(i + ") " + countryList[i - 1]);
			}
			
			i ++;
			returnVect.addElement(rowVect);
		}
		
		return returnVect;
	}
	
	
	 /**
	  * Each getter reads one key from RB. ResourceBundle.getString throws MissingResourceException
	  * when the key is absent.
	  */
	 private String getLicensePromptText() { return RB.getString("license_prompt"); }
	 private static String getNoLiceseFileText() { return RB.getString("no_license_file"); }
	 private String getYesNoOptionText() { return RB.getString("yes_no_option"); }
	 private String getNoShortText() { return RB.getString("no_short");}
	 private String getYesShortText() { return RB.getString("yes_short");}
	 private String getAgreeLicenseMissingText() { return RB.getString("agree_license_missing"); }
	 private String getLicenseAssureText() { return RB.getString("license_assure"); }
	 private String getConsoleLoadErrorText() { return RB.getString("console_load_error"); }
	 private String getConsoleSystemErrorText() { return RB.getString("console_system_error"); }		 

}
