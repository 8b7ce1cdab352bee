/*
 * A wizard panel that records where the license server lives. queryEnter resolves the license and
 * properties paths and the host name. On leaving the panel (queryExit) or during execute, it
 * stamps an install date into the properties file through SyLAPI and, if a server is used, follows
 * a fixed sequence: back up the license file, check the port, overwrite the license file and probe
 * the server. Any failure after the backup is undone by restoring the license file, and the backup
 * state is shared through isBackup and backupLicenseFile. While the panel is active the wizard
 * title is extended and later restored through origTitle.
 */
package com.sybase.connector.repra.installer;

import com.installshield.util.FileAttributes;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.UserInputRequest;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.service.file.FileService;
import com.sybase.sylapi.SyLAPI;
import com.sybase.sylapi.SyLAPIConstants;
import com.sybase.sylapi.SyLAPIListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Date;

/**
 * Implementing SyLAPIListener lets writeInstallDate pass the panel itself to SyLAPI.init as the
 * listener.
 */
public class SYSAMServerPanelREPRA
        extends WizardPanel implements SyLAPIConstants, SyLAPIListener
{
    // resource bundle
    private static String BUNDLE =
        "com.sybase.connector.repra.installer.RepraResource";

    // message levels
    final static int MSG     = 0;
    /**
     * MSG, WARNING and ERROR are the only levels showMsg switches on. Any other value shows
     * nothing in the UI, and without a UI it only prints to standard error.
     */
    final static int WARNING = 1;
    final static int ERROR   = 2;

    /**
     * The description is an unresolved expression: $L looks up sysam_server_desc in the bundle,
     * with $P(displayName) as its argument.
     */
    public SYSAMServerPanelREPRA()
    {
        setDescription("$L(" + BUNDLE + ", sysam_server_desc, " +
                       "$P(displayName))");
    }

    /**
     * initProperties runs even when the superclass refuses entry; that refusal is returned
     * unchanged.
     */
    public boolean queryEnter(WizardBeanEvent evt)
    {
        boolean done = super.queryEnter(evt);

        initProperties();

        return done;
    }

    /**
     * origTitle is captured only when it is still empty. Re-entering therefore gives "Setup -
     * <title>" again rather than "Setup - <title> - <title>".
     */
    public boolean entered(WizardBeanEvent evt)
    {
        boolean done = super.entered(evt);
        if (done)
        {
            // add panel title to the end of wizard title
            if (origTitle.length() == 0)
                origTitle = getWizard().getTitle();

            getWizard().setTitle(origTitle + " - " + title);
        }

        return done;
    }

    /**
     * Returning false keeps the user on the panel. The install date is written first, and its
     * failure blocks exit even when the superclass allowed it. With a server, each later step runs
     * only if every earlier one passed. The backup is taken before any check so that every failure
     * path can restore the license file.
     */
    public boolean queryExit(WizardBeanEvent evt)
    {
        boolean done = super.queryExit(evt);

        // write install date
        if (!writeInstallDate())
            return false;

        if (getUseLicenseServer())
        {
            // backup license file
            backupLicense();

            if (done)
                done = isPortInRange();

            // write a new license file
            if (done)
                done = writeLicenseFile();

            if (done)
                done = validateServer();

            // This also runs when only the superclass refused, because backupLicense ran
            // unconditionally above.
            if (!done)
                restoreLicense();
        }
        else
        {
            // ask user to install the license file
            showMsg(LocalizedStringResolver.resolve(BUNDLE,
                    "install_license_file"), MSG);
        }

        return done;
    }

    public void exited(WizardBeanEvent evt)
    {
        super.exited(evt);

        // restore title
        getWizard().setTitle(origTitle);
    }

    /**
     * Runs the same steps as queryExit but never stops the install. A failure restores the license
     * file, clears useLicenseServer and shows a warning. Unlike initProperties, no default paths
     * are substituted if resolving throws here.
     */
    public void execute(WizardBeanEvent evt)
    {
        super.execute(evt);

        // resolve variables
            license = resolveString(license);
            prop    = resolveString(prop);

        // create files
        this.createEmptyFile(prop);

        // The boolean result is ignored here; a failure has already been shown by
        // writeInstallDate.
        writeInstallDate();

        if (getUseLicenseServer())
        {
            // backup license file
            backupLicense();

            // No restore is needed on this branch: backupLicense only copied the file, so the
            // license file is still untouched. isPortInRange has already shown the error.
            if (isPortInRange())
            {
                // write a new license file
                if (writeLicenseFile())
                {
                    // When the server answers, the newly written license file stays in place and
                    // useLicenseServer stays true.
                    if (validateServer())
                        ;
                    else
                    {
                        restoreLicense();
                        setUseLicenseServer(false);
                        showMsg(LocalizedStringResolver.resolve(BUNDLE,
                            "proceed_wo_license_server"), WARNING);
                    }
                }
                else
                {
                    restoreLicense();
                    setUseLicenseServer(false);
                    showMsg(LocalizedStringResolver.resolve(BUNDLE,
                            "proceed_wo_license_server"), WARNING);
                }
            }
            else
                setUseLicenseServer(false);
        }
        else
        {
            // ask user to install the license file
            showMsg(LocalizedStringResolver.resolve(BUNDLE,
                    "install_license_file"), MSG);
        }
    }

    // build
    public void build(WizardBuilderSupport support)
    {
        try
        {
            support.putPackage("com.sybase.connector.repra.installer");
            support.putPackage("com.sybase.connector.repra.ase_ui");

            support.putRequiredService("fileService");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            support.logEvent(this, "err", e.getMessage());
        }
    }

    // generate property file
    public OptionsTemplateEntry[] getOptionsTemplateEntries(int optionsType)
    {
        String name = null;
        String desc = null;

        // get entry for this component
        name = LocalizedStringResolver.resolve(BUNDLE, "sysam_server_desc");
        // Despite its name, desc holds the bean id used as the option prefix, while name holds the
        // localized description.
        desc = getBeanId();

        // serve properties
        StringBuffer b = new StringBuffer();
        b.append("-W " + desc + ".useLicenseServer=" + getUseLicenseServer());
        b.append(System.getProperty("line.separator"));
        if (optionsType == 1)
            b.append("### -W " + desc + ".hostName=" + getHostName());
        else
            b.append("-W " + desc + ".hostName=" + getHostName());

        b.append(System.getProperty("line.separator"));
        if (optionsType == 1)
            b.append("### -W " + desc + ".portNumber=" + getPortNumber());
        else
            b.append("-W " + desc + ".portNumber=" + getPortNumber());

        // create template entry
        OptionsTemplateEntry entries[] = {
            new OptionsTemplateEntry(title, name, b.toString())};

        return entries;
    }



    // initialize properties
    public void initProperties()
    {
        // license file
        try
        {
            license = resolveString(license);
        }
        catch (Exception e)
        {
            logEvent(this, "dbg", e.toString());
            license = "SYBASE.lic";
        }

        // SySAM properties file
        try
        {
            prop = resolveString(prop);
        }
        catch (Exception e)
        {
            logEvent(this, "dbg", e.toString());
            prop = "sysam.properties";
        }

        createEmptyFile(prop);

        // host name
        try
        {
            // Only the literal default is replaced, so a host set through setHostName is kept. If
            // the lookup throws, the value stays localhost.
            if (host.equals("localhost"))
                host = InetAddress.getLocalHost().getHostName();
        }
        catch (Exception e)
        {
            logEvent(this, "dbg", e.toString());
            host = "localhost";
        }
    }

    // create empty file
    private void createEmptyFile(String filename)
    {
        try
        {
            // create empty file if the file does not exist
            FileService fs = (FileService) getService( "fileService" );
            if (!fs.isFile(filename))
            {
                String asciiFileContent[] = {};
                fs.createAsciiFile(filename, asciiFileContent);

                FileAttributes attr = fs.getFileAttributes(filename);
                attr.setAttributes(75);
                fs.setFileAttributes(filename, attr);
            }
        }
        catch (Exception e)
        {
            logEvent(this, "err", e);
        }
    }

    /**
     * An empty port counts as valid and means no port is written to the license file. Otherwise
     * the port must parse to an integer from 1025 to 65535 inclusive. Unparseable text becomes -1
     * and fails the same test: "1024" and "abc" both show port_invalid_number2, while "1025"
     * passes.
     */
    private boolean isPortInRange()
    {
        if (port.length() == 0)
            return true;

        int i = -1;
        try
        {
            i = Integer.parseInt(port);
        }
        catch (NumberFormatException nfe)
        {
            i = -1;
        }

        if (i < 1025 || i > 65535)
        {
            showMsg(LocalizedStringResolver.resolve(BUNDLE,
                    "port_invalid_number2"), ERROR);
            return false;
        }

        return true;
    }

    /**
     * Reachability is tested by opening and immediately closing a TCP socket to host:port. It
     * returns true without connecting when the port is empty or useLicenseServer is false. On a
     * connection failure it shows an error and, if a UI exists, asks whether to continue. The
     * result is true only if the user chooses continue, so setup can go on with an unreachable
     * server. Without a UI the error is shown a second time and false is returned.
     */
    private boolean validateServer()
    {
        boolean done = true;
        Socket  clientSocket  = null;
        Object  args[] = {null, null};
        String  msg    = null;

        if (port.length() == 0)
            return true;

        if (getUseLicenseServer())
        {
            // connect to the specified host/port number
            try
            {
                int i = Integer.parseInt(port);
                clientSocket = new Socket(host, i);
                clientSocket.close();
                clientSocket = null;
            }
            catch (NumberFormatException nfe)
            {
                done = false;

                args[0] = port;
                msg = LocalizedStringResolver.resolve(BUNDLE,
                      "port_invalid_number2");
                showMsg(msg, ERROR);
            }
            catch (Exception e)
            {
                logEvent(this, "dbg", e.toString());

                done = false;
                args[0] = host;
                args[1] = port;
                msg = LocalizedStringResolver.resolve(BUNDLE,
                      "sysam_not_running2");
                showMsg(msg, ERROR);

                WizardUI ui = getWizard().getUI();
                if (ui != null)
                {
                    msg = LocalizedStringResolver.resolve(BUNDLE,
                          "sysam_not_running2");
                    msg = msg + LocalizedStringResolver.
                          resolve(BUNDLE, "cont_wo_server_running");

                    // ask user whether to continue without the server
                    Object buttons[] = new Object[2];
                    buttons[0] = resolveString("$L(com.installshield.wizard.i18n.WizardResources, continue)");
                    buttons[1] = resolveString("$L(com.installshield.wizard.i18n.WizardResources, cancel)");

                    UserInputRequest usrInputRequest = new
                             UserInputRequest(title,
                                              msg,
                                              4,
                                              buttons,
                                              buttons[1]);

                    // get user input
                    UserInputRequest req = ui.userInputRequested(usrInputRequest);

                    // Only the continue label yields true; cancel or any other response gives
                    // false.
                    done = (req.getResponse().equals(buttons[0]));
                }
                else
                    showMsg(msg, ERROR);
            }
        }

        return done;
    }

    // write install date to sysam.properties file
    private boolean writeInstallDate()
    {
        SyLAPI  sylapi = null;
        boolean done = true;

        try
        {
            sylapi = SyLAPI.getSyLAPI();
            sylapi.init(2, "Installer", "SYSAMServerPanelREPRA",
                        license, this, null, prop, null, null);

            Date today = new Date();
            sylapi.storeProperty("install.date",
                                 ("" + today.getTime()/1000L), true);
        }
        catch (Exception e)
        {
            logEvent(this, "dbg", e.toString());

            done = false;

            Object args[] = {prop};
            showMsg(LocalizedStringResolver.resolve(BUNDLE,
                    "cannot_write_file2"), ERROR);
        }

        // close syLAPI
        try
        {
            if (sylapi != null)
                sylapi.close();
        }
            catch (Exception e) {}

        return done;
    }

    // write license server host and port to the license file
    private boolean writeLicenseFile()
    {
        boolean done = true;
        Object  args[] = {null};
        BufferedWriter bw = null;

        try
        {
            File file = new File(license);
            if (file.exists())
            {
                // The file exists. If it is readonly, log error
                if (file.canWrite())
                    bw = new BufferedWriter(new FileWriter(license));
                else
                {
                    done = false;
                    args[0] = license;
                    showMsg(LocalizedStringResolver.resolve(BUNDLE,
                            "cannot_write_file2"), ERROR);
                }
            }
            else
            {
                // The file does not exist, create it
                bw = new BufferedWriter(new FileWriter(license, true));
            }

            if (bw != null)
            {
                // fetch linefeed
                String l = System.getProperty("line.separator");
                String str = null;

                // write out port and hostname
                if (port.length() != 0)
                   str = new String("SERVER " + host + " ANY "+ port + l +
                                    "USE_SERVER" + l);
                else
                   str = new String("SERVER " + host + " ANY"+ l +
                                    "USE_SERVER" + l);

                // write the server entries
                int start = 0;
                bw.write(str, start, str.length());

                // flush buffered output
                bw.flush();

                // close buffered writer
                bw.close();
            }
        }
        catch (Exception e)
        {
            done = false;
            logEvent(this, "err", e);
        }

        return done;
    }

    // backup licenses file
    private void backupLicense()
    {
        FileService fs = null;
        // The state is reset first, so a failed backup leaves nothing for restoreLicense to act
        // on.
        isBackup = false;
        backupLicenseFile = "";

        try
        {
            fs = (FileService) getService( "fileService" );

            // backup licenses file
            File f = new File(license);
            if (f.exists())
            {
                for (int i=0; i<1000; i++)
                {
                    String extension;
                    if (i < 10)
                        extension = "00" + String.valueOf(i);
                    else if (i < 100)
                        extension = "0" + String.valueOf(i);
                    else
                        extension = String.valueOf(i);

                    backupLicenseFile =
                        license.substring(0, license.lastIndexOf('.')) +
                        "." + extension;
                    if (!fs.fileExists(backupLicenseFile))
                        break;
                }
                logEvent(this, "dbg", "Backup " + license +
                    " to " + backupLicenseFile);
                fs.copyFile(license, backupLicenseFile, true);

                FileAttributes fa = fs.getFileAttributes(license);
                fs.setFileAttributes(backupLicenseFile, fa);
            }

            isBackup = true;
        }
        catch (Exception e)
        {
            logEvent(this, "err", e);

            if (isBackup)
            {
                isBackup = false;
                backupLicenseFile = "";

                try
                {
                    fs.moveFile(backupLicenseFile, license, true);
                }
                catch (Exception ignoreme) {}
            }
        }
    }

    // restore licenses file
    private void restoreLicense()
    {
        if (!isBackup || backupLicenseFile.length() == 0)
            return;

        // restore licenses file
        try
        {
            FileService fs = (FileService) getService( "fileService" );
            fs.moveFile(backupLicenseFile, license, true);
            isBackup = false;
            backupLicenseFile = "";
        }
        catch (Exception e)
        {
            logEvent(this, "dbg", e.toString());
        }
    }

    // show error message to wizard UI. If UI is unavailable, display message
    // on screen.
    public void showMsg(String msg, int level)
    {
        // With a UI, each level is shown as a different message type under the panel title.
        // Without one, the title and the tab-indented message go to standard error and are logged
        // as msg2, wrn or err.
        WizardUI  ui = getWizard().getUI();
        if (ui != null)
        {
            switch (level)
            {
            case MSG:
                ui.displayUserMessage(title, msg, 1);
                break;

            case WARNING:
                ui.displayUserMessage(title, msg, 3);
                break;

            case ERROR:
                ui.displayUserMessage(title, msg, 4);
                break;
            }
        }
        else
        {
            System.err.println(title);
            System.err.println("\t" + msg);

            switch (level)
            {
            case MSG:
                logEvent(this, "msg2", msg);
                break;

            case WARNING:
                logEvent(this, "wrn", msg);
                break;

            case ERROR:
                logEvent(this, "err", msg);
                break;
            }
        }
    }

    // syLAPI calls this method to get message
    public void displayMsg( int severity, int errorNumber, String msg )
    {
        // informational messages
        if ( severity == 1000
                ||  severity == 60
                ||  severity == 40 )
            logEvent(this, "msg2", msg);
        else
        if ( severity == 80 )
            logEvent(this, "wrn", msg);
        else
        if ( severity == 100 )
            showMsg(msg, ERROR);
    }

    // syLAPI calls this method
    public void expiryHandler(String featureName, String featureVersion,
                              String licenseType, String expiryDate,
                              int daysToExpiry) {}

    public void setLicenseFile(String license)
    {
        this.license = license;
    }

    public String getLicenseFile()
    {
        return license;
    }

    public void setSysamPropertiesFile(String prop)
    {
        this.prop = prop;
    }

    public String getSysamPropertiesFile()
    {
        return prop;
    }

    /**
     * execute clears this when server setup fails. queryExit, execute, validateServer and
     * getOptionsTemplateEntries all read the current value.
     */
    public void setUseLicenseServer(boolean useServer)
    {
        this.useServer = useServer;
    }

    public boolean getUseLicenseServer()
    {
        return useServer;
    }

    public void setHostName(String host)
    {
        this.host = host;
    }

    public String getHostName()
    {
        return host;
    }

    /**
     * The port is kept as text. An empty string means no port: isPortInRange and validateServer
     * accept it, and writeLicenseFile leaves it out of the SERVER line.
     */
    public void setPortNumber(String port)
    {
        this.port = port;
    }

    public String getPortNumber()
    {
        return port;
    }

    // private data
    String  backupLicenseFile = "";
    /**
     * backupLicense sets this pair and restoreLicense consumes it. A restore happens only when
     * isBackup is true and backupLicenseFile is non-empty.
     */
    boolean isBackup = false;

    /**
     * title serves both as the suffix added to the wizard title and as the heading of every
     * message and dialog.
     */
    String  title = LocalizedStringResolver.resolve(BUNDLE,
                    "sysam_server_title");
    String  origTitle = "";

    // license file
    String  license = "$P(installLocation)/repra/SYSAM-2_0/" +
                           "licenses/SYBASE.lic";

    // SySAM properties file
    String  prop = "$P(installLocation)/repra/bin/sysam.properties";

    // license server
    boolean useServer = true;
    /**
     * "localhost" acts as a marker that initProperties replaces with the local machine's name.
     */
    String  host = "localhost";
    String  port = "";
}
