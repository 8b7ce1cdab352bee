/*
 * Worker thread that runs a platform deploy script against the eclipse directory chosen earlier
 * and reports the outcome through system properties. run reads ECLIPSE_TARGET, calls deployPlugin,
 * and sets INSTALLATION to OK, or to NO with REASONS. deployPlugin picks a Windows batch file or a
 * Unix shell script, and detachedExecution streams the script's output into the wizard log and
 * returns its exit code. setAction must be called before start, because every log call goes
 * through the stored action; ProgressBarAction does this.
 */
package com.sybase.connector.repra.installer;

import com.installshield.wizard.WizardAction;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class GUIDeployThread extends Thread implements RCThread
{
    /**
     * Both are filled at the start of run; _target may be empty if ECLIPSE_TARGET was never set.
     */
    String _target = null;
    String _osName = null;

    public WizardAction _action = null;

    public void setAction(WizardAction wa)
    {
        this._action = wa;
    }

    /**
     * The outcome is reported only through the INSTALLATION system property; a non-zero script
     * exit sets it to NO, with REASONS.
     */
    public void run()
    {

        try
        {
            _osName = System.getProperty("os.name");
            _target = System.getProperty("ECLIPSE_TARGET","");

            if( deployPlugin() != 0 )
                throw new Exception("The RepConnector plugin was not deployed.");
            System.setProperty("INSTALLATION", "OK");
        }
        catch( Exception e )
        {
            System.setProperty("INSTALLATION", "NO");
            // REASONS receives the exception message, here the fixed text thrown above.
            System.setProperty("REASONS", e.getMessage());
            _action.logEvent( this, "err", "Failed to deploy the plugin components of RepConnector.\n" +
            e.getMessage());

        }
    }


    private int deployPlugin()
    {
        int returnval = 0;

        // First batch argument: "2000" when os.name contains 2000 or os.version contains "5.",
        // else "NT". Example: os.version 5.1 on Windows gives 2000. The test only matters on
        // Windows.
        String cvykey = "NT";

        if( this._osName.toLowerCase().startsWith("win") && ( this._osName.indexOf("2000") >= 0 ||
            (System.getProperty("os.version").indexOf("5.") >=0)  ))
            cvykey = "2000";

		try
		{
            if( this._osName.toLowerCase().startsWith("win") )
            {

                // Arguments are the script path, cvykey, the target converted by getWindowsPath,
                // and GUI_INSTALL_TYPE, which may be empty.
                String[] command = new String[6];
                command[0] = "cmd.exe";
                command[1] = "/C";
                command[2] = RepraInstUtils.getWindowsPath( "NTSupport\\deployPlugin.bat" );
                command[3] = cvykey;
                command[4] = RepraInstUtils.getWindowsPath(_target);
                command[5] = System.getProperty("GUI_INSTALL_TYPE","");

                Process p = Runtime.getRuntime().exec(command);
                returnval = detachedExecution( p );
            } else {
                String[] command = new String[4];
                command[0] = "sh";
                // sh resolves this relative path against the installer process's working
                // directory.
                command[1] = "UNIXSupport/deployPlugin.sh";
                command[2] = this._target;
                command[3] = System.getProperty("GUI_INSTALL_TYPE","");

                Process p = Runtime.getRuntime().exec(command);
                returnval = detachedExecution( p );
            }


            if( returnval == 0 )
            {
                _action.logEvent(this, "dbg", "The RepConnector plugin has been deployed successfully");
            }

        } // end try
        catch( Exception e )
        {
            _action.logEvent(this, "err", "Failed to deploy the RepConnector plugin");
            // A failure to start the script also counts as exit code 1.
            returnval = 1;
        }

        return returnval;
    }

    /**
     * Returns the script's exit code, or 1 if reading the output or waiting throws.
     */
    public int detachedExecution(Process p)
    {
        int exitCode = 0;

        try{
            // stderr is read on a separate thread while stdout is read here, so neither pipe
            // can fill up and block the script.
            Thread errReader = new StderrReader(p, line -> _action.logEvent(this, "err", line));
            errReader.start();
            InputStreamReader isr = new InputStreamReader (p.getInputStream());
            BufferedReader bx = new BufferedReader (isr);
            String eLine = null;
            while ((eLine = bx.readLine()) != null) {
                _action.logEvent(this, "dbg", eLine);
            }
            // Joined before waitFor so that every stderr line is logged before the exit code is
            // returned.
            errReader.join();

        exitCode = p.waitFor();
        }
        catch(Exception pe){
            _action.logEvent(this, "dbg", pe);
            exitCode = 1;
        }

        return exitCode;

    }

}
