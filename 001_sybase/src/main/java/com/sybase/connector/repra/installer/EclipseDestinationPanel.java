/*
 * Wizard panel that chooses and checks the eclipse directory into which plugin components are
 * deployed. On the first successful entry, queryEnter seeds the destination from the product
 * installLocation; getDestination replaces a blank value with a computed default. queryExit turns
 * the UITypeBean and InstallTypeBean wizard values into uiType and the InstallType system
 * property, then runs validateDestination. Validation reads the version from .eclipseproduct, may
 * rename an old eclipse directory aside, asks before overriding an existing plugin, and sets the
 * ECLIPSE_TARGET and GUI_INSTALL_TYPE properties that GUIDeployThread reads. In silent mode,
 * execute runs queryEnter and then queryExit, and errors go to the log and stdout instead of
 * dialogs.
 */
package com.sybase.connector.repra.installer;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.UserInputRequest;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.swing.filechooser.FileSystemView;

/**
* This class displays a panel asking the user for the destination directory.
 */
public class EclipseDestinationPanel
    extends WizardPanel
{
    private String productURL = "/product.xml";
    /**
     * Name of the system property that validateDestination logs; getDestination reads the same
     * property through a literal.
     */
    private static String SERVER_TARGET = "SERVER_TARGET";

    private static String WLS_INSTALL_ELEMENT = "installdir=";

    /**
     * Fetched on the first queryEnter; if that throws, the error is logged and destinationSet
     * stays false, so the next entry tries again.
     */
    private FileService fileService = null;
    private WizardUI ui = null;

    private static final String CREATE_DIR = "createDirectoryResponse";
    private static final String YES_RESPONSE = "yes";
    private static final String NO_RESPONSE = "no";

    /**
     * Set only by execute; makes every showErrorMsg and showLocalizedErrorMsg variant log and
     * print instead of opening a dialog.
     */
    private boolean _isSilent = false;
    /**
     * Turned on in queryEnter when InstallTypeBean.Debug is "1" and never turned off; gates
     * DebugOut.
     */
    private boolean _debug = false;

    /**
     * Chosen in queryExit from UITypeBean.UIType. validateDestination uses it to decide between
     * moving an unsuitable eclipse directory aside and rejecting it, and whether a missing install
     * is an error.
     */
    private int uiType = RCInstallConst.WITH_ECLIPSE;


    private String destinationCaption = "";
    private String browseCaption = "";
    private String destination = "";
    /**
     * Stops queryEnter from resetting the destination to installLocation after the first
     * successful entry, so a value set later survives going back and forth between panels.
     */
    private boolean destinationSet = false;

	/**
	 * Bundle for this panel's own titles and messages in the showErrorMsg calls.
	 */
	private static String BUNDLE = "com.sybase.connector.repra.installer.RepraResource";

	/**
	 * Class constructor.
	 */
    public EclipseDestinationPanel() {
		// Captions and description are $L(bundle,key) and $P(property) expressions, the same
		// notation that resolveString handles elsewhere in this class.
		setDescription(
			"$L(com.installshield.product.i18n.ProductResources"
				+ ","
				+ "DestinationPanel.description,"
				+ "$P(displayName)"
				+ ")");
        setDestinationCaption("$L(com.installshield.wizardx.i18n.WizardXResources" + "," +
                "DirectoryInputComponent.DirectoryName)");
        setBrowseCaption("$L(com.installshield.wizard.i18n.WizardResources" + "," +
                "browseWithMn)");
    }

	/**
	 * Sets the caption of the destination field.
	 */
	public void setDestinationCaption(String cap) {
		destinationCaption = cap;
		propertyChanged("destinationCaption");
	}

	/**
	 * Returns destinationCaption string.
	 */
	public String getDestinationCaption() {
		return destinationCaption;
	}

	/**
	 * Sets browse button label on the panel.
	 */
	public void setBrowseCaption(String cap) {
		// use the caption variant with a mnemonic
		if (cap.equals("$L(com.installshield.wizard.i18n.WizardResources,browse)")) {
			// For example, a caption of WizardResources,browse becomes
			// WizardResources,browseWithMn; any other value is stored unchanged.
			cap = "$L(com.installshield.wizard.i18n.WizardResources,browseWithMn)";
		}

		browseCaption = cap;
		propertyChanged("browseCaption");
	}

	/**
	 * Returns browse caption string.
	 */
	public String getBrowseCaption() {
		return browseCaption;
	}

	/**
	 * No check here; getDestination treats null or whitespace-only as unset.
	 */
	void setDestination(String s) {
		destination = s;
	}

	String getDestination() {

        // A blank value is replaced and stored, so later calls return the same path. Example with
        // / as separator: a default directory of /home/u gives /home/u/eclipse, but with
        // InstallType=WLS and SERVER_TARGET=/srv the result is /srv/repra/eclipse.
        if( destination == null ||  destination.trim().equals("")) {
            File defdir = FileSystemView.getFileSystemView().getDefaultDirectory();
            if ( defdir == null) {
                // fall back to the current directory
                defdir = new File(".");
            }

            destination = defdir.getAbsolutePath().concat(File.separator + "eclipse");
            // queryExit sets InstallType just before it calls this method. The server location
            // wins only for EAS or WLS installs and only when SERVER_TARGET is non-empty.
            if( (System.getProperty("InstallType","").equals("EAS") ||
                System.getProperty("InstallType","").equals("WLS"))  &&
                !System.getProperty("SERVER_TARGET","").equals("") ) {
                    destination = System.getProperty("SERVER_TARGET","") +
                        File.separator + "repra" + File.separator + "eclipse";
            }
        }
        return destination;
	}

    /**
     * Gets the product install location.
     *
     * @return      the resolved installLocation product property.
     */
    private String getProductInstallLocation() {
        DebugOut("** getProductInstallLocation starting **");

        // Used both as the first destination and as the quoted installLocation value in the
        // options template.
        return resolveString("$P(installLocation)");
    }

	/**
	 * Before the panel is entered.
	 */
	public boolean queryEnter(WizardBeanEvent evt) {
        String test= resolveString("$W(InstallTypeBean.Debug)");

        if( test.equals("1") ) {
            System.out.println("** DEBUG TURNED ON **");
            _debug = true;
        }

        DebugOut("** queryEnter starting **");

        if( !destinationSet ) {
            try {
                fileService = (FileService)getService("fileService");
				setDestination( getProductInstallLocation() );
                DebugOut("** in queryEnter Destingation is  ** " + getProductInstallLocation() );
                destinationSet = true;
            }
            catch (Exception e) {
                logEvent(this, "err", e);
            }
        }

        // Entry is always allowed, even when fetching the file service failed.
        return true;

	}

	/**
	 * Before the panel is exited.
	 */
	public boolean queryExit(WizardBeanEvent evt) {
        DebugOut("** queryExit starting **");

        // A UIType of "1" selects ECLIPSE_PLUGIN with description m1, "3" selects IO_PLUGIN with
        // m3, and any other value selects WITH_ECLIPSE with m2 and also sets GUI_INSTALL_TYPE to
        // ALL.
        if( resolveString("$W(UITypeBean.UIType)").equals("1") ) {
            uiType = RCInstallConst.ECLIPSE_PLUGIN;
            setDescription("$L(com.sybase.connector.repra.installer.RepraResource, EclipseDestinationPanel.m1, $P(displayName))" );
        } else if( resolveString("$W(UITypeBean.UIType)").equals("3") ) {
            uiType = RCInstallConst.IO_PLUGIN;
            setDescription("$L(com.sybase.connector.repra.installer.RepraResource, EclipseDestinationPanel.m3, $P(displayName))" );
        } else {
            uiType = RCInstallConst.WITH_ECLIPSE;
            setDescription("$L(com.sybase.connector.repra.installer.RepraResource, EclipseDestinationPanel.m2, $P(displayName))" );
            System.setProperty("GUI_INSTALL_TYPE","ALL");
        }

        // Must be set before validation, because getDestination uses InstallType to choose a
        // default under SERVER_TARGET.
        if(  resolveString("$W(InstallTypeBean.InstallType)").equals("1") ) {
            System.setProperty("InstallType","EAS");
        } else if( resolveString("$W(InstallTypeBean.InstallType)").equals("2") ) {
            System.setProperty("InstallType","WLS");
        } else {
            System.setProperty("InstallType", "GUI");
        }

		boolean result = true;
		// getDestination fills in a blank value before this test.
		if (getDestination() != null && !getDestination().equals(""))
        {
			result = validateDestination(evt);
        }

		return result;
	}


    /**
     * Returns false after telling the user why the directory cannot be used. Returns true to let
     * the wizard move on.
     */
    private boolean validateDestination( WizardBeanEvent evt) {
        if (getDestination() == null) {
            throw new Error();
        }

        if(getDestination() == null || getDestination() != null && getDestination().trim().equals("") ) {
            showErrorMsg( BUNDLE,
                "EclipseDestinationPanel.errorTitle",
                "EclipseDestinationPanel.errorMsg");

            return false;
        }


        String dest2 = getDestination().trim();

        String dest = dest2;
        String version = null;

		// If the given directory has no .eclipseproduct and does not already end in an eclipse
		// folder, the checks move to an eclipse subdirectory. Example: /opt/tools becomes
		// /opt/tools/eclipse, while /opt/eclipse stays as given.
		File productFile = new File(dest + File.separator + ".eclipseproduct");

		if ( !productFile.isFile())
		{
            if( !dest2.endsWith(File.separator + "eclipse") ) {
                dest = dest2+ File.separator + "eclipse";
            }
		}

        String plugins = dest + File.separator + "plugins";
        // Rebuilt because dest may have changed above.
        productFile = new File(dest + File.separator + ".eclipseproduct");
        File instdir = new File(dest);

        // Set before any check can fail, so ECLIPSE_TARGET holds the last examined directory even
        // when validation returns false. GUIDeployThread uses it as the deploy target.
        System.setProperty("ECLIPSE_TARGET",dest);

        File pluginsDir = new File(plugins);

        // .eclipseproduct is read as a properties file for its version key. Without the file the
        // version is "2", which never equals the required 3.1.2.
        if (productFile.isFile()) {

            try {
                FileInputStream fis = new FileInputStream(productFile);
                Properties prop = new Properties();
                prop.load(fis);
                fis.close();
                version = prop.getProperty("version");
            }
            catch (Exception e) {
                throw new Error();
            }
        } else {
              version = "2";
        }

        DebugOut( "--PLATFORM IS - " + System.getProperty("os.name"));
        DebugOut( "--VERSION IS - " + version );
        DebugOut( "--DESTINATION IS - " + System.getProperty(SERVER_TARGET) );
        DebugOut( "--DESTINATION2 IS - " + dest2);
        DebugOut( "--DESTINATION3 IS - " + resolveString("$P(installLocation)") );
        DebugOut( "--uiType IS - " + uiType);

        // On HP, treat 3.1.1 as 3.1.2 so the connector can be installed

        if( System.getProperty("os.name").toLowerCase().startsWith("hp") && version.equals("3.1.1") ) {
            version = "3.1.2";
        }

        // Any version other than 3.1.2 is unsuitable. If the directory exists, a WITH_ECLIPSE
        // install moves it aside and the other UI types stop with a version error; a missing
        // directory passes.
        if(!version.equals("3.1.2") ) {
            // If here then they have the wrong eclipse install
		    if( instdir.isDirectory())
            {
                if( uiType == RCInstallConst.WITH_ECLIPSE ) {
                    DebugOut("=== Trying to copy over eclipse ===");
                    // move the existing eclipse directory aside
                    File oldDir = new File(dest);
                    File newDir = new File(oldDir.getParent() );
                    // Renamed within its parent: eclipse becomes eclipse. followed by
                    // Date.toString() with spaces and colons removed. After the rename, neither
                    // plugins nor .eclipseproduct exists at dest, so the checks below treat it as
                    // an empty target and GUI_INSTALL_TYPE becomes ALL.
                    if( !oldDir.renameTo(new File(newDir, oldDir.getName() + "." +
                        (new Date()).toString().replaceAll(" ","").replaceAll(":","") )) ) {
                        showErrorMsg( BUNDLE, "EclipseDestinationPanel.errorTitleDirMove",
                                 "EclipseDestinationPanel.errorDirMove");
                        return false;
                    }
                } else {
                    showErrorMsg( BUNDLE, "EclipseDestinationPanel.errorTitleVersion",
                             "EclipseDestinationPanel.errorMsgVersion");
                    return false;
                }
		    } // else nothing to do in this case
        }

        // With neither a plugins directory nor a product file there is no install here; that is an
        // error only for IO_PLUGIN.
        if( !pluginsDir.isDirectory() && !productFile.isFile() ) {
            if( uiType == RCInstallConst.IO_PLUGIN && ( !pluginsDir.isDirectory() || !productFile.isFile() ) ) {
                showErrorMsg( BUNDLE, "EclipseDestinationPanel.errorTitle","EclipseDestinationPanel.errorMsgIO");
                return false;
            }
        }

        if( pluginsDir.isDirectory() || productFile.isFile() ) {
            String uiName = "com.sybase.connector.ui.2.5.0";
            File compNamePath = new File(dest + File.separator + "plugins" + File.separator + uiName);
            // The plugin already exists under plugins, so the user is asked to confirm. Any answer
            // other than the yes option, which is also the default, fails validation.
            if(compNamePath.isDirectory()) {
                // already installed - ask whether to override
			    String title = LocalizedStringResolver.resolve( BUNDLE, "EclipseDestinationPanel.override.title");
			    String msg = LocalizedStringResolver.resolve( BUNDLE, "EclipseDestinationPanel.override.message");

                String[] options = { resolveString(
                        "$L(com.installshield.wizard.i18n.WizardResources, yesWithMn)"),
                        resolveString(
                        "$L(com.installshield.wizard.i18n.WizardResources, noWithMn)") };
                String defaultOption = resolveString("$L(com.installshield.wizard.i18n.WizardResources, yesWithMn)");
                UserInputRequest uir = new UserInputRequest(title, msg, options, defaultOption);
                String result = (String)evt.getUserInterface().userInputRequested(uir).getResponse();

                if(!  result.equals(defaultOption)) {
                    return false;
                }
            }
        }

        // An empty target, including one emptied by the rename above, gets the full install type.
        if( !pluginsDir.isDirectory() && !productFile.isFile() ) {
            System.setProperty("GUI_INSTALL_TYPE","ALL");
        }

        return true;
    }

	/**
	 * Show a message to the user.
	 */
	private void showErrorMsg( String bundle, String titRes, String msgRes ) {
        // Resolves the title and message keys from the bundle, then shows a dialog or, in silent
        // mode, logs and prints displayName:title:message. Any exception becomes an Error.
        try  {
            String title = LocalizedStringResolver.resolve( bundle, titRes);
            String message= LocalizedStringResolver.resolve( bundle, msgRes);

            if( !_isSilent ) {
			    getWizard().getServices().displayUserMessage(title, message, 4);
            } else {
			    logEvent(this, "err", title + ":" + message);
                System.out.println( this.getDisplayName() + ":" + title + ":" + message );
            }
        } catch( Exception e ) {
            throw new Error();
        }
    }

	/**
	 * Show a message to the user.
	 */
	private void showErrorMsg( String title, String message) {
        // Same reporting as the bundle overload, but with texts that are already resolved.
        try  {
            if( !_isSilent ) {
			    getWizard().getServices().displayUserMessage(title, message, 4);
            } else {
			    logEvent(this, "err", title + ":" + message);
                System.out.println( this.getDisplayName() + ":" + title + ":" + message );
            }
        } catch( Exception e ) {
            throw new Error();
        }
    }


	/**
	 * Show a localized message to the user.
	 */
	private void showLocalizedErrorMsg( String bundle, String titRes, String msgRes ) {
        // Same behaviour as the three-argument showErrorMsg.
        try  {
            String title = LocalizedStringResolver.resolve( bundle, titRes);
            String message; 
            message = LocalizedStringResolver.resolve( bundle, msgRes);

            if( !_isSilent ) {
			    getWizard().getServices().displayUserMessage(title, message, 4);
            } else {
			    logEvent(this, "err", title + ":" + message);
                System.out.println( this.getDisplayName() + ":" + title + ":" + message );
            }
        } catch( Exception e ) {
            throw new Error();
        }
    }

	/**
	 * Show a localized message to the user.
	 */
	private void showLocalizedErrorMsg( String bundle, String titRes, String msgRes, String [] msgArgs ) {
        try  {
            String title = LocalizedStringResolver.resolve( bundle, titRes);
            String message; 
            // msgArgs are passed to the resolver to fill the message's placeholders.
            message = LocalizedStringResolver.resolve( bundle, msgRes, msgArgs);

            if( !_isSilent ) {
			    getWizard().getServices().displayUserMessage(title, message, 4);
            } else {
			    logEvent(this, "err", title + ":" + message);
                System.out.println( this.getDisplayName() + ":" + title + ":" + message );
            }
        } catch( Exception e ) {
            throw new Error();
        }
    }

	private void DebugOut( String msg ) {

        if( _debug )
            System.out.println(msg);

        return;
    }

	private void updateProductTree(String target) {
	}

    public void execute( WizardBeanEvent event)
    {
        // Silent entry point: forces log-and-print reporting, then runs the same enter and exit
        // steps as the interactive panel. queryEnter always returns true, and validation failures
        // surface only through the log and stdout.
        _isSilent = true;
        DebugOut("** SILENT - execute starting **" );
        if( queryEnter( event ) ) {
            queryExit( event );
        }

        return;
    }

	/**
	 * Describe the services used by this panel.
	 */
	public void build(WizardBuilderSupport builder) {
		// Declares the services that getService may request, plus the bundle and class to include;
		// an IOException from adding them is logged, not thrown.
		super.build(builder);

		builder.putRequiredService("productService");
		builder.putRequiredService("fileService");
		try {
			builder.putResourceBundles("com.installshield.product.i18n.ProductResources");
			builder.putClass("com.sybase.connector.repra.installer.EclipseDestinationPanelSwingImpl$1");
		}
		catch (IOException e) {
			builder.logEvent(this, "err", e);
		}
	}

	/**
	 * Describe the options file template entries for this panel.
	 */
	public OptionsTemplateEntry[] getOptionsTemplateEntries( int targetType ) {
		// Builds one options-file entry that sets installLocation. For targetType 1 the value
		// comes from getOptionsFileTemplateValueStr; otherwise it is the current install location
		// in quotes, e.g. -P installLocation="/opt/app".
		String prdName = resolveString("$P(displayName)");
		String id1 =
			LocalizedStringResolver.resolve(
				"com.installshield.product.i18n.ProductResources",
				"DestinationPanel.ote1Title",
				new String[] { prdName });

		String prompt1 =
			LocalizedStringResolver.resolve(
				"com.installshield.product.i18n.ProductResources",
				"DestinationPanel.ote1Doc");

		String rec1;
		String prefix = "-P installLocation=";
		if (targetType == 1) {
		    rec1 = prefix + getOptionsFileTemplateValueStr();
		} else {
			rec1 =
				prefix
					+ "\""
					+ getProductInstallLocation()
					+ "\"";
		}

		return new OptionsTemplateEntry[] {
			new OptionsTemplateEntry(id1, prompt1, rec1),
   };
    }
}
