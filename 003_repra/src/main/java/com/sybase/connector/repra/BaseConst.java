/*
 * Defines the shared constants for the connector: keys for the properties and messages it reads
 * and writes, their default values, command and login message fields, connection state codes, and
 * the allowed inbound and outbound transport types. Other classes use them by implementing the
 * interface or through qualified names. Fields set to a literal or to a sum of literals are
 * compile-time constants, so their values are copied into every class that uses them, and changing
 * one here needs those classes rebuilt. Fields built from Version calls, the arrays and
 * FILE_WARNING are set only when the interface is initialized.
 */
package com.sybase.connector.repra;

import java.io.File;

/**
 * This interface contains all constants that can be used anywhere.
 *
 */
public interface BaseConst {

	// product info
	public static final String PRODUCT_NAME = Version.getProductName();
	/**
	 * These Version-based values are not compile-time constants, so they are computed when the
	 * interface is first initialized and read at run time rather than copied into callers.
	 */
	public static final String VERSION = Version.getFullDotVersion();
	public static final String VENDOR = Version.getVendor();
	public static final String PRODUCT_DESC = Version.getProduct() + " " + Version.getMajorDotMinor();
	/**
	 * This works only because VERSION is declared above it, since interface fields are initialized
	 * in text order; on a system where File.separator is "/", it becomes
	 * "plugins/com.sybase.connector.ui." followed by the full dotted version.
	 */
	public static final String DEFAULT_PLUGIN_DIR = "plugins" + File.separator
											+ "com.sybase.connector.ui." + VERSION;
	public static final String LOG_CONFIG_FILE = "repra.properties";
	/**
	 * Property keys for the logging locale, paired with the defaults "en" and "US" just below.
	 */
	public static final String LOGGING_LANGUAGE = "logging.language";
	public static final String LOGGING_COUNTRY = "logging.country";
	public static final String DEFAULT_LOGGING_LANGUAGE = "en";
	public static final String DEFAULT_LOGGING_COUNTRY = "US";

	// command log file property names
	public static final String RUNTIME_LOGFILE = "runtime.logfile";
	public static final String COMMAND_LOGFILE = "command.logfile";
	public static final String APPENDER_MODE = "appender.mode";
	/**
	 * DEFAULT_APPENDER holds the same text as DATE_APPENDER, so the default mode is the date one;
	 * SIZE_APPENDER is the other mode value listed here.
	 */
	public static final String DEFAULT_APPENDER = "date";
	public static final String DATE_APPENDER = "date";
	public static final String SIZE_APPENDER = "size";
	public static final String APPENDER_SIZE = "appender.size";
	/**
	 * Defaults for the appender.size and appender.index keys are held as text, like the values a
	 * properties file yields.
	 */
	public static final String DEFAULT_APPENDER_SIZE = "1MB";
	public static final String APPENDER_MAX_INDEX = "appender.index";
	public static final String DEFAULT_APPENDER_MAX_INDEX = "10";
	
	// INBOUND_TYPE
	public static final String REPLICATION = "REPLICATION";
	public static final String JMS = "JMS";
	public static final String TIBCO = "TIBCO";
	public static final String IBMMQ = "IBMMQ";

	// OUTBOUND_TYPE
	public static final String DATABASE = "DATABASE";
	public static final String CUSTOM = "CUSTOM";

	/**
	 * JMS, TIBCO and IBMMQ appear in both lists, REPLICATION only as inbound, and DATABASE and
	 * CUSTOM only as outbound.
	 */
	public static final String[] INBOUND_LIST = new String[] { REPLICATION, JMS, TIBCO, IBMMQ };
	public static final String[] OUTBOUND_LIST = new String[] { JMS, TIBCO, IBMMQ, DATABASE, CUSTOM };

	/**
	 * Each default is a member of its matching list above: REPLICATION is in INBOUND_LIST and JMS
	 * is in OUTBOUND_LIST.
	 */
	public static final String DEFAULT_INBOUND_TYPE = REPLICATION;
	public static final String DEFAULT_OUTBOUND_TYPE = JMS;

	// SYSAM
	public static final String REPRA_SYSAM_PRODUCT = "Sybase RepConnector";
	public static final String REPRA_SYSAM_INSTANCE = "RepConnector Server";
	public static final String REPRA_SYSAM_LICENSEDIR = "licenses";
	public static final String REPRA_SYSAM_DIR = "SYSAM-2_0";
	public static final String REPRA_SYSAM_LOCALMSGDIR = ".";
	public static final String REPRA_SYSAM_PROP_FILE = "sysam.properties";
	public static final String REPRA_SYSAM_FEATURE = "REP_CONNECTOR";
	public static final String REPRA_SYSAM_VERSION = "15.0.2";
	public static final String REPRA_SYSAM_FILTER = null;
	public static final String REPRA_SYSAM_DUPGROUP = null;
	public static final int REPRA_SYSAM_QTY = 1;
	public static final int REPRA_SYSAM_FLAGS = 0;
	/**
	 * Each of these options is a key followed by its default, and every default here is the text
	 * "false" rather than a boolean.
	 */
	public static final String SYLAPI_TEST_POLICY = "SYLAPI_TEST_POLICY";
	public static final String DEFAULT_SYLAPI_TEST_POLICY = "false";
	public static final String BOUND_CPUS = "bound.cpus";
	public static final String SYSAM_TRACE_FLAG = "SYSAM_TRACE_FLAG";
	public static final String DEFAULT_SYSAM_TRACE_FLAG = "false";
	public static final String REMOTE_REPSERVER_OPTION = "REMOTE_REPSERVER_OPTION";
	public static final String DEFAULT_REMOTE_REPSERVER_OPTION = "false";
	public static final String DEFAULT_REAL_CHARACTER_OPTION = "false";
	public static final String REAL_CHARACTER_OPTION = "REAL_CHARACTER_OPTION";

	// command JMS messages for backend
	public final static String COMMAND = "command";
	/**
	 * Values for the field named by COMMAND, one per backend action; unlike the rest, SAVE and
	 * SAVEAS start with a capital.
	 */
	public final static String CREATE = "create";
	public final static String COPY = "copy";
	public final static String SAVE = "Save";
	public final static String SAVEAS = "SaveAs";
	public final static String RENAME = "rename";
	public final static String PASTE = "paste";
	public final static String DELETE = "delete";
	public final static String START = "start";
	/**
	 * Named CSTOP because STOP already names the int connection state below, and one interface
	 * cannot declare two fields with the same name.
	 */
	public final static String CSTOP = "stop";
	public final static String REFRESH = "refresh";
	public final static String VALIDATE = "validate";
	public final static String IMPORT = "import";
	public final static String LIST = "list";
	public final static String OVERRIDE = "override";
	public final static String CONNAME = "connName";

	public final static String SRCCONN = "srcConn";
	public final static String ORIGINCONN = "origConnName";
	public final static String TARGETCONN = "targetconn";
	public final static String NEWCONN = "NewConn";

	public final static String CURRENT_DISPLAY = "CurrentDisplay";
	public final static String DISPLAY_MODE = "block";
	public final static String HIDE_MODE = "none";

	public final static String PING_PROTOCOL = "PING_PROTOCOL";

	public final static String FILE_TO_IMPORT = "FileToImport";
	public final static String NEW_CONNNAME = "newConnName";

	public final static String PROP_NAME = "propName";
	public final static String PROP_VALUE = "propValue";

	public final static String SOURCE = "Source";

	// login message keys and key values
	public final static String USERNAME = "loginuser";
	public final static String PASSWORD = "loginpass";
	public final static String VALIDITY = "loginValidity";
	public final static String ACCESSOK = "accessOK";

	// connection states
	public final static int STOP = 0;
	public final static int STARTING = 1;
	public final static int RUNNING = 2;
	public final static int CLOSING = 3;
	
	// static connection states
	public final static String STATUS_INVALID = "INVALID";
	public final static String STATUS_VALID = "VALID";
	public final static String STATUS_STOP = "STOP";
	public final static String STATUS_STARTING = "STARTING";
	public final static String STATUS_RUNNING = "RUNNING";

	// severity constants
	public final static String FATAL = "FATAL";
	public final static String ERROR = "ERROR";
	public final static String WARNING = "WARNING";
	public final static String INFO = "INFO";
	public final static String DEBUG = "DEBUG";

	// general properties
	public final static String CONNECTION_NAME = "ConnectionName";
	public final static String INBOUND_TYPE = "InboundType";
	public final static String OUTBOUND_TYPE = "OutboundType";
	public final static String DTD_URL = "DTD_URL";
	public final static String XSD_URL = "DTD_URL";
	public final static String LOG_LEVEL = "LogLevel";
	public final static String RUNTIME_LOG_LEVEL = "RuntimeLogLevel";
	public final static String AutoStart = "AutoStart";
	public final static String FORMATTER_FLAG = "FormatterFlag";
	public final static String SENDER_FLAG = "SenderFlag";
	public final static String RETRY_LIMIT = "RetryLimit";
	public final static String RETRY_PERIOD = "RetryPeriod";

	// Replication Adapter properties
	public final static String ENCRYPTED_FLAG = "EncryptedFlag";
	public final static String DSI_NAME = "DSIName";
	public final static String DSI_PORT = "DSIPort";
	public final static String REPADAPTER_LOGIN = "RepAdapterLogin";
	public final static String REPADAPTER_PASSWORD = "RepAdapterPassword";

	public final static String RSSDURL = "RSSDURL";
	public final static String SQLINITSTR = "SQLINITSTR";
	public final static String RSSDLogin = "RSSDLogin";
	public final static String RSSDPassword = "RSSDPassword";
	public final static String RequiredGroup = "RequiredGroup";
	public final static String SendOnce = "SendOnce";
	public final static String DSITraceFlag = "DSITraceFlag";
	// JMS properties
	public final static String JMSType = "JMSType";
	public final static String JMS_QUEUE = "queue";
	public final static String JMS_TOPIC = "topic";
	public final static String JMS_INITIALCONTEXT = "JMS_InitialContext";
	public final static String JMS_PROVIDERURL = "JMS_ProviderURL";
	public final static String JMS_LOCALQUEUE = "JMS_LocalQueue";
	public final static String JMS_QCF = "JMS_QCF";
	public final static String JMS_USERNAME = "JMS_Username";
	public final static String JMS_PASSWORD = "JMS_Password";
	public final static String JMS_TOPICSUBSCRIBER = "JMS_TopicSubscribers";

	// TIBCO Properties
	public final static String TIBType = "TIBType";
	public final static String RV = "RV";
	public final static String RVCM = "RVCM";
	public final static String AECM = "AECM";
	public final static String RV_SERVICE = "RV_Service";
	public final static String RV_NETWORK = "RV_Network";
	public final static String RV_DAEMON = "RV_Daemon";
	public final static String RV_SUBJECT = "RV_Subject";
	public final static String RV_CMNAME = "RV_CMName";
	public final static String RV_CMDURATION = "RV_CMDuration";
	public final static String TIBCO_MSGS = "TIBCO RV, RVCM, AE";
	public final static String APP_CONFIG = "AppConfig";
	public final static String MSG_GENERATOR = "MsgGenerator";

	// MQ Properties
	public final static String MQType = "MQType";
	public final static String MQ = "MQ";
	public final static String MQJMS = "MQJMS";
	public final static String MQ_ENCODING = "MQ_Encoding";
	public final static String MQ_LOCALCLIENT = "MQ_LocalClient";
	public final static String MQ_LOCALQUEUE = "MQ_LocalQueue";
	public final static String MQ_QUEUEMANAGER = "MQ_QueueManager";
	public final static String MQ_HOSTNAME = "MQ_Hostname";
	public final static String MQ_PORTNUMBER = "MQ_PortNumber";
	public final static String MQ_CHANNEL = "MQ_Channel";
	public final static String MQ_USERNAME = "MQ_Username";
	public final static String MQ_PASSWORD = "MQ_Password";
	public final static String MQ_ENCODING_UTF = "utf";
	public final static String MQ_ENCODING_DEFAULT = "Default";

	// Database properties
	public final static String DATABASE_URL = "DATABASE_URL";
	public final static String DATABASE_DRIVER = "DATABASE_Driver";
	public final static String DATABASE_USERNAME = "DATABASE_Username";
	public final static String DATABASE_PASSWORD = "DATABASE_Password";

	// Formatter properties
	public final static String FORMATTER_PLUGIN = "FormatterPlugin";
	public final static String SENDER_PLUGIN = "SenderPlugin";
	public final static String FORMATTER_PROPERTIES = "FormatterProperties";
	public final static String SENDER_PROPERTIES = "SenderProperties";

	public final static String DEFAULT_DTD_URL = "http://localhost:" + BaseConst.DEFAULT_HTTP_PORT + "/RepraWebApp/dtds/dbeventstream.dtd";
	public final static String DEFAULT_XSD_URL = "http://localhost:" + BaseConst.DEFAULT_HTTP_PORT + "/RepraWebApp/dtds/dbeventstream.xsd";
	public final static String DEFAULT_LOG_FILE = "repra";
	public final static String DEFAULT_LOG_LEVEL = "INFO";
	/**
	 * The DSI port default is an int, unlike most defaults here, which are held as text.
	 */
	public final static int DEFAULT_DSI_PORT = 7000;
	public final static String DEFAULT_DATABASE_DRIVER = "com.sybase.jdbc3.jdbc.SybDriver";
	/**
	 * The pieces join into "jdbc:sybase:Tds:localhost:4100/localhost_rs_RSSD", with the same host
	 * and port as DEFAULT_DATABASE_URL plus a database part.
	 */
	public final static String DEFAULT_RSSD_URL = "jdbc:sybase:Tds:" + "localhost:4100/" + "localhost_rs_RSSD";
	public final static String DEFAULT_SQLINITSTR = "set quoted_identifier off";
	public final static String DEFAULT_RSSD_LOGIN = "sa";
	public final static String DEFAULT_RSSD_PASSWORD = "";
	public final static String DEFAULT_REPADAPTER_LOGIN = "sa";
	public final static String DEFAULT_REPADAPTER_PASSWORD = "";
	public final static boolean DEFAULT_REQUIRED_GROUP = true;
	public final static boolean DEFAULT_AUTO_START = false;
	/**
	 * Retry defaults are held as text, "-1" for the limit and "30" for the period.
	 */
	public final static String DEFAULT_RETRY_LIMIT = "-1";
	public final static String DEFAULT_RETRY_PERIOD = "30";

	// Client protocol constants
	public final static String DEFAULT_CLIENT_PROTOCOL = "JMS";

	// JMS InitialContextFactories
	public final static String DEFAULT_JMS_CTX = "com.sybase.jms.InitialContextFactory";
	public final static String DEFAULT_TIB_JMS_CTX = "com.tibco.tibjms.naming.TibjmsInitialContextFactory";
	/**
	 * DEFAULT_SONIC_JMS_Q_CTX and DEFAULT_SONIC_JMS_T_CTX hold the same class names as
	 * DEFAULT_SONIC_QCF and DEFAULT_SONIC_TCF below.
	 */
	public final static String DEFAULT_SONIC_JMS_Q_CTX = "progress.message.jclient.QueueConnectionFactory";
	public final static String DEFAULT_SONIC_JMS_T_CTX = "progress.message.jclient.TopicConnectionFactory";

	// QueueConnectionFactories
	public final static String DEFAULT_TIBJMS_QCF = "com.tibco.tibjms.TibjmsQueueConnectionFactory";
	public final static String DEFAULT_TIBJMS_TCF = "com.tibco.tibjms.TibjmsTopicConnectionFactory";
	public final static String DEFAULT_SONIC_QCF = "progress.message.jclient.QueueConnectionFactory";
	public final static String DEFAULT_SONIC_TCF = "progress.message.jclient.TopicConnectionFactory";

	public final static String DEFAULT_RV_SERVICE = "7500";
	public final static String DEFAULT_RV_NETWORK = "localhost";
	/**
	 * Built from DEFAULT_RV_SERVICE, this gives "tcp:7500"; both are compile-time constants, so a
	 * change to the service value carries into the daemon value only after callers are rebuilt.
	 */
	public final static String DEFAULT_RV_DAEMON = "tcp:" + DEFAULT_RV_SERVICE;

	// MQJMS constant
	public final static String DEFAULT_MQJMS_CTX = "com.sun.jndi.ldap.LdapCtxFactory";
	public final static String DEFAULT_MQJMS_QCF = "SAMPLE.QUEUE.MANAGER";

	public final static String DEFAULT_MQ_HOSTNAME = "localhost";
	public final static String DEFAULT_MQ_PORTNUMBER = "";
	public final static String DEFAULT_MQ_CHANNEL = "";

	// internal JMS constants for backend
	public final static String DEFAULT_JMS_QCF = "javax.jms.QueueConnectionFactory";
	public final static String DEFAULT_JMS_TCF = "javax.jms.TopicConnectionFactory";
	public final static String DEFAULT_SERVER_URL = "iiop://localhost:2000";
	public final static String DEFAULT_SERVER_USERNAME = "jagadmin";

	// internal RV constants for backend
	public final static String DEFAULT_CONFIRM_ADVISORY_SUBJECT = "_RV.INFO.RVCM.DELIVERY.CONFIRM.>";
	public final static String DEFAULT_CMNAME = "RepaCM";
	public final static String CMLEDGER_DIR = "cmledgers";

	// internal JMS constant for HTTP
	public final static String DEFAULT_HTTP_PORT = "8000";
	/**
	 * Shares host and port with DEFAULT_RSSD_URL but has no database part after the port.
	 */
	public final static String DEFAULT_DATABASE_URL = "jdbc:sybase:Tds:localhost:4100";

	// internal parameter for status destination
	public final static String STATUS_DEST = "Status.Destination";
	public final static String DEFAULT_STATUS_DEST = "StatusQueue";

	// database types
	public final static String DEFAULT_SYBASE_JDBC_DRIVER = "com.sybase.jdbc3.jdbc.SybDriver";
	public final static String DEFAULT_ORACLE_JDBC_DRIVER = "oracle.jdbc.driver.OracleDriver";
	/**
	 * The int codes line up with positions in DBTYPES, so DBTYPES[DBTYPE_SYBASE] is "Sybase" and
	 * DBTYPES[DBTYPE_ORACLE] is "Oracle"; DEFAULT_DBTYPE and DEFAULT_DBTYPE_STR both pick the
	 * Sybase entry, and adding a type means keeping the codes and the array in the same order.
	 */
	public final static int DBTYPE_SYBASE = 0;
	public final static int DBTYPE_ORACLE = 1;
	public final static int DEFAULT_DBTYPE = DBTYPE_SYBASE;
	public final static String DBTYPE_SYBASE_STR = "Sybase";
	public final static String DBTYPE_ORACLE_STR = "Oracle";
	public final static String DEFAULT_DBTYPE_STR = DBTYPE_SYBASE_STR;
	public final static String DBTYPES[] = { DBTYPE_SYBASE_STR, DBTYPE_ORACLE_STR };

	// Warning Message constants
	public final static String FILE_WARNING = "This is the configuration file for " + Version.getProduct()
								   		      + " " + Version.getMajorDotMinor() + ". Do not modify this file manually.";

}
