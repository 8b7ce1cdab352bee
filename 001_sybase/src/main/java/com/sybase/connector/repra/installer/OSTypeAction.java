/*
 * Sets OSType to WINDOWS or UNIX from os.name. When rcaction.SaveHostName resolves to a non-empty
 * value, it also sets UninstallType from the layout under installLocation: WLS when neither
 * Repository/ManagedConnectionFactory nor Repository/Instance is a directory, otherwise EAS.
 */
package com.sybase.connector.repra.installer;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.File;

public class OSTypeAction extends WizardAction
{

    /* (non-Javadoc)
     * @see com.installshield.wizard.WizardAction#execute(com.installshield.wizard.WizardBeanEvent)
     */
    public void execute(WizardBeanEvent wizardbeanevent)
    {
        // Matches "win" anywhere in the lower-cased name, whereas GUIDeployThread requires it at
        // the start.
        if( System.getProperty("os.name").toLowerCase().indexOf("win") >= 0 )
        {
            System.setProperty("OSType","WINDOWS");
        }
        else
        {
            System.setProperty("OSType","UNIX");
        }

        String installLocation = resolveString("$P(installLocation)");
        File mcfdir = new File( installLocation + File.separator + "Repository" + File.separator + "ManagedConnectionFactory");
        File instdir = new File( installLocation + File.separator + "Repository" + File.separator + "Instance");

		// An empty SaveHostName leaves UninstallType untouched.
		if( resolveString("$P(rcaction.SaveHostName)").length() == 0)
        {
			return;
		}

		if(  !mcfdir.isDirectory() && !instdir.isDirectory() )
		{
			System.setProperty("UninstallType","WLS");
		}
		else
		{
			System.setProperty("UninstallType","EAS");
		}


return;
    }

}
