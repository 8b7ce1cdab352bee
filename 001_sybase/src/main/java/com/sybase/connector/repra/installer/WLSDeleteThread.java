/*
 * Runs a platform uninstall script on a background thread to remove a previously deployed
 * application. run reads the server settings from system properties, builds a t3 URL and picks
 * WLSDelete15 or WLSDelete25 from the AppExist property. deleteExistingApp builds the cmd.exe or
 * sh command, and detachedExecution streams the script's output into the wizard log and returns
 * its exit code. setAction must be called before start, since every log call goes through _action.
 */
package com.sybase.connector.repra.installer;

import com.installshield.wizard.WizardAction;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class WLSDeleteThread  extends Thread implements RCThread
{
    WizardAction _action = null;

    String _target  = null;
    String _url     = null;
    String _host    = null;
    String _port    = null;
    String _user    = null;
    String _pass    = null;
    String _server  = null;
    String _serverDir  = null;
    String _osName  = null;


    public WLSDeleteThread()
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

            // Each setting defaults to an empty string, so an unset property yields "" rather than
            // null.
            _target    = System.getProperty("SERVER_TARGET", ""); 
            _serverDir = System.getProperty("WLS_DIRECTORY", ""); 
            _server    = System.getProperty("SERVER_NAME", ""); 
            _host      = System.getProperty("SERVER_HOST", ""); 
            _port      = System.getProperty("SERVER_PORT",""); 
            _user      = System.getProperty("SERVER_USER",""); 
            _pass      = System.getProperty("SERVER_PASS",""); 

            _url = new StringBuffer().append("t3://").append(_host).append(":").append(_port).toString(); 

            if (_pass == null || _pass.equals(""))
            {
                // An empty password becomes the literal -no_pass, so the script always receives a
                // non-empty value as its last argument.
                _pass = "-no_pass";
            }

            // AppExist "150" selects WLSDelete15 and "25" selects WLSDelete25; any other value,
            // including the default NO, runs no script.
            if (System.getProperty("AppExist", "NO").equals("150"))
            {
                deleteExistingApp("WLSDelete15");
            }
            if (System.getProperty("AppExist", "NO").equals("25"))
            {
                deleteExistingApp("WLSDelete25");
            }
        } 
        catch ( Exception e )
        {
            // deleteExistingApp rethrows its failures, so a script error or a nonzero exit code
            // lands here and is recorded as INSTALLATION NO with REASONS.
            System.setProperty("INSTALLATION", "NO");
            System.setProperty("REASONS", e.getMessage());
            e.printStackTrace();
            _action.logEvent(this, "err", 
                    new StringBuffer()
                    .append("Failed to delete the runtime components of RepConnector.\n")
                    .append(e.getMessage())
                    .toString());
        } 
    }

    // Uninstall the old version
    private int deleteExistingApp(String fileName) throws Exception
    {
        // Returns 0 when the script exits with 0; any nonzero exit code is turned into an
        // exception that is logged and rethrown to run.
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
                cmd[2] = RepraInstUtils.getWindowsPath(new StringBuffer()
                                                       .append(_target)
                                                       .append("\\repra\\_uninst\\NTSupport\\")
                                                       .append(fileName)
                                                       .append(".bat").toString());
                cmd[3] = RepraInstUtils.getWindowsPath(_target);
                cmd[4] = _serverDir;
                cmd[5] = _server;
                cmd[6] = _url;
                cmd[7] = _user;
                cmd[8] = _pass;
            }
            else 
            {
                // The sh script under <target>/repra/_uninst/UNIXSupport gets the same six
                // arguments in the same order; the array is one shorter only because there is no
                // /C.
                cmd = new String[8];
                cmd[0] = "sh";
                cmd[1] = new StringBuffer().append(_target)
                                           .append("/repra/_uninst/UNIXSupport/")
                                           .append(fileName)
                                           .append(".sh").toString();
                cmd[2] = _target;
                cmd[3] = _serverDir;
                cmd[4] = _server;
                cmd[5] = _url;
                cmd[6] = _user;
                cmd[7] = _pass;
            }
            proc = Runtime.getRuntime().exec(cmd);
            returnCode = detachedExecution(proc);
            if (returnCode == 0)
                _action.logEvent(this, "dbg", "The existing RepConnector has been removed successfully");
            else
                throw new Exception("The uninstall script exited with code " + returnCode);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            _action.logEvent(this, "err", "Failed to remove the exising RepConnector");
            throw e;
        }
        return returnCode;
    }
  
    /**
     * stderr is read on a separate thread while stdout is read here, so neither pipe can fill
     * and block the script. The exit code from waitFor is returned.
     */
    public int detachedExecution(Process proc) throws Exception
    {
        int returnCode = 0;
        try
        {
            Thread errorReader = new StderrReader(proc, line -> _action.logEvent(this, "err", line));
            errorReader.start();

            InputStreamReader stdISR = new InputStreamReader(proc.getInputStream());
            BufferedReader stdOutput = new BufferedReader(stdISR);
            String lineOutput = "";
            while( (lineOutput = stdOutput.readLine()) != null ) 
            {
                _action.logEvent(this, "dbg", lineOutput);
            }

            // Joining the stderr reader before waitFor ensures all error lines are logged before
            // the exit code is returned.
            errorReader.join();

            returnCode = proc.waitFor();
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }

        return returnCode;
    }
}
