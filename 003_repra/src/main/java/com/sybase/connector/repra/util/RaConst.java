/*
 * Shared constants for a command-line tool and the servlet requests it sends. They cover option
 * spellings and their numeric codes, default connection settings, HTTP header and request
 * parameter names, property keys and file extensions, a second command numbering, and ping type
 * codes with their names. As an interface extending BaseConst it holds no logic, and an
 * implementing class sees these names unqualified. Several groups use numberings that look alike
 * but are independent, so a code from one group must never be read against another.
 */
package com.sybase.connector.repra.util;

import com.sybase.connector.repra.BaseConst;

public interface RaConst extends BaseConst 
{
  //General Flag
  public static final String HOST_FLAG                  = "-host";
  /**
   * Each option has a long form and one or more short aliases, so a parser has to test every
   * spelling; for example "-u", "-user" and "-username" all name the user option.
   */
  public static final String HOST_FLAG2                 = "-h";
  public static final String PORT_FLAG                  = "-port";
  public static final String PORT_FLAG2                 = "-n";
  public static final String USERNAME_FLAG              = "-user";
  public static final String USERNAME_FLAG2             = "-u";
  public static final String USERNAME_FLAG3             = "-username";
  public static final String PASSWORD_FLAG              = "-password";
  public static final String PASSWORD_FLAG2         	= "-p";
  public static final String LOGFILE_FLAG               = "-logfile";
  public static final String LOGFILE_FLAG2              = "-l";

  public static final String HELP_FLAG                  = "-help";
  /**
   * HELP_FLAG3 is "?" with no leading dash, so a help check that only looks at dash-prefixed
   * tokens would miss it.
   */
  public static final String HELP_FLAG2                 = "-?";
  public static final String HELP_FLAG3                 = "?";
  
  public static final String VERBOSE_FLAG 		        = "-verbose";
  
  //Other Constants
  public static final int    RA_CMD_NOT_VALID           = -1;

  //Flag String     
  public static final String RA_HELP_FLAG_STR            = "-help";
  /**
   * RA_HELP_FLAG_STR and RA_VERBOSE_FLAG_STR hold the same text as HELP_FLAG and VERBOSE_FLAG, so
   * either constant matches the same argument.
   */
  public static final String RA_VERBOSE_FLAG_STR         = "-verbose";
  /**
   * Each string here pairs with the int of the same stem in the command-table group below; for
   * example "-refreshAll" pairs with RA_REFRESHALL_FLAG, which is 6.
   */
  public static final String RA_START_FLAG_STR           = "-start";
  public static final String RA_STARTALL_FLAG_STR        = "-startAll";
  public static final String RA_STOP_FLAG_STR            = "-stop";
  public static final String RA_STOPALL_FLAG_STR         = "-stopAll";
  public static final String RA_REFRESH_FLAG_STR         = "-refresh";
  public static final String RA_REFRESHALL_FLAG_STR      = "-refreshAll";
  public static final String RA_IMPORT_FLAG_STR          = "-import";
  /**
   * "-override" and "-file" are modifiers used with other commands in the usage text, yet each
   * still has its own code (8 and 18).
   */
  public static final String RA_OVERRIDE_FLAG_STR        = "-override";
  public static final String RA_DELETE_FLAG_STR          = "-delete";
  public static final String RA_DELETEALL_FLAG_STR       = "-deleteAll";
  public static final String RA_RENAME_FLAG_STR          = "-rename";
  public static final String RA_COPY_FLAG_STR            = "-copy";
  public static final String RA_VALIDATE_FLAG_STR        = "-validate";
  public static final String RA_LIST_FLAG_STR            = "-list";
  public static final String RA_STATUS_FLAG_STR          = "-status";
  public static final String RA_GETLOGINFO_FLAG_STR      = "-getLogInfo";
  public static final String RA_GETCONNPROP_FLAG_STR     = "-getProperty";
  public static final String RA_FILE_FLAG_STR        	 = "-file";

  public static final String RA_PING_FLAG_STR       	 = "-ping";

  //Command Table Flag
  public static final int RA_HELP_FLAG                   = 0;
  /**
   * The codes run without gaps from 0 to 20, and RA_CMD_NOT_VALID at -1 lies outside that range,
   * so -1 can mark an unrecognised option without clashing with any real code.
   */
  public static final int RA_START_FLAG                  = 1;
  public static final int RA_STARTALL_FLAG               = 2;
  public static final int RA_STOP_FLAG                   = 3;
  public static final int RA_STOPALL_FLAG                = 4;
  public static final int RA_REFRESH_FLAG                = 5;
  public static final int RA_REFRESHALL_FLAG             = 6;
  public static final int RA_IMPORT_FLAG                 = 7;
  public static final int RA_OVERRIDE_FLAG               = 8;
  public static final int RA_DELETE_FLAG                 = 9;
  public static final int RA_DELETEALL_FLAG              = 10;
  public static final int RA_RENAME_FLAG                 = 11;
  public static final int RA_COPY_FLAG                   = 12;
  public static final int RA_VALIDATE_FLAG               = 13;
  public static final int RA_LIST_FLAG                   = 14;
  public static final int RA_STATUS_FLAG                 = 15;
  public static final int RA_GETLOGINFO_FLAG             = 16;
  public static final int RA_GETCONNPROP_FLAG            = 17;
  public static final int RA_FILE_FLAG             		 = 18;
  /**
   * Verbose and ping take the last two codes (19 and 20), after the file modifier, even though
   * their strings are declared in a different order above.
   */
  public static final int RA_VERBOSE_FLAG                = 19;
  public static final int RA_PING_FLAG                	 = 20;

  //Default Values
  public static final String DEFAULT_HOST               = "localhost";
  /**
   * The port is stored as a string, so code that needs a number must parse it.
   */
  public static final String DEFAULT_PORT               = "8000";
  public static final String DEFAULT_USER               = "repraadmin";
  public static final String DEFAULT_PASSWORD           = "rapassword";
  public static final String DEFAULT_LOGFILE			= "ratool.log";
  /**
   * USAGE_STRING further down writes its defaults as literal text instead of reading these
   * constants, so a changed default must be edited in both places.
   */
  public static final String DEFAULT_WEBAPP             = "/RepraWebApp/RepraControlServlet";

  //Other Constants
  public static final String HTTP_HEADER_POST           = "POST";
  /**
   * These name the two values a servlet reply carries: a code and a text.
   */
  public static final String SERVLET_RETURN_CODE        = "ReturnCode";
  public static final String SERVLET_RETURN_STRING      = "ReturnString";
  public static final String HTTP_CONTENT_TYPE          = "Content-Type";
  /**
   * This is the standard MIME type for a body written with Java object serialization.
   */
  public static final String HTTP_CONTENT_TYPE_JAVAOBJ  = "application/x-java-serialized-object";
  /**
   * The RA_URI_* names are request parameter keys, not command-line options. For example, the
   * login user is sent as "loginuser" even though the command-line flag is "-user".
   */
  public static final String RA_URI_COMMAND             = "command";
  public static final String RA_URI_CONNNAME            = "connName";
  public static final String RA_URI_NEW_CONNNAME        = "newConnName";
  public static final String RA_URI_USERNAME         	= "loginuser";
  public static final String RA_URI_PASSWORD         	= "loginpass";
  public static final String RA_URI_PROPNAME        	= "propName";
  public static final String RA_URI_PROPVALUE         	= "propValue";
  public static final String RA_URI_OVERRIDE            = "override";
  /**
   * The inbound and outbound type keys start with capitals, unlike the other parameter names here,
   * so lookups must keep that exact case.
   */
  public static final String RA_URI_INTYPE         		= "InboundType";
  public static final String RA_URI_OUTTYPE         	= "OutboundType";
  public static final String RA_URI_SOURCE         		= "Source";
  public static final String RA_URI_SIZE         		= "size";
  public static final String RA_URI_SLINE         		= "sLine";
  public static final String RA_URI_ELINE         		= "eLine";

  //Usage
  public static final String USAGE_STRING = 
     "Usage: ratool [-host hostname] " +
     "[-port port] " +
     "[-user username] " +
     "[-password password] " +
     "[-help] " +
     "command " +
     "\n" +
     "-host \n" +
     "    Name of EAServer host. Default is localhost. \n" +     
     "-port \n" +
     "    Port Number of EAServer host. Default is 8000. \n" +      
     "-user \n" +
     "    User name to connect to the Repra Servlet. Default is repraadmin. \n" + 
     "-password \n" +
     "    Password to connect to the Repra Servlet. Default is repraadmin_ps\n" + 
     "-help (or -?)\n" +
     "    Display help information for ratool.\n" + 
     "-verbose" +
     "    Display detail information (for debugging).\n" +
     "-logfile \n" +
	 "    Log File Name to write the RaTool log information to. Default: ratool.log" +
     "COMMAND \n" +
     "    Command to execute\n" +
     "NOTE: ratool returns the following error codes: \n" +
     "  0 is returned if the command was run successfully, and the result was true/success \n" +
     "  1 is returned if the command was run successfully, and the result was false/failure \n" +
     "  2 is returned if an Exception was thrown during the running of the command \n" +
     "\n Commands are: \n\n" +
     " -start <conn_name>        - start a specific connection\n" +  
     " -startAll                 - start all the known connections\n" +  
     " -stop <conn_name>         - stop a specific connection\n" +  
     " -stopAll                  - stop all the known connections\n" +
     " -refresh <conn_name>      - refresh a specific connection\n" + 
     " -refreshAll               - refresh all the known connections\n" +   
     " -import <conn_prop_file>  - import a new connection property file \n" +  
     " -import <conn_prop_file> -override  \n" +
     "                            - import an existing connection (update)\n" +
     " -delete <conn_name>       - delete a specific connection\n" + 
     " -rename <conn_name> <new_conn_name> \n" + 
     "                           - rename an existing connection\n" +            
     " -copy <conn_name> <new_conn_name> \n" + 
     "                           - copy an existing connection\n" +
     " -validate <conn_name> | <conn_prop_file> \n" + 
     "                           - validate an existing connection or a connection property file\n" +
     " -list                     - list all the known connections\n" +
     " -status <conn_name>       - get status for a specific connection\n" +
     " -status                   - get status for all connections\n" +
     " -getLogInfo <conn_name> [-file < file>]  \n" + 
     "                           - get log information for a specific connection\n" +
     "                           - if -file flag is specified, write to file.\n" + 
     " -ping <con_name>  [-type] <connection type>] ping connection(s)\n" + 
     " -getProperty <conn_name> [-file < file>] \n" + 
     "                           - get the connection property definition\n" +
     "                           - if -file flag is specified, write to file. \n" ;
     
     

  //RaProperties Name
  public static final String PROP_CONNNAME              = "ConnectionName";
  /**
   * PROP_INTYPE and PROP_OUTTYPE reuse the URI constants, so the property key and the request
   * parameter always share one spelling, and changing one changes both.
   */
  public static final String PROP_INTYPE                = RA_URI_INTYPE;
  public static final String PROP_OUTTYPE               = RA_URI_OUTTYPE;


  //Default Properties
  public static final String DEFAULT_CONN_PROP_FILE     = "default";
  /**
   * The extensions begin with a dot. Joining DEFAULT_CONN_PROP_FILE with DEFAULT_PROP_EXT gives
   * "default.props", and a connection "c1" with DEFAULT_LOG_EXT gives "c1.log".
   */
  public static final String DEFAULT_PROP_EXT           = ".props";
  public static final String DEFAULT_LOG_EXT            = ".log";
  /**
   * Begins with "#", the comment marker in java.util.Properties files, and ends with a space so
   * that a connection name can follow directly.
   */
  public static final String DEFAULT_CONNPROP_DESC      = "# Connection property file for connection ";
  
  
  //RaCommand Table
  public static final int		RA_CMD_HELP 					= 0;
  /**
   * A second numbering from 0 to 29, separate from the command-table flags above. The two agree up
   * to 15 (RA_CMD_STATUS and RA_STATUS_FLAG are both 15) but then diverge: 16 here is
   * RA_CMD_STATUS_ALL, while 16 above is RA_GETLOGINFO_FLAG. Map between the two groups by name,
   * never by value.
   */
  public static final int		RA_CMD_START 					= 1;
  public static final int		RA_CMD_START_ALL 				= 2;
  public static final int		RA_CMD_STOP 					= 3;
  public static final int		RA_CMD_STOP_ALL 				= 4;
  public static final int		RA_CMD_REFRESH 					= 5;
  public static final int		RA_CMD_REFRESH_ALL 				= 6;
  public static final int		RA_CMD_IMPORT 					= 7;
  /**
   * Code 8 is named UPDATE here but OVERRIDE in the flag table; the usage text describes import
   * with -override as updating an existing connection.
   */
  public static final int		RA_CMD_UPDATE 					= 8;
  public static final int		RA_CMD_DELETE 					= 9;
  public static final int		RA_CMD_DELETE_ALL 				= 10;
  public static final int		RA_CMD_RENAME 					= 11;
  public static final int		RA_CMD_COPY 					= 12;
  public static final int		RA_CMD_VALIDATE 				= 13;
  public static final int		RA_CMD_LIST 					= 14;
  public static final int		RA_CMD_STATUS 					= 15;
  /**
   * The command line uses one "-status" string with or without a connection name, but this
   * numbering gives the all-connections form its own code.
   */
  public static final int		RA_CMD_STATUS_ALL 				= 16;
  public static final int		RA_CMD_GET_LOGINFO 				= 17;
  public static final int		RA_CMD_GET_PROPS 				= 18;
  public static final int		RA_CMD_GET_PROP_VALUE 			= 19;
  public static final int		RA_CMD_SET_PROP_VALUE 			= 20;
  /**
   * Codes 19 to 28 have no matching option string in this interface, so they cannot be reached
   * from the flag strings above.
   */
  public static final int       RA_CMD_GETGENPARAM              = 21;
  public static final int       RA_CMD_GETINPARAM               = 22;
  public static final int       RA_CMD_GETOUTPARAM              = 23;
  public static final int       RA_CMD_GETPLUGINPARAM           = 24;
  public static final int       RA_CMD_INBOUND_TYPE             = 25;
  public static final int       RA_CMD_OUTBOUND_TYPE            = 26;
  public static final int       RA_CMD_ISRUNNING                = 27;
  public static final int       RA_CMD_CREATE                   = 28;
  public static final int       RA_CMD_PING                   	= 29;
  

  //PING Flags
  public static final int       RA_PING_ALL                    	= 100;
  /**
   * Ping codes start at 100, above the highest command code (29), so a ping type can never be
   * confused with a command code.
   */
  public static final int       RA_PING_INBOUND                   = 101;
  public static final int       RA_PING_OUTBOUND                  = 102;
  public static final int       RA_PING_DB                  		= 103;
  public static final int       RA_PING_RSSD                  	= 104;
  public static final int       RA_PING_JMS                  		= 105;
  public static final int       RA_PING_TIBCO                  	= 106;
  public static final int       RA_PING_TIBAE                  	= 107;
  public static final int       RA_PING_MQ                  		= 108;  

  //Ping
  public static final String    RA_PING_TYPE                     	= "PingType";
  public static final String    RA_PING_MQ_STR              		= "IBMMQ";
  public static final String    RA_PING_TIBCO_STR                 = "TIBCO";
  public static final String    RA_PING_JMS_STR                 	= "JMS";
  public static final String    RA_PING_DB_STR                 	= "DATABASE";
  public static final String    RA_PING_RSSD_STR                 	= "REPLICATION";
  public static final String    RA_PING_ALL_STR                   = "ALL";
  public static final String    RA_PING_INBOUND_STR               = "INBOUND";
  /**
   * PING_LIST holds these eight names in a different order from the int codes. Index 0 is "IBMMQ",
   * whose code RA_PING_MQ is 108, and RA_PING_ALL (100) sits at index 5, so an array index cannot
   * be turned into a code by adding 100.
   */
  public static final String    RA_PING_OUTBOUND_STR              = "OUTBOUND";


  //PING Table
  public static final String[] PING_LIST = 
  {
	  RA_PING_MQ_STR, 
	  RA_PING_TIBCO_STR, 
	  RA_PING_JMS_STR,
	  RA_PING_DB_STR, 
	  RA_PING_RSSD_STR,	
	  RA_PING_ALL_STR,
	  RA_PING_INBOUND_STR,
	  RA_PING_OUTBOUND_STR
  };

}
