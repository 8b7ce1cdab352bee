/*
 * Runs an installer wizard panel that collects the SMTP host, port, sender, recipients and
 * severity for license-server email notifications and saves them as properties through SyLAPI.
 * Before the page shows, initProperties resolves the license-directory and properties-file paths,
 * makes sure the file exists, derives a default address and loads any stored values. On exit,
 * validateProperties checks the fields and writeProperties stores them. execute runs the same
 * validate-then-write sequence without the page and turns notification off when either step fails.
 * Each SyLAPI use opens its own session with init and ends it with close, so no session stays open
 * between calls.
 */
package com.sybase.connector.repra.installer;

import com.installshield.util.FileAttributes;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.service.file.FileService;
import com.sybase.sylapi.SyLAPI;
import com.sybase.sylapi.SyLAPIConstants;
import com.sybase.sylapi.SyLAPIListener;

import java.net.InetAddress;
import java.net.Socket;

/**
 * Its bean properties are reached through the getters and setters at the end, and some of their
 * names differ from the field names, such as smtpHostName for smtpHost.
 */
public class SYSAMNotificationPanelREPRA extends WizardPanel implements SyLAPIConstants, SyLAPIListener
{
    // bean properties
    String title = LocalizedStringResolver.resolve(BUNDLE, "sysam_notification_title");
    /**
     * Holds the $P(...) placeholder form until initProperties or execute replaces it in place with
     * the resolved path.
     */
    String licenseDir = "$P(installLocation)/repra/SYSAM-2_0/licenses";
    String prop = "$P(installLocation)/repra/bin/sysam.properties";
    /**
     * Stays empty until the first entered call records the wizard title, so a later entry appends
     * the panel title to the original title and not to an already suffixed one.
     */
    String origTitle = "";
    /**
     * Order matters: index WARNING (1) is the default severity, and loading and validation accept
     * only these values plus NONE.
     */
    String []severityList = {"INFORMATIONAL", "WARNING", "ERROR"};
    static final String NONE = "NONE";
    boolean enableNotification = true;
    String smtpHost = "smtp";
    String smtpPort = "25";
    String emailSender = "";
    String emailRecipients = "";
    String emailSeverity = severityList[1];

    /**
     * Serve as showMsg actions and, for WARNING, as an index into severityList.
     */
    static final int MSG = 0;
    static final int WARNING = 1;
    static final int ERROR = 2;

    private static String BUNDLE =
	"com.sybase.connector.repra.installer.RepraResource";
 
    public SYSAMNotificationPanelREPRA() 
    {
	setDescription("$L(" + BUNDLE + ", sysam_notification_desc, $P(displayName))");
    }

    /**
     * Loads defaults and stored values before the page is shown, so its fields show the current
     * settings.
     */
    public boolean queryEnter(WizardBeanEvent evt) 
    {
	boolean retval = super.queryEnter(evt);
	initProperties();
	
	return retval;
    }

    public boolean entered(WizardBeanEvent evt) 
    {
	if (super.entered(evt)) {
	    // Without this guard, re-entering the panel would append the suffix a second time.
	    if(origTitle.length() == 0) {		
		origTitle = getWizard().getTitle();
	    }
	    String newTitle = origTitle + " - " + title;
	    getWizard().setTitle(newTitle);
	    return true;
	} 
	else {
	    return false;
	}
    }
    
    public boolean queryExit(WizardBeanEvent evt) 
    {
	boolean retval = super.queryExit(evt);
	// Short-circuits: nothing is written unless the base check and validation both pass.
	if (retval) retval = validateProperties();
	if (retval) retval = writeProperties();
	return retval;
    }

    public void exited(WizardBeanEvent evt) 
    {
	super.exited(evt);
	getWizard().setTitle(origTitle);
    }
 
    public void execute(WizardBeanEvent evt) 
    {
	super.execute(evt);
	
	licenseDir = resolveString(licenseDir);
	prop = resolveString(prop);
	createEmptyFile(prop);
	
	if (validateProperties()) {
	    // A write failure also disables notification, but the file keeps whatever the failed write
	    // left in it.
	    if(!writeProperties()) {
		setEnableNotification(false);
		showMsg(LocalizedStringResolver.resolve(BUNDLE, "proceed_wo_notification"), WARNING);
	    }
	}
	else {
	    setEnableNotification(false);
	    showMsg(LocalizedStringResolver.resolve(BUNDLE, "proceed_wo_notification"), WARNING);
	}
    }

    public void build(WizardBuilderSupport support) 
    {
	try {
	    support.putPackage("com.sybase.connector.repra.installer");
	    support.putPackage("com.sybase.connector.repra.ase_ui");
	    support.putRequiredService("fileService");
	} catch (Exception e) {
	    e.printStackTrace();
	    support.logEvent(this, "err", e.getMessage());
	}
    }
    
    public OptionsTemplateEntry[] getOptionsTemplateEntries(int type)
    {
        String beanId = getBeanId();
        
	StringBuffer desc = new StringBuffer(LocalizedStringResolver.resolve(BUNDLE, "sysam_notification_desc"));	
	desc.append("<enum><value>");
	desc.append(beanId + ".emailSeverity:Valid values are ");
	// Writes every value except the last with a trailing comma, then the last after "or", giving
	// "INFORMATIONAL", "WARNING", or "ERROR".
	for(int i=0; i < severityList.length - 1; i++) {
	    desc.append("\"" + severityList[i] + "\", ");
	}
	desc.append("or \"" + severityList[severityList.length - 1] + "\".");
	desc.append("</value></enum>");
	
        StringBuffer options = new StringBuffer();
	options.append("-W " + beanId + ".enableNotification=" + getEnableNotification());
	options.append(System.getProperty("line.separator"));
	if(type == 1) {
	    options.append("### -W " + beanId + ".smtpHostName=" + getSmtpHostName());
	} else {
	    options.append("-W " + beanId + ".smtpHostName=" + getSmtpHostName());
	}
	options.append(System.getProperty("line.separator"));
	if(type == 1) {
	    options.append("### -W " + beanId + ".smtpPortNumber=" + getSmtpPortNumber());
	} else {
	    options.append("-W " + beanId + ".smtpPortNumber=" + getSmtpPortNumber());
	}
	options.append(System.getProperty("line.separator"));
	if(type == 1) {
	    options.append("### -W " + beanId + ".emailSender=" + getEmailSender());
	} else {
	    options.append("-W " + beanId + ".emailSender=" + getEmailSender());
	}
	String tmpStr = getEmailRecipients();
	if(tmpStr.indexOf(' ') != -1) {
	    tmpStr = "\"" + tmpStr + "\"";
	}
	options.append(System.getProperty("line.separator"));
	if(type == 1) {
	    options.append("### -W " + beanId + ".emailRecipients=" + tmpStr);
	} else {
	    options.append("-W " + beanId + ".emailRecipients=" + tmpStr);
	}
	tmpStr = getEmailSeverity();
	if(tmpStr.indexOf(' ') != -1) {
	    tmpStr = "\"" + tmpStr + "\"";
	}
	options.append(System.getProperty("line.separator"));
	if(type == 1) {
	    options.append("### -W " + beanId + ".emailSeverity=" + tmpStr);
	} else {
	    options.append("-W " + beanId + ".emailSeverity=" + tmpStr);
	}  
	
        OptionsTemplateEntry[] entries = {
            new OptionsTemplateEntry(title, desc.toString(), options.toString())
        };
        return entries;
    }
  
    public void initProperties() 
    {
	try {
	    licenseDir = resolveString(licenseDir);
	} catch (Exception e) {
	    logEvent(this,"dbg",e.toString());
	    // If resolving fails, a fixed default is chosen from the OS name, with Windows detected by
	    // the "win" prefix.
	    if(System.getProperty("os.name").toLowerCase().startsWith("win")) {
		licenseDir = "c:\\sybase\\repra\\SYSAM-2_0\\licenses";
	    } else {
		licenseDir = "/opt/sybase/repra/SYSAM-2_0/licenses";
	    }
	}
	
	try {
	    prop = resolveString(prop);
	} catch (Exception e) {
	    logEvent(this,"dbg",e.toString());
	    // Falls back to a bare file name, relative to the working directory.
	    prop = "sysam.properties";
	}
	createEmptyFile(prop);

	SyLAPI sylapi = null;
	String str = "";
	
        try {
	    // Runs only when the sender or the recipients are empty, and sets both to the same derived
	    // address; an empty user.name leaves both unchanged.
	    if(emailSender.length() == 0 || emailRecipients.length() == 0) {
		StringBuffer tmpSB = new StringBuffer(System.getProperty("user.name", ""));
		if(tmpSB.length() != 0) {
		    str = InetAddress.getLocalHost().getCanonicalHostName();
		    int pos1 = str.lastIndexOf('.');
		    int pos2 = str.lastIndexOf('.', pos1 - 1);
		    if(pos2 != -1) {
			tmpSB.append('@');
			tmpSB.append(str.substring(pos2 + 1));
		    }
		    emailSender = tmpSB.toString();
		    emailRecipients = tmpSB.toString();
		}
	    }
	    
	    // Values read from the properties file override the derived defaults. A blank value or a
	    // missing key keeps the current value.
	    sylapi = SyLAPI.getSyLAPI();
            sylapi.init(2, "Installer", "SYSAMNotificationPanelREPRA", 
			licenseDir, this, null, prop, null, null);

	    str = sylapi.retrieveProperty("email.smtp.host", false);
	    if(str != null && str.trim().length() > 0) {
		smtpHost = str.trim();
	    }
	    
	    str = sylapi.retrieveProperty("email.smtp.port", false);
	    if(str != null && str.trim().length() > 0) {
		try {
		    int tmpPort = Integer.parseInt(str.trim());
		    // A port outside 1..65535, or a value that is not numeric, is ignored, and the current
		    // port is kept.
		    if(tmpPort >= 1 && tmpPort <= 0xFFFF) {
			smtpPort = str.trim();
		    }
		} catch (Exception e) {}
	    }
	    
	    str = sylapi.retrieveProperty("email.sender", false);
	    if(str != null && str.trim().length() > 0) {
		emailSender = str.trim();
	    }
	    
	    str = sylapi.retrieveProperty("email.recipients", false);
	    if(str != null && str.trim().length() > 0) {
		emailRecipients = str.trim();
	    }
	    
	    str = sylapi.retrieveProperty("email.severity", false);
	    if(str != null && str.trim().length() > 0) {
		str = str.trim();
		// A stored NONE means notification was turned off. The severity is reset to WARNING so the
		// page still shows a valid choice.
		if(str.equalsIgnoreCase(NONE)) {
		    enableNotification = false;
		    emailSeverity = severityList[WARNING];
		} else {
		    for(int i=0; i < severityList.length; i++) {
			// The stored value is matched without regard to case but saved in the list's spelling.
			// An unknown value keeps the current severity.
			if(str.equalsIgnoreCase(severityList[i])) {
			    emailSeverity = severityList[i];
			}
		    }
		}
	    }
        }
        catch (Exception e) {
	    // Any failure here, including a host-name lookup failure, is only logged, and the fields
	    // keep the values set so far.
	    logEvent(this,"dbg",e.toString());
        }
        
	try {
	    // Runs outside the main try, so the session is closed even after a read failure.
	    if(sylapi != null) sylapi.close();
	} catch (Exception e) {}
	return;
    }
     
    /**
     * Listener callback from SyLAPI that routes each message id: 1000, 60 and 40 go to the msg2
     * log, 80 to the warning log, and 100 to an error dialog; any other id is dropped.
     */
    public void displayMsg(int id, int level, String msgText)
    {
	switch (id) {
	    case 1000:
	    case 60:
	    case 40:
		logEvent(this,"msg2", msgText);
		break;
	    case 80:
		logEvent(this,"wrn",msgText);
		break;
	    case 100:
		showMsg(msgText, ERROR);
		break;
	    default:
		break;
	}
    }	

    /**
     * Expiry notifications are ignored.
     */
    public void expiryHandler(String productID, String expiryTime, String message, 
        String additionalInfo, int expiryLevel)
    {
	return;
    }
	
    /**
     * Returns true at once when notification is off. Otherwise every check runs and reports its
     * own error, so several messages can appear in one pass.
     */
    public boolean validateProperties() {
	boolean rv = true;
	Object o[] = new Object[2];

	if(!enableNotification) {
	    return rv;
	}
	
	try {
	    int port = (Integer.valueOf(smtpPort)).intValue();
	    // Reachability is tested by opening a real TCP connection. A port that is not numeric
	    // throws inside the same try and is reported as an invalid SMTP setting.
	    Socket s = new Socket(smtpHost, port);
	    s.close();
	} catch (Exception e) {
	    rv = false;
	    o[0] = smtpHost;
	    o[1] = smtpPort;
	    showMsg(LocalizedStringResolver.resolve(BUNDLE, "invalid_smtp2"), ERROR);
	}
	
	if(emailSender.length() == 0) {
	    rv = false;
	    o[0] = LocalizedStringResolver.resolve(BUNDLE, "email_sender");
	    o[1] = emailSender;
	    showMsg(LocalizedStringResolver.resolve(BUNDLE, "missing_property2"), ERROR);
	}
	if(emailRecipients.length() == 0) {
	    rv = false;
	    o[0] = LocalizedStringResolver.resolve(BUNDLE, "email_recipients");
	    o[1] = emailRecipients;
	    showMsg(LocalizedStringResolver.resolve(BUNDLE, "missing_property2"), ERROR);
	}
	
	boolean match = true;
	if(!emailSeverity.equalsIgnoreCase("NONE")) {
	    match = false;
	    for(int i=0; i < severityList.length; i++) {
		if(severityList[i].equalsIgnoreCase(emailSeverity)) {
		    match = true;
		    break;
		}
	    }
	} else {
	    enableNotification = false;
	    setEmailSeverity(severityList[WARNING]);
	}
	
	if(!match) {
	    rv = false;
	    o[0] = LocalizedStringResolver.resolve(BUNDLE, "email_severity");
	    o[1] = emailSeverity;
	    showMsg(LocalizedStringResolver.resolve(BUNDLE, "invalid_property2"), ERROR);
	    // An unknown severity fails validation and is also reset to WARNING, so the next attempt
	    // starts from a valid value.
	    setEmailSeverity(severityList[WARNING]);
	}
	return rv;
    }
    
    private boolean writeProperties() 
    {
	SyLAPI sylapi = null;
	boolean rv = true;
	
        try {
	    sylapi = SyLAPI.getSyLAPI();
            sylapi.init(2, "Installer",
	        "SYSAMNotificationPanelREPRA", licenseDir, this, null,
		prop, null, null);

	    // When notification is off, NONE is stored as the severity and stays in emailSeverity. A
	    // later validateProperties call turns that back into WARNING.
	    if (!enableNotification) {
		emailSeverity = NONE;
	    } 
	    
	    sylapi.storeProperty("email.smtp.host", smtpHost, false);
	    sylapi.storeProperty("email.smtp.port", smtpPort, false);
	    sylapi.storeProperty("email.sender", emailSender, false);
	    sylapi.storeProperty("email.recipients", emailRecipients, false);
	    sylapi.storeProperty("email.severity", emailSeverity, false);
        }
	catch (Exception e) {
	    logEvent(this,"dbg",e.toString());
	    rv = false;
	    showMsg(LocalizedStringResolver.resolve(BUNDLE, "cannot_write_file2"), ERROR);
        }
        
	try {
	    if(sylapi != null) sylapi.close();
	} catch (Exception e) {}
	return rv;
    }

    /**
     * Creates the file only if it does not exist, then sets its attributes. Any failure is logged,
     * and the file may then be missing.
     */
    private void createEmptyFile(String filename) {
	try {
	    FileService fileService = (FileService) getService("fileService");
	    if(!fileService.isFile(filename)) {
		fileService.createAsciiFile(filename, new String [ 0 ]);
		FileAttributes fa = fileService.getFileAttributes(filename);
		fa.setAttributes(75);
		fileService.setFileAttributes(filename, fa);
	    }
	} catch (Exception e) {
	    logEvent(this,"err",e);
	}
    }
    
    /**
     * Unknown action values show or log nothing.
     */
    private void showMsg(String msg, int action) 
    {
	WizardUI ui = getWizard().getUI();
	if(ui != null) {
	    switch(action) {
		case ERROR:
		    ui.displayUserMessage(title, msg, 4);
		    break;
		case WARNING:
		    ui.displayUserMessage(title, msg, 3);
		    break;
		case MSG:
		    ui.displayUserMessage(title, msg, 1);
		    break;
		default:
		    break;
	    }
	} else {
	    // With no UI, the message goes to stderr and to the log, under a category chosen by
	    // action.
	    System.err.println(title);
	    System.err.println("\t" + msg);
	    switch(action) {
		case ERROR:
		    logEvent(this,"err",msg);
		    break;
		case WARNING:
		    logEvent(this,"wrn",msg);
		    break;
		case MSG:
		    logEvent(this,"msg2",msg);
		    break;
		default:
		    break;
	    }
	}
    }
    
    public void setLicenseDirectory(String str) {
	licenseDir = str;
    }
    public String getLicenseDirectory() {
	return licenseDir;
    }
    public void setSysamPropertiesFile(String str) {
	prop = str;
    }
    public String getSysamPropertiesFile() {
	return prop;
    }
    public void setSeverityList(String [] array) {
	severityList = array;
    }
    public String [] getSeverityList() {
	return severityList;
    }
    public void setEnableNotification(boolean flag) {
	enableNotification = flag;
    }
    public boolean getEnableNotification() {
	return enableNotification;
    }
    public void setSmtpHostName(String str) {
	smtpHost = str;
    }
    public String getSmtpHostName() {
	return smtpHost;
    }
    public void setSmtpPortNumber(String str) {
	smtpPort = str;
    }
    public String getSmtpPortNumber() {
	return smtpPort;
    }
    public void setEmailSender(String str) {
	emailSender = str;
    }
    public String getEmailSender() {
	return emailSender;
    }
    public void setEmailRecipients(String str) {
	emailRecipients = str;
    }
    public String getEmailRecipients() {
	return emailRecipients;
    }
    public void setEmailSeverity(String str) {
	emailSeverity = str;
    }
    public String getEmailSeverity() {
	return emailSeverity;
    }
  
}
