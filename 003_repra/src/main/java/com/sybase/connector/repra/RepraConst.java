/*
 * Shared constants for the connector: property key names, their default values, status labels,
 * admin command and parameter names, return codes, transport lists and column type codes. The
 * interface extends BaseConst, so any class that implements it sees both sets of constants. Nearly
 * all values are compile-time literals. DEFAULT_PRODUCT_NAME is the exception: it is filled by
 * calling Version.getProductName() when the interface is first initialized. The IN_* and OUT_*
 * ints are positions in INBOUND_LIST and OUTBOUND_LIST, so each array must change together with
 * its index constants.
 */
package com.sybase.connector.repra;

public interface RepraConst extends BaseConst
{
    public static final String XSD_URI     = "xsd.uri";
    
	/**
	 * internal message levels.
	 */
	public static final String  INTERNAL_ERROR     = "ERROR";
	/**
	 * The value is the full word WARNING, not WARN, so any text compared against this constant
	 * must use the spelled-out form.
	 */
	public static final String  INTERNAL_WARN     = "WARNING";
	public static final String  INTERNAL_INFO     = "INFO";
	
	public static final int		ADAPTER			= 2;
	
	/**
	 * The connection states form an ordered lifecycle from 0 to 3. RUNNING has the same value, 2,
	 * as ADAPTER above, so an int on its own cannot tell which group it came from.
	 */
	public static final int		STOP			= 0;
	public static final int		STARTING		= 1;
	public static final int		RUNNING			= 2;
	public static final int		CLOSING			= 3;
	
	/**
	 * The string labels match STOP, STARTING and RUNNING from the int states and add INVALID and
	 * VALID; no label here is written for CLOSING.
	 */
	public static final String	STATUS_INVALID	= "INVALID";
	public static final String	STATUS_VALID	= "VALID";
	public static final String	STATUS_STOP		= "STOP";
	public static final String	STATUS_STARTING	= "STARTING";
	public static final String	STATUS_RUNNING	= "RUNNING";
	
	/**
	 * These values are lookup keys ending in .label and .description, not display text themselves.
	 */
	public static final String	REPTRACE		= "REPTRACE.label";
	public static final String	REPTRACE_DESC	= "REPTRACE.description";
	
	public static final String REPDSITRACE		= "REPTRACEDSI.label";
	public static final String REPDSITRACE_DESC	= "REPTRACEDSI.description";
	public static final String REP_DSISESS		= "REPINFORepDSISessInfo";
	
    /**
     * These are the property names under which the server type and locations are read. The
     * fallbacks are DEFAULT_SERVER_TYPE, DEFAULT_REPRA_DIRECTORY, DEFAULT_CONFIG_DIRECTORY and
     * DEFAULT_CONFIG_FILE.
     */
    public static final String SERVER_TYPE        = "ServerType";
    public static final String REPRA_DIRECTORY    = "RepraDirectory";
    public static final String CONFIG_DIRECTORY   = "ConfigDirectory";
    public static final String CONFIG_FILE        = "ConfigFile";
    
    /**
     * A method call is not a constant expression, so this value is not inlined into classes that
     * read it. It is taken from Version at run time.
     */
    public static final String DEFAULT_PRODUCT_NAME = com.sybase.connector.repra.Version.getProductName();
    /**
     * The two JNDI names differ only in their prefix, one for each kind of server.
     */
    public static final String DEFAULT_JAG_JNDI_NAME="Repra/Sybase_RepConnector_MCF";
	public final static String DEFAULT_J2EE_JNDI_NAME="eis/Sybase_RepConnector_MCF";
	
	/**
	 * The formatter is given as a class-name string, so renaming that class is not caught by the
	 * compiler.
	 */
	public final static String DEFAULT_FORMATTER = "com.sybase.connector.repra.rep.StdXMLFormatter";
	/**
	 * These are relative paths. DEFAULT_CONFIG_DIRECTORY repeats the "../repra" prefix as a
	 * literal instead of building on DEFAULT_REPRA_DIRECTORY, so changing one does not change the
	 * other.
	 */
	public final static String DEFAULT_REPRA_DIRECTORY = "../repra";
	public final static String DEFAULT_CONFIG_DIRECTORY = "../repra/conf";  
	public final static String DEFAULT_CONFIG_FILE = "repraTemplate.props";

	/**
	 * The default DSI name and the default connection name share the same value.
	 */
	public static final String DEFAULT_DSI_NAME       = "repra";
    public final static String DEFAULT_CONNECTION_NAME= "repra";    

	/*
	 * this is designed for GUI reference, it has a const name
	 * having gui prefix ..
	 */
	public static final String DEFAULT_GUI_CONNECTION_NAME = "connection_name";
	
	public static final String REPRA_INSTALL_DIRECTORY = "repra";
	
    public static final String NULL_QID = "000000000000000000000000000000000000000000000000000000000000000000000000";

    public static final String IN_JAGUAR_SERVER       = "IN_JAGUAR_SERVER";
    public static final String JAGUAR                 = "JAGUAR";
    
    public static final String BEA_REPRA_HOME = "bea.repra.home";
    
    /**
     * DEFAULT_SERVER_TYPE and EASERVER are both aliases of JAGUAR, so a comparison against any of
     * the three gives the same result.
     */
    public static final String DEFAULT_SERVER_TYPE = JAGUAR;
    public static final String JAGUAR_SERVICE_COMPONENT_NAME = "Repra/RepraService";
    /**
     * ORB_CLASS is the standard CORBA property name that selects the ORB implementation;
     * ORB_CLASS_PROPS is the class name paired with it.
     */
    public static final String ORB_CLASS              = "org.omg.CORBA.ORBClass";
    public static final String ORB_CLASS_PROPS        = "com.sybase.CORBA.ORB";
    public static final String JAGUAR_REPOSITORY_NAME = "Jaguar/Repository";
    public static final String JAGUAR_COMPONENT_NAME  = "Component";
    public static final String JNDI_NAME              = "JNDIName";
                                                        
    public static final String CONNECTOR              = "Connector";
    public static final String CONNECTOR_ENTITY_NAME  = "Repra";
    /**
     * This value is composed at compile time from CONNECTOR_ENTITY_NAME and gives
     * "ManagedConnectionFactory/Repra".
     */
    public static final String MANAGED_ENTITY_NAME    = "ManagedConnectionFactory/" + CONNECTOR_ENTITY_NAME;
    public static final String CONFIG_PROPERTY        =
        "com.sybase.jaguar.managedconnectionfactory.config-property";
    /**
     * These are per-connection property keys. Most have a fallback declared further down with a
     * DEFAULT_ prefix; for example, DSIPort falls back to DEFAULT_DSI_PORT, which is 7000.
     */
    public static final String CONNECTION_NAME        = "ConnectionName";
    public static final String DSI_PORT               = "DSIPort";
    public static final String RSSDURL                = "RSSDURL";
    public static final String SQLINITSTR             = "SQLINITSTR";
    public static final String RSSDLogin              = "RSSDLogin";
    public static final String RSSDPassword           = "RSSDPassword";
    public static final String REPADAPTER_LOGIN       = "RepAdapterLogin";
    public static final String REPADAPTER_PASSWORD    = "RepAdapterPassword";
    public static final String SendOnce               = "SendOnce";
    public static final String RequiredGroup          = "RequiredGroup";
    public static final String DSITraceFlag           = "DSITraceFlag";
    public static final String AutoStart              = "AutoStart";
    public static final String RepraBaseDir           = "RepraBaseDir";
    public static final String DSITraceDir            = "DSITraceDir";
    public static final String DTDDir                 = "DTDDir";
    public static final String FORMATTER_FLAG		  = "FormatterFlag";
    public static final String SENDER_FLAG			  = "SenderFlag";
    public static final String RETRY_LIMIT			  = "RetryLimit";
    public static final String RETRY_PERIOD			  = "RetryPeriod";
    
    /**
     * The *_PLUGIN keys are separate strings from FORMATTER_FLAG and SENDER_FLAG, so the flag and
     * the plugin are read under different names.
     */
    public static final String FORMATTER_PLUGIN       = "FormatterPlugin";
    public static final String SENDER_PLUGIN          = "SenderPlugin";

    //server type
    public static final String EASERVER = JAGUAR;
    public static final String WEBLOGIC_SERVER = "WEBLOGIC";
    
	/*
	 * Servlet parameter
	 */
	public final static String SERVLET_USERNAME = "loginuser";
	public final static String SERVLET_PASSWORD = "loginpass";
	
	
	// status return by servlet
	public final static String SERVLET_VALIDITY		= "loginValidity";
	public final static String SERVLET_ACCESSOK		= "accessOK";
	
	//return code
	public final static String RETURN_CODE 			= "ReturnCode";
	public final static String RETURN_STRING 		= "ReturnString";
	public final static String OK		 			= "OK";
	public final static String FAILED	 			= "FAILED";
	
	
	/**
	 * The COMMAND_SRC key is paired with the two values SERVLET_REQUEST and CLIENT_REQUEST.
	 */
	public final static String COMMAND_SRC    = "commandSRC";
	public final static String SERVLET_REQUEST	= "SERVLET";
	public final static String CLIENT_REQUEST 		= "CLIENT";
	
    
    /**
     * Command values are matched as exact strings, and their case is not uniform: Save and SaveAs
     * are capitalized while every other command is lower case.
     */
    public final static String ADMIN_COMMAND = "command";
    
    public final static String ADMIN_CREATE = "create";        //create a new connection using a template
    public final static String ADMIN_COPY = "copy";            //copy entries
    public final static String ADMIN_SAVE = "Save";            //save the connection properties to a text file
    public final static String ADMIN_SAVEAS = "SaveAs";        //save the connection properties with a name to a text file
    public final static String ADMIN_RENAME = "rename";        //rename a connection
    public final static String ADMIN_PASTE = "paste";          //paste an entry in copied properties
    public final static String ADMIN_DELETE = "delete";        //delete an entry
    public final static String ADMIN_START = "start";          //start a connection
    public final static String ADMIN_STOP = "stop";            //stop a connection
    public final static String ADMIN_REFRESH = "refresh";      //refresh the connection list window
    public final static String ADMIN_VALIDATE = "validate";    //validate the connection parameters
    public final static String ADMIN_IMPORT = "import";        //import connection properties to the session data
    public final static String ADMIN_LIST = "list";            //list all connection
    public final static String ADMIN_OVERRIDE = "override";    //start a connection with override properties
    
    /**
     * Parameter names are case sensitive and mixed: "targetconn" is all lower case, while
     * "NewConn" and "CurrentDisplay" are capitalized.
     */
    public final static String ADMIN_CONNAME = "connName";     //the current connection name
    public final static String ADMIN_SRCCONN  = "srcConn";     //the source connection to copy from or to
    public final static String ADMIN_ORIGINCONN = "origConnName"; //the origin connection name
    public final static String ADMIN_TARGETCONN = "targetconn";   //the target connection name
    public final static String ADMIN_NEWCONN = "NewConn";         //the new connection being created with template
    public final static String ADMIN_CURRENT_DISPLAY = "CurrentDisplay"; //keep track of the current screen display
    /**
     * "block" and "none" are CSS display values, used to switch an element between shown and
     * hidden.
     */
    public final static String ADMIN_DISPLAY_MODE = "block";      //the display mode for a shown element
    public final static String ADMIN_HIDE_MODE = "none";          //the display mode for a hidden element

	public final static String ADMIN_PING_PROTOCOL = "PING_PROTOCOL";
	public final static String ADMIN_FILE_TO_IMPORT = "FileToImport";
	public final static String ADMIN_NEW_CONNNAME = "newConnName";
	    
    public final static String ADMIN_PROP_NAME = "propName";
    public final static String ADMIN_PROP_VALUE = "propValue";
    public final static String ADMIN_SOURCE = "Source";
    
	/*
	 * these are some constants returned by servlet, or other UI
	 * that needs to pass value to RepConnector
	 */
    public static final int	RETURN_CODE_SUCCESS = 0;
    public static final int	RETURN_CODE_WARNING = 1;
    public static final int	RETURN_CODE_FAILURE = 2;
    
    //INBOUND LIST
    public static final String[] INBOUND_LIST		= { "REPLICATION", "JMS", "TIBCO", "IBMMQ"};	
    /**
     * Each OUT_* constant indexes this array; for example, OUT_DATABASE = 3 selects "DATABASE".
     * The same transport sits at different positions in the two lists: JMS is index 1 inbound but
     * index 0 outbound.
     */
    public static final String[] OUTBOUND_LIST		= { "JMS", "TIBCO", "IBMMQ", "DATABASE", "CUSTOM"};
    
    public static final int	IN_REPLICATION		= 0;
    public static final int	IN_JMS				= 1;
    public static final int	IN_TIBCO			= 2;
    public static final int	IN_IBMMQ			= 3;
    
    public static final int	OUT_JMS				= 0;
    public static final int	OUT_TIBCO			= 1;
    public static final int	OUT_IBMMQ			= 2;
    public static final int	OUT_DATABASE		= 3;
    public static final int	OUT_CUSTOM			= 4;

    /**
     * These are the two values for a JMS destination kind.
     */
    public final static String JMS_QUEUE = "queue";
    public final static String JMS_TOPIC = "topic";

    public final static String RV			= "RV";
    public final static String RVCM			= "RVCM";
    public final static String AECM			= "AECM";
    
    /**
     * RV_FIELD_NAME reuses RVREP_HEADER, so both equal "RepEvent", and changing the header also
     * changes the field name.
     */
    public final static String RVREP_HEADER		= "RepEvent";
    public final static String RV_FIELD_NAME	= RVREP_HEADER;
    public final static String RVDATABASE_HEADER = "DATABASEEvent";
    public final static String RVDATABASE_RESULT_HEADER = "DATABASEEventStatus";

    public final static String TIBAECM		= "TIBAECM";   // APPLICATION CONFIG	
    /**
     * This path repeats the "../repra/conf" literal instead of deriving it from
     * DEFAULT_CONFIG_DIRECTORY.
     */
    public final static String DEFAULT_APP_CONFIG = "../repra/conf/ae.props";
    public final static String TIBAE_APPLICATION_NAME = "application_name";
    public final static String TIBAE_APPLICATION_VERSION = "application_version";
    public final static String TIBAE_APPLICATION_INFO = "application_info";  
    public final static String TIBAE_CONFIG_URL = "config_URL";    
    public final static String TIBAE_REMOTE_REPOSITORY = "remote_repository"; 
    public final static String TIBAE_PUBLISH_NAME = "data_publish_name";
    public final static String TIBAE_PUB_SUBJECT = "pub_subject";
    public final static String TIBAE_PREREGISTER_SUBS = "pre_registered_subscribers";
    
    public final static String MQ          ="MQ";
    public final static String MQJMS       ="MQJMS";
    
    /**
     * These defaults are equal to INBOUND_LIST[IN_REPLICATION] and OUTBOUND_LIST[OUT_JMS], but
     * they are separate literals, so reordering the arrays does not update them.
     */
    public final static String DEFAULT_INBOUND_TYPE = "REPLICATION";
    public final static String DEFAULT_OUTBOUND_TYPE = "JMS";

	/*
	 * client protocol properties.
	 */
    public final static String CLIENT_PROTOCOL = "ClientProtocol";
    public static final String CLIENT_USERNAME = "ClientUsername";
    public static final String CLIENT_PASSWORD = "ClientPassword";
    public final static String JMSType = "JMSType";
    
    //JMS properties
    public final static String JMS_INITIALCONTEXT = "JMS_InitialContext";
    public final static String JMS_PROVIDERURL = "JMS_ProviderURL";
    public final static String JMS_LOCALQUEUE = "JMS_LocalQueue";
    public final static String JMS_QCF = "JMS_QCF";
    public static final String JMS_USERNAME = "JMS_Username";
    public static final String JMS_PASSWORD = "JMS_Password";
    public static final String JMS_TOPICSUBSCRIBER = "JMS_TopicSubscribers";
    
    //MQ properties
    public final static String MQType = "MQType";
    public final static String MQ_ENCODING = "MQ_Encoding";
    
    //MQ WMQ
    public final static String MQ_LOCALCLIENT = "MQ_LocalClient";
    public final static String MQ_LOCALQUEUE   = "MQ_LocalQueue";
    public final static String MQ_QUEUEMANAGER = "MQ_QueueManager";
    public final static String MQ_HOSTNAME = "MQ_Hostname";
    public final static String MQ_CHANNEL = "MQ_Channel";
    //wmq
    public static final String MQ_USERNAME = "MQ_Username";	
    public static final String MQ_PASSWORD = "MQ_Password";
    
    //TIBCO properties
    public final static String TIBType = "TIBType";
    
    //RV
    public final static String RV_SERVICE = "RV_Service";
    public final static String RV_NETWORK = "RV_Network";
    public final static String RV_DAEMON = "RV_Daemon";
    public final static String RV_SUBJECT = "RV_Subject";    
    public final static String RV_CMNAME = "RV_CMName";
    public final static String RV_CMDURATION = "RV_CMDuration";
    
    //AECM
    public final static String APP_CONFIG = "AppConfig";
    public final static String MSG_GENERATOR = "MsgGenerator";
    
    //DATABASE
    public final static String DATABASE_URL = "DATABASE_URL";
    public final static String DATABASE_DRIVER = "DATABASE_Driver";
    public final static String DATABASE_USERNAME = "DATABASE_Username";
    public final static String DATABASE_PASSWORD = "DATABASE_Password";
    
    public final static String IIOP_HOST = "IIOP_HOST";
    public final static String IIOP_PORT = "IIOP_PORT";
    

	//default key file name
	public final static String DEFAULT_AUTH_FILE = "repralogin.key";
	/**
	 * The DSI port default is an int, while the other numeric defaults below, such as the retry
	 * values and the HTTP port, are strings that readers must parse.
	 */
	public final static int DEFAULT_DSI_PORT = 7000;
	public static final String DEFAULT_DATABASE_DRIVER = "com.sybase.jdbc3.jdbc.SybDriver";
	/**
	 * The default RSSD URL names localhost port 4100 plus a database. DEFAULT_DATABASE_URL further
	 * down uses the same host and port without a database part.
	 */
	public static final String DEFAULT_RSSD_URL = "jdbc:sybase:Tds:localhost:4100/localhost_rs_RSSD";
	public static final String DEFAULT_SQLINITSTR = "set quoted_identifier off";	
	public static final String DEFAULT_RSSD_LOGIN = "sa";
	public static final String DEFAULT_RSSD_PASSWORD = "";
	public static final String DEFAULT_REPADAPTER_LOGIN = "sa";
	public static final String DEFAULT_REPADAPTER_PASSWORD = "";
	/**
	 * These defaults are typed boolean, while the keys they back are string property names, so
	 * values read from properties need conversion before they can be compared.
	 */
	public static final boolean DEFAULT_SEND_ONCE = true;
	public static final boolean DEFAULT_REQUIRED_GROUP = true;
	public static final boolean DEFAULT_DSITRACE_FLAG = true;
	public static final boolean DEFAULT_AUTO_START = false;
	public static final String DEFAULT_RETRY_LIMIT = "-1";
	public static final String DEFAULT_RETRY_PERIOD = "3";
	
	// default message queue and topic names
	public static final String DEFAULT_REPRA_QUEUE = "repra_DEFAULT_QUEUE";
	public static final String DEFAULT_REPRA_TOPIC = "repra_DEFAULT_TOPIC";
	public static final String CONTROL_REPRA_QUEUE = "repra_CONTROL_QUEUE";
	public static final String CONTROL_REPRA_TOPIC = "repra_CONTROL_TOPIC";
	/**
	 * DEFAULT_REPRA_BASEDIR is the same string as DEFAULT_REPRA_DIRECTORY. The other directories
	 * append a subfolder and a trailing slash; for example, DEFAULT_LOG_DIR is "../repra/logs/".
	 */
	public static final String DEFAULT_REPRA_BASEDIR = DEFAULT_REPRA_DIRECTORY;
	public static final String DEFAULT_LOG_DIR = DEFAULT_REPRA_DIRECTORY+"/logs/";
	public static final String DEFAULT_DSI_TRACE_DIR = DEFAULT_REPRA_DIRECTORY+"/trace/";
	public static final String DEFAULT_SER_DIR = DEFAULT_REPRA_DIRECTORY+"/sers/";
	public static final String DEFAULT_DTDDIR = DEFAULT_REPRA_DIRECTORY+"/dtds/";
	
	/**
	 * This default equals DEFAULT_OUTBOUND_TYPE, but it is declared as its own literal.
	 */
	public final static String DEFAULT_CLIENT_PROTOCOL = "JMS";
	public final static String DEFAULT_JMS_CTX = "com.sybase.jms.InitialContextFactory";
	/**
	 * DEFAULT_RV_DAEMON repeats the service number inside "tcp:7500" instead of building on
	 * DEFAULT_RV_SERVICE.
	 */
	public final static String DEFAULT_RV_SERVICE = "7500";
	public final static String DEFAULT_RV_NETWORK = "localhost";
	public final static String DEFAULT_RV_DAEMON = "tcp:7500";		    
	/**
	 * This is the JDK's LDAP JNDI context factory class.
	 */
	public final static String DEFAULT_MQJMS_CTX = "com.sun.jndi.ldap.LdapCtxFactory";
	public final static String DEFAULT_MQJMS_QCF = "SAMPLE.QUEUE.MANAGER";
	public final static String DEFAULT_MQ_HOSTNAME = "localhost";
	public final static String DEFAULT_MQ_CHANNEL = "1414";	    
	/**
	 * These are the javax.jms connection factory interface names, kept as strings.
	 */
	public final static String DEFAULT_JMS_QCF = "javax.jms.QueueConnectionFactory";
	public final static String DEFAULT_JMS_TCF = "javax.jms.TopicConnectionFactory";
	
	public final static String DEFAULT_SERVER_URL = "iiop://localhost:2000";
	public final static String DEFAULT_CONFIRM_ADVISORY_SUBJECT = "_RV.INFO.RVCM.DELIVERY.CONFIRM.>";
	public final static String DEFAULT_CMNAME = "RepaCM";	
	public final static String CMLEDGER_DIR = "cmledgers";
	public final static String DEFAULT_HTTP_PORT = "8000";
	public final static String DEFAULT_DATABASE_URL = "jdbc:sybase:Tds:localhost:4100";

	/**
	 * These hold package prefixes, not full class names.
	 */
	public final static String TIBJMS_INIT_CTX = "com.tibco.tibjms";	//for TIBCO JMS
	public final static String SMQJMS_INIT_CTX = "progress.message.jclient";  //for SonicMQ
	public final static String WEBLOGIC_JNDI   = "weblogic.jndi";	//for Weblogic
    
    public static final String CUSTOMER_PROPS = "CUSTOMER_PROPS";
    	
    /**
     * KEYFILE_NAME is a different file name from DEFAULT_AUTH_FILE, so the two constants name two
     * files.
     */
    public final static String KEYFILE_NAME = "raKey.dat";    
    //formatter
    public static final int SCHEMA_FORMATTER = 100;
    public static final int DTD_FORMATTER = 101;
    
    /*
     * Advanced Properties
     * 
     */
    public static final long WAITING_TIME = 3000L;
    
    public static final String CIPHERTEXT_ON = "set ciphertext on";
    /*
     * column types
     */
    public static final int CHAR          = 0x0;
	public static final int BINARY        = 0x1;
	public static final int TEXT          = 0x4;
	public static final int IMAGE         = 0x5;
	public static final int TINYINT       = 0x6;
	public static final int SMALLINT      = 0x7;
	public static final int INT           = 0x8;
	public static final int REAL          = 0x9;
	public static final int FLOAT         = 0xa;
	public static final int BIT           = 0xb;
	public static final int DATETIME      = 0xc;
	public static final int SMALLDATETIME = 0xd;
	public static final int MONEY         = 0xe;
	public static final int SMALLMONEY    = 0xf;
	public static final int NUMERIC       = 0x10;
	public static final int DECIMAL       = 0x11;
	public static final int VARCHAR       = 0x12;
	public static final int VARBINARY     = 0x13;
	public static final int DATE          = 0x1B;
	public static final int TIME          = 0x1C;
	public static final byte UNICHAR       = 0x19;
	public static final byte UNIVARCHAR  = 0x6E;
	public static final byte UNITEXT       = 0x1D;
	public static final byte BIGINT        = 0x1E;
	public static final byte USMALLINT     = 0x1F;
	public static final byte UINT          = 0x20;
	public static final byte UBIGINT       = 0x21;
    
    /*
     * REP type string
     */
    public static final String REP_CHAR          = "CHAR";
	public static final String REP_BINARY        = "BINARY";
    public static final String REP_TEXT          = "TEXT";
    public static final String REP_IMAGE         = "IMAGE";
    public static final String REP_TINYINT       = "TINYINT";
    public static final String REP_SMALLINT      = "SMALLINT";
    public static final String REP_INT           = "INT";
    public static final String REP_REAL          = "REAL";
    public static final String REP_FLOAT         = "FLOAT";
    public static final String REP_BIT           = "BIT";
    public static final String REP_DATETIME      = "DATETIME";
    public static final String REP_SMALLDATETIME = "SMALLDATETIME";
    public static final String REP_MONEY         = "MONEY";
    public static final String REP_SMALLMONEY    = "SMALLMONEY";
    public static final String REP_NUMERIC       = "NUMERIC";
    public static final String REP_DECIMAL       = "DECIMAL";
    public static final String REP_VARCHAR       = "VARCHAR";
    public static final String REP_VARBINARY       = "VARBINARY";
    public static final String REP_DATE          = "DATE";
    public static final String REP_TIME          = "TIME";
    public static final String REP_UNICHAR          = "UNICHAR";
    public static final String REP_UNIVARCHAR          = "UNIVARCHAR";
    public static final String REP_UNITEXT          = "UNITEXT";
    public static final String REP_BIGINT          = "BIGINT";
    public static final String REP_USMALLINT          = "USMALLINT";
    public static final String REP_UINT          = "UINT";
    public static final String REP_UBIGINT          = "UBIGINT";
}
