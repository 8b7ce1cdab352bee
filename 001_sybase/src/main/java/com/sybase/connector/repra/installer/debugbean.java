/*
 * Exercises the wizard API for debugging. execute writes sample values on this bean and on the
 * ServerInfo bean and replaces the wizard's command-line arguments. It then prints resolved wizard
 * and system properties, and the kind of UI in use, to standard output. When ServerInfo.test
 * resolves to stop, in any letter case, it also runs the summary bean's execute with the same
 * event.
 */
package com.sybase.connector.repra.installer;

import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.swing.SwingWizardUI;

public class debugbean extends WizardPanel 
{
    public void execute(WizardBeanEvent e)
    {
        setComments("test of setComments");
        setValue("$W(ServerInfo.userName)", "Bart");
        setValue("Maggie", "$W(ServerInfo.password)");

        String[]args = new String[1];
        args[0] = "-W ServerInfo.hostname=Homer";
        // The command-line arguments are replaced by this single -W entry for ServerInfo.hostname.
        getWizard().setCommandLineArgs(args);

        // Looks up the bean by the id ServerInfo and sets two of its values directly on the bean
        // object.
        WizardBean bean = getWizardTree().findWizardBean("ServerInfo");

        bean.setValue("Pinky", "domainName");
        bean.setValue("serverName", "Tyler");

        System.out.println("MMMMMMMMNO starting debugbean MMMMMMMM ");
        
        System.out.println(  "------ debugbean is ------ " + getWizard().getCurrentBean().toString());


        System.out.println("--Install Type - " +   resolveString("$W(InstallTypeBean.InstallType)"));
        System.out.println("--IIOP port - " +   System.getProperty("SERVER_PORT"));

        System.out.println("--installLocation - " +   resolveString("$P(installLocation)"));

        System.out.println("--hostname - " +   resolveString("$W(ServerInfo.hostName)"));
        System.out.println("--username - " +   resolveString("$W(ServerInfo.userName)"));
        // The password is never resolved; a fixed mask is printed in its place.
        System.out.println("--password - " +   "********");
        System.out.println("--domainName - " +   resolveString("$W(ServerInfo.domainName)"));
        System.out.println("--serverName - " +   resolveString("$W(ServerInfo.serverName)"));
        System.out.println("--test - " +   resolveString("$W(ServerInfo.test)"));

        System.out.println("--Continue? - " +   System.getProperty("CONTINUE"));
        System.out.println("--RUNTIME_INSTALLED - " +   System.getProperty("RUNTIME_INSTALLED"));
        System.out.println("--RUNTIME_INSTALLED(2) - " +   resolveString("$P(RUNTIME_INSTALLED)"));

        System.out.println("--UITypeBean - " +   resolveString("$W(UITypeBean.UIType)"));

        // equalsIgnoreCase makes stop, STOP or Stop all trigger the summary bean.
        if( resolveString("$W(ServerInfo.test)").equalsIgnoreCase("stop"))
        {
            System.out.println("#### TRYING TO STOP ###");
            WizardBean wb = getWizardTree().findWizardBean("summary");
            wb.execute(e);
        }

        WizardUI ui = getWizard().getUI();
        // Any UI that is not AWT, Swing or console is reported as silent mode.
        if( ui instanceof AWTWizardUI )
            System.out.println("MMMM running in AWT mode");
        else if( ui instanceof SwingWizardUI )
            System.out.println("MMMM running in Swing mode");
        else if ( ui instanceof ConsoleWizardUI)
            System.out.println("MMMM running in Console mode");
        else
            System.out.println("MMMM running in Silent mode");

        System.out.println("MMMMMMMMMM ending debugbean MMMMMMMM");
    }
}
