/*
 * Constants shared by the installer classes. Most are keys of JVM system properties through which
 * panels and actions pass values, such as InstallType, SERVER_TARGET and SERVER_PORT. The rest are
 * the InstallType values, defaults for WLS settings, and OS type names. The destination panel sets
 * InstallType to EAS, WLS or GUI and reads it with EAS as the default.
 */
package com.sybase.connector.repra.installer;

public interface RCInstallConst {
	public static final String VERSION = "2.5.0";

	public static final String BUNDLE = "com.sybase.connector.repra.installer.RepraResource";

	/**
	 * Built from VERSION, so the value is com.sybase.connector.ui.2.5.0.
	 */
	public static final String RC_PLUGIN_DIRECTORY = "com.sybase.connector.ui."+VERSION;

	/**
	 * Same string as the destination panel's own SERVER_TARGET key, so both refer to one property.
	 */
	public static final String SERVER_TARGET = "SERVER_TARGET";
	public static final String WLS_DIRECTORY = "WLS_DIRECTORY";
	public static final String DOMAIN_NAME = "DOMAIN_NAME";
	public static final String SERVER_NAME = "SERVER_NAME";
	public static final String SERVER_HOST = "SERVER_HOST";
	public static final String SERVER_PORT = "SERVER_PORT";
	public static final String SERVER_USER = "SERVER_USER";
	public static final String SERVER_PASS = "SERVER_PASS";
	public static final String WLS_JAVA_HOME = "WLS_JAVA_HOME";
	/**
	 * The destination panel writes INSTALL_EAS, INSTALL_WLS or INSTALL_GUI under this key.
	 */
	public static final String INSTALL_TYPE = "InstallType";
	public static final String UNINSTALL_TYPE = "UninstallType";
	public static final String INSTALL_EAS = "EAS";
	public static final String INSTALL_UPGRADE20 = "UPGRADE20";
	public static final String INSTALL_WLS = "WLS";
	public static final String INSTALL_GUI = "GUI";
	public static final String ECLIPSE_TARGET = "ECLIPSE_TARGET";
	public static final String RC_APP_NAME = "SybaseRepConnector15";
	public static final String RC_APP_NAME25 = "SybaseRepConnector";
	public static final String GUI_INSTALL_TYPE = "GUI_INSTALL_TYPE";
	public static final String APP_EXIST = "AppExist";
	public static final String UI_TYPE = "UIType";

	public static final int ECLIPSE_PLUGIN = 1;
	public static final int WITH_ECLIPSE = 2;
	public final static int IO_PLUGIN = 3;

	public static final String THREAD_CLASS = "THREAD_CLASS";

	public static final String PROGRESS_DESC_KEY = "PROGRESS_DESC";

	//sets up to key where will indicate if installation gave warning or not 
	public static final String INSTALLATION = "INSTALLATION";
	/**
	 * When INSTALLATION equals NO in any case, the summary panel shows the value stored under
	 * REASONS.
	 */
	public static final String REASONS = "REASONS";

	public static final String DEFAULT_WLS_DOMAIN_NAME = "your_domain_name";
	public static final String DEFAULT_WLS_SERVER_NAME = "your_server_name";
	public static final String DEFAULT_WLS_PORT = "7001";
	public static final String DEFAULT_WLS_USERNAME = "weblogic";

	// OS of target machine.  
	public static String OS_TYPE = "OSType";
	public static String WIN ="WINDOWS";
	public static String UNIX = "UNIX";
	public static String SOL = "SOL";
	public static String AIX = "AIX";
	
}
