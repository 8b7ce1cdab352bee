/*
 * Wizard panel that takes the product install directory and checks that it is writable and is the
 * root of an EAS or WLS application server install. It records what it finds in JVM system
 * properties for later steps. queryEnter seeds the destination once from the product bean's
 * absoluteInstallLocation. queryExit (interactive) and execute (silent) both set InstallType from
 * the InstallTypeBean value, run validateDestination, then write installLocation back to the
 * product tree and create a repra subdirectory. isAppServerDir reads InstallType, so InstallType
 * must be set before validation; it sets SERVER_TARGET, WLS_DIRECTORY, EAS_VERSION and, through
 * the port readers, SERVER_PORT.
 */
package com.sybase.connector.repra.installer;

import com.installshield.product.service.product.ProductService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.StringUtils;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

public class RCDestinationPanel extends WizardPanel 
{
	/**
	 * Path of the product bean tree, queried and updated through the product service by
	 * getProductInstallLocation, updateProductTree and execute.
	 */
	private String productURL = "/product"+".xml";
	/**
	 * Same string as RCInstallConst.SERVER_TARGET. isAppServerDir clears it and then sets it to
	 * the accepted server root, and validateDestination uses it to find repra/_uninst.
	 */
	private static String SERVER_TARGET = "SERVER_TARGET";
	/**
	 * Marker searched for in each lowercased line of registry.xml; the text after it is taken as
	 * the WLS directory.
	 */
	private static String WLS_INSTALL_ELEMENT = "installdir=";
	/**
	 * System property key that isAppServerDir sets to "5" or "6", depending on which repository
	 * layout it finds.
	 */
	private static String EAS_TARGET = "EAS_VERSION";
	/**
	 * Fetched in queryEnter or execute. isDirectoryWritable calls it, so while it is still null
	 * that check throws, logs and reports the directory as not writable.
	 */
	private FileService fileService = null;
	private WizardUI ui = null;
	private static final String CREATE_DIR = "createDirectoryResponse";
	private static final String YES_RESPONSE = "yes";
	private static final String NO_RESPONSE = "no";
	/**
	 * Set only by execute; once true, the show* methods log and print messages instead of opening
	 * a dialog.
	 */
	private boolean _isSilent = false;
	
	private String destinationCaption = "";
	private String browseCaption = "";

	public RCDestinationPanel() {
		super();
		setDescription("$L("+"com.installshield.product.i18n.ProductResources,DestinationPanel.description,$P(displayName)"+")");
		setDestinationCaption( "$L("+"com.installshield.wizardx.i18n.WizardXResources,DirectoryInputComponent.DirectoryName"+")" );
		setBrowseCaption( "$L("+"com.installshield.wizard.i18n.WizardResources,browseWithMn"+")" );
	}

	public void setDestinationCaption( String destinationCaption )
	{
		this.destinationCaption = destinationCaption;
		propertyChanged( "destinationCaption" );
	}
	
	public String getDestinationCaption()
	{
		return this.destinationCaption;
	}

	public void setBrowseCaption( String browseCaption )
	{
		// Replace the plain default browse caption with the variant that has a mnemonic.
		if( browseCaption.equals( "$L("+"com.installshield.wizard.i18n.WizardResources,browse"+")" ) )
			browseCaption = "$L("+"com.installshield.wizard.i18n.WizardResources,browseWithMn"+")";
		
		this.browseCaption = browseCaption;
		propertyChanged( "browseCaption" );
	}

	public String getBrowseCaption()
	{
		return this.browseCaption;
	}

	/**
	 * Makes queryEnter seed the destination from the product bean only on the first successful
	 * entry, so later entries keep the value last passed to setDestination.
	 */
	private boolean destinationSet=false;

	void setDestination(String destination) {
		this.destination = destination;
	}

	String getDestination() {
		return destination;
	}

	private String destination = "";

	/**
	 * Returns the product bean's absoluteInstallLocation without resolving it. If the service
	 * fails, it logs the error and falls back to the current destination, which starts as an empty
	 * string.
	 */
	private String getProductInstallLocation() {
		try {
			ProductService pos = (ProductService)getService("productService");
			return (String)pos.getProductBeanProperty(productURL, null, "absoluteInstallLocation");
		} catch(ServiceException e) {
			logEvent(this, "err", e);
			return getDestination();
		}
	}

	public void exited(WizardBeanEvent event) {
	}

	/**
	 * Always returns true, so a failure never blocks entry. A failure leaves destinationSet false,
	 * and the next entry tries again.
	 */
	public boolean queryEnter(WizardBeanEvent event) {
		if (!destinationSet) {
			try {
				fileService = (FileService)getService("fileService");
				setDestination(getProductInstallLocation());
				destinationSet = true;
			} catch (Exception e) {
				logEvent(this, "err", e);
			}
		}
		return true;
	}

	public boolean queryExit(WizardBeanEvent event) {
		// Maps the InstallTypeBean value to InstallType: "1" gives EAS, "2" gives WLS, and
		// anything else gives GUI. isAppServerDir reads this value during validation.
		if (resolveString("$W(InstallTypeBean.InstallType)").equals("1")) {
			System.setProperty("InstallType", "EAS");
		} 
		else if (resolveString("$W(InstallTypeBean.InstallType)").equals("2")) {
			System.setProperty("InstallType", "WLS");
		} 
		else {
			System.setProperty("InstallType", "GUI");
		}
		boolean result = true;
		// A null or empty destination skips validation, and the panel is left with result true.
		if (getDestination() != null && !getDestination().equals("")) {
			result = validateDestination(event);
			if(result) {
				updateProductTree(getDestination());
				// Validation has just found files under the destination, so it exists; mkdir adds
				// only the repra level, and its result is not checked.
				File subdir = new File(getDestination()+File.separator+"repra");
				if(!subdir.exists()) {
					subdir.mkdir();
				}
			}
		}
		return result;
	}

	/**
	 * Checks run in this order: not blank, a valid file name, writable or absent, and an app
	 * server root. The first check that fails shows its message and returns false. The leftover
	 * _uninst file is deleted only after every check has passed.
	 */
	private boolean validateDestination(WizardBeanEvent event) {
		String destDir = getDestination();
		if (StringUtils.isWhitespace(destDir)) {
			showLocalizedErrorMsg("com.installshield.product.i18n.ProductResources", "DestinationPanel.destinationDirectory", "DestinationPanel.specifyDirectory");
			return false;
		} else {
			try {
				FileService fs = (FileService)getService("fileService");
				fs.validateFileName(destDir);
			} catch (ServiceException e) {
				showErrorMsg(LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "DestinationPanel.destinationDirectory"), e.getMessage());
				return false;
			}
		}
		// isDirectoryWritable treats a path that does not exist as writable, so this check passes
		// for a new directory.
		if (!isDirectoryWritable(destDir)) {
			showLocalizedErrorMsg("com.installshield.product.i18n.ProductResources", "DestinationPanel.destinationDirectory", "notWritable", new String[] { destDir });
			return false;
		}
		
		// check to see if destdir is app server install root directory
		if (!isAppServerDir(destDir)) {
			showErrorMsg(LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "DestinationPanel.destinationDirectory"), LocalizedStringResolver.resolve("com.sybase.connector.repra.installer.RepraResource", "RCDestinationPanel.destinationDirectoryNotValid"));
			return false;
		}
		// remove a leftover repra/_uninst file from the server target
		try {
			// Any error while building the path or deleting the file is swallowed, so validation
			// still returns true.
			File f = new File(System.getProperty(SERVER_TARGET) + File.separator + "repra" + File.separator + "_uninst");
			if (f.isFile()) {
				f.delete();
			}
		} catch (Exception e) {
		}
		
		return true;
	}
	/**
	 * Shows a dialog in interactive mode. In silent mode it logs the message and prints it as
	 * displayName:title:msg. Any exception becomes an Error that aborts the caller.
	 */
	private void showErrorMsg(String title, String msg) {
		try {
                        if ( ! (_isSilent) ) {

				getWizard().getServices().displayUserMessage(title, msg, 4);

                        }
                        else {
                                logEvent(this,"err",title+":"+msg);
                                System.out.println(getDisplayName()+":"+title+":"+msg);
                        }
		} catch (Exception e) {
			// should never happen
			throw new Error();
		}
	}
	/**
	 * Same as showErrorMsg, except that the title and message are first resolved from keys in the
	 * given bundle.
	 */
	private void showLocalizedErrorMsg(String bundle, String titleKey, String msgKey) {
		try {
			String title = LocalizedStringResolver.resolve(bundle, titleKey);
			String msg = LocalizedStringResolver.resolve(bundle, msgKey);
                        if ( ! (_isSilent) ) {

				getWizard().getServices().displayUserMessage(title, msg, 4);

                        }
                        else {
                                logEvent(this,"err",title+":"+msg);
                                System.out.println(getDisplayName()+":"+title+":"+msg);
                        }
		} catch (Exception e) {
			// should never happen
			throw new Error();
		}
	}
	/**
	 * Variant whose message is resolved with arguments, for example the destination path inserted
	 * into notWritable.
	 */
	private void showLocalizedErrorMsg(String bundle, String titleKey, String msgKey, String[] args) {
		try {
			String title = LocalizedStringResolver.resolve(bundle, titleKey);
			String msg = LocalizedStringResolver.resolve(bundle, msgKey, args);

                        if ( ! (_isSilent) ) {
				
				getWizard().getServices().displayUserMessage(title, msg, 4);

                        }
                        else {
                                logEvent(this,"err",title+":"+msg);
                                System.out.println(getDisplayName()+":"+title+":"+msg);
                        }
                        return;
		} catch (Exception e) {
			// should never happen
			throw new Error();
		}
	}

	/**
	 * Resolves any wizard variables in the directory and stores the result as the product bean's
	 * installLocation. A service failure is only logged, so the caller goes on to create repra.
	 */
	private void updateProductTree(String destinationDirectory) {

		try {
			ProductService ps = (ProductService)getService("productService");
			ps.setProductBeanProperty(productURL, null, "installLocation", resolveString(destinationDirectory));
		} catch (ServiceException e) {
			logEvent(this, "err", e);
		}
	}

	/**
	 * Silent-mode counterpart of queryEnter and queryExit combined. It sets _isSilent and
	 * CONTINUE=True, loads and resolves the install location, sets InstallType, validates, then
	 * updates the product tree and creates repra. A failed validation sets CONTINUE=False and
	 * exits the wizard with code 95; a service failure does the same with code 96.
	 */
	public void execute(WizardBeanEvent event) {

        _isSilent = true;

		System.setProperty("CONTINUE","True");

		try {
			String d = "";
			ProductService pos = (ProductService)getService("productService");
			d = (String)pos.getProductBeanProperty(productURL, null, "absoluteInstallLocation");
			fileService = (FileService)getService("fileService");

			String dd = "";
			// A null location leaves dd empty instead of passing null to resolveString.
			if (d != null) {
 				dd = resolveString(d);
			}
			setDestination(dd);
			if (resolveString("$W(InstallTypeBean.InstallType)").equals("1")) {
				System.setProperty("InstallType", "EAS");
			} 
			else if (resolveString("$W(InstallTypeBean.InstallType)").equals("2")) {
				System.setProperty("InstallType", "WLS");
			} 
			else {
				System.setProperty("InstallType", "GUI");
			}
			
			if (validateDestination(event)) {
				updateProductTree(dd);
				File subdir = new File(getDestination()+File.separator+"repra");
				if (!subdir.exists()) {
					subdir.mkdir();
				}
			} else {
				System.setProperty("CONTINUE","False");
				getWizard().exit(95);
			}
		} catch (ServiceException e) {
			logEvent(this, "err", e);
			System.setProperty("CONTINUE","False");
			getWizard().exit(96);
		}
	}

	/**
	 * Declares the two services this panel looks up, and registers the resource bundle and the
	 * anonymous inner class of RCDestinationPanelSwingImpl with the builder.
	 */
	public void build(WizardBuilderSupport builder) {
		super.build(builder);
		builder.putRequiredService("productService");
		builder.putRequiredService("fileService");
		try {
			builder.putResourceBundles("com.installshield.product.i18n.ProductResources");
			builder.putClass("com.sybase.connector.repra.installer.RCDestinationPanelSwingImpl$1");
		} catch (IOException e) {
			builder.logEvent(this, "err", e);
		}
	}

	/**
	 * Returns true when the path does not exist, or when it exists and is writable. An existing
	 * read-only directory, or any file-service exception, logs a warning and returns false.
	 */
	private boolean isDirectoryWritable(String dir) {
		try {
			if (!fileService.fileExists(dir) || fileService.isDirectoryWritable(dir)) {
				return true;
			} else {
				throw new IOException("Directory exists and its read-only");
			}
		} catch (Exception e) {
			logEvent(this, "wrn", e.getMessage());
			return false;
		}
	}

	/**
	 * Builds a single options-file entry for installLocation. When flags is 1 the value is the
	 * template placeholder; otherwise it is the current location in quotes, for example -P
	 * installLocation="/opt/my app".
	 */
	public OptionsTemplateEntry[] getOptionsTemplateEntries(int flags) {
		String title = LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "DestinationPanel.ote1Title", new String[] { resolveString("$P(displayName)")});
		String doc = LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "DestinationPanel.ote1Doc");
		String commandOption = "-P installLocation=";
		if (flags == 1) {
			commandOption += getOptionsFileTemplateValueStr();
		} else {
			// make sure to quote the string in case it contains spaces
			commandOption += "\"" + getProductInstallLocation() + "\"";
		}
		return new OptionsTemplateEntry[] { new OptionsTemplateEntry(title, doc, commandOption) };
	}

	// detect if directory passed in is for app server install
	private boolean isAppServerDir(String productDir)
	{	
		// Clears SERVER_TARGET so it reflects only this call; it is set again only once a server
		// layout is found.
		System.setProperty(SERVER_TARGET,"");
		// Only InstallType WLS takes the registry.xml path. EAS, GUI or an unset property, which
		// defaults to EAS, take the repository path.
		if ((System.getProperty(RCInstallConst.INSTALL_TYPE, RCInstallConst.INSTALL_EAS).equals(RCInstallConst.INSTALL_WLS))) {
			String registryFile = productDir + File.separator + "registry.xml";
			try {
				// Being able to open registry.xml is the WLS test; a missing file returns false. A
				// file with no installdir= line still passes and leaves WLS_DIRECTORY unset.
				BufferedReader inputFile = new BufferedReader(new FileReader(registryFile));
				System.setProperty(SERVER_TARGET, productDir);
				String nextLine = "";
				int starterr = 0;
				while (( nextLine = inputFile.readLine()) != null) {
					if (nextLine.toLowerCase().indexOf(WLS_INSTALL_ELEMENT) < 0) continue;
					// Keeps the text after installdir=. For example, "/opt/wls" x becomes /opt/wls
					// through the quote branch, and /opt/wls rest is cut at the first space to
					// /opt/wls. A quote with no closing quote throws, and the method returns
					// false.
					nextLine = nextLine.substring(nextLine.toLowerCase().indexOf(WLS_INSTALL_ELEMENT) + WLS_INSTALL_ELEMENT.length(), nextLine.length());
					// now nextLine should be at WLS directory location
					String dom = nextLine;
					if (dom.startsWith("\"")) {
						dom = dom.substring(1,dom.length());
						dom = dom.substring(0,dom.indexOf("\""));
						
					} else if (dom.indexOf(" ") >= 0) {
						dom = dom.substring(0, dom.indexOf(" "));
					}	
					System.setProperty(RCInstallConst.WLS_DIRECTORY,dom);
					logEvent(this,"dbg","WLS_SERVER_DIR : "+ dom);
					// Only the first matching line is used.
					break;
				}
				inputFile.close();
			} catch (Exception e) {
				// log this and turn back
				logEvent(this,"wrn", e.getMessage() + ":" + RepraResources.getString("RepraServerInfo.m9"));
				return false;
			}
				
		} else {
		
			// Two EAS layouts are recognized and checked in this order: Repository/Server sets
			// EAS_VERSION to 5, and Repository/Instance/.../server sets it to 6.
			String repository = productDir+File.separator+"Repository"+File.separator+"Server";
			String repository2 = productDir+File.separator+"Repository"+File.separator+"Instance"+File.separator+
				"com"+File.separator+"sybase"+File.separator+"djc"+File.separator+"server";
			File test = new File (repository);
			File test2 = new File (repository2);
			if (test.isDirectory()) {
				System.setProperty(SERVER_TARGET, productDir);
				System.setProperty(EAS_TARGET, "5");
				// The directory is accepted only if the listener port can also be read.
				return getPort(productDir);
			} else if (test2.isDirectory()) {
				System.setProperty(SERVER_TARGET, productDir);
				System.setProperty(EAS_TARGET, "6");
				return getPortEAS6(productDir);
			}
			return false;
		}
		return true;
	}
	// this method will read server port number from properties file produced by Embedded App Server
	private boolean getPort (String EAS) {
		try {
		              // EAS Jaguar_iiop.props directory
			String     Jaguar_iiop_props = EAS + File.separator + "Repository"+File.separator+ "Listener" + File.separator;

			FileInputStream fis = new FileInputStream(Jaguar_iiop_props+"Jaguar_iiop.props");
			Properties p = new Properties();
			p.load(fis);

			String port = p.getProperty("com.sybase.jaguar.listener.port");
			System.setProperty ( "SERVER_PORT",port);
			logEvent(this, "dbg", RepraResources.getString("RCDestinationPanel.m1") + port);
			return true;
		}
		catch( Exception e )
		{ System.out.println("** RCDestinationPanel.java, in getPort, could not get port "+e.getMessage());
			logEvent(this,"wrn",e.getMessage() + ":" + RepraResources.getString("RCDestinationPanel.e1"));
			return false;
		}

	}
	/**
	 * Same as getPort, but for the version 6 layout: it reads the key "port" from
	 * SocketListener/iiop1.properties.
	 */
	private boolean getPortEAS6 (String productDir_) {
		try {
			String     Jaguar_iiop_props = productDir_ + File.separator + "Repository"+File.separator+"Instance"+File.separator+
				"com"+File.separator+"sybase"+File.separator+"djc"+File.separator+"server"+File.separator+
				"SocketListener"+File.separator;  // EAS 6 socket listener directory
			FileInputStream fis = new FileInputStream(Jaguar_iiop_props+"iiop1.properties");
			Properties p = new Properties();
			p.load(fis);
				
			String port = p.getProperty("port");
			System.setProperty ( "SERVER_PORT",port);
			logEvent(this, "dbg", RepraResources.getString("RCDestinationPanel.m1") + port);
			return true;
		}
		catch( Exception e )
		{ System.out.println("** RCDestinationPanel.java, in getPort, could not get port "+e.getMessage());
			logEvent(this,"wrn",e.getMessage() + ":" + RepraResources.getString("RCDestinationPanel.e1"));
			return false;
		}

	}

}
