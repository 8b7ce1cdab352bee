/*
 * Holds every user-visible string of the admin tool as key/value pairs in one static table,
 * exposed through ListResourceBundle. Commands look up their name, description, usage and result
 * text by dotted keys such as ping.Name or refreshall.status.success. Some values contain numbered
 * placeholders like {0}, while others, such as the *.status.fail texts ending in a newline, are
 * used by plain concatenation, so the server message that follows starts on its own line. Inside
 * this package the simple name ResourceBundle refers to this class unless java.util.ResourceBundle
 * is imported by name.
 */
package com.sybase.connector.repra.ratool.commands;

import java.util.ListResourceBundle;

/**
 * The Resource Bundle for the Generic RepConnector Administration Tool Messages
 *
 */
public class ResourceBundle extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this on first lookup to build its key map. The result must be an
   * array of two-element rows, each with a String key followed by its value.
   */
  public Object[][] getContents()
  {
    // The shared static array is returned itself, not a copy. Adding a command means adding its
    // Name, Desc and Usage rows here under the same prefix that the command's getString calls use.
    return contents;
  }

  /**
   * Resources
   */
  static final Object[][] contents = {
{"ratoolName","ratool"},
{"ratoolDesc","Tool for managing {0} servers"},
{"ratoolUsage","[-host hostname] [-port port] [-user username] [-password password] " +
							"[-logfile filename] [-loglevel level]  command\n" +
							"-host (or -h)\n" +
							"   Name of {0} host (default: The current default\n" +
							"   is: {1}.)\n"+
							"-port (or -n)\n" +
							"   Port number for {0} host (default: 8000)\n"+
							"-user (or -u)\n" +
							"   {0} user name (default: repraadmin)\n" +
							"-password (or -p)\n" +
							"   {0} password (default: none)\n"+
							"-logfile (or -f)\n" +
							"   Log File name (default: log to System.out)\n"+
							"-loglevel (or -l)\n" +
							"   The level of message logging to display. (default: INFO)\n" +
							"   The valid log level types are: FATAL, ERROR, WARNING, INFO, DEBUG\n"+
							"command\n" +
							"   Command to execute\n\n" +
							"NOTE: ratool returns the following error codes:\n" +
							"   0 is returned if the command was run successfully, and the result was true/success\n" +
							"   1 is returned if the command was run successfully, and the result was false/failure\n" +
							"   2 is returned if an Exception was thrown during the running of the command\n"},
{"ratoolHelpHint","For a list of commands use: {0} help"},
{"ratoolHelpCommandHint","For help on a particular command use: {0} help command"},
{"ratoolCommandSummaryDesc","Commands are: "},
{"ratoolCommandDesc","{0} - {1}"},
{"ratoolCommandUsage","usage: {0} {1}"},
{"ratoolCommandMsg","{0}: {1}"},
{"cannotFindCommandsFileMsg","Cannot find {0}"},
{"cannotLoadCommandsFileMsg","Cannot load {0}"},
{"noClassSpecifiedForCommandMsg","Warning: No class specified for command {0}"},
{"cannotLoadCommandClassMsg","Warning: Cannot load class {0} for command {1}"},
{"cannotRegisterCommandClassMsg","Warning: Cannot register class {0} for command {1}"},
{"missingValueMsg","No {0} value specified"},
{"invalidValueMsg","Invalid {0} value: {1}"},
{"unknownOptionMsg","Unknown option: {0}"},
{"invalidEntityTypeMsg","Invalid entity type: {0}\nValid entity types are: {1}"},
{"entityNotExistMsg","{0} {1} does not exist"},
{"invalidLogFileName","Error: Invalid Logfile Name specified"},
{"logfileNameIsDirectory","Error: Logfile {0} is a Directory"},
{"logfileReadOnly","Error: Could not open Logfile {0} for writing"},
{"serverUnreachableMsg","Error: The server is not running or is unreachable due to a problem with listener or network configuration"},
{"incorrectUserOrPasswordMsg","Error: The user name or password is invalid"},
{"missingParentValueMsg","Error: The parent {0} must be specified for the {1}. (i.e. {1}:{0}Name/{1}Name)"},
{"incorrectEntityNameMsg","Error: The entity name must be of the form ParentName/ChildName"},
{"entityTypeIndent","      "},
{"PRODUCT_NAME","RepConnector"},
{"unknownJMSPropertyMsg","Error: Unknown JMS Property {0}"},
{"parseExceptionMsg","Error: Could not parse value {0} for property {1}"},
{"unknownJMSTypeMsg","Error: Uknown JMS property type {0}"},
{"noServerPropsMsg","Error: Could not retrieve Server Properties"},
{"cannotGetLocalFileMsg","Error: Could not retrieve Temporary File {0}"},

//----------------------------------------------------------------------------
// Error Messages
//----------------------------------------------------------------------------
	{"wrong.argument", "Incorrect number of arguments."},
	{"status.unknown", "Unable to determine status of the operation."},
	{"error.message", ". Error Message:"},
	{"no.connections", "There are no connections."},
	{"file.not.found", "Unable to load property file.  File does not exist."},
	{"exception.encountered", "Exception encountered. "},

//----------------------------------------------------------------------------
// Command: help
//----------------------------------------------------------------------------
	{"help.Name", "help"},
	{"help.Desc", "Display help information for a command"},
	{"help.Usage", "\n\nUsage: help [ command ]\n where command is the command of interest"},
	{"help.notvalid", "help: {0} is not a valid command"},

//----------------------------------------------------------------------------
// Command: start
//----------------------------------------------------------------------------
  {"start.Name", "start"},
  {"start.Desc", "Start the connection"},
  {"start.Usage", "\n\nUsage: start <connection_name>\n\twhere connection_name is the name of the connection to start."},
  {"start.Msg", "Started {0} {1}"},
  {"start.verbose.1", "Attempting to start up connection."},
  {"start.status.success", "started successfully."},
  {"start.status.fail", "Start connection failed. Error Message: \n"},
  {"start.status.fail.2", "Fail to start connection."},

//----------------------------------------------------------------------------
// Command: startall
//----------------------------------------------------------------------------
  {"startall.Name", "startAll"},
  {"startall.Desc", "Start all the connections"},
  {"startall.Usage", "\n\nUsage: startAll\n"},
  {"startall.Msg", "Started {0} {1}"},
  {"startall.result", "Result of starting all the connection:"},
  {"startall.status", "Connection Name\t\tStatus"},
  {"startall.status.success", "Started successfully."},
  {"startall.status.fail", "Start All connections failed. Error Message: \n"},
  {"startall.no.connections", "There are no connections to start."},

//----------------------------------------------------------------------------
// Command: copy
//----------------------------------------------------------------------------
  {"copy.Name", "copy"},
  {"copy.Desc", "Copy connection to a new connection."},
  {"copy.Usage", "\n\nUsage: copy <connection_name> <new_connection_name>\n"},
  {"copy.verbose.1", "Copy Command: Existing name:"},
  {"copy.verbose.2", "Copy Command: New name:"},
  {"copy.status.success", " copied successfully."},
  {"copy.status.fail", " Copy connection failed. Error Message: \n"},

//----------------------------------------------------------------------------
// Command: delete
//----------------------------------------------------------------------------
  {"delete.Name", "delete"},
  {"delete.Desc", "Delete an existing connection"},
  {"delete.Usage", "\n\nUsage: delete <connection_name>\n"},
  {"delete.verbose.1", "Deleting Connection"},
  {"delete.status.success", " deleted successfully."},
  {"delete.status.fail", "Delete Connection failed.  Error Message: \n"},

//----------------------------------------------------------------------------
// Command: deleteall
//----------------------------------------------------------------------------
  {"deleteall.Name", "deleteAll"},
  {"deleteall.Desc", "Delete all the known connections"},
  {"deleteall.Usage", "\n\nUsage: deleteAll\n"},
  {"deleteall.result", "Result of deleting all the connections:"},
  {"deleteall.status", "Connection Name\t\tStatus"},
  {"deleteall.status.success", "Deleted successfully."},
  {"deleteall.status.fail", "Delete All connections failed. Error Message: \n"},
  {"deleteall.no.connections", "There are no connections to delete."},

//----------------------------------------------------------------------------
// Command: import
//----------------------------------------------------------------------------
  {"import.Name", "import"},
  {"import.Desc", "Import a connection"},
  {"import.Usage", "\n\nUsage: import <connection_name> <connection_property_file> [-override]\n\nIf -override is specified, then it will update an existing connection."},
  {"import.status.success", " imported successfully."},
  {"import.verbose.1", "Importing Connection.  ConnName={0}, Prop={1}, Override={2}"},
  {"import.status.fail", "Import connection failed.  Error Message: \n"},
  {"import.status.fail.2", "Import connection failed.  Check connection property file to verify all configure properties are defined properly."},
  {"import.returnObj", "ReturnObj is "},
  {"import.returnCode", "ReturnCode is "},
  {"import.loadprop.fail", "Fail to load property file. Error Message: \n"},

//----------------------------------------------------------------------------
// Command: list
//----------------------------------------------------------------------------
  {"list.Name", "list"},
  {"list.Desc", "List all the known connection"},
  {"list.Usage", "\n\nUsage: list\n"},
  {"list.verbose.1", "Listing Connection"},
  {"list.status.success", " List successfully."},
  {"list.status.fail", "List failed.  Error Message: \n"},
  {"list.connections", "The list of connection(s) are: "},

//----------------------------------------------------------------------------
// Command: ping
//----------------------------------------------------------------------------
  {"ping.Name", "ping"},
  {"ping.Desc", "Ping a connection"},
  {"ping.Usage", "\n\nUsage: ping <connection_name> [<ping_type>]\n\n "+
         "If ping_type is not specified, ratool will default to ALL.\n\n" +
          "The valid values for ping_type are:\n" +
          "\tALL - validate both inbound and outbound configuration\n" +
          "\tINBOUND - validate the inbound configuration\n" +
          "\tOUTBOUND - validate the outbound configuration\n" +
          "\tTIBCO - validate the TIBCO configuration (if valid for connection)\n" +
          "\tIBMMQ - validate the IBMMQ configuration (if valid for connection)\n" +
          "\tJMS - validate the JMS configuration (if valid for connection)\n" +
          "\tDATABASE - validate the DATABASE configuration (if valid for connection)\n" +
          "\tREPLICATION - validate the REPLICATION configuration (if valid for connection)\n"},
  {"ping.status.success", " ping successfully."},
  {"ping.verbose.1", "pinging Connection"},
  {"ping.status.fail", "Ping failed.  Error Message: \n"},

//----------------------------------------------------------------------------
// Command: refresh
//----------------------------------------------------------------------------
  {"refresh.Name", "refresh"},
  {"refresh.Desc", "Refresh the connection"},
  {"refresh.Usage", "\n\nUsage: refresh <connection_name>\n"},
  {"refresh.verbose.1", "Refreshing Connection"},
  {"refresh.status.success", " refresh successfully."},
  {"refresh.status.fail", "Refresh Connection failed.  Error Message: \n"},

//----------------------------------------------------------------------------
// Command: refreshAll
//----------------------------------------------------------------------------
  {"refreshall.Name", "refreshAll"},
  {"refreshall.Desc", "Refresh all the connections"},
  {"refreshall.Usage", "\n\nUsage: refreshAll\n"},
  {"refreshall.verbose.1", "Refreshing Connection"},
  {"refreshall.status", "Connection Name\t\tStatus"},
  {"refreshall.result", "Result of refreshing all the connection:"},
  {"refreshall.status.success", "Refresh successfully."},
  {"refreshall.status.fail", "Refresh All connections failed.  Error Message: \n"},
  {"refreshall.no.connections", "There are no connections to refresh."},

//----------------------------------------------------------------------------
// Command: rename
//----------------------------------------------------------------------------
  {"rename.Name", "rename"},
  {"rename.Desc", "Rename connection to a new connection"},
  {"rename.Usage", "\n\nUsage: rename <connection_name> <new_connection_name>\n"},
  {"rename.verbose.1", "rename Connection"},
  {"rename.status.success", " rename successfully."},
  {"rename.status.fail", "Rename connection failed.  Error Message: \n"},

//----------------------------------------------------------------------------
// Command: status
//----------------------------------------------------------------------------
  {"status.Name", "status"},
  {"status.Desc", "Get status of a connection or all the connections "},
  {"status.Usage", "\n\nUsage: status <connection_name>\n" +
    "If <connection_name> is not specified, it will get the status for all the connections.\n"},
  {"status.verbose.1", "status Connection"},
  {"status.status", "Connection Name\t\tStatus"},
  {"status.status.fail", "Connection status failed.  Error Message: \n"},
  {"status.invalid.returnobject", "Unable to determine the status of the connection. Return object is not a known object type."},

  {"status.no.returnobject", "Unable to determine the status of the connection. No return object returned from RepConnector runtime."},
//----------------------------------------------------------------------------
// Command: stop
//----------------------------------------------------------------------------
  {"stop.Name", "stop"},
  {"stop.Desc", "Stop the connection"},
  {"stop.Usage", "\n\nUsage: stop <connection_name>\n"},
  {"stop.Msg", "stopped {0} {1}"},
  {"stop.status.success", " stopped successfully."},
  {"stop.status.fail", "Stop Connection failed. Error Message: \n"},

//----------------------------------------------------------------------------
// Command: stopall
//----------------------------------------------------------------------------
  {"stopall.Name", "stopAll"},
  {"stopall.Desc", "Stop all the connections"},
  {"stopall.Usage", "\n\nUsage: stopAll\n"},
  {"stopall.Msg", "stoped {0} {1}"},
  {"stopall.result", "Result of stopping all the connections:"},
  {"stopall.status", "Connection Name\t\tStatus"},
  {"stopall.status.success", "Stopped successfully"},
  {"stopall.status.fail", "Stop All connections failed. Error Message: \n"},
  {"stopall.no.connections", "There are no connections to stop."},
//----------------------------------------------------------------------------
// Command: validate
//----------------------------------------------------------------------------
  {"validate.Name", "validate"},
  {"validate.Desc", "Validate the connection or connection property file"},
  {"validate.Usage", "\n\nUsage: validate <connection_name> [<connection_property_file>]\n" +
    "If <connection_property_file> is specified, it will validate the contents " +
    "of the connection property file.\n"},
  {"validate.status.success", " validate successfully."},
  {"validate.verbose.1", "validate Connection"},
  {"validate.status.fail", "Connection validate failed.  Error Message: \n"},
  {"validate.status.fail.2", "Connection validate failed.  Check connection property file to verify all configure properties are defined properly."},
//----------------------------------------------------------------------------
// Command: getLogInfo
//----------------------------------------------------------------------------
  {"getLogInfo.Name", "getLogInfo"},
  {"getLogInfo.Desc", "Get the log information for a connection"},
  {"getLogInfo.Usage", "\n\nUsage: getLogInfo <connection_name> | RUNTIME [-file <filename>]\n" +
     "By default, it will display the log information to the screen.\n" +
     "If -file flag is specifed, it will direct the output to the specified file or by default to <connection_name>.log file."},
  {"getLogInfo.verbose.1", "getLogInfo Connection"},
  {"getLogInfo.status.success", " getLogInfo return successfully."},
  {"getLogInfo.status.fail", "Connection getLogInfo failed.  Error Message: \n"},
  {"getLogInfo.writeTo", "Writing log information for connection {0} to file {1}"},
  {"getLogInfo.loginfo", "Log information for connection {0}:\n"},
//----------------------------------------------------------------------------
// Command: getProperty
//----------------------------------------------------------------------------
  {"getProperty.Name", "getProperty"},
  {"getProperty.Desc", "Get the property information for a connection"},
  {"getProperty.Usage", "\n\nUsage: getProperty <connection_name> [-file <filename>]\n" +
       "By default, it will display the proeprty information to the screen.\n" +
       "If -file flag is specifed, it will direct the output to the specified file or by default to default<connection_name>.props file."},
  {"getProperty.success", " Connection getProperty return successfully."},
  {"getProperty.verbose.1", "getProperty Connection"},
  {"getProperty.status.fail", "Get Connection Property failed.  Error Message: \n"},
  {"getProperty.noprop","Unexpected error: Unable to retrieve connection property for the connection."},
  {"getProperty.writeTo", "Writing property information to file {0}" },
  {"getProperty.connProps", "Connection Properties Information for "},
  {"getProperty.propnamevalue", "{0}={1}" },
  {"getProperty.filenotfound", "Unable to write to file {0}" },
  {"getProperty.ioexception", "IO Exception occurred writing to {0} file" },
};
}
