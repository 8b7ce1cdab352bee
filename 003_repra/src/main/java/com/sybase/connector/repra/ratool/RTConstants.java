/*
 * Shared constants for the command tool: command-line flags, default connection settings, system
 * property names, status codes, log message prefixes, file name parts and log level names. Classes
 * use them by implementing this interface, as BaseCommand and BaseRTContext do.
 */
package com.sybase.connector.repra.ratool;

/* 
 * Defines constants used by RT objects
 * 
 */

public interface RTConstants
{
    /* Command line arguments  */
    public static final String HOST_FLAG = "-host";
    /**
     * Each flag ending in 2 is the short form of the long flag just above it, so "-h" and "-host"
     * name the same option.
     */
    public static final String HOST_FLAG2 = "-h";
    public static final String PORT_FLAG = "-port";
    public static final String PORT_FLAG2 = "-n";
    public static final String USER_FLAG = "-user";
    public static final String USER_FLAG2 = "-u";
    public static final String PASSWORD_FLAG = "-password";
    public static final String PASSWORD_FLAG2 = "-p";
    public static final String LOGFILE_FLAG = "-logfile";
    public static final String LOGFILE_FLAG2 = "-f";
    public static final String LOCAL_FLAG = "-local";
    public static final String SERVER_FLAG = "-server";
    public static final String SERVER_FLAG2 = "-s";
    public static final String LOGLEVEL_FLAG = "-loglevel";
    public static final String LOGLEVEL_FLAG2 = "-l";
    public static final String HELP_FLAG = "-help"; 
    public static final String HELP_FLAG2 = "-?";
    public static final String RA_OVERRIDE_FLAG_STR = "-override";
    public static final String RA_FILE_FLAG_STR = "-file";
    
    /* Default values  */
    public static final String DEFAULT_HOST = "localhost";
    /**
     * The port default is text because BaseRTContext stores the port as a String.
     */
    public static final String DEFAULT_PORT = "8000";
    public static final String DEFAULT_USER = "repraadmin";
    public static final String DEFAULT_PASSWORD = "";
    public static final String DEFAULT_LOGFILE = "";
    public static final String DEFAULT_SERVER_NAME = "Jaguar";
    public static final String DEFAULT_VERBOSE = "true";
    /**
     * A classpath resource path rather than a file system path; CommandFactory.initialize loads it
     * through the class loader, and BaseRTContext.getCommandFile falls back to it.
     */
    public static final String DEFAULT_COMMAND_FILE = "com/sybase/connector/repra/ratool/commands.props";
    
    /* System properties */
    public static final String TOOL_NAME_PROP = "ratool.name";
    /**
     * Names of the system properties read by BaseRTContext's static getters before they fall back
     * to defaults.
     */
    public static final String TOOL_DESC_PROP = "ratool.desc";
    public static final String COMMAND_FILE_PROP = "ratool.commands";
    
    /* Status constants */
    public static final int SUCCESS_STATUS = 0;
    /**
     * BaseCommand starts every command at SUCCESS_STATUS, which is 0; these two codes are the
     * non-success values.
     */
    public static final int FAIL_STATUS = 1;
    public static final int EXCEPTION_STATUS = 2;
    
    /* Message Prefixes */
    public static final String RACOMMAND_ERROR = "RaCommand[ERROR]:  ";
    public static final String RACOMMAND_INFO = "RaCommand[INFO]:  ";
    public static final String RACOMMAND_WARN = "RaCommand[WARN]:  ";
    public static final String RACOMMAND_DEBUG = "RaCommand[DEBUG]:  ";
    
    /* Default Filenames */
    public static final String DEFAULT_CONN_PROP_FILE = "default";
    public static final String DEFAULT_PROP_EXT = ".props";
    public static final String DEFAULT_LOG_EXT = ".log";

    /* Default Strings */
    public static final String DEFAULT_CONNPROP_DESC = "# Connection property file for connection ";

    /* Supported Log Levels */
    public static final String LOGLEVEL_FATAL = "FATAL";
    public static final String LOGLEVEL_ERROR = "ERROR";
    /**
     * The text of the warning level is "WARNING", not "WARN".
     */
    public static final String LOGLEVEL_WARN = "WARNING";
    public static final String LOGLEVEL_INFO = "INFO";
    public static final String LOGLEVEL_DEBUG = "DEBUG";

    /**
     * Ordered from most to least severe: FATAL, ERROR, WARNING, INFO, DEBUG.
     */
    public static final String[] LOGLEVEL_LIST = {
        LOGLEVEL_FATAL,
        LOGLEVEL_ERROR,
        LOGLEVEL_WARN,
        LOGLEVEL_INFO,
        LOGLEVEL_DEBUG
    };
}
