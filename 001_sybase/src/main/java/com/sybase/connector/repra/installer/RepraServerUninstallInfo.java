/*
 * Wizard panel for uninstall that gathers application-server connection details and checks the
 * server by running a listing script before the uninstall continues. getServerInfo sets the shared
 * fields _isWLS, _osName and _target, and for WebLogic it reads registry.xml to publish
 * WLS_DIRECTORY. It must run before any ping. pingServer starts a one-minute timer whose firing
 * kills the running process, then calls pingEAS or pingWLS. Each of these launches a platform
 * script and hands it to detachedExecution, which scans the output to judge success and to set
 * _existingApp. On success, exited copies the field values into system properties for later
 * install steps.
 */
package com.sybase.connector.repra.installer;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.swing.Timer;

public class RepraServerUninstallInfo extends ExtendedWizardPanel implements AWTEventListener, ActionListener {

    /**
     * Lower-case marker, so lower-casing each registry.xml line makes the search case-insensitive.
     */
    private  static String WLS_INSTALL_ELEMENT         = "installdir=";
    private String   _domainDesc;
	private String 	 _serverDesc;
	private String 	 _userDesc;
	private String	 _passDesc;
	private String	 _hostDesc;
	private String   _portDesc;
    private String   _description = "";
    /**
     * These defaults stay in place for the non-WebLogic path. For WebLogic they are overwritten
     * with values saved at install time.
     */
    TextField		 _domain 	= new TextField("your_domain_name", 20);
    TextField		 _server 	= new TextField("Jaguar", 20);
    TextField		 _host		= new TextField("", 20);
    TextField 		 _port		= new TextField("9000", 20);
    TextField 		 _user  	= new TextField("jagadmin", 20);
    TextField 		 _pass  	= new TextField("", 20);
    
    private Panel	_bodyPane;
    private boolean _isWLS = false;
    /**
     * When true, showErrorMsg logs the error instead of opening a dialog.
     */
    private boolean _isSilent = false;
    String _osName = null;
    String _target = null;
	/**
	 * Created anew by each pingServer call. When it fires, actionPerformed destroys _proc.
	 */
	Timer			_pingTimer = null;
    Process			_proc = null;
    /**
     * Code set by detachedExecution from script output ("150", "25" or "20"). It stays null when
     * no matching line is seen, and exited then publishes "150".
     */
    String 			_existingApp = null;

    /**
     * Non-interactive path: resolve the server info, load saved values, ping, then either publish
     * the values or exit the wizard.
     */
    public void execute(WizardBeanEvent wizbe) {
        System.out.println(RepraResources.getString("RepraServerUninstallInfo.m1"));
        logEvent(this, "dbg", RepraResources.getString("RepraServerUninstallInfo.m1"));
        
        System.out.println("RepraServerUninstallInfo - Uninstall Type is "+System.getProperty("UninstallType"));
        // The UninstallType system property must be set, or this equals call throws a
        // NullPointerException.
        if (System.getProperty("UninstallType").equals("WLS")){
            _isWLS = true;
		}
        _isSilent = true;
        // Must run before the ping, because pingEAS and pingWLS build their commands from _target,
        // _osName and WLS_DIRECTORY.
        getServerInfo();
        System.out.println(RepraResources.getString("RepraServerUninstallInfo.m2")+ _target);
        if (_isWLS)
        {
            // fill the fields with the values saved at install time
            String temp;

            // $P(...) resolves a wizard property saved at install time. The fields filled here are
            // the inputs pingWLS reads.
            temp = resolveString("$P(rcaction.SaveUserName)");
            _user.setText(temp); 
            temp = resolveString("$P(rcaction.SavePassword)");
            _pass.setText(temp);
            temp = resolveString("$P(rcaction.SaveHostName)");
            _host.setText(temp);
            temp = resolveString("$P(rcaction.SavePortNumber)");
            _port.setText(temp);
            temp = resolveString("$P(rcaction.saveDomainName)");
            _domain.setText(temp);
            temp = resolveString("$P(rcaction.SaveServerName)");
            _server.setText(temp);
            logEvent(this, "dbg",RepraResources.getString("RepraServerInfo.m12"));
            logEvent(this, "dbg",RepraResources.getString("RepraServerInfo.m4") + _user.getText());
            logEvent(this, "dbg",RepraResources.getString("RepraServerInfo.m6") + _host.getText());
            logEvent(this, "dbg",RepraResources.getString("RepraServerInfo.m7") + _port.getText());
            logEvent(this, "dbg",RepraResources.getString("RepraServerInfo.m2") + _domain.getText());
            logEvent(this, "dbg",RepraResources.getString("RepraServerInfo.m3") + _server.getText());
        }
        
        // queryExit runs the ping. Only a successful ping lets exited publish the server settings.
        if (queryExit(wizbe))
        {
            logEvent(this, "dbg", RepraResources.getString("RepraServerInfo.m13"));
            System.out.println(RepraResources.getString("RepraServerInfo.m13"));
            exited(wizbe);
        } else {
            // On a failed ping, CONTINUE is set to False and the wizard ends with exit code 97.
            System.setProperty("CONTINUE", "False");
            getWizard().exit(97);
        }
    }
    
    
	protected void createUI(WizardBeanEvent wizbe) {
		try {

            // Computes _isWLS first, so the description and the input rows below match the
            // uninstall type.
            getServerInfo();

            _domainDesc     = RepraResources.getString("RepraServerInfo.m2");
            _serverDesc     = RepraResources.getString("RepraServerInfo.m3");
			_userDesc 	    = RepraResources.getString("RepraServerInfo.m4");
			_passDesc 		= RepraResources.getString("RepraServerInfo.m5");
			_hostDesc 		= RepraResources.getString("RepraServerInfo.m6");
			_portDesc 		= RepraResources.getString("RepraServerInfo.m7");

			_bodyPane = (Panel)getContentPane();
			_bodyPane.setLayout(new BorderLayout());
            	        
			if (!_isWLS)
			{
                _description =  LocalizedStringResolver.resolve("com.sybase.connector.repra.installer.RepraResource", 
                                                                        "RepraServerInfo.uninstall.eas");
            }
            else
            {
                _description =  LocalizedStringResolver.resolve("com.sybase.connector.repra.installer.RepraResource", 
                                                                        "RepraServerInfo.uninstall.wls");
            }
            
			TextDisplayComponent descComponent =
				new TextDisplayComponent(_description, false);
			descComponent.setDisplayType(2);
			descComponent.setLabelDisplay(true);
			descComponent.setShowBorder(false);
			descComponent.createComponentUI();

			_bodyPane.add(descComponent, BorderLayout.NORTH);
            
			
			Panel panel = new Panel();
			buildInputPanel(panel);

			// The description sits at the top (NORTH), and the input rows sit at the bottom of the
			// content pane.
			_bodyPane.add(panel, BorderLayout.PAGE_END);
            

        }
		catch(Exception ex)
		{
            ex.printStackTrace();
        }
	}

    /**
     * Get WLS specific properties
     */
    private void getServerInfo() {
        // Sets _isWLS again here, so createUI, which does not pass through execute, still sees the
        // right type.
        if (System.getProperty("UninstallType").equals("WLS"))
        {
            _isWLS = true;
        }
        // Lower-cased so the startsWith("win") checks match names like "Windows 10".
        _osName = System.getProperty( "os.name" ).toLowerCase();
        _target = resolveString("$P(installLocation)");
        System.setProperty("SERVER_TARGET",_target);
		// Only WebLogic needs the registry lookup. For other servers, WLS_DIRECTORY is left
		// untouched.
		if (_isWLS)
            getWLSServerDir(_target);
    }

    /*
     * Store the entered server settings as system properties
     */
	public void exited(WizardBeanEvent wizbe) {
		// Values are trimmed before being published. AppExist falls back to "150" when no existing
		// application was detected.
		try{
    		String domain = null;
    		String server = null;
    		String user = null;
    		String pass = null;
    		String host = null;
    		String port = null;
    		
    		domain = _domain.getText().trim();
    		server = _server.getText().trim();
			user = _user.getText().trim();
			pass = _pass.getText().trim();
			host = _host.getText().trim();
			port = _port.getText().trim();

    		System.setProperty("DOMAIN_NAME",domain);
    		System.setProperty("SERVER_TARGET",_target);
    		System.setProperty("SERVER_NAME",server);
    		System.setProperty("SERVER_HOST",host);
    		System.setProperty("SERVER_PORT",port);
			System.setProperty("SERVER_USER",user);
			System.setProperty("SERVER_PASS",pass);

            System.setProperty("AppExist", _existingApp != null ? _existingApp : "150");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
    }

    /**
     * Get WebLogic server registry.xml directory so we know weblogic.jar location
     */
    private void getWLSServerDir(String installDir)
    {
        try {
            // registry.xml is expected directly under the install location.
            String registryXml = installDir + File.separator + "registry.xml";
            String propLine = "";
            String line = "";
            String wlsDir = "";
            int i = 0;
            BufferedReader inServerXml = new BufferedReader(new FileReader(registryXml));
            while((line = inServerXml.readLine()) != null) 
            {
                propLine = line;
                // Example: for a line containing InstallDir="/opt/wls" x, the text after the
                // marker is "/opt/wls" x. The leading quote is dropped and the text is cut at the
                // next quote, giving /opt/wls. An unquoted value is cut at the first space
                // instead.
                if( propLine.toLowerCase().indexOf(WLS_INSTALL_ELEMENT) >= 0 ) 
                {
                    wlsDir = propLine.substring(propLine.toLowerCase().indexOf(WLS_INSTALL_ELEMENT)+WLS_INSTALL_ELEMENT.length(),propLine.length());
                    if( wlsDir.startsWith("\"") ) 
                    {
                        wlsDir = wlsDir.substring(1,wlsDir.length());
                        // If there is no closing quote, indexOf returns -1 and substring throws.
                        // The catch below then logs a warning and leaves WLS_DIRECTORY unset.
                        wlsDir = wlsDir.substring(0,wlsDir.indexOf("\""));
                    } 
                    else if( wlsDir.indexOf(" ") >= 0 ) 
                    {
                        wlsDir = wlsDir.substring(0,wlsDir.indexOf(" "));
                    }
                    System.setProperty("WLS_DIRECTORY", wlsDir);
                    logEvent(this, "dbg", "WLS_SERVER_DIR : " + wlsDir );
                    // Only the first line containing the marker is used.
                    break;
                }
            }

            inServerXml.close();

        } catch (Exception ex ) {
        	ex.printStackTrace();
        	logEvent(this, "wrn", ex.getMessage() +":"+RepraResources.getString("RepraServerInfo.m9"));
        }
    }

	/*
	 * Put together the label and text fields
	 */
	public void buildInputPanel(Panel panel) {
		try {

			// Build the left hand side labels
			Panel panel1 = new Panel();
			GridBagLayout gbl1 = new GridBagLayout();
			GridBagConstraints gbc1 = new GridBagConstraints();
			panel1.setLayout(gbl1);

			Label domainLabel = new Label(_domainDesc);
            Label serverLabel = new Label(_serverDesc);
			Label userLabel = new Label(_userDesc);
			Label passLabel = new Label(_passDesc);
			Label hostLabel = new Label(_hostDesc);
			Label portLabel = new Label(_portDesc);

    			gbc1.anchor = GridBagConstraints.EAST;
    			// Adds ipady pixels to each label's height: 1 on Windows, 5 elsewhere.
    			if ( System.getProperty("os.name").toLowerCase().startsWith("win" ) ) {
    			   gbc1.ipady = 1;
    			} else {
    			   gbc1.ipady = 5;
    			}

			Label blank = new Label();
			gbc1.gridy = 0;
			gbl1.setConstraints(blank,gbc1);
			panel1.add(blank);		// empty line at top
            
            if (_isWLS)
            {
                gbc1.gridy = 1;
                gbl1.setConstraints(domainLabel,gbc1);
                panel1.add(domainLabel);

                gbc1.gridy = 2;
                gbl1.setConstraints(serverLabel,gbc1);
                panel1.add(serverLabel);
                
                gbc1.gridy = 3;
    			gbl1.setConstraints(hostLabel,gbc1);
    			panel1.add(hostLabel);

    			gbc1.gridy = 4;
    			gbl1.setConstraints(portLabel,gbc1);
    			panel1.add(portLabel);

    			gbc1.gridy = 5;
    			gbl1.setConstraints(userLabel,gbc1);
    			panel1.add(userLabel);

    			gbc1.gridy = 6;
    			gbl1.setConstraints(passLabel,gbc1);
    			panel1.add(passLabel);
            }
                        
			// Build the right hand side TextFields
			Panel panel2 = new Panel();
			GridBagLayout gbl2 = new GridBagLayout();
			GridBagConstraints gbc2 = new GridBagConstraints();
			panel2.setLayout(gbl2);

			_pass.setEchoChar('*');						// use a '*' for password display

			// RELATIVE makes each field the next-to-last cell in its row.
			gbc2.gridwidth = GridBagConstraints.RELATIVE;
    			gbc2.anchor = GridBagConstraints.WEST;

			blank = new Label();						// empty line at top
			gbc2.gridy = 0;
			gbl2.setConstraints(blank,gbc2);
			panel2.add(blank);
			
		    if (_isWLS)
            {
                // Refills the fields from the saved install-time properties each time the panel is
                // built, replacing anything already in them.
                String temp = null;
                temp = resolveString("$P(rcaction.SaveUserName)");
                _user.setText(temp); 
                temp = resolveString("$P(rcaction.SavePassword)");
                _pass.setText(temp);
                temp = resolveString("$P(rcaction.SaveHostName)");
                _host.setText(temp);
                temp = resolveString("$P(rcaction.SavePortNumber)");
                _port.setText(temp);
                temp = resolveString("$P(rcaction.saveDomainName)");
                _domain.setText(temp);
                temp = resolveString("$P(rcaction.SaveServerName)");
                _server.setText(temp);

                gbc2.gridy = 1;
                gbl2.setConstraints(_domain, gbc2);
                panel2.add(_domain);
            
                gbc2.gridy = 2;
                gbl2.setConstraints(_server, gbc2);
                panel2.add(_server);
    			
    			gbc2.gridy = 3;
    			gbl2.setConstraints(_host,gbc2);
    			panel2.add(_host);

    			gbc2.gridy = 4;
    			gbl2.setConstraints(_port,gbc2);
    			panel2.add(_port);

    			gbc2.gridy = 5;
    			gbl2.setConstraints(_user,gbc2);
    			panel2.add(_user);

    			gbc2.gridy = 6;
    			gbl2.setConstraints(_pass,gbc2);
    			panel2.add(_pass);
			}
                        
			panel.add(panel1);
			panel.add(panel2);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
    }

    /**
     * Runs when the one-minute ping timer fires. It stops the timer so it does not repeat and
     * destroys the script process the ping is waiting on. Errors here are ignored.
     */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == _pingTimer)
        {
            try 
            {
                if (_pingTimer.isRunning()) _pingTimer.stop();
    			if (_proc != null) _proc.destroy();
            } catch (Exception timerEx){}
        }
     }

    /*
     * Ping the server; show an error and refuse to exit if it fails
     */
    public boolean queryExit(WizardBeanEvent wizbe) {
        // In silent mode the error is logged rather than shown, and the caller receives false
        // either way.
        if (!pingServer()){
            showErrorMsg("com.sybase.connector.repra.installer.RepraResource",
                             "RepraServerInfo.errorTitle", "RepraServerInfo.errorMsg");
            return false;
        }
        return true;
		    
    }
    
    /**
     * The timer is created before the ping so that pingEAS and pingWLS can restart it when they
     * launch their scripts. It is stopped afterwards whatever the result.
     */
    public boolean pingServer() {
        boolean ok = false;
        int timerMilli = 1;
		// 1 * 60 * 1000 = 60000 ms.
		timerMilli *= 60*1000;		// 1 minute before timing out (java timer counts in ms)
		_pingTimer = new Timer(timerMilli, this);
        if (!_isWLS)
            ok = pingEAS();
        else
            ok = pingWLS();
        try {
            if (_pingTimer.isRunning()) _pingTimer.stop();
        } catch(Exception timerEx) {
            System.out.println("Timer warning : " + timerEx.toString());
        }
        return ok;
    }

    /**
     * Display an error message through install shield or in auto mode
     * @param props - the name of the file containing the error message as a resource string.
     * @param titleKey - the key name for the title
     * @param msgKey - the key name for the message
     */
    private void showErrorMsg(String props, String titleKey, String msgKey) {
        // Resolves both strings from the named bundle. Any exception, including one from the
        // dialog, is rethrown as an unchecked Error that leaves queryExit.
        try {
            String title = LocalizedStringResolver.resolve(props, titleKey);
            String msg = LocalizedStringResolver.resolve(props, msgKey);
            if (!_isSilent) {
                getWizard().getServices().displayUserMessage(title, msg, 4);
            } else {
                logEvent(this, "err", title + ":" +msg);
                System.out.println(getDisplayName() + ":" + title + " : " + msg);
            }
        } catch (Exception e) {
            throw new Error();
        }
    }

    

    /**
     * List the applications deployed on Jaguar
     * @return true if the listing worked otherwise false
     */
    private boolean pingEAS() {
        try {
            /*
             * restart timer when starting up process
             */
            if (_pingTimer.isRunning()) 
                _pingTimer.stop();
            // restart starts a fresh one-minute countdown right before the script launches.
            _pingTimer.restart();
            
			String[] cmd = null;
            // Windows runs the .bat script through cmd.exe /C with converted paths. Other systems
            // run the .sh script through sh. Both pass the install directory as the only argument.
            if( _osName.startsWith("win") )  
            {
                    cmd = new String[4];
					cmd[0] = "cmd.exe";
					cmd[1] = "/C";
					cmd[2] =  RepraInstUtils.getWindowsPath(_target +"\\repra\\_uninst\\NTSupport\\EASList.bat");
					cmd[3] =  RepraInstUtils.getWindowsPath(_target);
            }
            else
            {
                    cmd = new String[3];
					cmd[0] = "sh";
					cmd[1] =  _target +"/repra/_uninst/UNIXSupport/EASList.sh";
					cmd[2] =  _target;
            }

            _proc = Runtime.getRuntime().exec(cmd);
            // detachedExecution returns 0 for success, so any other value counts as a failed
            // listing.
            if ( detachedExecution(_proc) != 0)
            {
                return false;
            }
            logEvent(this, "dbg", "The list of deployed applications was browsed");
            return true;
            
        }
        catch (Exception e)
        {
            // Covers a script that cannot be started or a stream read that fails. Both count as a
            // failed listing.
            e.printStackTrace();
            logEvent(this, "err", "Failed to find out the exising application");
        }
        return false;
    }
    

    /*
     * Ping WebLogic server
     */
    private boolean pingWLS() {
        try {
            /*
             * restart timer when starting up process
             */
            if (_pingTimer.isRunning()) 
                _pingTimer.stop();
            _pingTimer.restart();
            String wlsDir = System.getProperty("WLS_DIRECTORY", "");
    		String server = null;
    		String user = null;
    		String pass = null;
    		String host = null;
    		String port = null;
    		String url = null;

    		server = _server.getText().trim();
			user = _user.getText().trim();
			pass = _pass.getText().trim();
			host = _host.getText().trim();
			port = _port.getText().trim();
    		url = "t3://" + host + ":" + port;
            // An empty password ends the ping as failed before any script runs. pingServer still
            // stops the timer afterwards.
            if (pass == null || pass.equals(""))
            {
                logEvent(this, "err", "NULL password");
                return false;
            }
			String[] cmd = null;
            // Script arguments in order are: install directory, WebLogic directory, server name,
            // URL, user, password. On Windows, cmd.exe /C is put in front and paths are converted.
            if( _osName.startsWith("win") )  
            {
                    cmd = new String[9];
					cmd[0] = "cmd.exe";
					cmd[1] = "/C";
					cmd[2] =  RepraInstUtils.getWindowsPath(_target +"\\repra\\_uninst\\NTSupport\\WLSList.bat");
					cmd[3] =  RepraInstUtils.getWindowsPath(_target);
					cmd[4] =  RepraInstUtils.getWindowsPath(wlsDir);
					cmd[5] =  server;
					cmd[6] =  url;
					cmd[7] =  user;
					cmd[8] =  pass;
                    
            }
            else
            {
                    cmd = new String[8];
					cmd[0] = "sh";
					cmd[1] =  _target +"/repra/_uninst/UNIXSupport/WLSList.sh";
					cmd[2] =  _target;
					cmd[3] =  wlsDir;
					cmd[4] =  server;
					cmd[5] =  url;
					cmd[6] =  user;
					cmd[7] =  pass;
            }

            _proc = Runtime.getRuntime().exec(cmd);
            if ( detachedExecution(_proc) != 0)
            {
                return false;
            }
            logEvent(this, "dbg", "The list of deployed applications was browsed");
            return true;
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
            logEvent(this, "err", "Failed to find out the exising application");
        }
        return false;
    }
    
	/**
	 * Empty implementation required by AWTEventListener.
	 */
	public void eventDispatched(AWTEvent event) {

	}

    
    /**
     * Reads and logs the output and error streams of the process, notes any
     * already deployed application found in the output, and waits for the
     * process to end.
     *
     * @param  process                The process to read the streams from.
     *
     * @return                        0 for good execution and 1 for fail. The
     *      reason for that, is to be able to detect an error in the execution
     *      of the process
     *
     * @exception  Exception  Thrown when reading the streams or waiting for
     *      the process fails
     */
    public int detachedExecution(Process process) throws Exception
    {
        // Inside this method, status 1 means no failure has been seen yet. It maps to a return
        // value of 0, and status 0 maps to 1.
        int status = 1;
        // standard output
        InputStreamReader istrStdErr = new InputStreamReader
                    ( process.getInputStream() );
        BufferedReader br  = new BufferedReader( istrStdErr );

        // A StringBuffer is used because lines are appended from the reader thread while this
        // thread reads stdout.
        final StringBuffer errText = new StringBuffer();
        Thread errThread = new StderrReader( process, errLine -> errText.append(errLine).append('\n') );
        errThread.start();

        String line = "";

        while( (line = br.readLine()) != null )
        {
		    // The first stdout line stops the timer, so the one-minute limit covers only the wait
		    // for the script's first output.
		    if (_pingTimer.isRunning()) _pingTimer.stop();
            // Any line mentioning error, exception, "no mbeans found" or fail marks the run as
            // failed.
            if( status == 1 && (line.toLowerCase().indexOf("error") >= 0
                           || line.toLowerCase().indexOf("exception") >= 0
                           || line.toLowerCase().indexOf("no mbeans found") >= 0
                           || line.toLowerCase().indexOf("fail") >= 0) )
                status = 0;

			// The "15" names are checked first because "SybaseRepConnector15" also contains
			// "SybaseRepConnector". A later matching line overwrites an earlier code. Example:
			// "RepConnector15 deployed" sets "150".
			if( line.toLowerCase().indexOf("SybaseRepConnector15".toLowerCase()) >= 0
				|| line.indexOf("RepConnector15") >= 0)
			{
				_existingApp = "150";
			}
            else if(line.indexOf("SybaseRepConnector") >= 0
				|| line.indexOf("RepConnector") >= 0)
			{
				_existingApp = "25";
			}
			else if(line.indexOf("Repra") >= 0 && line.indexOf("exists") >= 0)
			{
				_existingApp = "20";
			}
			
			// The ping-success line resets status to 1, even after earlier failure lines. Example:
			// "ERROR x" followed by "Sending 1 ping of 1 byte." still yields a return of 0, unless
			// stderr has output.
			int ret1 = line.indexOf("Sending 1 ping of 1 byte.");
			if ( ret1 >= 0)
				status = 1;
			else if(line.toLowerCase().indexOf("fail") >= 0
				|| line.toLowerCase().indexOf("error") >= 0)
			{
				status = 0;
				
			}

                logEvent(this, "dbg", line);
            }

            // log error if reported
            errThread.join();
            br  = new BufferedReader( new StringReader( errText.toString() ) );

            // stderr is drained on its own thread while stdout is read, and is logged here.
            while( (line = br.readLine()) != null )
            {
                // Any stderr output at all marks the run as failed.
                if( status == 1 )
                    status = 0;

                logEvent(this, "err", line);
            }

            // Waits for the process to finish after both streams are drained. Its exit code is not
            // used, and the result depends only on the text seen.
            process.waitFor();

            if( status == 1 )
            {
                return 0;
            }
            
            return 1;
    }

    /**
     * Queries WebLogic directly: it runs weblogic.Admin QUERY with the bundled JVM and
     * weblogic.jar. It relies on _pingTimer having been created by pingServer; if the timer is
     * null, the exception is caught and false is returned.
     */
    private boolean callPing() 
    {
        String wlsDir = System.getProperty("WLS_DIRECTORY", "");
		String domain = null;
    	String server = null;
        String user = null;
		String pass = null;
		String host = null;
		String port = null;
		String url = null;

    	domain = _domain.getText().trim();
    	server = _server.getText().trim();
		user = _user.getText().trim();
		pass = _pass.getText().trim();
		host = _host.getText().trim();
		port = _port.getText().trim();
		url = "t3://" + host + ":" + port;
        if (pass == null || pass.equals(""))
        {
            logEvent(this, "err", "NULL password");
            return false;
        }

		// The bundled java sits under <target>/repra/_jvm/bin. On AIX it sits under _jvm/jre/bin
		// instead, and on Windows the path is converted.
		String cmdLine = _target + File.separator + "repra" + File.separator + "_jvm"
								 + File.separator + "bin" + File.separator + "java";
		if( System.getProperty( "os.name" ).toLowerCase().startsWith( "win" ) )
			cmdLine = RepraInstUtils.getWindowsPath(cmdLine);
		else if(System.getProperty( "os.name" ).toLowerCase().startsWith( "aix" ))
			cmdLine = _target + File.separator + "repra" + File.separator + "_jvm"
								 + File.separator + "jre" + File.separator + "bin" + File.separator + "java";

		// When WLS_DIRECTORY is unset, wlsDir is "" and this path starts at the file separator.
		String cp = wlsDir + File.separator + "server" + File.separator
											+ "lib" + File.separator + "weblogic.jar";
		try
        {
            /*
             * restart timer when starting up process
             */
            if (_pingTimer.isRunning()) 
                _pingTimer.stop();
            _pingTimer.restart();

			// Construct the command array to send to the command line
			String cmd[] = { cmdLine,
							"-classpath",
							cp,
							"weblogic.Admin",
							"-url", url,
							"-username", user,
							"-password", pass,
							"QUERY",
							"-pattern",
							domain + ":Type=Server,Name=" + server };

           _proc = Runtime.getRuntime().exec( cmd );

            int status = detachedExecution(_proc);
            
            try {
                /*
                * stop timer after communication finished
                */
                if (_pingTimer.isRunning()) 
                    _pingTimer.stop();
            } catch (Exception timerEx){}
            
            // Status 0 from detachedExecution means success.
            if (status != 0)
            {
                return false;
            }
            return true;

		}catch (Exception ex) {
			ex.printStackTrace();
	        return false;
        }
	}
}
