/*
 * Collects the UI's shared constants in one interface, which also inherits BaseConst. It holds
 * layout sizes, the error code for logged statuses, the icon folder, numbered connector type codes
 * with labels, wizard page names, profile file and attribute keys with their defaults, property
 * keys for each connector type, and default lists of JMS factory and JDBC driver class names. It
 * holds no state; classes read the values directly. PROFILE_XML_FILE joins BaseConst's
 * DEFAULT_PLUGIN_DIR with the platform file separator. ProfileDirectory.getProfile uses it only
 * when the platform finds no bundle for the plug-in id; otherwise it uses the plug-in's state
 * location.
 */
package com.sybase.connector.ui;

import com.sybase.connector.repra.BaseConst;

import java.io.File;

/**
 * This class is responsible for holding application specific constants
 * together.
 */
public interface ContentConstants extends BaseConst {

	public static final int TEXT_FIELD_LENGTH = 300;

	/**
	 * Layout measurements read wherever the UI builds its layouts, so changing one value changes
	 * every layout that reads it.
	 */
	public static final int HORIZONTAL_SPACING = 10;                    
	public static final int VERTICAL_SPACING = 10; 					  
	public static final int MARGIN_HEIGHT = 10;                         
	public static final int MARGIN_WIDTH = 10;                          
	public static final int COBO_FIELD_WIDTH = 75;
	public static final int LABEL_LENGTH = 210; 
	
	/**
	 * RepConnectorUIPlugin passes this as the status code in both logErrorMessage and
	 * log(Throwable), so every error logged through those helpers carries the same code and only
	 * the message or throwable tells them apart.
	 */
	public static final int INTERNAL_ERROR = 10001; 
	
	// Icons
	public static final String ICON_PATH  =    "icons/";
	/**
	 * RepConnectorUIPlugin.getImageDescriptor resolves ICON_PATH plus the given name against the
	 * plug-in's install URL, so this name becomes icons/syb_banner.gif under the plug-in root; a
	 * malformed URL yields the missing-image descriptor instead.
	 */
	public static final String SYBASE_ICON = "syb_banner.gif"; 

	/**
	 * Each _INT code is paired with the _TEXT label declared after it; the codes run from 0 to 6
	 * without gaps, with TIBCO_AE_INT added last at 6.
	 */
	public final static int REPSERVER_INT = 0;
	public final static String REPSERVER_TEXT = "REPLICATION";
	public final static int DATASERVER_INT = 1;
	public final static String DATASERVER_TEXT = "DATABASE";
	public final static int JMS_INT = 2;
	public final static String JMS_TEXT = "";
	public final static int TIBCO_INT = 3;
	public final static String TIBCO_TEXT = "TIBCO";
	public final static int MQ_INT = 4; 
	public final static String MQ_TEXT = "";
	public final static int CUSTOM_INT = 5;
	public final static String CUSTOM_TEXT = "CUSTOM";  
	// new for TIBCO AE
	public final static int TIBCO_AE_INT = 6; 
	public final static String TIBCO_AE_TEXT = "";   
	
	// property name for each wizard page
	public static final String NEW_CONNECTION = "new_connection";
	public static final String NEW_WIZARD_NAME = "NewWizard";
	public static final String INIT_WIZARD_NAME = "InitWizard";
	public static final String GENERAL_WIZARD_NAME = "GeneralWizard";
	public static final String REP_WIZARD_NAME = "RepWizard";
	public static final String RSSD_WIZARD_NAME = "RssdWizard";
	public static final String JMS_WIZARD_NAME = "JmsWizard";
	public static final String TIBCO_WIZARD_NAME = "TibcoWizard";  
	public static final String MQ_WIZARD_NAME = "MqWizard";
	public static final String JDBC_WIZARD_NAME = "JdbcWizard";
	public static final String CUSTOM_WIZARD_NAME = "CustomWizard";   
	public static final String SUMMARY_WIZARD_NAME = "SummaryWizard"; 
	
	// profile xml file and attribute used to load and save profiles
	public static final String PROFILE_XML_FILE = ContentConstants.DEFAULT_PLUGIN_DIR
	        + File.separator + "Profile.xml";
	public static final String PROFILE_NAME = "ProfileName";
	public static final String PROFILE_HOST = "ProfileHost";
	public static final String PROFILE_PORT = "ProfilePort";
	public static final String PROFILE_USER = "ProfileUser";
	public static final String PROFILE_PASS = "ProfilePass";
	public static final String PROFILE_STATUS = "ProfileStatus";   
	
	/**
	 * Values stored under the PROFILE_STATUS attribute; DEFAULT_PROFILE_STATUS below reuses
	 * PROFILE_NOT_CONNECTED, so a default profile reads as not connected and the two strings
	 * cannot drift apart.
	 */
	public static final String PROFILE_CONNECTED = "Connected";
	public static final String PROFILE_NOT_CONNECTED = "Not Connected";
	
	// profile default values
	public static final String DEFAULT_PROFILE_NAME = "localhost:8000";
	/**
	 * DEFAULT_PROFILE_NAME is a separate literal equal to this host, a colon and
	 * DEFAULT_PROFILE_PORT (localhost + ":" + 8000), so changing either default here does not
	 * update the name.
	 */
	public static final String DEFAULT_PROFILE_HOST = "localhost";
	public static final String DEFAULT_PROFILE_PORT = "8000";
	public static final String DEFAULT_PROFILE_USER = "repraadmin";
	public static final String DEFAULT_PROFILE_PASS = "";
	public static final String DEFAULT_PROFILE_STATUS = PROFILE_NOT_CONNECTED;
	
	// general wizard page property
	public static final String PROP_CONNNAME = "ConnectionName";
	public static final String PROP_INTYPE = "InboundType";
	public static final String PROP_OUTTYPE = "OutboundType";
	public static final String PROP_DTD_URL = "";
	public static final String PROP_RETRY_LIMIT = "RetryLimit"; 
	public static final String PROP_RETRY_PERIOD = "RetryPeriod"; 
	public static final String PROP_AUTO_START = "AutoStart";  
	public static final String PROP_LOG_LEVEL = "LogLevel";  
	
	// replication wizard page property
	public static final String PROP_DSI_NAME = ""; 
	public static final String PROP_DSI_PORT = "";  
	public static final String PROP_DSI_USER = "RepAdapterLogin";
	public static final String PROP_DSI_PASSWORD = "RepAdapterPassword";
	
	// rssd wizard page property
	public static final String PROP_RSSD_URL = "RSSDURL";
	public static final String PROP_RSSD_USER = "";
	public static final String PROP_RSSD_PASSWORD = "RSSDPassword";
	public static final String PROP_REQUIRED_GROUP = "RequiredGroup";
	public static final String PROP_SQLINITSTR = "SQLINITSTR";  
	
	// custom wizard page property
	public static final String PROP_FORMATTER_FLAG		=	"FormatterFlag";//FormatterFlag (True/False) and FormatterPlugin (pathname).
	public static final String PROP_FORMATTER_CLASS		=	"FormatterPlugin";//.sff file should have a class name property)
	public static final String PROP_SENDER_CLASS		=	"SenderPlugin";//.sff file should have a class name property)
	public static final String PROP_ENCRYPTED_FLAG		=	"EncryptedFlag"; //(True/False) property (like the JMS password property). 
	public static final String PROP_FORMATTER_PROP		=  "FormatterProperties";
	public static final String PROP_SENDER_PROP   =    "SenderProperties"; 
	
	// JMS wizard page property
	public static final String PROP_JMS_TYPE = "";
	public static final String PROP_JMS_PROVIDER_URL = "JMS_ProviderURL"; 
	public static final String PROP_JMS_INIT_CONTEXT = "JMS_InitialContext";
	public static final String PROP_JMS_CONN_FACTORY = "";
	public static final String PROP_JMS_NAME = "JMS_LocalQueue";
	public static final String PROP_JMS_USER = "JMS_Username";
	public static final String PROP_JMS_PASSWORD = "JMS_Password";
	public static final String PROP_JMS_TOPIC_SUBSCRIBERS = "JMS_TopicSubscribers"; 
	
	// MQ wizard page property
	public static final String PROP_MQ_TYPE = "MQType";
	public static final String PROP_MQ_LOCAL_CLIENT = "MQ_LocalClient"; 
	public static final String PROP_MQ_ENCODING = "MQ_Encoding";
	public static final String PROP_MQ_QUEUEMANAGER = "MQ_QueueManager"; 
	public static final String PROP_MQ_PORTNUMBER = "MQ_PortNumber";
	public static final String PROP_MQ_CHANNEL = "MQ_Channel";
	public static final String PROP_MQ_HOSTNAME = "MQ_Hostname";
	public static final String PROP_MQ_NAME = "MQ_LocalQueue"; 
	public static final String PROP_MQ_USER = "MQ_Username";
	public static final String PROP_MQ_PASSWORD = "MQ_Password";
	
	// JDBC wizard page property 
	public static final String PROP_JDBC_URL = "DATABASE_URL";
	public static final String PROP_JDBC_DRIVER = "DATABASE_Driver";  
	public static final String PROP_JDBC_USER = "DATABASE_Username";  
	public static final String PROP_JDBC_PASSWORD = "DATABASE_Password";  
	
	// Tibco wizard page property
	public static final String PROP_TIB_TYPE            =   "";
	public static final String PROP_TIB_SERVICE         =   "RV_Service";
	public static final String PROP_TIB_NETWORK 	    =   "RV_Network";
	public static final String PROP_TIB_DAEMON    	    =   "RV_Daemon"; 
	public static final String PROP_TIB_SUBJECTS    	=   "RV_Subject";
	public static final String PROP_TIBRVCM_CMNAME		=   "";
	public static final String PROP_TIBRVCM_CMDURATION	=   "RV_CMDuration"; 
	// new for TIBCO AE 
	public static final String PROP_TIBAE_APPCONFIG		=   "AppConfig";
	public static final String PROP_TIBAE_MSG_GENERATOR	=	"MsgGenerator";
	
	// rv type
	public static final String RV_TYPE_RV		=   "";
	public static final String RV_TYPE_RVCM		=   "";
	public static final String RV_TYPE_AECM		=   "";
	
	// jms type
	public static final String JMS_TYPE_QUEUE	=   "queue";
	public static final String JMS_TYPE_TOPIC	=   "topic";   
	
	// mq type
	public static final String MQ_TYPE_MQ	 = 	  "";
	public static final String MQ_TYPE_MQJMS =	  ""; 
	
	// default jms initial context factories
	public static final String[] DEFAULT_JMS_T_CTX_LIST = 
	{ 
		"com.sybase.jms.InitialContextFactory", 
		"com.tibco.tibjms.naming.TibjmsInitialContextFactory",
		"progress.message.jclient.TopicConnectionFactory"
	};  

	/**
	 * Queue counterpart of DEFAULT_JMS_T_CTX_LIST above: the first two entries are identical and
	 * only the third differs, naming a queue rather than a topic connection factory class.
	 */
	public static final String[] DEFAULT_JMS_Q_CTX_LIST = 
	{ 
		"com.sybase.jms.InitialContextFactory", 
		"com.tibco.tibjms.naming.TibjmsInitialContextFactory",
		"progress.message.jclient.QueueConnectionFactory"
	};

	/**
	 * Connection factory class names for queue mode; DEFAULT_JMS_TCF_LIST below lists the topic
	 * names in the same provider order, so the two lists line up entry by entry.
	 */
	public static final String[] DEFAULT_JMS_QCF_LIST = 
	{ 
		"javax.jms.QueueConnectionFactory", 
		"com.tibco.tibjms.TibjmsQueueConnectionFactory",
		"progress.message.jclient.QueueConnectionFactory"
	};
	
	/**
	 * Topic connection factory names, matched position by position with DEFAULT_JMS_QCF_LIST; each
	 * entry replaces Queue with Topic in the matching queue entry, and both lists have three
	 * entries.
	 */
	public static final String[] DEFAULT_JMS_TCF_LIST = 
	{ 
		"javax.jms.TopicConnectionFactory", 
		"com.tibco.tibjms.TibjmsTopicConnectionFactory",
		"progress.message.jclient.TopicConnectionFactory"
	};  
	
	// default jdbc driver classes  
	public static final String[] DEFAULT_JDBC_DRIVER_LIST = 
	{ 
		"",
		"oracle.jdbc.driver.OracleDriver"
	};
}
