/*
 * Holds the connection settings and the verbose flag that tool commands share, each starting from
 * its RTConstants default, and leaves it to subclasses to build the RA client. The static getters
 * read the tool name, the tool description and the command file from system properties. When a
 * property is unset they fall back to bundled resource strings or to the default command path.
 */
package com.sybase.connector.repra.ratool;

import com.sybase.connector.repra.util.RaClientUtil;

/**
 * Defines the context for a command, such as the connection settings of the RA client.
 */

public abstract class BaseRTContext implements RTConstants {
    protected static RTResourceManager _resources =
            new RTResourceManager(BaseRTContext.class);
    protected String _hostName = DEFAULT_HOST;
    protected String _port = DEFAULT_PORT;
    protected String _userName = DEFAULT_USER;
    protected String _password = DEFAULT_PASSWORD;
    /**
     * Set to the default here and changed by no method in this class.
     */
    protected String _commandFile = DEFAULT_COMMAND_FILE;
    protected boolean _verbose = false;

    protected BaseRTContext()
    {
    }

    public String getHostName()
    {
        return _hostName;
    }

    public void setHostName(String hostName)
    {
        _hostName = hostName;
    }

    public String getPort()
    {
        return _port;
    }

    public void setPort(String port)
    {
        _port = port;
    }

    public String getUserName()
    {
        return _userName;
    }

    public void setUserName(String userName)
    {
        _userName = userName;
    }

    public String getPassword()
    {
        return _password;
    }

    public void setPassword(String password)
    {
        _password = password;
    }

    public boolean getVerbose()
    {
        return _verbose;
    }

    public void setVerbose(boolean verbose)
    {
        _verbose = verbose;
    }

    public abstract boolean isInitialized();

    public abstract void initialize();

    public abstract RaClientUtil getRaClient();

    public static String getToolName()
    {
        return System.getProperty(TOOL_NAME_PROP, _resources.getString("ratoolName"));
    }

    public static String getToolDesc()
    {
        return System.getProperty(TOOL_DESC_PROP, _resources.getString("ratoolDesc"));
    }

    /**
     * Reads the ratool.commands system property on each call and falls back to
     * DEFAULT_COMMAND_FILE; the _commandFile field is not consulted.
     */
    public static String getCommandFile()
    {
        return System.getProperty(COMMAND_FILE_PROP, DEFAULT_COMMAND_FILE);
    }


}
