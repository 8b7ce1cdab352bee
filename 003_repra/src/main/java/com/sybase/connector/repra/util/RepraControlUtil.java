/*
 * Manages named connection definitions that live as .props files in a configuration directory, and
 * drives their runtime lifecycle. A connection name is resolved to its file by scanning the
 * directory for a matching ConnectionName entry. The result is cached in the static _configProps
 * map, which deleteConnection and refreshConnection evict, while writes go through
 * RepraPropertyUtil.encProperties to a file named after the connection. Lifecycle calls read each
 * connection's state from ConnectionContainer and obtain live connections from a JNDI-bound
 * ConnectionFactory; validation and ping calls read connection settings and test the endpoints
 * through RepraPingUtil. Public operations report through RaStatus (command, code, message and
 * optional return object) and turn unexpected exceptions into RaException, and the bulk variants
 * loop over getConnectionNames to collect one RaStatus per connection in a Vector.
 */
package com.sybase.connector.repra.util;

import com.sybase.connector.repra.BaseConst;
import com.sybase.connector.repra.ConnectionContainer;
import com.sybase.connector.repra.RepraConnection;
import com.sybase.connector.repra.RepraConnectionSpec;
import com.sybase.connector.repra.RepraConst;
import com.sybase.connector.repra.logging.RaLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;

/**
 * Control helper class.
 * @see com.sybase.connector.repra.util.LogViewer
 */

public class RepraControlUtil implements RaUtils
{

    /**
     * Logger shared by every instance; it also supplies the resource bundle from which the
     * user-facing messages of this class are looked up by key.
     */
    private static RaLogger _log = null;
    /**
     * Result codes of validate(Properties), which validateConnection translates into RaStatus
     * codes and messages. Values 1 to 3 are hard failures, and 4 to 6 flag missing plugin property
     * files and become warnings; 6 means both the sender file and the formatter file are missing.
     */
    private static final int VALIDATE_SUCCESS =  0;
    private static final int VALIDATE_FAIL_INBOUND =  1;
    private static final int VALIDATE_FAIL_OUTBOUND =  2;
    private static final int VALIDATE_FAIL_GENERAL =  3;
    private static final int VALIDATE_FAIL_CUSTOMSENDER =  4;
    private static final int VALIDATE_FAIL_CUSTOMFORMATTER =  5;
    private static final int VALIDATE_FAIL_CUSTOM_SENDER_FORMATTER =  6;
    /**
     * Maps the upper-case type words accepted by ping to RaConst ping codes. A word absent from
     * the map, such as CUSTOM or a lower-case spelling, makes the lookup in ping return null.
     */
    private static Hashtable _pingTypeMap;

    /**
     * Directory that is scanned for connection files and used to build their names. It is read
     * from RepraPropertyUtil when each instance is created and is public, so a caller can point an
     * instance elsewhere.
     */
    public String _configDir = RepraPropertyUtil.getConfigDir();
    /**
     * Static cache from connection name to resolved file path, filled by getConnectionFile and
     * shared by all instances. Entries are dropped only by deleteConnection and refreshConnection,
     * so a cached path is returned without checking that the file still exists.
     */
    private static Hashtable _configProps;

    static
    {
        if (_log == null)
        {
            _log = new RaLogger(0);
        }

        // Keys must match the exact strings passed to ping, or the InboundType/OutboundType values
        // it substitutes, because Hashtable lookup is case-sensitive.
        _pingTypeMap = new Hashtable();
        _pingTypeMap.put("ALL", new Integer(RaConst.RA_PING_ALL));
        _pingTypeMap.put("INBOUND", new Integer(RaConst.RA_PING_INBOUND));
        _pingTypeMap.put("OUTBOUND", new Integer(RaConst.RA_PING_OUTBOUND));
        _pingTypeMap.put("JMS", new Integer(RaConst.RA_PING_JMS));
        _pingTypeMap.put("TIBCO", new Integer(RaConst.RA_PING_TIBCO));
        _pingTypeMap.put("IBMMQ", new Integer(RaConst.RA_PING_MQ));
        _pingTypeMap.put("DATABASE", new Integer(RaConst.RA_PING_DB));
        _pingTypeMap.put("REPLICATION", new Integer(RaConst.RA_PING_RSSD));

        _configProps = new Hashtable();
    }

    /**
     * create the control helper.
     */
    public RepraControlUtil()
    {
    }

    /**
     * get inbound type by string.
     * @param inStr the type string
     * @return out type int.
     */
    public int getInTypeInt(String inStr)
    {
        // The array index is the returned code, so reordering these entries changes the meaning of
        // every result. Matching ignores case: 'tibco' yields 2.
        String[] typeStr = {"REPLICATION","JMS","TIBCO","IBMMQ"};

        for (int i = 0; i < typeStr.length; i++)
        {
            if (inStr.equalsIgnoreCase(typeStr[i]))
            {
                return i;
            }
        }

        // An unknown string falls back to 0, the same code as REPLICATION, so a caller cannot tell
        // a bad type from a replication type. A null argument raises NullPointerException in
        // equalsIgnoreCase.
        return 0;
    }

    /**
     * get outbound type by string.
     * @param outStr the type string
     * @return outbound type int.
     */
    public int getOutTypeInt(String outStr)
    {
        // The index is the code: JMS 0, TIBCO 1, IBMMQ 2, DATABASE 3, CUSTOM 4, compared without
        // regard to case.
        String[] typeStr =  {"JMS","TIBCO","IBMMQ","DATABASE","CUSTOM"};

        for (int i = 0; i < typeStr.length; i++)
        {
            if (outStr.equalsIgnoreCase(typeStr[i]))
            {
                return i;
            }
        }

        // Unrecognised strings map to 0, which cannot be told apart from JMS.
        return 0;
    }

    /**
     * check connection name is definition or not.
     * @param connName connection name
     * @return true: name exist; false: name not exist.
     */
    public boolean isConnection(String connName)
    {
        try
        {
            // getConnectionFile returns an empty string when no file carries this name. new
            // File("") is not a file, so that case ends in the false branch below rather than in
            // an exception.
            String fileName = getConnectionFile(connName);
            File ftpr = new File(fileName);

            if (!ftpr.isFile())
            {
                return false;
            }

            Properties props = new Properties();
            FileInputStream fin = new FileInputStream(fileName);
            props.load(fin);
            fin.close();

            // A file counts as a connection only when all three keys are present and non-empty.
            // getConnectionNames applies the same test, so the names it lists also pass here.
            if (props.getProperty("ConnectionName", "").equals("") ||
                props.getProperty("InboundType", "").equals("") ||
                props.getProperty("OutboundType", "").equals(""))
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch (Exception ex)
        {
            // Any failure is logged and reported as 'not a connection' instead of propagating.
            // This includes checkName rejecting a null or empty name and an unreadable file.
            _log.error("RepraControlUtil.isConnection.e1",connName,ex);

            return false;
        }
    }

    /**
     * save connection to file system.
     * @param connName connection name.
     * @param props connection property.
     * @return boolean
     */
    public boolean saveConnection(String connName, Properties props)
        throws Exception
    {
        try
        {
            // The target path is derived from the name itself, not from the file getConnectionFile
            // found. getPropsFileName throws if the name would place the file outside the config
            // directory.
            String propsFile = getPropsFileName(connName);
            Properties encProps = RepraPropertyUtil.encProperties(props);
            FileOutputStream fout = new FileOutputStream(propsFile);
            // The properties written are those returned by RepraPropertyUtil.encProperties, with
            // BaseConst.FILE_WARNING as the header comment, and they replace any existing file
            // content.
            encProps.store(fout, BaseConst.FILE_WARNING);
            fout.flush();
            fout.close();

            return true;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.saveConnection.e1",connName,ex);

            // Failures are logged and turned into false, so callers such as
            // setConnectionPropValue, updateConnection and renameConnection must check the return
            // value. Nothing is thrown here despite the throws clause.
            return false;
        }
    }

    /**
     * get all of defined connection names.
     * @return connection names.
     * @throws RaException
     * <code>
     * RepraControlUtil cUtil = new RepraControlUtil();
     * RaStatus raStatus = cUtil.getConnections();
     * </code>
     */
    public RaStatus getConnections() throws com.sybase.connector.repra.util.RaException
    {
        // The command is RA_CMD_LIST with an empty connection name, because the result covers
        // every connection.
        RaStatus raStatus = new RaStatus(RaConst.RA_CMD_LIST, "");

        try
        {
            // The return object is the Vector of names from getConnectionNames; any I/O failure
            // becomes an RaException carrying a bundle message.
            raStatus.setReturnObject(getConnectionNames());
            raStatus.setCode(RA_RESULT_SUCCESS);

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.getConnections.m1",null,ex);

            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.getConnections.ms1"),ex);
        }
    }

    /**
     * get all of defined connection names.
     * @return vector connection names.
     */
    public Vector getConnectionNames() throws Exception
    {
        Vector connections = new Vector();

        try
        {
            // A missing directory is created with mkdir, which creates only the last path element;
            // when that fails an IOException is raised.
            File fptr = new File(_configDir);

            if (!fptr.isDirectory() && !fptr.mkdir())
            {
                throw new IOException(_configDir + " directory does not exist.");
            }

            // Only regular files ending in .props are read. The name added to the result comes
            // from the ConnectionName entry inside the file, not from the file name.
            String[] files = fptr.list();
            Properties props = new Properties();

            for (int i = 0; i < files.length; i++)
            {
                if (files[i].endsWith(".props"))
                {
                    File ptr = new File(_configDir + File.separator + files[i]);

                    if (ptr.isFile())
                    {
                        FileInputStream fin = new FileInputStream(_configDir +
                            File.separator + files[i]);
                        props.load(fin);
                        fin.close();

                        // Files lacking any of the three required keys are left out without
                        // notice, which is the same rule isConnection uses.
                        if (!props.getProperty("ConnectionName", "").equals("") &&
                                !props.getProperty("InboundType", "").equals("") &&
                                !props.getProperty("OutboundType", "").equals(""))
                        {
                            connections.add(props.getProperty("ConnectionName"));
                        }
                    }
                }
            }

            // The order follows the directory listing from File.list, which is not sorted.
            return connections;
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    /**
     * get properties of connections.
     * @param connName
     * @return properties
     * @throws Exception
     */
    public Properties getConfigProps(String connName) throws Exception
    {
        // The name is checked before any file access, so a null or empty name fails with the
        // invalid-name message.
        checkName(connName);

        try
        {
            String propsFile = getConnectionFile(connName);
            // Opening the resolved file only proves that it exists. When getConnectionFile
            // returned an empty path, FileInputStream throws FileNotFoundException, which is
            // reported with its own message below. The stream is closed at once, and
            // RepraPropertyUtil.getProperties reads the properties.
            FileInputStream fin = new FileInputStream(propsFile);
            fin.close();

            return RepraPropertyUtil.getProperties(connName);
        }
        catch (FileNotFoundException fne)
        {
            _log.error("RepraControlUtil.getConfigProps.e1", connName, fne);
            throw new Exception(_log.getResourceBundle().getString("RepraControlUtil.getConfigProps.es1"));
        }
        catch (Throwable ex)
        {
            // Any other problem, Errors included, is wrapped in a plain Exception with the
            // original as its cause.
            _log.error("RepraControlUtil.getConfigProps.e2", connName, ex);
            throw new Exception(ex);
        }
    }

    /**
     * get config properties of given connection.
     * @param connName connection name
     * @return raStatus
     * @throws RaException
     */
    public RaStatus getConnectionProps(String connName)
        throws com.sybase.connector.repra.util.RaException
    {
        RaStatus raStatus = new RaStatus(RaConst.RA_CMD_GET_PROPS, connName);

        try
        {
            checkName(connName);

            // Existence is checked before reading, so an undefined name yields a failure status
            // with a message instead of an exception from getConfigProps.
            if (isConnection(connName))
            {
                // The return object is the Properties instance that getConfigProps returns.
                raStatus.setReturnObject(getConfigProps(connName));
                raStatus.setCode(RA_RESULT_SUCCESS);
            }
            else
            {
                raStatus.setCode(RA_RESULT_FAILURE);
                raStatus.setMessage(_log.getResourceBundle().getString("RepraControlUtil.getConnectionProps.ms2"));
            }

            return raStatus;

        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.getConnectionProps.m3",connName,ex);

            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.getConnectionProps.m3"),ex);
        }
    }

    /**
     * get a value given property name of connection.
     * @param connName connection name
     * @param propName property name
     * @return raStatus
     * @throws RaException
     */
    public RaStatus getConnectionPropValue(String connName, String propName)
        throws com.sybase.connector.repra.util.RaException
    {
        RaStatus raStatus = new RaStatus(RaConst.RA_CMD_GET_PROP_VALUE,
                                         connName);

        try
        {
            checkName(connName);
            // The code starts as failure and is raised to success only when the property is found,
            // so every other path leaves failure set.
            raStatus.setCode(RA_RESULT_FAILURE);

            if (isConnection(connName))
            {
                Properties props = getConfigProps(connName);

                // containsKey separates a missing key from one stored with an empty value; an
                // empty value is returned as success.
                if (props.containsKey(propName))
                {
                    raStatus.setReturnObject(props.getProperty(propName));
                    raStatus.setCode(RA_RESULT_SUCCESS);
                    _log.debug("RepraControlUtil.getConnectionPropValue.m1",connName,propName,
                            props.getProperty(propName), null);
                }
                else
                {
                    // The return object is cleared to null for a missing key, and the message
                    // explains the miss.
                    raStatus.setReturnObject((String) null);
                    raStatus.setMessage(_log.getResourceBundle().getString
                        ("RepraControlUtil.getConnectionPropValue.ms2"));
                    _log.error("RepraControlUtil.getConnectionPropValue.m2", connName, propName, null);
                }
            }
            else
            {
                raStatus.setMessage(_log.getResourceBundle().getString("RepraControlUtil.getConnectionPropValue.ms3"));
                _log.error("RepraControlUtil.getConnectionPropValue.m3", connName, null);
            }

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.getConnectionPropValue.m4",connName,propName,ex);

            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.getConnectionPropValue.ms4"),ex);
        }
    }

    /**
     * set the property value.
     * @param connName connection name.
     * @param propName property name.
     * @param propValue property value.
     * @return raStatus
     * @throws RaException
     */
    public RaStatus setConnectionPropValue(String connName, String propName,
        String propValue) throws com.sybase.connector.repra.util.RaException
    {
        RaStatus raStatus = new RaStatus(RaConst.RA_CMD_SET_PROP_VALUE,
                                         connName);

        try
        {
            checkName(connName);
            // Failure is preset so that the not-found and write-failure branches only need to add
            // a message.
            raStatus.setCode(RA_RESULT_FAILURE);

            if (isConnection(connName))
            {
                // This is a read-modify-write: the whole property set is loaded, one key is
                // changed, and the full set is saved again through saveConnection.
                Properties props = getConfigProps(connName);
                props.setProperty(propName, propValue);

                // saveConnection reports write errors by returning false rather than throwing, so
                // a failed write shows up in this branch.
                if (saveConnection(connName, props))
                {
                    raStatus.setCode(RA_RESULT_SUCCESS);
                    _log.debug("RepraControlUtil.setConnectionPropValue.m1",
                                connName,propName,propValue,null);
                }
                else
                {
                    raStatus.setMessage(_log.getResourceBundle().getString
                            ("RepraControlUtil.setConnectionPropValue.ms2"));
                    _log.error("RepraControlUtil.setConnectionPropValue.m2",
                                connName,propName,propValue,null);
                }
            }
            else
            {
                raStatus.setMessage(_log.getResourceBundle().getString("RepraControlUtil.setConnectionPropValue.ms3"));
                _log.error("RepraControlUtil.setConnectionPropValue.m3", connName, null);
            }

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.setConnectionPropValue.m4",propName,propValue,connName,ex);

            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.setConnectionPropValue.ms4"),ex);
        }
    }

    /**
     * get the connection's file name.
     * @param connName connection name.
     * @return connection's file name.
     * @throws Exception
     */
    public String getConnectionFile(String connName) throws Exception
    {
        // The lookup checks the static cache first and then scans the config directory; a cache
        // hit returns the stored path without touching the disk.
        checkName(connName);

        String configProp = (String) _configProps.get(connName);

        if (configProp != null)
        {
            return configProp;
        }

        File fptr = new File(_configDir);

        // Creates a missing directory in the same way as getConnectionNames.
        if (!fptr.isDirectory() && !fptr.mkdir())
        {
            throw new IOException(_configDir + " directory does not exist.");
        }

        String[] files = fptr.list();
        Properties props = new Properties();

        // The scan stops at the first .props file whose ConnectionName equals the requested name
        // exactly, case included. When two files claim the same name, the one listed first wins.
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].endsWith(".props"))
            {
                File ptr = new File(_configDir + File.separator +
                                    files[i]);

                if (ptr.isFile())
                {
                    FileInputStream fin = new FileInputStream(_configDir +
                        File.separator +
                        files[i]);
                    props.load(fin);
                    fin.close();

                    if (props.getProperty("ConnectionName", "").equals(connName))
                    {
                        configProp = _configDir + File.separator + files[i];
                        // Caching the path makes later calls for this name skip the scan until
                        // deleteConnection or refreshConnection removes the entry.
                        _configProps.put(connName, configProp);

                        return configProp;
                    }
                }
            }
        }

        _log.warn("getPropertyFile(), returning empty file", null, null);

        // An empty string signals 'not found'. isConnection and getConfigProps rely on the empty
        // path failing as a file, not on an exception from here.
        return "";
    }

    /**
     * Packs the general settings into a Vector read by position: 0 name, 1 inbound type, 2
     * outbound type, 3 DTD URL, 4 AutoStart, 5 FormatterFlag, 6 RetryLimit, 7 RetryPeriod, 8
     * LogLevel. Missing keys get the defaults shown, so the Vector always has nine entries.
     */
    public Vector getGenConfigParams(Properties props)
    {
        Vector genParams = new Vector();

        genParams.add(0, props.getProperty("ConnectionName", ""));

        genParams.add(1, props.getProperty("InboundType", ""));

        genParams.add(2, props.getProperty("OutboundType", ""));

        genParams.add(3,
                      props.getProperty("DTD_URL",
                                        "http://localhost:8000/RepraWebApp/dtds/dbeventstream.dtd"));

        genParams.add(4, props.getProperty("AutoStart", "false"));

        genParams.add(5, props.getProperty("FormatterFlag", "false"));

        genParams.add(6, props.getProperty("RetryLimit", ""));

        genParams.add(7, props.getProperty("RetryPeriod", ""));

        genParams.add(8, props.getProperty("LogLevel", "ERROR"));

        return genParams;
    }

    /**
     * Returns the inbound settings as a positional Vector whose layout depends on InboundType,
     * matched without case and defaulting to REPLICATION when absent. REPLICATION and TIBCO yield
     * nine entries, JMS eight and IBMMQ ten. Any other type yields an empty Vector, so a reader
     * must check the size before indexing.
     */
    public Vector getInboundConfigParams(Properties props)
    {
        Vector inParams = new Vector();

        String inType = props.getProperty("InboundType", "REPLICATION");

        if (inType.equalsIgnoreCase("REPLICATION"))
        {
            inParams.add(0, props.getProperty("DSIName", ""));
            inParams.add(1, props.getProperty("DSIPort", ""));
            inParams.add(2, props.getProperty("RepAdapterLogin", "sa"));
            inParams.add(3, props.getProperty("RepAdapterPassword", ""));
            inParams.add(4, props.getProperty("RSSDURL", ""));
            inParams.add(5, props.getProperty("SQLINITSTR", ""));
            inParams.add(6, props.getProperty("RSSDLogin", "sa"));
            inParams.add(7, props.getProperty("RSSDPassword", ""));
            inParams.add(8, props.getProperty("RequiredGroup", "false"));
        }
        else if (inType.equalsIgnoreCase("JMS"))
        {
            inParams.add(0, props.getProperty("JMSType", "queue"));
            inParams.add(1, props.getProperty("JMS_ProviderURL", ""));
            inParams.add(2, props.getProperty("JMS_InitialContext", ""));
            inParams.add(3, props.getProperty("JMS_QCF", ""));
            inParams.add(4, props.getProperty("JMS_LocalQueue", ""));
            inParams.add(5, props.getProperty("JMS_Username", ""));
            inParams.add(6, props.getProperty("JMS_Password", ""));
            inParams.add(7, props.getProperty("JMS_TopicSubscribers", ""));
        }
        else if (inType.equalsIgnoreCase("TIBCO"))
        {
            inParams.add(0, props.getProperty("TIBType", "RV"));
            inParams.add(1, props.getProperty("RV_Service", ""));
            inParams.add(2, props.getProperty("RV_Network", ""));
            inParams.add(3, props.getProperty("RV_Daemon", ""));
            inParams.add(4, props.getProperty("RV_Subject", ""));
            inParams.add(5, props.getProperty("RV_CMName", ""));
            inParams.add(6, props.getProperty("RV_CMDuration", ""));
            // Backslashes in AppConfig are turned into forward slashes, so a value such as
            // C:\cfg\app.xml comes back as C:/cfg/app.xml.
            inParams.add(7,
                         props.getProperty("AppConfig", "").replace('\\', '/'));
            inParams.add(8, props.getProperty("MsgGenerator", ""));
        }
        else if (inType.equalsIgnoreCase("IBMMQ"))
        {
            inParams.add(0, props.getProperty("MQType", "MQ"));
            inParams.add(1, props.getProperty("MQ_LocalClient", "false"));
            inParams.add(2, props.getProperty("MQ_Hostname", ""));
            inParams.add(3, props.getProperty("MQ_PortNumber", ""));
            inParams.add(4, props.getProperty("MQ_Channel", ""));
            inParams.add(5, props.getProperty("MQ_QueueManager", ""));
            inParams.add(6, props.getProperty("MQ_LocalQueue", ""));
            inParams.add(7, props.getProperty("MQ_Encoding", "default"));
            inParams.add(8, props.getProperty("MQ_Username", ""));
            inParams.add(9, props.getProperty("MQ_Password", ""));
        }

        return inParams;
    }

    /**
     * Works like getInboundConfigParams for the outbound side, defaulting to JMS. JMS gives eight
     * entries, TIBCO nine, IBMMQ ten and DATABASE four, while CUSTOM and unknown types give an
     * empty Vector. Some IBMMQ defaults differ from the inbound side: MQ_LocalClient defaults to
     * an empty string and MQ_Encoding to UTF.
     */
    public Vector getOutboundConfigParams(Properties props)
    {
        Vector outParams = new Vector();

        String outType = props.getProperty("OutboundType", "JMS");

        if (outType.equalsIgnoreCase("JMS"))
        {
            outParams.add(0, props.getProperty("JMSType", "queue"));
            outParams.add(1, props.getProperty("JMS_ProviderURL", ""));
            outParams.add(2, props.getProperty("JMS_InitialContext", ""));
            outParams.add(3, props.getProperty("JMS_QCF", ""));
            outParams.add(4, props.getProperty("JMS_LocalQueue", ""));
            outParams.add(5, props.getProperty("JMS_Username", ""));
            outParams.add(6, props.getProperty("JMS_Password", ""));
            outParams.add(7, props.getProperty("JMS_TopicSubscribers", ""));
        }
        else if (outType.equalsIgnoreCase("TIBCO"))
        {
            outParams.add(0, props.getProperty("TIBType", "RV"));
            outParams.add(1, props.getProperty("RV_Service", ""));
            outParams.add(2, props.getProperty("RV_Network", ""));
            outParams.add(3, props.getProperty("RV_Daemon", ""));
            outParams.add(4, props.getProperty("RV_Subject", ""));
            outParams.add(5, props.getProperty("RV_CMName", ""));
            outParams.add(6, props.getProperty("RV_CMDuration", ""));
            outParams.add(7,
                          props.getProperty("AppConfig", "").replace('\\', '/'));
            outParams.add(8, props.getProperty("MsgGenerator", ""));
        }
        else if (outType.equalsIgnoreCase("IBMMQ"))
        {
            outParams.add(0, props.getProperty("MQType", "MQ"));
            outParams.add(1, props.getProperty("MQ_LocalClient", ""));
            outParams.add(2, props.getProperty("MQ_Hostname", ""));
            outParams.add(3, props.getProperty("MQ_PortNumber", ""));
            outParams.add(4, props.getProperty("MQ_Channel", ""));
            outParams.add(5, props.getProperty("MQ_QueueManager", ""));
            outParams.add(6, props.getProperty("MQ_LocalQueue", ""));
            outParams.add(7, props.getProperty("MQ_Encoding", "UTF"));
            outParams.add(8, props.getProperty("MQ_Username", ""));
            outParams.add(9, props.getProperty("MQ_Password", ""));
        }
        else if (outType.equalsIgnoreCase("DATABASE"))
        {
            outParams.add(0, props.getProperty("DATABASE_URL", ""));
            outParams.add(1, props.getProperty("DATABASE_Driver", ""));
            outParams.add(2, props.getProperty("DATABASE_Username", "sa"));
            outParams.add(3, props.getProperty("DATABASE_Password", ""));
        }

        return outParams;
    }

    /**
     * Returns two entries, with the sender plugin at index 1. Index 0 holds the formatter plugin
     * only when FormatterFlag is 'true' in any case; otherwise it is an empty string even if
     * FormatterPlugin is set.
     */
    public Vector getPluginConfigParams(Properties props)
    {
        Vector pluginParams = new Vector();

        if (props.getProperty("FormatterFlag", "false").equalsIgnoreCase("true"))
        {
            pluginParams.add(0, props.getProperty("FormatterPlugin", ""));
        }
        else
        {
            pluginParams.add(0, "");
        }

        pluginParams.add(1, props.getProperty("SenderPlugin", ""));

        return pluginParams;
    }

    /**
     * update the specified connection's property values.
     * @param connName connection name
     * @param connProps connection's properties.
     * @return raStatus
     * @throws RaException
     */
    public RaStatus updateConnection(String connName, Properties connProps)
        throws com.sybase.connector.repra.util.RaException
    {
        RaStatus raStatus = new RaStatus(RaConst.RA_CMD_UPDATE,
                                         connName);

        try
        {
            checkName(connName);

            // Keys present in connProps replace or add values, and existing keys absent from
            // connProps are kept. getConfigProps runs without an isConnection check, so an unknown
            // name ends in RaException rather than a failure status.
            Properties props = getConfigProps(connName);
            // propertyNames also lists keys from the default Properties of connProps, so those
            // defaults are merged as well.
            Enumeration enums = connProps.propertyNames();
            String propName = "";

            while (enums.hasMoreElements())
            {
                propName = (String) enums.nextElement();
                props.setProperty(propName,
                                  connProps.getProperty(propName,""));
            }

            // A failed write is logged by saveConnection and reported here as code 4.
            if (saveConnection(connName, props))
            {
                raStatus.setCode(RA_RESULT_SUCCESS);
            }
            else
            {
                raStatus.setCode(RA_RESULT_FAILURE);
                raStatus.setMessage(_log.getResourceBundle().getString("RepraControlUtil.updateConnection.ms2"));
            }

            // This debug entry is logged on both outcomes of the save.
            _log.debug("RepraControlUtil.updateConnection.m1",connName,null);

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.updateConnection.m2",connName,ex);

            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.updateConnection.ms2"),ex);
        }
    }

    /**
     * create connection base on connection's properties.
     * @param connName connection name.
     * @param connProps connection's properties.
     * @param override if true, overwrite an existing file.
     * @return raStatus
     * @throws RaException
     */
    public RaStatus createConnection(String connName, Properties connProps,
        boolean override) throws com.sybase.connector.repra.util.RaException
    {
        RaStatus raStatus = new RaStatus(RaConst.RA_CMD_CREATE, connName);

        try
        {
            checkName(connName);

            // getPropsFileName rejects a name that would put the file outside the config directory
            // before anything is written.
            String filename = getPropsFileName(connName);
            File fptr = new File(filename);

            // Existence is judged by the name-derived file path, not by the ConnectionName scan,
            // so a different file that already holds this ConnectionName does not block creation.
            if (!override && fptr.exists())
            {
                _log.error("RepraControlUtil.createConnection.m1",connName + ":" + filename,null);
                raStatus.setCode(RA_RESULT_FAILURE);
                raStatus.setMessage
                    (_log.getResourceBundle().getString("RepraControlUtil.createConnection.ms1"));

                return raStatus;
            }

            Properties encProps = RepraPropertyUtil.encProperties(connProps);
            // The output stream is opened here, before the plugin checks, which creates or
            // truncates the file; the properties are written only after the checks.
            FileOutputStream fout = new FileOutputStream(filename);

            //check that the custom plugin property files exist
            int customStatus = RA_RESULT_SUCCESS;
            String ResultMessage = "";

            // The plugin checks read from encProps, the same object that is stored below.
            String outboundType = encProps.getProperty("OutboundType", "JMS");

            // The sender file is checked only for CUSTOM outbound and only when a path is given;
            // an empty SenderProperties passes.
            if (outboundType.equalsIgnoreCase("CUSTOM"))
            {
                String propFile = encProps.getProperty("SenderProperties", "");
                _log.debug("RepraControlUtil.java - CUSTOM SENDER PROP FILE IS [" +
                    propFile + "], it has a length of " +
                    propFile.length());

                // A missing file gives a warning, not a failure: the connection is still written,
                // and the final code becomes RA_RESULT_WARNING.
                if ((propFile.length() != 0) && !(new File(propFile).exists()))
                {
                    ResultMessage += _log.getResourceBundle().getString("RepraControlUtil.createConnection.w1") + "\n" +
                        connName + ":" + propFile;
                    _log.warn(ResultMessage);
                    customStatus = RA_RESULT_WARNING;
                    raStatus.setMessage(ResultMessage);
                    // The trailing newline separates this warning from a formatter warning
                    // appended below, so when both files are missing the final message lists both.
                    ResultMessage += "\n";
                }
            }

            // The formatter file is checked only when FormatterFlag is 'true' in any case and
            // FormatterProperties is non-empty.
            if (encProps.getProperty("FormatterFlag", "false").equalsIgnoreCase("true"))
            {
                String propFile = encProps.getProperty("FormatterProperties","");

                if (propFile.length() != 0)
                {
                    _log.debug("RepraControlUtil.java - FORMATTER PROP FILE IS [" + propFile + "], it has a length of " + propFile.length());

                    if (!(new File(propFile).exists()))
                    {
                        _log.warn(_log.getResourceBundle().getString("RepraControlUtil.createConnection.w2"),connName + ":" + propFile);
                        customStatus = RA_RESULT_WARNING;
                        ResultMessage +=  _log.getResourceBundle().getString("RepraControlUtil.createConnection.w2") + "\n" +
                         connName + ":" + propFile;
                        _log.warn(ResultMessage);
                        raStatus.setMessage(ResultMessage);
                    }
                }
            }

            encProps.store(fout, BaseConst.FILE_WARNING);
            fout.close();
            // The stored code is success unless one of the plugin checks lowered it to a warning.
            raStatus.setCode(customStatus);

            _log.debug("RepraControlUtil.createConnection.m2",connName,null);

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.createConnection.m3",connName,ex);
            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.createConnection.ms3"),ex);
        }
    }

    /**
     * copy connection's property by using the specified name.
     * @param connName connection name.
     * @param newConnName new connection name.
     * @return raStatus
     * @throws RaException
     */
    public RaStatus copyConnection(String connName, String newConnName)
        throws com.sybase.connector.repra.util.RaException
    {
        RaStatus raStatus = new RaStatus(RaConst.RA_CMD_COPY, connName);

        try
        {
            // Both names are validated first, because the copy needs an existing source and a free
            // target.
            checkName(connName);
            checkName(newConnName);

            if (!isConnection(connName))
            {
                raStatus.setCode(RA_RESULT_FAILURE);
                raStatus.setMessage(_log.getResourceBundle().getString("RepraControlUtil.copyConnection.ms1"));
                _log.error("RepraControlUtil.copyConnection.m1", connName, null);

                return raStatus;
            }

            if (isConnection(newConnName))
            {
                raStatus.setCode(RA_RESULT_FAILURE);
                raStatus.setMessage(_log.getResourceBundle().getString("RepraControlUtil.copyConnection.ms2"));
                _log.error("RepraControlUtil.copyConnection.m2", newConnName, null);

                return raStatus;
            }

            Properties props = getConfigProps(connName);
            // Only ConnectionName changes in the copy; every other setting returned by
            // getConfigProps is carried over unchanged.
            props.setProperty("ConnectionName", newConnName);

            // createConnection can return warning code 2 when plugin property files are missing.
            // That code is overwritten with 0 here, although its message is kept. Code 4 is kept.
            raStatus = createConnection(newConnName, props, false);
            // createConnection stamps its own command on the status, so the copy command is set
            // again for the caller.
            raStatus.setCommand(RaConst.RA_CMD_COPY);

            if (raStatus.getCode() != RA_RESULT_FAILURE)
            {
                raStatus.setCode(RA_RESULT_SUCCESS);
            }

            _log.debug("RepraControlUtil.copyConnection.m3",connName,newConnName,null);

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.debug("RepraControlUtil.copyConnection.m4",connName,newConnName,ex);

            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.copyConnection.ms4"),ex);
        }
    }

    /**
     * renam a connection by a name.
     * @param connName connection name.
     * @param newConnName the new name of connection.
     * @return raStatus.
     * @throws RaException the excpetion generated when renaming.
     */
    public RaStatus renameConnection(String connName, String newConnName)
        throws com.sybase.connector.repra.util.RaException
    {
        RaStatus raStatus = new RaStatus(RaConst.RA_CMD_RENAME, connName);

        try
        {
            checkName(connName);
            checkName(newConnName);

            // Renaming a live connection is refused. getControl is compared directly, so a null
            // state from the container ends in the RaException path.
            ConnectionContainer container = ConnectionContainer.getInstance();

            if (container.getControl(connName).equals("STARTING") ||
                    container.getControl(connName).equals("RUNNING"))
            {
                raStatus.setCode(RA_RESULT_FAILURE);
                _log.error("RepraControlUtil.renameConnection.m1", connName, null);
                raStatus.setMessage(_log.getResourceBundle().getString("RepraControlUtil.renameConnection.ms1"));

                return raStatus;
            }

            if (!isConnection(connName))
            {
                raStatus.setCode(RA_RESULT_FAILURE);
                raStatus.setMessage(_log.getResourceBundle().getString("RepraControlUtil.renameConnection.ms2"));
                _log.error("RepraControlUtil.renameConnection.m2", connName, null);

                return raStatus;
            }

            if (isConnection(newConnName))
            {
                raStatus.setCode(RA_RESULT_FAILURE);
                raStatus.setMessage(_log.getResourceBundle().getString("RepraControlUtil.renameConnection.ms3"));
                _log.error("RepraControlUtil.renameConnection.m3", newConnName, null);

                return raStatus;
            }

            Properties props = getConfigProps(connName);
            props.setProperty("ConnectionName", newConnName);

            // The new file is written first and the old one is deleted only after that write
            // succeeds, so a failed save leaves the original connection in place.
            if (saveConnection(newConnName, props))
            {
                // The status returned by deleteConnection is not checked here; that call also
                // drops the old name from the path cache.
                deleteConnection(connName);
                _log.debug("RepraControlUtil.renameConnection.m4",connName,newConnName,null);
                raStatus.setCode(RA_RESULT_SUCCESS);
            }
            else
            {
                raStatus.setCode(RA_RESULT_FAILURE);
                raStatus.setMessage(_log.getResourceBundle().getString("RepraControlUtil.renameConnection.ms5"));

                // After a failed save, a file that already qualifies as a connection under the new
                // name is removed again.
                if (isConnection(newConnName))
                {
                    deleteConnection(newConnName);
                }

                _log.error("RepraControlUtil.renameConnection.m5",connName, newConnName, null);
            }

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.debug("RepraControlUtil.renameConnection.m6",connName,newConnName,ex);

            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.renameConnection.m6"),ex);
        }
    }

    /**
     * Writes the configuration file for a specific connection.
     *
     * @throws Exception
     */
    public void setConfigFile(String connName, Properties props)
        throws Exception
    {
        // Unlike saveConnection, this returns no status and lets every exception reach the caller;
        // the path rule of getPropsFileName still applies.
        String filename = getPropsFileName(connName);
        Properties encProps = RepraPropertyUtil.encProperties(props);
        FileOutputStream fout = new FileOutputStream(filename);
        encProps.store(fout, BaseConst.FILE_WARNING);
        fout.close();
    }

    /**
     * delete a given connection
     * @param connName name of connection
     * @return raStatus.
     * @throws RaException
     */
    public RaStatus deleteConnection(String connName)
        throws com.sybase.connector.repra.util.RaException
    {
        RaStatus raStatus = new RaStatus(RaConst.RA_CMD_DELETE, connName);

        try
        {
            checkName(connName);

            // The path is computed before the existence check, so a name that leaves the config
            // directory fails here with the invalid-name message.
            String filename = getPropsFileName(connName);

            // An unknown name throws, and the catch below turns that into RaException instead of a
            // failure status.
            if (!isConnection(connName))
            {
                throw new Exception(_log.getResourceBundle().getString("RepraControlUtil.invalid_connection_name"));
            }

            ConnectionContainer container = ConnectionContainer.getInstance();

            // A connection in STARTING or RUNNING state must be stopped before its file can be
            // removed.
            if (container.getControl(connName).equals("STARTING") ||
                    container.getControl(connName).equals("RUNNING"))
            {
                raStatus.setCode(RA_RESULT_FAILURE);
                _log.error("RepraControlUtil.deleteConnection.m1");
                raStatus.setMessage(_log.getResourceBundle().getString("RepraControlUtil.deleteConnection.ms1"));

                return raStatus;
            }

            File fptr = new File(filename);

            // Deletion targets the name-derived path. When no file exists there, a failure status
            // is returned with the name appended to its message.
            if (fptr.exists())
            {
                fptr.delete();
                raStatus.setCode(RA_RESULT_SUCCESS);
                _log.debug("RepraControlUtil.deleteConnection.m2",connName, null);
            }
            else
            {
                raStatus.setCode(RA_RESULT_FAILURE);
                _log.error("RepraControlUtil.deleteConnection.m3",connName, null);
                raStatus.setMessage(_log.getResourceBundle().getString("RepraControlUtil.deleteConnection.ms3") +
                    connName);
            }

            // The cache entry is cleared on both branches, so the next lookup rescans the
            // directory.
            _configProps.remove(connName);

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.deleteConnection.m4",connName,ex);

            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.deleteConnection.ms4"),ex);
        }
    }

    /**
     * delete all of connections
     * @return vector of raStatus
     * @throws RaException
     */
    public Vector deleteConnection()
        throws com.sybase.connector.repra.util.RaException
    {
        Vector deleteVector = new Vector();

        try
        {
            Vector conns = getConnectionNames();
            String connName = "";

            for (int i = 0; i < conns.size(); i++)
            {
                // Blank entries are skipped without adding a status.
                if (conns.elementAt(i) == null || ((String) conns.elementAt(i)).equals(""))
                {
                    continue;
                }

                connName = (String) conns.elementAt(i);
                // The status is built before the call so that a failure still yields an entry
                // naming this connection.
                RaStatus raStatus = new RaStatus(RaConst.RA_CMD_DELETE_ALL, connName);

                // Each deletion is isolated, and the loop carries on after either kind of error.
                // An RaException keeps its message on the status built above, while other
                // exceptions get the bundle prefix plus their own message.
                try
                {
                    raStatus = deleteConnection(connName);
                }
                catch(RaException raEx)
                {
                    raStatus.setCode(RA_RESULT_FAILURE);
                    raStatus.setMessage(raEx.getMessage());
                }
                catch (Exception ex)
                {
                    raStatus.setCode(RA_RESULT_FAILURE);
                    raStatus.setMessage(_log.getResourceBundle().
                                        getString("RepraControlUtil.deleteConnection.ms4") + connName);
                    raStatus.appendMessage(ex.getMessage());
                }

                // deleteConnection(String) sets its own command, so each entry is relabelled as a
                // delete-all result.
                raStatus.setCommand(RaConst.RA_CMD_DELETE_ALL);
                deleteVector.add(raStatus);
            }

            // connName holds the last name processed here, or an empty string when no entry was
            // handled.
            _log.debug("RepraControlUtil.deleteConnectionAll.m2",connName, null);

            return deleteVector;
        }
        catch (Exception anyex)
        {
            _log.error("RepraControlUtil.deleteConnectionAll.m4",null,anyex);

            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.deleteConnectionAll.ms4"),anyex);
        }
    }

    /**
     * get user name and password.
     * @return String array of user name, password.
     */
    public String[] getUserPass()
    {
        // These defaults, both slots empty, are returned when anything fails.
        String[] userPass =
        {
            "","",
        };

        try
        {
            String authFile = RepraPropertyUtil.getSecurityDir() + File.separator +
                "repralogin.key";
            Properties authProps = new Properties();
            // The key file under the security directory is a Properties file holding loginuser and
            // an encoded loginpass.
            authProps.load(new FileInputStream(authFile));

            String user = authProps.getProperty("loginuser", "");
            String pass = authProps.getProperty("loginpass", "");

            userPass[0] = user;
            // The user is stored before decText runs, so if decoding throws, the array comes back
            // with the user name and an empty password.
            userPass[1] = RepraPropertyUtil.decText(pass);
        }
        catch (Exception ex)
        {
            // Errors are logged and not thrown, so callers must treat empty strings as 'no
            // credentials'.
            _log.error("RepraControlUtil.getUserPass.e1",ex);
        }

        return userPass;
    }

    /**
     * set user name and password.
     * @param user user name
     * @param pass password
     */
    public void setUserPass(String user, String pass) throws Exception
    {
        try
        {
            String authFile = RepraPropertyUtil.getSecurityDir() + File.separator +
                "repralogin.key";
            Properties authProps = new Properties();
            // The file is rebuilt from just these two keys and replaces any previous content. The
            // password goes through encText, which pairs with decText in getUserPass.
            authProps.setProperty("loginuser", user);
            authProps.setProperty("loginpass", RepraPropertyUtil.encText(pass));
            authProps.store(new FileOutputStream(authFile), BaseConst.FILE_WARNING);
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.setUserPass.e1",ex);
            // Unlike getUserPass, this rethrows failures after logging them.
            throw ex;
        }
    }

    /**
     * Get all of connections' status .
     * @return properties
     */
    public RaStatus getConnectionStatus()
        throws com.sybase.connector.repra.util.RaException
    {
        RaStatus raStatus = new RaStatus(RaConst.RA_CMD_STATUS_ALL, "");

        try
        {
            // The result maps each defined connection name to its container state.
            Properties statusProps = new Properties();
            Vector connList = getConnectionNames();
            ConnectionContainer container = ConnectionContainer.getInstance();
            String connections = "";
            String elemName = "";
            String elemStatus = "";

            for (int i = 0; i < connList.size(); i++)
            {
                elemName = (String) connList.elementAt(i);

                if (elemName == null || elemName.equals(""))
                {
                    continue;
                }

                // A null or empty state is reported as STOP, so every listed name gets a value.
                elemStatus = container.getControl(elemName);

                if (elemStatus == null || elemStatus.equals(""))
                {
                    elemStatus = "STOP";
                }

                statusProps.setProperty(elemName, elemStatus);
            }

            raStatus.setCode(RA_RESULT_SUCCESS);
            raStatus.setReturnObject(statusProps);

            _log.debug("RepraControlUtil.getConnectionStatus.m1",null, null);

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.getConnectionStatus.m2", null, ex);

            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.getConnectionStatus.ms2"),ex);
        }
    }

    /**
     * Get the connection's status.
     * @param connName
     * @return status (empty, STARTING, RUNNING, STOP)
     * @throws RaException
     */
    public RaStatus getConnectionStatus(String connName)
        throws com.sybase.connector.repra.util.RaException
    {
        RaStatus raStatus = new RaStatus(RaConst.RA_CMD_STATUS, connName);

        try
        {
            checkName(connName);

            Properties statusProp = new Properties();

            // An undefined name produces a failure status rather than an exception.
            if (isConnection(connName))
            {
                ConnectionContainer container = ConnectionContainer.getInstance();
                String status = container.getControl(connName);

                if (status == null || status.equals(""))
                {
                    status = "STOP";
                }

                statusProp.setProperty(connName, status);
                raStatus.setCode(RA_RESULT_SUCCESS);
                raStatus.setReturnObject(statusProp);
            
                _log.debug("RepraControlUtil.getConnectionStatus.m1",null,null);
            }
            else
            {
                raStatus.setCode(RA_RESULT_FAILURE);
                raStatus.setMessage(_log.getResourceBundle().getString("RepraControlUtil.getConnectionStatus.ms2"));
                _log.error("RepraControlUtil.getConnectionStatus.m2",connName,null);
            }

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.getConnectionStatus.m3",null, ex);

            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.getConnectionStatus.ms3"),ex);
        }
    }

    /**
     * Get the specified connection's status, i.e. if running.
     * @param connName connection name
     * @return true,connection running;otherwise false.
     * @throws RaException
     */
    public RaStatus isRunning(String connName)
        throws com.sybase.connector.repra.util.RaException
    {
        RaStatus raStatus = new RaStatus(RaConst.RA_CMD_ISRUNNING, connName);
        try
        {
            checkName(connName);

            if (isConnection(connName))
            {
                ConnectionContainer container = ConnectionContainer.getInstance();
                String status = container.getControl(connName);

                if (status == null || status.equals(""))
                {
                    status = "STOP";
                }

                // Only RUNNING counts, so a connection in STARTING reports false.
                if (status.equals("RUNNING"))
                {
                    raStatus.setReturnObject(new Boolean(true));
                }
                else
                {
                    raStatus.setReturnObject(new Boolean(false));
                }

                // Success here means the query worked; the answer itself is the Boolean return
                // object.
                raStatus.setCode(RA_RESULT_SUCCESS);
                _log.debug("RepraControlUtil.isRunning.m1", connName, status, null);
            }
            else
            {
                raStatus.setCode(RA_RESULT_FAILURE);
                raStatus.setMessage(_log.getResourceBundle().getString("RepraControlUtil.isRunning.ms2"));
                _log.error("RepraControlUtil.isRunning.m2",connName,null);
            }

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.isRunning.m3",connName,ex);

            throw new RaException(_log.getResourceBundle().getString("RepraControlUtil.isRunning.ms3"),ex);
        }
    }

    /**
     * validate a connection using its saved properties.
     */
    public RaStatus validateConnection(String connName)
        throws com.sybase.connector.repra.util.RaException
    {
        // Passing null makes the two-argument form load the stored configuration.
        return validateConnection(connName, null);
    }

    /**
     * Checks connectivity for a stored connection when props is null, or for unsaved properties
     * supplied by the caller, so a connection can be tested before it is created. The result of
     * validate is translated: 1 to 3 become failure with an inbound, outbound or general message,
     * and 4 to 6 become warnings naming the missing plugin property files.
     */
    public RaStatus validateConnection(String connName, Properties props)
        throws com.sybase.connector.repra.util.RaException
    {
        RaStatus raStatus = new RaStatus(RaConst.RA_CMD_VALIDATE,connName);
        try
        {
            checkName(connName);

            Properties connProps;

            if (props == null)
            {
                //If props is not passed, then then connection has to exist to get in here
                if (!isConnection(connName) && props == null)
                {
                    _log.error("RepraControlUtil.validateConnection.m1",connName);
                    raStatus.setCode(RA_RESULT_FAILURE);
                    raStatus.setMessage(_log.getResourceBundle().
                                        getString("RepraControlUtil.validateConnection.ms1"));

                    return raStatus;
                }

                connProps = getConfigProps(connName);
            }
            else
            {
                // Caller-supplied properties are used as given, and the named connection need not
                // exist.
                connProps = props;
            }

            int retCode = validate(connProps);

            if (retCode == RepraControlUtil.VALIDATE_SUCCESS)
            {
                raStatus.setCode(RA_RESULT_SUCCESS);
            }
            else
            {
                // Failure is set first and is changed to warning for the plugin-file outcomes
                // below.
                raStatus.setCode(RA_RESULT_FAILURE);

                if (retCode == RepraControlUtil.VALIDATE_FAIL_INBOUND)
                {
                    raStatus.setMessage(_log.getResourceBundle().getString
                            ("RepraControlUtil.validateConnection.ms2"));
                    _log.error("RepraControlUtil.validateConnection.m2", connName, null);
                }
                else if (retCode == RepraControlUtil.VALIDATE_FAIL_OUTBOUND)
                {
                    raStatus.setMessage(_log.getResourceBundle().getString
                            ("RepraControlUtil.validateConnection.ms3"));
                    _log.error("RepraControlUtil.validateConnection.m3",
                                connName, null);
                }
                else if (retCode == RepraControlUtil.VALIDATE_FAIL_GENERAL)
                {
                    raStatus.setMessage(_log.getResourceBundle().getString
                            ("RepraControlUtil.validateConnection.ms4"));
                    _log.error("RepraControlUtil.validateConnection.m4",
                                connName, null);
                }
                else if (retCode == RepraControlUtil.VALIDATE_FAIL_CUSTOMSENDER)
                {
                    raStatus.setCode(RA_RESULT_WARNING);
                    raStatus.setMessage(_log.getResourceBundle().getString("RepraControlUtil.createConnection.w1"));
                    _log.warn("RepraControlUtil.createConnection.w1");
                }
                else if (retCode == RepraControlUtil.VALIDATE_FAIL_CUSTOMFORMATTER)
                {
                    raStatus.setCode(RA_RESULT_WARNING);
                    raStatus.setMessage(_log.getResourceBundle().getString("RepraControlUtil.createConnection.w2"));
                    _log.warn("RepraControlUtil.createConnection.w2");
                }
                else if (retCode == RepraControlUtil.VALIDATE_FAIL_CUSTOM_SENDER_FORMATTER)
                {
                    String ResultMessage = _log.getResourceBundle().getString("RepraControlUtil.createConnection.w1") +
                        "\n" + _log.getResourceBundle().getString("RepraControlUtil.createConnection.w2");
                    _log.warn(ResultMessage);
                    raStatus.setCode(RA_RESULT_WARNING);
                    raStatus.setMessage(ResultMessage);
                }
            }

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.validateConnection.m5",connName,ex);

            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.validateConnection.ms5"),ex);
        }
    }

    /**
     * Runs the connectivity checks in data-flow order and returns the first failure, then checks
     * the plugin property files. REPLICATION inbound pings RSSD and then the outbound messaging
     * provider; any other inbound pings that provider and then the database. A ping exception is
     * logged and counts as failure of that side, and the plugin checks run only after both pings
     * pass.
     */
    private int validate(Properties origProps) throws Exception
    {
        // The pings work on the output of RepraPropertyUtil.decProperties, not on origProps
        // itself.
        Properties props = RepraPropertyUtil.decProperties(origProps);

        // Type strings are compared with case-sensitive equals. A missing InboundType gives null
        // and a NullPointerException outside the try blocks, which validateConnection wraps in
        // RaException.
        String inType = (String) props.get("InboundType");
        String outType = (String) props.get("OutboundType");

        //inbound replication, outbound to messaging provider
        if (inType.equals("REPLICATION"))
        {
            try
            {
                if (!pingRssd(props))
                {
                    return RepraControlUtil.VALIDATE_FAIL_INBOUND;
                }
            }
            catch (Exception ee)
            {
                _log.error("RepraControlUtil.validateConnection.m6",ee.getMessage());

                return RepraControlUtil.VALIDATE_FAIL_INBOUND;
            }

            try
            {
                // pingMessageProvider accepts CUSTOM without contacting anything, so a CUSTOM
                // outbound passes this step.
                if (!pingMessageProvider(outType, props))
                {
                    return RepraControlUtil.VALIDATE_FAIL_OUTBOUND;
                }
            }
            catch (Exception ee)
            {
                _log.error("RepraControlUtil.validateConnection.m7",ee.getMessage());

                return RepraControlUtil.VALIDATE_FAIL_OUTBOUND;
            }
        }

        //inbound messaging provider, outbound to database
        else
        {
            try
            {
                if (!pingMessageProvider(inType, props))
                {
                    return RepraControlUtil.VALIDATE_FAIL_INBOUND;
                }
            }
            catch (Exception ee)
            {
                _log.error("RepraControlUtil.validateConnection.m8",ee.getMessage());

                return RepraControlUtil.VALIDATE_FAIL_INBOUND;
            }

            try
            {
                // For non-replication inbound, the outbound side is always checked as a database,
                // whatever OutboundType says.
                if (!pingDb(props))
                {
                    return RepraControlUtil.VALIDATE_FAIL_OUTBOUND;
                }
            }
            catch (Exception ee)
            {
                _log.error("RepraControlUtil.validateConnection.m9",ee.getMessage());

                return RepraControlUtil.VALIDATE_FAIL_OUTBOUND;
            }
        }

        //check that the property files of the custom plugins are available
        int ReturnStatus = RepraControlUtil.VALIDATE_SUCCESS;
        // This sender file check works as in createConnection: only for CUSTOM outbound and only
        // when a path is configured.
        if (outType.equals("CUSTOM"))
        {
            String propFile = props.getProperty("SenderProperties", "");

            if ((propFile.length() != 0) && !(new File(propFile).exists()))
            {
                ReturnStatus = RepraControlUtil.VALIDATE_FAIL_CUSTOMSENDER;
            }
        }

        if (props.getProperty("FormatterFlag", "false").equalsIgnoreCase("true"))
        {
            String propFile = props.getProperty("FormatterProperties", "");
            if (propFile.length() != 0)
            {                       
                if (!(new File(propFile).exists()))
                {
                    // Sender missing alone gives 4, formatter missing alone gives 5, and both give
                    // 6. Example: CUSTOM outbound with a missing SenderProperties file, plus
                    // FormatterFlag true with a missing FormatterProperties file, returns 6.
                    if (ReturnStatus == RepraControlUtil.VALIDATE_FAIL_CUSTOMSENDER)
                    {
                        ReturnStatus = RepraControlUtil.VALIDATE_FAIL_CUSTOM_SENDER_FORMATTER;
                    }
                    else
                    {
                        ReturnStatus = RepraControlUtil.VALIDATE_FAIL_CUSTOMFORMATTER;
                    }
                }
            }
        }

        return ReturnStatus;
    }

    /**
     * Dispatches on exact type strings. CUSTOM is accepted as reachable without a ping, and any
     * other unlisted string, DATABASE included, reports failure.
     */
    private boolean pingMessageProvider(String type, Properties props)
        throws Exception
    {
        if (type.equals("JMS"))
        {
            return pingJms(props);
        }
        else if (type.equals("TIBCO"))
        {
            return pingTibco(props);
        }
        else if (type.equals("IBMMQ"))
        {
            return pingMq(props);
        }
        else if (type.equals("CUSTOM"))
        {
            return true;
        }

        return false;
    }

    /**
     * Reads the JMS settings with get, so absent keys reach RepraPingUtil.pingJMS as null.
     * Status.Destination is passed as well as the local queue.
     */
    private boolean pingJms(Properties props) throws Exception
    {
        String destType = (String) props.get("JMSType");
        String url = (String) props.get("JMS_ProviderURL");
        String connFactory = (String) props.get("JMS_QCF");
        String initContext = (String) props.get("JMS_InitialContext");
        String userName = (String) props.get("JMS_Username");
        String password = (String) props.get("JMS_Password");
        String dest = (String) props.get("JMS_LocalQueue");

        String statusDest = (String) props.get("Status.Destination");
        return RepraPingUtil.pingJMS(_log, destType, url, connFactory, initContext,
                                     userName, password, dest, statusDest);
    }

    /**
     * Only service, network and daemon are used; the subject and the RV_CM settings play no part
     * in the ping.
     */
    private boolean pingTibco(Properties props) throws Exception
    {
        String service = (String) props.get("RV_Service");
        String network = (String) props.get("RV_Network");
        String daemon = (String) props.get("RV_Daemon");

        return RepraPingUtil.pingTIBRV(_log, service, network, daemon);
    }

    /**
     * MQType MQJMS uses pingIBMMQJMS together with MQ_LocalClient, and any other MQType uses
     * pingIBMMQ. A missing MQType is null and raises NullPointerException on equals, which the
     * callers treat as a failed ping.
     */
    private boolean pingMq(Properties props) throws Exception
    {
        String host = (String) props.get("MQ_Hostname");
        String port = (String) props.get("MQ_PortNumber");
        String channel = (String) props.get("MQ_Channel");
        String mgr = (String) props.get("MQ_QueueManager");
        String lqueue = (String) props.get("MQ_LocalQueue");
        String mqUser = (String) props.get("MQ_Username");
        String mqPass = (String) props.get("MQ_Password");

        String mqtype = (String) props.get("MQType");

        if (mqtype.equals("MQJMS"))
        {
            String localClient = props.getProperty("MQ_LocalClient", "false");
            return RepraPingUtil.pingIBMMQJMS(_log, host, port, channel, localClient,
                                              mgr, lqueue, mqUser, mqPass);
        }

        return RepraPingUtil.pingIBMMQ(_log, host, port, channel, mgr, lqueue,
                                       mqUser, mqPass);
    }

    /**
     * Passes DATABASE_URL, the driver and the credentials unchanged to RepraPingUtil.pingDB.
     */
    private boolean pingDb(Properties props) throws Exception
    {
        String dbUrl = (String) props.get("DATABASE_URL");
        String dbDriver = (String) props.get("DATABASE_Driver");
        String dbUser = (String) props.get("DATABASE_Username");
        String dbPass = (String) props.get("DATABASE_Password");

        return RepraPingUtil.pingDB(_log, dbUrl, dbDriver, dbUser, dbPass);
    }

    /**
     * Uses RSSDURL, RSSDLogin and RSSDPassword; the DSI settings play no part in this check.
     */
    private boolean pingRssd(Properties props) throws Exception
    {
        String rssdUrl = (String) props.get("RSSDURL");
        String rssdUser = (String) props.get("RSSDLogin");
        String rssdPass = (String) props.get("RSSDPassword");

        return RepraPingUtil.pingRSSD(_log, rssdUrl, rssdUser, rssdPass);
    }

    /**
     * validate the saved properties of a connection.
     * @param connName connection name.
     * @return true if all checks succeeded.
     */
    private boolean validate(String connName) throws Exception
    {
        // Boolean form used by the bulk startConnection. Any code other than VALIDATE_SUCCESS,
        // including the plugin-file warnings 4 to 6, counts as false, and errors while reading the
        // properties propagate.
        try
        {
            Properties props = getConfigProps(connName);

            if (validate(props) != RepraControlUtil.VALIDATE_SUCCESS)
            {
                return false;
            }

            return true;
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    /**
     * Looks up the connector's ConnectionFactory in JNDI, trying eis/Sybase_RepConnector_MCF first
     * and Repra/Sybase_RepConnector_MCF only if that lookup throws. A failure of the second
     * lookup, or of creating the InitialContext, is logged and rethrown.
     */
    private ConnectionFactory getConnectionFactory() throws Exception
    {
        try
        {
            Context ctx = new InitialContext();
            ConnectionFactory cf = null;

            try
            {
                cf = (ConnectionFactory) ctx.lookup("eis/Sybase_RepConnector_MCF");
            }
            catch (Exception ex)
            {
                cf = (ConnectionFactory) ctx.lookup("Repra/Sybase_RepConnector_MCF");
            }

            _log.debug("RepraControlUtil.getConnectionFactory.m1");

            return cf;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.getConnectionFactory.m2", null, ex);
            throw ex;
        }
    }

    /**
     * Public method used to start a specific connection through
     * the connection factory.
     *
     * @param:String connName The name of the connection to associate with the Connection Factory
     * @throws RaException
     */
    public RaStatus startConnection(String connName)
        throws com.sybase.connector.repra.util.RaException
    {
        RaStatus raStatus = new RaStatus(RaConst.RA_CMD_START, connName);

        try
        {
            checkName(connName);

            ConnectionContainer container = ConnectionContainer.getInstance();

            // The checks run in order: defined name, then RUNNING, then STARTING. Each early exit
            // returns a status without touching the factory.
            if (!isConnection(connName))
            {
                _log.error("RepraControlUtil.startConnection.m1",connName,null);
                raStatus.setCode(RA_RESULT_FAILURE);
                raStatus.setMessage(_log.getResourceBundle().getString("RepraControlUtil.startConnection.ms1"));

                return raStatus;
            }

            // 1. already started.
            if (container.getControl(connName).equals("RUNNING"))
            {
                _log.warn("RepraControlUtil.startConnection.m2",connName,null);
                raStatus.setCode(RA_RESULT_WARNING);
                raStatus.appendMessage(_log.getResourceBundle().getString("RepraControlUtil.startConnection.ms2"));

                return raStatus;
            }

            // 2. in the starting.
            if (container.getControl(connName).equals("STARTING"))
            {
                _log.warn("RepraControlUtil.startConnection.m3",connName,null);
                raStatus.setCode(RA_RESULT_WARNING);
                raStatus.setMessage(_log.getResourceBundle().getString("RepraControlUtil.startConnection.ms3"));

                return raStatus;
            }

            Connection conn = null;
            // The factory is fetched and the stored properties are read only after the state
            // checks pass; RepraConnectionSpec carries those properties into cf.getConnection.
            ConnectionFactory cf = getConnectionFactory();
            Properties props = getConfigProps(connName);
            RepraConnectionSpec spec = new RepraConnectionSpec(props);

            try
            {
                conn = cf.getConnection(spec);
                // The new connection is registered in the container only when getConnection
                // returns normally; from then on the container tracks it under this name.
                container.setConnection(connName, conn);
            }
            catch (ResourceException rex)
            {
                _log.error("RepraControlUtil.startConnection.m6",rex);
                throw rex;
            }
            catch (Exception cex)
            {
                // An exception whose message contains 'cannot be overriden' after its first
                // character is ignored, and the start reports success without registering a
                // connection. Because the test is indexOf > 0, a message that begins with the
                // phrase is not matched, and a null message raises NullPointerException into the
                // outer catch.
                if (cex.getMessage().indexOf("cannot be overriden") > 0)
                {
                    // a "cannot be overriden" failure is ignored
                }
                else
                {
                    _log.error("RepraControlUtil.startConnection.m7",cex);
                    throw cex;
                }
            }

            raStatus.setCode(RA_RESULT_SUCCESS);

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.startConnection.m5",connName,ex);
            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.startConnection.ms5"),ex);
        }
    }

    /**
     * Public method which stops a specific connection.
     *
     * @param:String connName The name of the connection to stop
     * @throws RaException
     */
    public RaStatus stopConnection(String connName)
        throws com.sybase.connector.repra.util.RaException
    {
        RaStatus raStatus = new RaStatus(RaConst.RA_CMD_STOP, connName);

        try
        {
            checkName(connName);

            ConnectionContainer container = ConnectionContainer.getInstance();

            if (!isConnection(connName))
            {
                _log.error("RepraControlUtil.stopConnection.m1",connName,null);
                raStatus.setCode(RA_RESULT_FAILURE);
                raStatus.setMessage(_log.getResourceBundle().getString("RepraControlUtil.stopConnection.ms1"));

                return raStatus;
            }

            // Null, empty and STOP all mean 'not running' and yield a warning. STARTING, like
            // RUNNING, goes on to the close path.
            if ((container.getControl(connName) == null) ||
                    container.getControl(connName).equals("") ||
                    container.getControl(connName).equals("STOP"))
            {
                _log.warn("RepraControlUtil.stopConnection.m2",connName,null);
                raStatus.setCode(RA_RESULT_WARNING);
                raStatus.setMessage(_log.getResourceBundle().getString("RepraControlUtil.stopConnection.ms2"));

                return raStatus;
            }
            else
            {
                // The connection held by the container is cast to RepraConnection and closed, and
                // it is removed from the container only if close did not throw.
                Connection conn = container.getConnection(connName);

                try
                {
                    if (conn != null)
                    {
                        ((RepraConnection) conn).close();
                    }

                    container.removeConnection(connName);
                }
                catch (javax.resource.ResourceException rex)
                {
                    _log.error("RepraControlUtil.stopConnection.m4", connName, rex);
                    throw rex;
                }
                catch (Exception threadEx)
                {
                    _log.error("RepraControlUtil.stopConnection.m4", connName, threadEx);
                    throw threadEx;
                }

                _log.debug("RepraControlUtil.stopConnection.m3", connName, null);
            }

            raStatus.setCode(RA_RESULT_SUCCESS);

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.stopConnection.m4", connName, ex);
            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.stopConnection.m4"),ex);
        }
    }

    /**
     * Public method which refreshes a specific connection.
     * This refresh is synonymous with a stop then start
     *
     * @param:String connName The name of the connection to refresh
     * @throws RaException
     */
    public RaStatus refreshConnection(String connName)
        throws com.sybase.connector.repra.util.RaException
    {
        RaStatus raStatus = new RaStatus(RaConst.RA_CMD_REFRESH, connName);

        try
        {
            checkName(connName);

            // Evicting the cached path makes the following calls rescan the config directory, so a
            // replaced file for this name is found again.
            if ((_configProps.get(connName)) != null)
            {
                _configProps.remove(connName);
            }

            // Stop must succeed before start. A warning from stop means the connection was not
            // running; it ends the refresh with a warning, and the connection is not started.
            RaStatus ctrlStatus = stopConnection(connName);

            if (ctrlStatus.getCode() == RA_RESULT_FAILURE)
            {
                _log.error("RepraControlUtil.refreshConnection.m1", connName, null);
                raStatus.setCode(ctrlStatus.getCode());
                raStatus.setMessage(ctrlStatus.getMessage());

                return raStatus;
            }
            else if (ctrlStatus.getCode() == RA_RESULT_WARNING)
            {
                _log.error("RepraControlUtil.refreshConnection.m4", connName, null);
                raStatus.setCode(RA_RESULT_WARNING);
                raStatus.setMessage(_log.getResourceBundle().getString("RepraControlUtil.refreshConnection.ms4"));

                return raStatus;
            }

            // startConnection reports RUNNING and STARTING as warnings, which count as success
            // here. Exceptions from either call reach the catch and become RaException.
            ctrlStatus = startConnection(connName);

            if (ctrlStatus.getCode() == RA_RESULT_FAILURE)
            {
                _log.error("RepraControlUtil.refreshConnection.m2", connName, null);
                raStatus.setCode(ctrlStatus.getCode());
                raStatus.setMessage(ctrlStatus.getMessage());

                return raStatus;
            }

            _log.debug("RepraControlUtil.refreshConnection.m3", connName, null);
            raStatus.setCode(RA_RESULT_SUCCESS);

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.refreshConnection.m4", connName, ex);
            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.refreshConnection.ms4"),ex);
        }
    }

    /**
     * start all of connections.
     * @return vector of crontrol status
     * @throws RaException
     */
    public Vector startConnection()
        throws com.sybase.connector.repra.util.RaException
    {
        Vector statusVector = new Vector();

        try
        {
            ConnectionContainer container = ConnectionContainer.getInstance();
            Vector conns = getConnectionNames();
            String connName = "";

            for (int i = 0; i < conns.size(); i++)
            {
                if (conns.elementAt(i) == null || ((String) conns.elementAt(i)).equals(""))
                {
                    continue;
                }

                connName = (String) conns.elementAt(i);

                // if already started.
                if (container.getControl(connName).equals("STARTING") ||
                        container.getControl(connName).equals("RUNNING"))
                {
                    continue;
                }

                RaStatus raStatus = new RaStatus(RaConst.RA_CMD_START_ALL, connName);

                // Validation pings the endpoints before any start. A connection that fails, or has
                // only a plugin-file warning, is not started and gets a warning entry. An
                // exception thrown by validate is not caught per connection and ends the whole
                // call.
                if (validate(connName))
                {
                    //start a connection if validation successful.
                    try
                    {
                        raStatus = startConnection(connName);
                        _log.debug("RepraControlUtil.startConnectionAll.m1",
                                    connName,null);
                    }
                    catch (Exception ex)
                    {
                        // A start failure is recorded on the status built above, and the loop goes
                        // on with the next connection.
                        raStatus.setCode(RA_RESULT_FAILURE);
                        raStatus.setMessage(_log.getResourceBundle().getString
                                ("RepraControlUtil.startConnection.ms5") + ex.getMessage());
                    }
                }
                else
                {
                    _log.warn("RepraControlUtil.startConnectionAll.m2",
                        connName, null);
                    raStatus = new RaStatus(RaConst.RA_CMD_START_ALL,
                        connName, RA_RESULT_WARNING,
                        _log.getResourceBundle().getString("RepraControlUtil.startConnectionAll.ms2"));

                }

                raStatus.setCommand(RaConst.RA_CMD_START_ALL);
                statusVector.add(raStatus);
            }

            return statusVector;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.startConnectionAll.m3",null,ex);

            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.startConnectionAll.ms3"),ex);
        }
    }

    /**
     * stop all of connectitons.
     * @return vector of raStatus
     * @throws RaException
     */
    public Vector stopConnection()
        throws com.sybase.connector.repra.util.RaException
    {
        Vector statusVector = new Vector();

        try
        {
            ConnectionContainer container = ConnectionContainer.getInstance();
            Vector conns = getConnectionNames();
            String connName = "";

            for (int i = 0; i < conns.size(); i++)
            {
                if (conns.elementAt(i) == null || ((String) conns.elementAt(i)).equals(""))
                {
                    continue;
                }

                connName = (String) conns.elementAt(i);

                // if already stopped.
                if (!container.getControl(connName).equals("STARTING") &&
                        !container.getControl(connName).equals("RUNNING"))
                {
                    continue;
                }

                RaStatus raStatus = new RaStatus(RaConst.RA_CMD_STOP_ALL, connName);

                try
                {
                    raStatus = stopConnection(connName);
                    _log.debug("RepraControlUtil.stopConnectionAll.m1",connName,null);
                }
                catch (Exception ex)
                {
                    // A per-connection error is recorded and does not stop the loop.
                    raStatus.setCode(RA_RESULT_FAILURE);
                    raStatus.setMessage(_log.getResourceBundle().getString("RepraControlUtil.stopConnection.ms4") );
                }

                raStatus.setCommand(RaConst.RA_CMD_STOP_ALL);
                statusVector.add(raStatus);
            }

            return statusVector;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.stopConnectionAll.m2",null,ex);

            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.stopConnectionAll.ms2"),ex);
        }
    }

    /**
     * refresh all of connections.
     * @return vector of crontrol status
     * @throws RaException
     */
    public Vector refreshConnection()
        throws com.sybase.connector.repra.util.RaException
    {
        Vector refreshVector = new Vector();

        try
        {
            ConnectionContainer container = ConnectionContainer.getInstance();
            Vector conns = getConnectionNames();
            String connName = "";

            for (int i = 0; i < conns.size(); i++)
            {
                if (conns.elementAt(i) == null || ((String) conns.elementAt(i)).equals(""))
                {
                    continue;
                }

                connName = (String) conns.elementAt(i);

                // if already stopped.
                if (!container.getControl(connName).equals("STARTING") &&
                   !container.getControl(connName).equals("RUNNING"))
                {
                    continue;
                }

                RaStatus refreshStatus = new RaStatus(RaConst.RA_CMD_REFRESH_ALL,
                                                     connName);

                // Unlike in stopConnection(), exceptions from stopConnection or startConnection
                // are not caught per connection here. The first one aborts the loop, and the
                // collected statuses are replaced by an RaException.
                RaStatus stopStatus = stopConnection(connName);
                RaStatus startStatus = null;

                // A stop warning does not count as a failure, so start still runs after it;
                // refreshConnection(String) stops at that point instead.
                if (stopStatus.getCode() != RA_RESULT_FAILURE)
                {
                    startStatus = startConnection(connName);

                    if (startStatus.getCode() == RA_RESULT_FAILURE)
                    {
                        _log.error("RepraControlUtil.refreshConnectionAll.m1", connName, null);
                        refreshStatus.setCode(RA_RESULT_FAILURE);
                        refreshStatus.setMessage(startStatus.getMessage());
                    }
                    else
                    {
                        _log.debug("RepraControlUtil.refreshConnectionAll.m2", connName, null);
                        refreshStatus.setCode(RA_RESULT_SUCCESS);
                    }
                }
                else
                {
                    _log.error("RepraControlUtil.refreshConnectionAll.m3", connName, null);
                    refreshStatus.setCode(RA_RESULT_FAILURE);
                    refreshStatus.setMessage(stopStatus.getMessage());
                }

                refreshStatus.setCommand(RaConst.RA_CMD_REFRESH_ALL);
                refreshVector.add(refreshStatus);
            }

            return refreshVector;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.refreshConnectionAll.m4",null,ex);

            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.refreshConnectionAll.ms4"),ex);
        }
    }

    /**
     * Returns every entry of RepraConst.INBOUND_LIST in its declared order.
     */
    public RaStatus getInboundTypes() throws RaException
    {
        try
        {
            RaStatus raStatus = new RaStatus(RaConst.RA_CMD_INBOUND_TYPE,"");
            Vector typeVector = new Vector();

            for (int i = 0; i < RepraConst.INBOUND_LIST.length; i++)
            {
                typeVector.add(RepraConst.INBOUND_LIST[i]);
            }

            raStatus.setCode(RA_RESULT_SUCCESS);
            raStatus.setReturnObject(typeVector);

            _log.debug("RepraControlUtil.getInboundTypes.m1",null,null);

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.getInboundTypes.m2",null,ex);

            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.getInboundTypes.m2"),ex);
        }
    }

    /**
     * Returns every entry of RepraConst.OUTBOUND_LIST in its declared order.
     */
    public RaStatus getOutboundTypes() throws RaException
    {
        try
        {
            RaStatus raStatus = new RaStatus(RaConst.RA_CMD_OUTBOUND_TYPE,"");
            Vector typeVector = new Vector();

            for (int i = 0; i < RepraConst.OUTBOUND_LIST.length; i++)
            {
                typeVector.add(RepraConst.OUTBOUND_LIST[i]);
            }

            raStatus.setCode(RA_RESULT_SUCCESS);
            raStatus.setReturnObject(typeVector);

            _log.debug("RepraControlUtil.getOutboundTypes.m1", null, null);

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.getOutboundTypes.m2", null, ex);

            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.getOutboundTypes.ms2"),ex);
        }
    }

    /**
     * Lists the inbound types that pair with an outbound type, matched case-sensitively. DATABASE
     * pairs with every inbound type except REPLICATION, and JMS, TIBCO, IBMMQ and CUSTOM pair only
     * with REPLICATION. Any other value gives a failure status, and a null argument ends in
     * RaException.
     */
    public RaStatus getInboundTypes(String outboundType) throws RaException
    {
        try
        {
            RaStatus raStatus = new RaStatus(RaConst.RA_CMD_INBOUND_TYPE,
                                             "");
            Vector typeVector = new Vector();

            if (outboundType.equals("DATABASE"))
            {
                for (int i = 0; i < RepraConst.INBOUND_LIST.length; i++)
                {
                    if (!RepraConst.INBOUND_LIST[i].equals("REPLICATION"))
                    {
                        typeVector.add(RepraConst.INBOUND_LIST[i]);
                    }
                }
            }
            else if (outboundType.equals("JMS") ||
                     outboundType.equals("TIBCO") ||
                     outboundType.equals("IBMMQ") ||
                     outboundType.equals("CUSTOM"))
            {
                typeVector.add("REPLICATION");
            }
            else
            {
                raStatus.setCode(RA_RESULT_FAILURE);
                _log.error("RepraControlUtil.getInboundTypesByOutbound.m1",
                            outboundType, null);
                raStatus.setMessage(_log.getResourceBundle().getString
                            ("RepraControlUtil.getInboundTypesByOutbound.ms1"));

                return raStatus;
            }

            raStatus.setCode(RA_RESULT_SUCCESS);
            raStatus.setReturnObject(typeVector);
            _log.debug("RepraControlUtil.getInboundTypesByOutbound.m2",
                outboundType, null);

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.getInboundTypesByOutbound.m1",
                outboundType, ex);

            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.getInboundTypesByOutbound.ms1"),ex);
        }
    }

    /**
     * Lists the outbound types that pair with an inbound type. REPLICATION pairs with every
     * outbound type except REPLICATION and DATABASE, the messaging inbound types pair only with
     * DATABASE, and other values give a failure status.
     */
    public RaStatus getOutboundTypes(String inboundType)
        throws RaException
    {
        try
        {
            RaStatus raStatus = new RaStatus(RaConst.RA_CMD_OUTBOUND_TYPE,
                                             "");
            Vector typeVector = new Vector();

            if (inboundType.equals("REPLICATION"))
            {
                for (int i = 0; i < RepraConst.OUTBOUND_LIST.length; i++)
                {
                    if (!RepraConst.OUTBOUND_LIST[i].equals("REPLICATION") &&
                        !RepraConst.OUTBOUND_LIST[i].equals("DATABASE"))
                    {
                        typeVector.add(RepraConst.OUTBOUND_LIST[i]);
                    }
                }

                raStatus.setReturnObject(typeVector);
            }
            else if (inboundType.equals("JMS") ||
                     inboundType.equals("TIBCO") ||
                     inboundType.equals("IBMMQ"))
            {
                raStatus.setCode(RA_RESULT_SUCCESS);
                typeVector.add("DATABASE");
                raStatus.setReturnObject(typeVector);
            }
            else
            {
                raStatus.setCode(RA_RESULT_FAILURE);
                _log.error("RepraControlUtil.getOutboundTypesByInbound.m1",
                            inboundType, null);
                raStatus.setMessage(_log.getResourceBundle().getString
                            ("RepraControlUtil.getOutboundTypesByInbound.ms1"));

                return raStatus;
            }

            raStatus.setReturnObject(typeVector);

            _log.debug("RepraControlUtil.getOutboundTypesByInbound.m2",
                inboundType, null);

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.getOutboundTypesByInbound.m1",
                inboundType, ex);

            throw new RaException
                      (_log.getResourceBundle().getString
                            ("RepraControlUtil.getOutboundTypesByInbound.ms1"), ex);
        }
    }

    /**
     * Takes the connection name from the properties themselves, so properties without
     * ConnectionName are rejected by checkName. The data comes from getGenConfigParams, which also
     * works on unsaved properties.
     */
    public RaStatus getGeneralParams(Properties props) throws RaException
    {
        String connName = props.getProperty("ConnectionName","");
        RaStatus raStatus = new RaStatus(RaConst.RA_CMD_GETGENPARAM,
                                         connName);

        try
        {
            checkName(connName);

            raStatus.setReturnObject(getGenConfigParams(props));
            raStatus.setCode(RA_RESULT_SUCCESS);

            _log.debug("RepraControlUtil.getGenParams.m1", connName, null);

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.getGenParams.m2", connName, null);

            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.getGenParams.ms2"),ex);
        }
    }

    /**
     * Follows the pattern of getGeneralParams, returning the positional Vector from
     * getInboundConfigParams.
     */
    public RaStatus getInboundParams(Properties props)
        throws RaException
    {
        String connName = props.getProperty("ConnectionName","");
        RaStatus raStatus = new RaStatus(RaConst.RA_CMD_GETINPARAM,
                                         connName);

        try
        {
            checkName(connName);
            raStatus.setReturnObject(getInboundConfigParams(props));
            raStatus.setCode(RA_RESULT_SUCCESS);

            _log.debug("RepraControlUtil.getInboundParams.m1", connName, null);

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.getInboundParams.m2", connName, null);

            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.getInboundParams.ms2"),ex);
        }
    }

    /**
     * Returns the positional Vector from getOutboundConfigParams, so a CUSTOM outbound yields an
     * empty Vector with success.
     */
    public RaStatus getOutboundParams(Properties props)
        throws RaException
    {
        String connName = props.getProperty("ConnectionName","");
        RaStatus raStatus = new RaStatus(RaConst.RA_CMD_GETOUTPARAM,connName);

        try
        {
            checkName(connName);
            raStatus.setReturnObject(getOutboundConfigParams(props));
            raStatus.setCode(RA_RESULT_SUCCESS);

            _log.debug("RepraControlUtil.getOutboundParams.m1", connName, null);

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.getOutboundParams.m2", connName, null);

            throw new RaException (_log.getResourceBundle().getString("RepraControlUtil.getOutboundParams.ms2"),ex);
        }
    }

    /**
     * Returns the two-entry Vector from getPluginConfigParams under the same name check.
     */
    public RaStatus getPluginParams(Properties props)
        throws RaException
    {
        String connName = props.getProperty("ConnectionName","");
        RaStatus raStatus = new RaStatus(RaConst.RA_CMD_GETPLUGINPARAM,connName);

        try
        {
            checkName(connName);
            raStatus.setReturnObject(getPluginConfigParams(props));
            raStatus.setCode(RA_RESULT_SUCCESS);

            _log.debug("RepraControlUtil.getPluginParams.m1", connName, null);

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.getPluginParams.m2", connName, ex);

            throw new RaException(
                _log.getResourceBundle().getString("RepraControlUtil.getPluginParams.ms2"),ex);
        }
    }

    /**
     * get log information form log file.
     * @param connName connection name.
     * @param startLine start line of the content.
     * @param endLine end line of content.
     * @return raStatus with logs.
     * @throws RaException
     */
    public RaStatus getLogInfo(String connName, int startLine, int endLine)
        throws com.sybase.connector.repra.util.RaException
    {
        RaStatus raStatus = new RaStatus(RaConst.RA_CMD_GET_LOGINFO,connName);

        try
        {
            checkName(connName);

            // All connections share one log file in the logs folder of the repra directory, and
            // the connection name is handed to LogViewer.getLog.
            String filename =  RepraPropertyUtil.getRepraDir() + File.separator + "logs" + File.separator +
                "repra.log";
            LogViewer view = new LogViewer();

            // Zero means 'not given' for either bound and leaves LogViewer's own setting in place;
            // any non-zero value is passed through.
            if (startLine != 0)
            {
                view.setStartLine (startLine);
            }

            if (endLine != 0)
            {
                view.setEndLine (endLine);
            }

            view.setFileName (filename);

            try
            {
                // A failure while reading the log is printed to standard error and not thrown. The
                // status is then returned without a success code or a return object being set.
                StringBuffer sb = view.getLog(connName);
                raStatus.setReturnObject(sb);
                raStatus.setCode(RA_RESULT_SUCCESS);
            }
            catch (java.lang.Throwable ex)
            {
                ex.printStackTrace();
            }

            return raStatus;
        }
        catch (Exception ex)
        {
            _log.error("RepraControlUtil.getLogInfo.m2",connName,ex);

            throw new RaException
                      (_log.getResourceBundle().getString("RepraControlUtil.getLogInfo.ms2"),ex);
        }
    }

    /**
     * get log information form log file.
     * @param connName connection name
     * @return raStatus with logs.
     * @throws RaException
     */
    public RaStatus getLogInfo(String connName)
        throws com.sybase.connector.repra.util.RaException
    {
        // Zero for both bounds leaves LogViewer's own bounds in place.
        return getLogInfo(connName, 0, 0);
    }

    /**
     * get log information form log file.
     * @param connName connection name
     * @param size display log's size.
     * @throws RaException
     */
    public RaStatus getLogInfo(String connName, int size)
        throws com.sybase.connector.repra.util.RaException
    {
        throw new RaException("This method is not implemented yet.");
    }

    /**
     * Builds the properties file name of a connection inside the config directory.
     * @param connName connection name.
     * @return the properties file name.
     * @throws Exception if the file would not be located in the config directory.
     */
    private String getPropsFileName(String connName) throws Exception
    {
        // The canonical config directory must equal the canonical parent of the candidate file.
        // For 'orders' the parent is the config directory, so the path is accepted. For
        // '../orders' or 'sub/orders' the parent differs, and an exception with the invalid-name
        // message is thrown.
        String filename = _configDir + File.separator + connName + ".props";
        File base = new File(_configDir + File.separator).getCanonicalFile();
        File parent = new File(filename).getAbsoluteFile().getParentFile();

        // A null parent is handled the same way as a mismatch.
        if (parent == null || !base.equals(parent.getCanonicalFile()))
        {
            throw new Exception(_log.getResourceBundle().getString("RepraControlUtil.invalid_connection_name"));
        }

        return filename;
    }

    /**
     * Validates the connection name.
     * @param name connection name.
     * @return true if valid.
     * @throws Exception if the name is null or empty.
     */
    public boolean checkName(String name) throws Exception
    {
        // Only null and empty names are rejected. Whitespace or path characters pass here and are
        // caught, where a file path is built, by getPropsFileName.
        if ((name == null) || name.equals(""))
        {
            throw new Exception (_log.getResourceBundle().getString("RepraControlUtil.invalid_connection_name"));
        }

        return true;
    }

    /**
     * ping inbound or outbound type for the connection.
     * @param connName connection name.
     * @param type specified the type to ping.
     * @param props connection properties, read from the configuration when null.
     * @return Vector of RaStatus
     */
    public Vector ping (String connName, String type, Properties props)
        throws com.sybase.connector.repra.util.RaException
    {
        // Pings one side or both sides of a connection and always answers with a Vector of
        // RaStatus; every error, unknown types included, becomes a single failure entry instead of
        // an exception.
        Vector retStatus = new Vector();
        try
        {
            _log.debug ("Pinging: "+ connName + ":" + type, null, null);
            // Supplied properties let unsaved settings be pinged; otherwise the stored
            // configuration is loaded, which requires a defined name.
            if (props == null){
                props = getConfigProps(connName);
            }
            _log.debug ("Pinging: "+ connName + ":" + type + ":" + RepraPropertyUtil.encProperties(props).toString(), null, null);
            //convert INBOUND & OUTBOUND to actual inbound and outbound
            if (type.equals("INBOUND"))
               type = (String) props.get("InboundType");
            else if (type.equals("OUTBOUND"))
               type = (String) props.get("OutboundType");

            // INBOUND and OUTBOUND have already been replaced by the configured type. A type
            // absent from _pingTypeMap, CUSTOM for example, yields null and a NullPointerException
            // on intValue, which the catch below turns into a failure entry.
            int pingType = ((Integer)_pingTypeMap.get(type)).intValue();
            boolean result = false;
            switch (pingType){
                case RaConst.RA_PING_ALL:

                   _log.debug("RepracontrolUtil.ping.all.debug.1", null, null);
                    // ALL returns two entries from pingAll, one for each side.
                    return pingAll (connName, props);

                case RaConst.RA_PING_DB://database
                    _log.debug ("Pinging DB Connection", null, null);
                    result = pingDb(props);
                    retStatus.addElement(handleResult (connName, type, result));
                    return retStatus;
                case RaConst.RA_PING_RSSD: //rssd
                    _log.debug ("Pinging RSSD Connection", null, null);
                    result = pingRssd(props);
                    retStatus.addElement(handleResult (connName, type, result));
                    return retStatus;
                case RaConst.RA_PING_JMS: //jms
                    _log.debug ("Pinging JMS Connection", null, null);
                    result = pingJms(props);
                    retStatus.addElement(handleResult (connName, type, result));
                    return retStatus;
                case RaConst.RA_PING_TIBCO: //tibco
                    _log.debug ("Pinging TIBCO Connection", null, null);
                    result = pingTibco(props);
                    retStatus.addElement(handleResult (connName, type, result));
                    return retStatus;
                case RaConst.RA_PING_MQ: //mq
                    _log.debug ("Pinging MQ Connection", null, null);
                    result = pingMq(props);
                    retStatus.addElement(handleResult (connName, type, result));
                    return retStatus;
            }
            //if nothing then return
            retStatus.addElement(handleResult (connName, type, false));
            return retStatus;
        }catch(Throwable ex){
            // Any Throwable, including errors from loading the properties, becomes one failure
            // entry carrying the exception text, so RaException is never thrown from here.
            RaStatus status = new RaStatus (RaConst.RA_CMD_PING, connName);
            status.setCode(RA_RESULT_FAILURE);
            status.setMessage (ex.toString());
            _log.error ("RepraControlUtil.ping.m1", connName, ex);
            retStatus.addElement(status);
            return retStatus;
        }

    }

    /**
     * Pings both sides separately and always returns two entries, inbound first; a failure or
     * exception on one side does not stop the other. REPLICATION inbound pairs RSSD with the
     * outbound messaging provider, and any other inbound pairs that provider with the database.
     */
    private Vector pingAll (String connName, Properties props) throws Exception{
         String inbound = (String)props.get ("InboundType");
        String outbound = (String)props.get ("OutboundType");

        boolean result = false;
        RaStatus status;
        Vector retStatus = new Vector();
        if (inbound.equals("REPLICATION")){
            //inbound rssd and outbound messaging pro
            try{
                result = pingRssd(props);
                status = handleResult (connName, inbound, result);
            }catch(Throwable ex){
                status = new RaStatus(RaConst.RA_CMD_PING, connName);
                status.setCode(RA_RESULT_FAILURE);
                status.setMessage (ex.toString());
            }
            retStatus.addElement(status);

            try{
                // pingDest has no CUSTOM branch, so a CUSTOM outbound reports a failed ping here,
                // while validate accepts CUSTOM through pingMessageProvider.
                result = pingDest (outbound, props);
                status = handleResult (connName, outbound, result);
            }catch(Throwable ex){
                status = new RaStatus(RaConst.RA_CMD_PING, connName);
                status.setCode(RA_RESULT_FAILURE);
                status.setMessage (ex.toString());
            }
            retStatus.addElement(status);
        }else{
           //ping inbound and outbound db
           try{
                result = pingDest(inbound, props);
                status = handleResult(connName, inbound, result);
           }catch(Throwable ex){
                status = new RaStatus(RaConst.RA_CMD_PING, connName);
                status.setCode(RA_RESULT_FAILURE);
                status.setMessage(ex.toString());
           }
           retStatus.addElement(status);
           try{
              result = pingDb(props);
              // The database result is labelled with the configured OutboundType.
              status = handleResult(connName, outbound, result);
           }catch(Throwable ex){
              status = new RaStatus(RaConst.RA_CMD_PING, connName);
              status.setCode(RA_RESULT_FAILURE);
              status.setMessage(ex.toString());
           }
           retStatus.addElement(status);

        }
        return retStatus;
    }

    /**
     * Returns true only for a successful JMS, TIBCO or IBMMQ ping; every other destination,
     * DATABASE and CUSTOM included, gives false.
     */
    private boolean pingDest (String dest, Properties props) throws Exception{
        boolean result = false;
        if (dest.equals("JMS")){
           result = pingJms(props);
        }else if (dest.equals("TIBCO")){
           result = pingTibco(props);
        }else if (dest.equals("IBMMQ")){
           result = pingMq(props);
        }
        return result;
    }

     /**
      * Pings using the stored configuration of connName.
      */
     public Vector ping (String connName, String type)
        throws com.sybase.connector.repra.util.RaException{
         return ping (connName, type, null);
     }



    /**
     * Turns a boolean ping result into an RaStatus under the ping command. Success carries a
     * message naming the type, and failure carries a bundle message plus an error log entry.
     */
    private RaStatus handleResult (String connName, String type, boolean result)
    {
        RaStatus status = new RaStatus (RaConst.RA_CMD_PING, connName);
        if (result)
        {
            status.setCode(RA_RESULT_SUCCESS);
            status.setMessage ("Ping:" + type + " succeed");
        }
        else
        {
            status.setCode(RA_RESULT_FAILURE);
            status.setMessage (_log.getResourceBundle().getString("RepraControlUtil.ping.ms1"));
            _log.error("RepraControlUtil.ping.m1", connName, null);
        }
        return status;
    }
}
