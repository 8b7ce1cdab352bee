/*
 * Collects connection settings for an application server, checks them by running a helper script,
 * and publishes them as JVM system properties for later install steps. The InstallType property
 * picks between the default "EAS" branch and the "WLS" branch. In interactive mode createUI builds
 * the form. In silent mode execute fills the same TextFields from wizard variables and calls
 * queryExit and exited itself. queryExit calls pingServer, which arms a Swing Timer and runs a
 * script through Runtime.exec; detachedExecution parses the output while actionPerformed kills the
 * process on timeout. The methods share _proc, _pingTimer, _existingApp, _returnBad and the field
 * values.
 */
package com.sybase.connector.repra.installer;

import com.installshield.product.service.product.ProductService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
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
import java.net.InetAddress;

import javax.swing.Timer;

public class RepraServerInfo extends ExtendedWizardPanel implements AWTEventListener,ActionListener {
	
  /**
   * Product bean path passed to the product service when getProductInstallLocation asks for the
   * absolute install location.
   */
  private String productURL = "/product.xml";
  /**
   * Marker that getWLSJavaHome searches for in registry.xml; the value starts right after the
   * equals sign.
   */
  private static String WLS_JAVA_HOME_ELEMENT="JavaHome=";
private static String WLS_INSTALL_ELEMENT="installdir=";
  private String _domainDesc,_serverDesc,_userDesc,_passDesc,_hostDesc,_portDesc;
  private String _description = "";
  /**
   * Defaults for the EAS branch. In WLS mode buildInputPanel replaces the server, port and user
   * defaults with WLS ones.
   */
  TextField _domain   = new TextField("your_domain_name",20);
  TextField _server   = new TextField("Jaguar",20);
  TextField _host     = new TextField("",20);
  TextField _port     = new TextField("9000",20);
  TextField _user     = new TextField("jagadmin",20);
  TextField _pass     = new TextField("",20);
  private Panel _bodyPane;
  private String _instDir = "";
  /**
   * _target is the server directory from SERVER_TARGET and is passed to every helper script.
   * _suffix picks the extension of the env scripts that backupOldEnv renames; it becomes ".bat" on
   * Windows.
   */
  private boolean _isWLS = false;  private boolean _isSilent = false;  String _target = null;  String _suffix=".sh";
  /**
   * _proc is written by each ping method and read by the timer callback, so only one script may
   * run at a time. _existingApp is set while output is parsed. _returnBad holds the exit code
   * given to the wizard on failure.
   */
  String _osName = null;  Timer _pingTimer = null;  Process _proc = null;  String _existingApp = null;  int _returnBad=0;

  
  public RepraServerInfo() {}
  /**
   * Silent-mode entry point: fills the fields from wizard variables, then runs the same check and
   * publish steps that the interactive panel uses.
   */
  public void execute(WizardBeanEvent event){
	  	logEvent(this,"dbg",RepraResources.getString("RepraServerInfo.m11")+System.getProperty("CONTINUE"));	  	
	    // The CONTINUE property must be set before this runs, because compareToIgnoreCase is
	    // called on its value.
	    if(System.getProperty("CONTINUE").compareToIgnoreCase("True")==0){
	    	this._isSilent=true;	    	
	        getServerInfo();
	        
        	this._user.setText(this.resolveString("$W(ServerInfo.userName)"));
	    	this._pass.setText(this.resolveString("$W(ServerInfo.password)"));
	    	this._host.setText(this.resolveString("$W(ServerInfo.hostName)"));
	    	// A SERVER_PORT property set earlier takes precedence over the wizard variable. The
	    	// wizard variable is used only when that property leaves the field blank.
	    	this._port.setText(System.getProperty("SERVER_PORT"));	    	
	    	if(this._port.getText()==null || this._port.getText().trim().equals(""))
	    		this._port.setText(this.resolveString("$W(ServerInfo.portNumber)"));
	    	this._domain.setText(this.resolveString("$W(ServerInfo.domainName)"));
	    	this._server.setText(this.resolveString("$W(ServerInfo.serverName)"));
	    	logEvent(this,"dbg",RepraResources.getString("RepraServerInfo.m12"));
	    	logEvent(this,"dbg",RepraResources.getString("RepraServerInfo.m4")+this._user.getText());
	    	logEvent(this,"dbg",RepraResources.getString("RepraServerInfo.m6")+this._host.getText());
	    	logEvent(this,"dbg",RepraResources.getString("RepraServerInfo.m7")+this._port.getText());
	    	if(this._isWLS){
	    		logEvent(this,"dbg",RepraResources.getString("RepraServerInfo.m2")+this._domain.getText());
	        	logEvent(this,"dbg",RepraResources.getString("RepraServerInfo.m3")+this._server.getText());
	    	}	    	
	        // queryExit runs the server check. On success, exited publishes the values. On
	        // failure, CONTINUE is set to False and the wizard exits with the code pingServer
	        // stored: 91 for EAS, 93 for WLS.
	        if(queryExit(event)){
	        	logEvent(this,"dbg",RepraResources.getString("RepraServerInfo.m13"));
	        	exited(event);
	        }else{
	          System.setProperty("CONTINUE","False");
	          logEvent(this,"err",RepraResources.getString("RepraServerInfo.errorMsg2")+this._returnBad);
	          getWizard().exit(this._returnBad);
	        }
	    }else{
	    	// When the run is not meant to continue, the wizard exits at once with code 94 and no
	    	// check is made.
	    	this._returnBad=(Integer.valueOf("94")).intValue();
	    	logEvent(this,"dbg",RepraResources.getString("RepraServerInfo.m19")+this._returnBad);
	    	getWizard().exit(this._returnBad);
	    }
	  }
  /**
   * getServerInfo runs first so that _isWLS is known before the description text and the field
   * layout are chosen.
   */
  protected void createUI(WizardBeanEvent event){
	  getServerInfo();
	  _domainDesc = RepraResources.getString("RepraServerInfo.m2");
	  _serverDesc = RepraResources.getString("RepraServerInfo.m3");
	  _userDesc   = RepraResources.getString("RepraServerInfo.m4");
	  _passDesc   = RepraResources.getString("RepraServerInfo.m5");
	  _hostDesc   = RepraResources.getString("RepraServerInfo.m6");
	  _portDesc   = RepraResources.getString("RepraServerInfo.m7");
	  // A wizard variable replaces a field default only when it resolves to a non-empty string.
	  // buildInputPanel runs later and overwrites the host, and in WLS mode also the port and
	  // user, so its values win.
	  String forReservedWindowsCharSubstitution=this.resolveString("$W(ServerInfo.userName)");
	  if(forReservedWindowsCharSubstitution!=null && forReservedWindowsCharSubstitution.length()!=0)
		  this._user.setText(forReservedWindowsCharSubstitution);	  
	  forReservedWindowsCharSubstitution=this.resolveString("$W(ServerInfo.password)");
	  if(forReservedWindowsCharSubstitution!=null && forReservedWindowsCharSubstitution.length()!=0)
		  this._pass.setText(forReservedWindowsCharSubstitution);	  
	  forReservedWindowsCharSubstitution=this.resolveString("$W(ServerInfo.hostName)");
	  if(forReservedWindowsCharSubstitution!=null && forReservedWindowsCharSubstitution.length()!=0)	  
		  this._host.setText(forReservedWindowsCharSubstitution);
	  forReservedWindowsCharSubstitution=this.resolveString("$W(ServerInfo.portNumber)");
	  if(forReservedWindowsCharSubstitution!=null && forReservedWindowsCharSubstitution.length()!=0)	  
		  this._port.setText(forReservedWindowsCharSubstitution);
	  
	  TextDisplayComponent txt;
	  Panel pnl;
	  
	  
	  try {      
	    _bodyPane = (Panel)getContentPane();
	    _bodyPane.setLayout(new BorderLayout());	    
	    
	    // The description resource key depends on the server kind: "eas" or "wls".
	    if(!this._isWLS)
	    	_description = LocalizedStringResolver.resolve("com.sybase.connector.repra.installer.RepraResource", "RepraServerInfo.eas");
	    else
	    	_description = LocalizedStringResolver.resolve("com.sybase.connector.repra.installer.RepraResource", "RepraServerInfo.wls");
	    
	    txt = new TextDisplayComponent(_description, false);
	    txt.setDisplayType(2);
	    txt.setLabelDisplay(true);
	    txt.setShowBorder(false);
	    txt.createComponentUI();	    
	    _bodyPane.add(txt,"North");
	    
	    pnl = new Panel();	    
	    // The field panel goes in the centre below the description. If building it fails partway,
	    // the description still shows.
	    buildInputPanel(pnl);
	    _bodyPane.add(pnl,"Center");	    
	  }
	  catch (Exception e) { e.printStackTrace();	  }
  }
  
  /**
   * Reads the OS and install type into fields. The InstallType property must be set here, since
   * equals is called on its value. _isWLS is only ever switched on, never reset.
   */
  private void getServerInfo(){
	  _target = System.getProperty("SERVER_TARGET","");
	  _osName = System.getProperty("os.name").toLowerCase();
	  if(_osName.startsWith("win"))
		  _suffix=".bat";
	  if (System.getProperty("InstallType").equals("WLS"))
		  _isWLS =true;
  }
  
  /**
   * Publishes the entered values as system properties. Blank required fields are reported through
   * INSTALLATION=NO and REASONS instead of an exception.
   */
  public void exited(WizardBeanEvent event){
	System.out.println("SERVER_TARGET :"+System.getProperty("SERVER_TARGET"));
	try{	    
	    // AppExist defaults to NO and is replaced by the code ("150", "25" or "20") that
	    // detachedExecution recorded from the script output.
	    System.setProperty("AppExist", "NO");
	    if(_existingApp != null)
	      System.setProperty("AppExist", _existingApp);
	    String domainValue = _domain.getText().trim();
	    String serverValue = _server.getText().trim();
	    String userValue   = _user.getText().trim();
	    String passValue   = _pass.getText().trim();
	    String hostValue   = _host.getText().trim();
	    String portValue   = _port.getText().trim();
	    
	    // User, host and port are required. Domain, server and password may be blank. On a blank
	    // required field the method returns before any SERVER_* property is set and before
	    // backupOldEnv runs.
	    if( (userValue == null || userValue.equals("")) || 
	        (hostValue == null || hostValue.equals("")) ||
	        (portValue == null || portValue.equals("")) ){
	      System.setProperty("INSTALLATION","NO");
	      System.setProperty("REASONS",RepraResources.getString("RepraServerInfo.m10"));
	      return;
	    }
	    System.setProperty("DOMAIN_NAME",domainValue);
	    System.setProperty("SERVER_NAME",serverValue);
	    System.setProperty("SERVER_HOST",hostValue);
	    System.setProperty("SERVER_PORT",portValue);
	    System.setProperty("SERVER_USER",userValue);
	    System.setProperty("SERVER_PASS",passValue);
	    logEvent(this,"dbg","DOMAIN : " + System.getProperty("DOMAIN_NAME"));
	    logEvent(this,"dbg","SERVER : " + System.getProperty("SERVER_NAME"));
	    logEvent(this,"dbg","HOST : " + System.getProperty("SERVER_HOST"));
	    logEvent(this,"dbg","PORT : " + System.getProperty("SERVER_PORT"));
	    // The password is stored as SERVER_PASS but left out of these debug lines.
	    logEvent(this,"dbg","USER : " + System.getProperty("SERVER_USER"));
	    
		    logEvent(this,"dbg",RepraResources.getString("RepraServerInfo.m14"));	    
		    if(_isWLS)
		    	logEvent(this,"dbg",RepraResources.getString("RepraServerInfo.m15")+System.getProperty("WLS_DIRECTORY")+File.separator+"repra");
		    else
		    	logEvent(this,"dbg",RepraResources.getString("RepraServerInfo.m15")+System.getProperty("SERVER_TARGET")+File.separator+"repra");
	      // The old env scripts are moved aside only after every property has been set.
	      backupOldEnv();
	} catch(Exception ex){
	    ex.printStackTrace();
	    logEvent(this,"err",ex);
	    System.setProperty("INSTALLATION","NO");
	    System.setProperty("REASONS", ex.getMessage());
	}
    }
 
  /**
   * Returning false keeps the wizard on this panel in interactive mode. Silent mode calls this
   * from execute and turns false into an exit.
   */
  public boolean queryExit(WizardBeanEvent event){
	    if (!pingServer()) {
	      showErrorMsg("com.sybase.connector.repra.installer.RepraResource", "RepraServerInfo.errorTitle","RepraServerInfo.errorMsg");
	      return false;
	    }
	    return true;
  } 
	  
  /**
   * Arms the timeout, then runs the check that matches the install type. The result is true when
   * the script's output counts as passing.
   */
  public boolean pingServer(){

	      int timeout = 1;
	      int run_s = 0;
	      boolean result = true;
	      try {
		  	// The wizard variable is read as milliseconds, the unit of the Swing Timer delay. A
		  	// missing or non-numeric value falls back to 60000 ms, which the next log line prints
		  	// as 60.
		  	timeout = Integer.parseInt(resolveString("$W(ServerInfo.timeout)"));
		  } catch(NumberFormatException e){
			logEvent(this,"err",RepraResources.getString("RepraServerInfo.m18")+e.getLocalizedMessage()); 
		  	timeout = 60000;
		  }
		  logEvent(this,"dbg",RepraResources.getString("RepraServerInfo.m17")+timeout/1000);
		  // The timer is only created here. Each script runner calls restart just before exec, so
		  // the timeout counts from the start of that script.
		  _pingTimer = new Timer(timeout,this); 
	      // A missing InstallType counts as EAS here. For EAS, checkOldVersion runs first. Its
	      // boolean result is ignored, and its effect comes through the _existingApp value set
	      // while its output is parsed. pingEAS then decides the result.
	      if((System.getProperty("InstallType","EAS")).equals("EAS")) {
	    	  // Check the version of the application 2.0
	    	  checkOldVersion();
	    	  result = pingEAS();
	    	  if (!result)
	    		  _returnBad=(Integer.valueOf("91")).intValue();
	      }
	      else {
	    	  result = pingWLS();
	    	  if (!result)
	    		  _returnBad=(Integer.valueOf("93")).intValue();
	      }

	      // Stops the timer once the checks are over, so it does not fire afterwards. A failure to
	      // stop is only printed.
	      try {
			if(_pingTimer.isRunning())
			  _pingTimer.stop();
	      }
	      catch(Exception exTimer) {
		  	System.out.println("Timer warning : "+exTimer.toString());
	      }

	      return result;
	    
  }
	  
  /**
   * Resolves the title and message from the resource bundle. It shows them in a dialog in
   * interactive mode, or logs and prints them in silent mode. Any failure is rethrown as an Error,
   * which escapes through queryExit.
   */
  private void showErrorMsg(String bundle_name, String title_name, String message_name){

	    try {
	      String title_str = LocalizedStringResolver.resolve(bundle_name, title_name);
	      String message_str = LocalizedStringResolver.resolve(bundle_name, message_name);
		      
	      if(this._isSilent==false){
	    	  getWizard().getServices().displayUserMessage(title_str, message_str, 4);
	      	} else {
	          logEvent(this,"err",title_str + ":" +message_str);
		      System.out.println(getDisplayName() + ":" + title_str + " : "+ message_str);
	        }
	    }
	    catch (Exception e) {
	      throw new Error();
	    }
  }
	  
  /**
   * Builds two side-by-side GridBag panels: labels on the left, fields on the right. They are
   * matched row by row through gridy values 0 to 6, so both columns must add a component for every
   * row.
   */
  public void buildInputPanel(Panel pnl){
	  try {
		    GridBagLayout       gbLayout;
		    GridBagConstraints  gbCst = new GridBagConstraints();
		    GridBagLayout       gbLayout1;
		    GridBagConstraints  gbCst1 = new GridBagConstraints();
		    
		    Panel lablePanel = new Panel();
		    gbLayout = new GridBagLayout();
		    lablePanel.setLayout(gbLayout);
		    
		    Label domainLabel = new Label(_domainDesc);
		    Label serverLabel = new Label(_serverDesc);
		    Label userLabel   = new Label(_userDesc);
		    Label passLabel   = new Label(_passDesc);
		    Label hostLabel   = new Label(_hostDesc);
		    Label portLabel   = new Label(_portDesc);
	
		    gbCst.anchor = GridBagConstraints.EAST;
		    // Label rows get extra vertical padding: 1 pixel on Windows and 5 elsewhere.
		    if(System.getProperty("os.name").toLowerCase().startsWith("win"))
		    	gbCst.ipady = 1;
		    else
			    gbCst.ipady = 5;
		    
		    // Row 0 of both columns is an empty Label used as a spacer.
		    Label target = new Label();
		    gbCst.gridy=0;
		    gbLayout.setConstraints(target, gbCst);
		    lablePanel.add(target);
		    
		    if(this._isWLS){
			    gbCst.gridy=1;
			    gbLayout.setConstraints(domainLabel,gbCst);
			    lablePanel.add(domainLabel);
	
			    gbCst.gridy=2;            
			    gbLayout.setConstraints(serverLabel, gbCst);
			    lablePanel.add(serverLabel);
		    }
		    else {
	                // Without WLS, rows 1 and 2 hold empty labels instead of the domain and server
	                // entries, so the host row stays at row 3 in both columns.
	                Label empty = new Label();
	                gbCst.gridy=1;
			    gbLayout.setConstraints(empty,gbCst);
	                lablePanel.add(empty);

	                Label empty1 = new Label();
	                gbCst.gridy=2;
			    gbLayout.setConstraints(empty1,gbCst);
	                lablePanel.add(empty1);
		    }
		    
	
		    gbCst.gridy=3;
		    gbLayout.setConstraints(hostLabel, gbCst);
		    lablePanel.add(hostLabel);
	
		    gbCst.gridy=4;
		    gbLayout.setConstraints(portLabel, gbCst);
		    lablePanel.add(portLabel);
	
		    gbCst.gridy=5;
		    gbLayout.setConstraints(userLabel, gbCst);
		    lablePanel.add(userLabel);
	
		    gbCst.gridy=6;
		    gbLayout.setConstraints(passLabel, gbCst);
		    lablePanel.add(passLabel);
		    
		    Panel compPanel = new Panel();    
		    gbLayout1 = new GridBagLayout();
		    compPanel.setLayout(gbLayout1);
	
		    // The password field shows '*' for each typed character.
		    _pass.setEchoChar('*');
	
		    gbCst1.gridwidth = GridBagConstraints.RELATIVE;
		    gbCst1.anchor = GridBagConstraints.WEST;
	
		    Label target1 = new Label();
		    gbCst1.gridy = 0;
		    gbLayout1.setConstraints(target1, gbCst1);
		    compPanel.add(target1);

		    // WLS mode resets the domain, server, port and user to WLS defaults here, replacing
		    // any wizard values set earlier in createUI.
		    if(this._isWLS){
			    _domain.setText("your_domain_name");
			    _server.setText("your_server_name");
			    _port.setText("7001");
			    _user.setText("weblogic");
			    
			    gbCst1.gridy = 1;
			    gbLayout1.setConstraints(_domain, gbCst1);
			    compPanel.add(_domain);
	
			    gbCst1.gridy = 2;
			    gbLayout1.setConstraints(_server, gbCst1);
			    compPanel.add(_server);
		    }
		    else {
	                Label empty4 = new Label();
		        gbCst1.gridy = 1;
		        gbLayout1.setConstraints(empty4, gbCst1);
		        compPanel.add(empty4);

	                Label empty5 = new Label();
		        gbCst1.gridy = 2;
		        gbLayout1.setConstraints(empty5, gbCst1);
		        compPanel.add(empty5);
		    }
	
		    // The host field always gets the local host name. If the lookup throws, the catch
		    // below returns before either column is added to pnl.
		    _host.setText(InetAddress.getLocalHost().getHostName());
	
		    gbCst1.gridy = 3;
		    gbLayout1.setConstraints(_host, gbCst1);
		    compPanel.add(_host);
	
		    gbCst1.gridy = 4;
		    gbLayout1.setConstraints(_port, gbCst1);
		    compPanel.add(_port);
	
		    gbCst1.gridy = 5;
		    gbLayout1.setConstraints(_user, gbCst1);
		    compPanel.add(_user);
	
		    gbCst1.gridy = 6;
		    gbLayout1.setConstraints(_pass, gbCst1);
		    compPanel.add(_pass);
	
		    pnl.add(lablePanel);
		    pnl.add(compPanel);
		    // For EAS the whole input panel is hidden, so only the description shows. The check
		    // then uses whatever the fields hold.
		    if(!this._isWLS)
		    	pnl.setVisible(false);

	  } catch (Exception e) {
		      return;
		    }
  }   
  public void eventDispatched(AWTEvent evt) {}
	  
  /**
   * Asks the product service for the absolute install location. On a ServiceException it logs the
   * error and returns "".
   */
  private String getProductInstallLocation(){
	    try{
	      ProductService service = (ProductService)getService("productService");
	      return(String)service.getProductBeanProperty(productURL, null, "absoluteInstallLocation");
	    }catch (ServiceException e){
	      logEvent(this, "err", e);
	    }
	    return "";
  }
	  
  /**
   * Runs the EASList helper script with the server directory as its only argument.
   * detachedExecution returning 0 means the server passed.
   */
  private boolean pingEAS(){
	  String user = _user.getText().trim();
	    String host = _host.getText().trim();
	    String port = _port.getText().trim();
	    String pass = _pass.getText().trim();
	try {
	      // Stopping and restarting the shared timer resets its countdown for this script.
	      if(_pingTimer.isRunning())
		  _pingTimer.stop();
	      _pingTimer.restart();
	      if(pass == null || pass.equals("")){
		String noPass = "-no_pass";
	      }
	      String[] execCommand;
	      // Windows runs the .bat through "cmd.exe /C" with paths converted by
	      // RepraInstUtils.getWindowsPath. Other systems run the .sh through "sh" with a path
	      // relative to the working directory.
	      if(_osName.startsWith("win")){
		execCommand=new String[4];
		execCommand[0] = "cmd.exe"; execCommand[1]="/C";
		String binDir = RepraInstUtils.getWindowsPath("NTSupport\\EASList.bat");		
		execCommand[2] = binDir;
		execCommand[3] = RepraInstUtils.getWindowsPath(_target);
	      } else {
		execCommand=new String[3];
		execCommand[0] = "sh";
		execCommand[1] = "UNIXSupport/EASList.sh";
		execCommand[2] = _target;
	      }
	      this._proc = Runtime.getRuntime().exec(execCommand);
	      int returnVal=detachedExecution(_proc);
	      if(returnVal!=0)
		return false;
	      logEvent(this,"dbg","The list of deployed applications was browsed");

	} catch(Exception ex){
	      ex.printStackTrace();
	      logEvent(this,"err","Failed to find out the exising application");
	      return false;
	}
		return true;
  }

  /**
   * Like pingEAS, but runs the EASList20 script. Its output mainly serves to set _existingApp when
   * an older deployment is listed.
   */
  private boolean checkOldVersion() {
	String user = _user.getText().trim();
	String host = _host.getText().trim();
    String port = _port.getText().trim();
    String pass = _pass.getText().trim();
    
    
	try{
	      if(pass == null || pass.equals("")){
		String noPass = "-no_pass";
	      }

	      String[] execCommand;
	      if(_osName.startsWith("win")){
		execCommand=new String[4];
		execCommand[0] = "cmd.exe"; execCommand[1]="/C";
		String binDir = RepraInstUtils.getWindowsPath("NTSupport\\EASList20.bat");
		execCommand[2] = binDir;
		execCommand[3] = RepraInstUtils.getWindowsPath(_target);
	      } else {
		execCommand=new String[3];
		execCommand[0] = "sh";
		execCommand[1] = "UNIXSupport/EASList20.sh";
		execCommand[2] = _target;
	      }
	      if(_pingTimer.isRunning())
		  _pingTimer.stop();
	      _pingTimer.restart();
	      this._proc = Runtime.getRuntime().exec(execCommand);
	      int returnVal=detachedExecution(_proc);
	      if(returnVal!=0)
		return false;
	      logEvent(this,"dbg","The list of deployed applications was browsed");

	} catch(Exception ex){
	      ex.printStackTrace();
	      logEvent(this,"err",RepraResources.getString("RepraServerInfo.e1"));
	      return false;
	}
		return true;
  }

  /**
   * Runs the WLSList helper script. Arguments go in this order: server directory, WLS directory,
   * server name, t3 URL, user, password. A blank password fails the check before any process
   * starts.
   */
  private boolean pingWLS(){
	  try {		  
		  if(_pingTimer.isRunning())
			  _pingTimer.stop();
	      _pingTimer.restart();
		  String _wlsDirectory = System.getProperty("WLS_DIRECTORY","");
		  String server = _server.getText().trim();
		  String user = _user.getText().trim();
		  String pass = _pass.getText().trim();
		  String host = _host.getText().trim();
		  String port = _port.getText().trim();
		  String url = "t3://"+host+":"+port;

		  if(pass == null || pass.equals("")){
			logEvent(this,"err","NULL password");
			return false;
		  }

		  String[] execCommand;
		  if(_osName.startsWith("win")){
			// The Windows command has one more element than the Unix one, because "cmd.exe /C"
			// takes two slots where "sh" takes one.
			execCommand=new String[9];
			execCommand[0] = "cmd.exe"; execCommand[1]="/C";
			String binDir = RepraInstUtils.getWindowsPath("NTSupport\\WLSList.bat");
			execCommand[2] = binDir;
			execCommand[3] = RepraInstUtils.getWindowsPath(_target);
			execCommand[4] = RepraInstUtils.getWindowsPath(_wlsDirectory);
			execCommand[5] = server;
			execCommand[6] = url;
			execCommand[7] = user;
			execCommand[8] = pass;
		  } else {
			execCommand=new String[8];
			execCommand[0] = "sh";
			execCommand[1] = "UNIXSupport/WLSList.sh";
			execCommand[2] = _target;
			execCommand[3] = _wlsDirectory;
			execCommand[4] = server;
			execCommand[5] = url;
			execCommand[6] = user;
			execCommand[7] = pass;
		  }
		  this._proc = Runtime.getRuntime().exec(execCommand);
		  int returnValWlsList = detachedExecution(_proc);
		  
		  if(returnValWlsList!=0)
		    return false;
		  logEvent(this,"dbg","The list of deployed applications was browsed");
		  
		} catch(Exception ex){
		      ex.printStackTrace();
		      logEvent(this,"err","Failed to find out the exising application");
		      return false;
		}
	  return true;
	}
  /**
   * Runs a helper script and turns its output into a status: 0 means the check passed, 1 means it
   * failed. Each stdout line that contains "error", "exception", "no mbeans found" or "fail"
   * counts as a failure. A line that contains "Sending 1 ping of 1 byte." sets the status back to
   * passing. Any line on stderr, or a nonzero exit code, forces a failure. Stderr is drained on its
   * own thread while stdout is read, so neither pipe can fill and block the script.
   */
  public int detachedExecution(Process p)	    throws Exception	  {
		// Inside this method returnVal 1 means passing so far and 0 means failing. It is turned
		// into the return code at the end.
		int returnVal=1;
		String str="";
		InputStreamReader isr = new InputStreamReader(p.getInputStream());
		BufferedReader br = new BufferedReader(isr);
		final StringBuffer errText=new StringBuffer();
		Thread errThread=new StderrReader(p, errLine -> errText.append(errLine).append('\n'));
		errThread.start();
		while((str=br.readLine())!=null){
			// The timer is stopped on the first line of output. After that the timeout no longer
			// kills the process, and the read can wait as long as the script runs.
			if(_pingTimer.isRunning())
	            _pingTimer.stop();
			//If the output returns "error", "exception" from the ping, its an error
			if(returnVal==1&&(str.toLowerCase().indexOf("error")>=0||str.toLowerCase().indexOf("exception")>=0||str.toLowerCase().indexOf("no mbeans found")>=0||str.toLowerCase().indexOf("fail")>=0)){
				returnVal=0;
			}
			// The "15" names are tested first, because "RepConnector15" also contains
			// "RepConnector". Later matching lines overwrite earlier ones. For example,
			// "SybaseRepConnector15 deployed" gives "150".
			if(str.toLowerCase().indexOf("SybaseRepConnector15".toLowerCase())>=0||str.indexOf("RepConnector15")>=0){
				_existingApp = "150";
			}
			else if(str.indexOf("SybaseRepConnector")>=0||str.indexOf("RepConnector")>=0){
				this._existingApp="25";
			}
			else if(str.indexOf("Repra")>=0&&str.indexOf("exists")>=0){
				this._existingApp="20";
			}
			// A ping line can bring back a passing status after an earlier error line. For
			// example, "Error X" followed by "Sending 1 ping of 1 byte." ends at 1, unless a later
			// line contains "fail" or "error".
			if(str.indexOf("Sending 1 ping of 1 byte.")>=0)
	              returnVal=1;
			else if(str.toLowerCase().indexOf("fail")>=0||str.toLowerCase().indexOf("error")>=0)
				returnVal=0;
			logEvent(this,"dbg",str);
		}
		// join ensures the stderr thread has finished appending before errText is read.
		// StringBuffer keeps the cross-thread appends synchronized.
		errThread.join();
		BufferedReader brError = new BufferedReader(new StringReader(errText.toString()));
		String strError=null;
		while((strError=brError.readLine())!=null){
			if(returnVal == 1){
				returnVal=0;
			}
			logEvent(this,"err",strError);
		}
		// waitFor makes sure the process has ended before the caller starts the next one. A
		// nonzero exit code, for example after actionPerformed destroyed the process, is a failure.
		int exitCode=p.waitFor();
		if(returnVal==1&&exitCode==0)
			return 0;
		else return 1;
	}
/**
 * Timer callback. When the timeout set in pingServer runs out, it kills the running helper
 * process. readLine then hits end of stream and detachedExecution reports a failure, because the
 * killed process exits with a nonzero code.
 */
public void actionPerformed(ActionEvent ae) {
        // Only events from this panel's own timer are handled. A null _proc means no script has
        // started yet.
        if(ae.getSource() == _pingTimer){
                try{
                        if(_pingTimer.isRunning())
                                _pingTimer.stop();
                        if(_proc!=null)
                                _proc.destroy();
                }catch(Exception e){
                }
        }               
}

  /**
   * Queries the WLS admin server with weblogic.Admin QUERY, using the JDK from registry.xml and
   * weblogic.jar under WLS_DIRECTORY/server/lib. It returns true when detachedExecution reports
   * success.
   */
  private boolean callPing () {
	  String _wlsDirectory = System.getProperty("WLS_DIRECTORY","");
		String domain = _domain.getText().trim();
		String server = _server.getText().trim();
		String user = _user.getText().trim();
		String pass = _pass.getText().trim();
		String host = _host.getText().trim();
		String port = _port.getText().trim();
		String url = "t3://"+host+":"+port;
		
		if(pass == null || pass.equals("")){
			logEvent(this,"err","NULL password");
			return false;
		}
		
		String wls_java_home=null;
		// getWLSJavaHome returns null for EAS or when no JavaHome entry is found. The java path is
		// built from that value.
		wls_java_home=getWLSJavaHome(_target);
		String java = wls_java_home+File.separator+"bin"+File.separator+"java";
		if(System.getProperty("os.name").toLowerCase().startsWith("win"))
			java=RepraInstUtils.getWindowsPath(java);
		String pingCmd=_wlsDirectory+File.separator+"server"+File.separator+"lib"+File.separator+"weblogic.jar";
		
		try {
		  if(_pingTimer.isRunning())
		    _pingTimer.stop();
		  _pingTimer.restart();
		  // With domain "mydomain" and server "myserver" the pattern is
		  // "mydomain:Type=Server,Name=myserver".
		  String[] pingCommand = {java, "-classpath", pingCmd, "weblogic.Admin", "-url", url, "-username", user, "-password", pass, "QUERY", "-pattern",domain+":Type=Server,Name="+server};
		  _proc = Runtime.getRuntime().exec(pingCommand);
		  
		  int returnVal =  detachedExecution(_proc);
		  
		   try {
		      if(_pingTimer.isRunning()) {
				  _pingTimer.stop();
			  }
		   }
		   catch(Exception ex) {
		   }
		   
		   if(returnVal != 0) {
				return false;
		   }
		} catch(Exception ex){
		  ex.printStackTrace();
		  return false;
		}
		return true;
	  }
  /**
   * Returns the JDK directory from the first registry.xml line that contains "JavaHome=", and also
   * stores it as WLS_JAVA_HOME. It returns null for EAS, when no line matches, or when reading
   * fails.
   */
  public static String getWLSJavaHome(String target){
          String wls_java_home=null;
          if((System.getProperty("InstallType","EAS")).equals("EAS"))
                  return wls_java_home;

          String registryfile=target+File.separator+"registry.xml";
          BufferedReader br;
          try{
                  br = new BufferedReader(new FileReader(registryfile));
                  String address="";
                  String line= null;
                  int returnVal=0;
                  while((line=br.readLine())!=null){
                          if(line.indexOf(WLS_JAVA_HOME_ELEMENT)>=0){
                                  address=line.substring(line.indexOf(WLS_JAVA_HOME_ELEMENT)+WLS_JAVA_HOME_ELEMENT.length(),line.length());
                                  // A quoted value is cut at its closing quote, so
                                  // 'JavaHome="/opt/jdk" x' gives "/opt/jdk". An unquoted value is
                                  // cut at its first space, so "JavaHome=/opt/jdk x" gives
                                  // "/opt/jdk". A quote with no closing quote throws, and the
                                  // method then returns null.
                                  if(address.startsWith("\"")){
                                          address=address.substring(1,address.length());
                                          address=address.substring(0,address.indexOf("\""));
                                  } else if(address.indexOf(" ")>=0) {
                                          address=address.substring(0,address.indexOf(" "));
                                  }
                                  wls_java_home=address;
                                  System.setProperty("WLS_JAVA_HOME",address);
                                  System.out.println("WLS_JAVA_HOME at RCDestinationPanel: "+System.getProperty("WLS_JAVA_HOME"));
                                  break;
                          }
                  }
                  br.close();
          }catch(Exception e){
                  e.printStackTrace();
          }
          return wls_java_home;
  }
  
  /**
   * Renames any existing repra_env and ratool scripts in the target's repra/bin directory to the
   * first free numbered name. Both scripts use the same search.
   */
  private void backupOldEnv() {
	    try {
	      String filename_tmpl = _target+File.separator+"repra"+File.separator+"bin"+File.separator+"repra_env"+_suffix;
	      String script_tmpl = _target+File.separator+"repra"+File.separator+"bin"+File.separator+"ratool"+_suffix;
	      File backupFile = new File(filename_tmpl);
	      File tempFile = null;
	      boolean success = false;
	      int i=0;
	      if(backupFile.exists()) {
		i = 0;
		tempFile = new File(filename_tmpl+"."+i);
		// The search counts up from 0 until no file has that name. If repra_env.sh, repra_env.sh.0
		// and repra_env.sh.1 exist, the script becomes repra_env.sh.2.
		while(tempFile.isFile()) {
		  i++;
		  tempFile = new File(filename_tmpl+"."+i);
		}
		success = backupFile.renameTo(tempFile);
	      }
	      i = 0;
	      File backupFile_script = new File(script_tmpl);
	      if(backupFile_script.exists()) {
		i = 0;
		tempFile = new File(script_tmpl+"."+i);
		while(tempFile.isFile()) {
		  i++;
		  tempFile = new File(script_tmpl+"."+i);
		}
		success = backupFile_script.renameTo(tempFile);
	      }
	
	    } catch(Exception e) {
	      // Failures here are logged only as warnings and do not stop the installation.
	      logEvent(this,"wrn",e.getMessage());
	    }
  }
}
