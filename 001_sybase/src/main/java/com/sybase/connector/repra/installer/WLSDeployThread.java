/*
 * Deploys the application on a background thread. It first removes an older deployment when the
 * AppExist property asks for it, then runs the WLSDeploy script. Settings come from system
 * properties into fields for the scripts to use, and each script is started through cmd.exe or sh
 * and drained by detachedExecution. Removal failures are only logged, while a nonzero deploy
 * result makes run set INSTALLATION to NO with REASONS. setAction must be called before start,
 * because all logging goes through _action.
 */
package com.sybase.connector.repra.installer;

import com.installshield.wizard.WizardAction;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class WLSDeployThread  extends Thread implements RCThread
{
    WizardAction _action = null;

    String _target  = null;
    String _wls     = null;
    String _server  = null;
    String _url     = null;
    String _host    = null;
    String _port    = null;
    String _user    = null;
    String _pass    = null;
    String _earPath = null;

    /**
     * Modes for detachedExecution: LIST also scans each output line for the application name and
     * sets _exists, while REMOVE and DEPLOY only log the output.
     */
    private static final int LIST   = 0;
    private static final int REMOVE = 1;
    private static final int DEPLOY = 2;

    /**
     * Set to true only by LIST-mode output; once true it stays true for this thread object.
     */
    boolean _exists       = false;
    String _osName  = null;


    public WLSDeployThread()
    {
    }

    public void setAction(WizardAction action)
    {
        _action = action;
    }

    public void run()
    {
        try 
        {
            _osName = System.getProperty("os.name");

            _target = System.getProperty("SERVER_TARGET", ""); 
            _wls    = System.getProperty("WLS_DIRECTORY", ""); 
            _server = System.getProperty("SERVER_NAME", ""); 
            _host   = System.getProperty("SERVER_HOST", ""); 
            _port   = System.getProperty("SERVER_PORT",""); 
            _user   = System.getProperty("SERVER_USER",""); 
            _pass   = System.getProperty("SERVER_PASS",""); 

            _url = new StringBuffer().append("t3://").append(_host).append(":").append(_port).toString();

            if (_pass == null || _pass.equals(""))
            {
                _pass = "-no_pass";
            }

            // deleteExistingApp reports failure through its return value, which is not checked
            // here, so a failed removal is logged and deployment still goes ahead.
            if (System.getProperty("AppExist", "NO").equals("150"))
            {
                deleteExistingApp("WLSDelete15");
            }
            if (System.getProperty("AppExist", "NO").equals("25"))
            {
                deleteExistingApp("WLSDelete25");
            }
            // INSTALLATION is set to NO, with REASONS, if deployNewApp returns nonzero or an
            // exception escapes run.
            if (deployNewApp() != 0)
                throw new Exception("The RepConnector application was not deployed.");
            // Reached only when deployNewApp returned 0.
            System.setProperty("INSTALLATION", "OK");
        } 
        catch ( Exception e )
        {
            e.printStackTrace();
            System.setProperty("INSTALLATION", "NO");
            System.setProperty("REASONS", e.getMessage());
            _action.logEvent(this, "err", 
                    new StringBuffer()
                    .append("Failed to deploy the runtime components of RepConnector.\n")
                    .append(e.getMessage())
                    .toString());
        } 
    }

    // Uninstall the old version
    private int deleteExistingApp(String fileName)
    {
        // Holds the script's exit code, or 1 if starting or reading the script throws, so this
        // method never throws.
        int returnCode = 0;

        try
        {
            Process proc = null;
            String[] cmd = null;

            // Script paths here are relative (NTSupport\... or UNIXSupport/...), and exec is given
            // no directory, so they resolve against the installer process's working directory.
            if (_osName.toLowerCase().startsWith("win"))
            {
                cmd = new String[9];
                cmd[0] = "cmd.exe";
                cmd[1] = "/C";
                cmd[2] = RepraInstUtils.getWindowsPath(new StringBuffer()
                                                       .append("NTSupport\\")
                                                       .append(fileName)
                                                       .append(".bat").toString());
                cmd[3] = RepraInstUtils.getWindowsPath(_target);
                cmd[4] = RepraInstUtils.getWindowsPath(_wls);
                cmd[5] = _server;
                cmd[6] = _url;
                cmd[7] = _user;
                cmd[8] = _pass;
            }
            else 
            {
                cmd = new String[8];
                cmd[0] = "sh";
                cmd[1] = new StringBuffer().append("UNIXSupport/").append(fileName).append(".sh").toString();
                cmd[2] = _target;
                cmd[3] = _wls;
                cmd[4] = _server;
                cmd[5] = _url;
                cmd[6] = _user;
                cmd[7] = _pass;
            }

            proc = Runtime.getRuntime().exec(cmd);
            returnCode = detachedExecution(REMOVE, proc);

            if (returnCode == 0)
                _action.logEvent(this, "dbg", "The existing RepConnector has been removed successfully");
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            _action.logEvent(this, "err", "Failed to remove the exising RepConnector");
            returnCode = 1;
        }
        return returnCode;
    }
    
    // Deploy the new version
    private int deployNewApp()
    {
        // Returns the WLSDeploy script's exit code, or 1 if starting or reading it fails; run
        // treats anything but 0 as a failed installation.
        int returnCode = 0;

        try
        {
            Process proc = null;
            String[] cmd = null;

            if (_osName.toLowerCase().startsWith("win"))
            {
                cmd = new String[9];
                cmd[0] = "cmd.exe";
                cmd[1] = "/C";
                cmd[2] = RepraInstUtils.getWindowsPath("NTSupport\\WLSDeploy.bat");
                cmd[3] = RepraInstUtils.getWindowsPath(_target);
                cmd[4] = RepraInstUtils.getWindowsPath(_wls);
                cmd[5] = _server;
                cmd[6] = _url;
                cmd[7] = _user;
                cmd[8] = _pass;
            }
            else 
            {
                cmd = new String[8];
                cmd[0] = "sh";
                cmd[1] = "UNIXSupport/WLSDeploy.sh";
                cmd[2] = _target;
                cmd[3] = _wls;
                cmd[4] = _server;
                cmd[5] = _url;
                cmd[6] = _user;
                cmd[7] = _pass;
            }

            proc = Runtime.getRuntime().exec(cmd);
            returnCode = detachedExecution(DEPLOY, proc);

            if (returnCode == 0)
                _action.logEvent(this, "dbg", "The RepConnector application has been deployed successfully");
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            _action.logEvent(this, "err", "Failed to deploy the RepConnector application");
            returnCode = 1;
        }
        return returnCode;
    }


    /**
     * Catches every exception, including an interrupt during join or waitFor, and returns 1
     * instead of rethrowing, so callers only ever see an exit code.
     */
    public int detachedExecution(int mode, Process proc) 
    {
        int returnCode = 0;
        try
        {
            Thread errThread = new StderrReader(proc, line -> _action.logEvent(this, "err", line));
            errThread.start();

            InputStreamReader stdISR = new InputStreamReader(proc.getInputStream());
            BufferedReader stdOutput = new BufferedReader(stdISR);
            String lineOutput = "";
            while( (lineOutput = stdOutput.readLine()) != null ) 
            {
                _action.logEvent(this, "dbg", lineOutput);

                if (mode == LIST)
                {
                    // The match ignores case: a line such as "Name: SybaseRepConnector15" is
                    // lower-cased, contains "sybaserepconnector15", and so sets _exists.
                    if (lineOutput.toLowerCase().indexOf("sybaserepconnector15") >= 0)
                        _exists = true;
                }
            }

            // Joining before waitFor ensures every stderr line has been logged before the exit
            // code is used.
            errThread.join();

            returnCode = proc.waitFor();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            returnCode = 1;
        }

        return returnCode;
    }
}
