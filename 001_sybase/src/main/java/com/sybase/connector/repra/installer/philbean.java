/*
 * Defines a wizard panel for an InstallShield installer that prints diagnostic output to standard
 * out. At build time it registers its own package and the fileService for the runtime. At run
 * time, execute reads and then overwrites theProperty through its accessors, which also print. It
 * then sets comments and two values, passes one "-W" argument to the wizard, and prints a series
 * of resolved wizard, product and system properties. It finally reports which kind of UI hosts the
 * wizard, after first running the "summary" bean when ServerInfo.test resolves to "stop".
 */
package com.sybase.connector.repra.installer;

import com.installshield.qjml.PropertyAccessible;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.swing.SwingWizardUI;

import java.io.IOException;

public class philbean
    extends WizardPanel
    implements PropertyAccessible
{
   /**
    * Public, but execute reaches it through the accessors, so each read and write it makes is also
    * printed.
    */
   public String theProperty;

   private String productURL = "/product.xml";

   public philbean() {
   }



   public void build( WizardBuilderSupport builder )
   {
       System.out.println("&&&& in PHILBEAN - NEW BUILD METHOD");
     // An IOException from either registration is printed with its stack trace and not rethrown,
     // so the build carries on.
     try
     {
      builder.putPackage( "com.sybase.connector.repra.installer" );
      builder.putRequiredService("fileService");
     }
     catch( IOException ioe )
     {
        System.out.println("&&&& in PHILBEAN - IOException " + ioe.getLocalizedMessage());
        ioe.printStackTrace();
     }
   }


   /**
    * Prints the incoming value before storing it, so every change shows on the console.
    */
   public void setTheProperty(String s) {
      System.out.println("SETTING setting in philbean MMMMMMMM - " + s);
      this.theProperty = s;
   }

   public String getTheProperty() {
      System.out.println("   GETTING getting in philbean MMMMMMMM - " + theProperty);
      return this.theProperty;
   }


   public void exited(WizardBeanEvent evt) {}

   public void execute(WizardBeanEvent evt)
   {
      System.out.println("ABCDEFG starting philbean.execute, getting theproperty MMMMMMMM ");
      System.out.println("ABCDEFG starting philbean.execute, getTheProperty is - " + getTheProperty());
      System.out.println("ABCDEFG starting philbean.execute, setting theproperty MMMMMMMM ");
      // Replaces whatever value was set before, so every later getTheProperty call in this run
      // returns "set in code".
      setTheProperty("set in code");
      // This is a JVM system property, not a wizard variable, so it prints "null" when the JVM was
      // started without it.
      String user = System.getProperty("SERVER_USER");
      System.out.println("USER another try " + user);
      setComments("here ye here ye");
      
      setValue("$W(ServerInfo.userName)", "Bart");
      setValue("Lisa","$W(ServerInfo.password)");
      
      String[] order = {"-W ServerInfo.hostname=homer"};
      getWizard().setCommandLineArgs(order);
      
      System.out.println("------ philbean is ------ " + getWizard().getCurrentBean().toString());
      System.out.println("--Install Type - " + resolveString("$W(InstallTypeBean.InstallType)"));
      System.out.println("--IIOP port - " + System.getProperty("SERVER_PORT"));
      System.out.println("--installLocation - " + resolveString("$P(installLocation)"));
      System.out.println("--hostname - " + resolveString("$W(ServerInfo.hostName)"));
      System.out.println("--username - " + resolveString("$W(ServerInfo.userName)"));
      // the password itself is never written to the console
      System.out.println("--password - " + "********");
      System.out.println("--domainName - " + resolveString("$W(ServerInfo.domainName)"));
      System.out.println("--serverName - " + resolveString("$W(ServerInfo.serverName)"));
      System.out.println("--test - " + resolveString("$W(ServerInfo.test)"));
      System.out.println("--Continue? - " + System.getProperty("CONTINUE"));
      System.out.println("--RUNTIME_INSTALLED - " + System.getProperty("RUNTIME_INSTALLED"));
      System.out.println("--RUNTIME_INSTALLED(2) - " + resolveString("$P(RUNTIME_INSTALLED)"));
      System.out.println("--UITypeBean - " + resolveString("$W(UITypeBean.UIType)"));
      
      // Matches "stop" in any letter case; the summary bean runs with this method's event, and
      // this method then goes on to its remaining output.
      if (resolveString("$W(ServerInfo.test)").equalsIgnoreCase("stop"))
      {
          System.out.println("#### TRYING TO STOP ###");
          getWizardTree().findWizardBean("summary").execute(evt);
      }
      
           WizardUI wui = getWizard().getUI();
                // A UI that is none of the three checked types falls through to "Silent", and so
                // does a null UI, because instanceof is false for null.
                if (wui instanceof AWTWizardUI)
             System.out.println("MMMM running in AWT mode");
         else if (wui instanceof SwingWizardUI)
             System.out.println("MMMM running in Swing mode");
         else if (wui instanceof ConsoleWizardUI)
             System.out.println("MMMM running in Console mode");
         else
             System.out.println("MMMM running in Silent mode");
      
      
              System.out.println("MMMMMMMMMM ending philbean MMMMMMMM");

   }


}
