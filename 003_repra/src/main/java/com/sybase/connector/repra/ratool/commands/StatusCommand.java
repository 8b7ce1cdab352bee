/*
 * Implements the status command, which reports the state of one connection or of all of them. If
 * the first argument is given, it is used as the connection name. Without it, the client's
 * no-argument getConnectionStatus() is called instead. On success the data arrives in the RaStatus
 * return object. A Properties value maps connection names to status text and is printed as a
 * table. A String value is the single connection's status. Warning and failure codes print the
 * server message, and only a failure or an RaException sets FAIL_STATUS.
 */
package com.sybase.connector.repra.ratool.commands;

import com.sybase.connector.repra.ratool.BaseCommand;
import com.sybase.connector.repra.ratool.RTContext;
import com.sybase.connector.repra.ratool.RTResourceManager;
import com.sybase.connector.repra.util.RaClientUtil;
import com.sybase.connector.repra.util.RaException;
import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.repra.util.RaUtils;

import java.util.Enumeration;
import java.util.Properties;

/**
 * status command to get connection(s) status
 * 
 * @see BaseCommand
 */
public class StatusCommand extends BaseCommand
{

    /**
     * Static resource manager for this class. It supplies the header, error texts and help
     * strings.
     */
    private static RTResourceManager   _resources   = new RTResourceManager(StatusCommand.class);

    /**
     * Constructor
     */
    public StatusCommand()
    {
        super();
    }

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return _resources.getString("status.Name");
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription()
    {
        return _resources.getString("status.Desc");
    }

    /**
     * {@inheritDoc}
     */
    public String getUsage()
    {
        return _resources.getString("status.Usage");
    }

    /**
     * {@inheritDoc}
     */
    public boolean isHidden()
    {
        // status command should not be a hidden command
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public void run() throws Exception
    {
        RaStatus raS;
        // Null stands for "all connections". It stays null unless an argument is supplied.
        String connName = null;

        // Only the first argument is read, and any further arguments are ignored.
        if (_args.size() > 0)
        {
            // obtains connection name
            connName = (String) _args.elementAt(0);
        }
        try
        {
            RTContext context = (RTContext) getBaseRTContext();
            RaClientUtil raClient = context.getRaClient();
            // This starts as an empty Properties and is replaced only when the return object is a
            // Properties.
            Properties retP = new Properties();
            Object returnObj;
            // if connName==null, means the user does not enter connection name
            // and get status for all connection in the server
            String propName;
            // The choice between the per-connection and the all-connection client call rests only
            // on whether a name was supplied.
            if (connName == null)
            {
                returnObj = raClient.getConnectionStatus();
            }
            else
            {
                returnObj = raClient.getConnectionStatus(connName);
            }
            // Unlike the start-all and stop-all commands, both calls here are expected to return a
            // single RaStatus rather than a Vector.
            if (returnObj == null || !(returnObj instanceof RaStatus))
            {
                _log.error("RaCommand[ERROR]:  " + _resources.getString("status.unknown"));
                return;
            }
            raS = (RaStatus) returnObj;
            // Only a success code carries a return object worth reading. Warning and failure codes
            // use only the message.
            if (raS.getCode() == RaUtils.RA_RESULT_SUCCESS)
            {
                Object retObj = raS.getReturnObject();
                if (retObj != null)
                {
                    // Each property name is a connection name and each value is its status text.
                    // For example, keys c1 and c2 produce two rows, "c1<tabs>value" and
                    // "c2<tabs>value", in Hashtable order, which is not sorted.
                    if (retObj instanceof Properties)
                    {
                        retP = (Properties) retObj;
                        // An empty map means the server reported no connections. This is logged at
                        // info level and is not treated as a failure.
                        if (retP.isEmpty())
                        {
                            _log.info("RaCommand[INFO]:  " + _resources.getString("no.connections"));
                            return;
                        }

                        _log.info(_resources.getString("status.status"));
                        _log.info("----------------------\t------");
                        // Logging "\n" yields a blank separator line before the rows.
                        _log.info("\n");
                        Enumeration e = retP.propertyNames();
                        while (e.hasMoreElements())
                        {
                            propName = (String) e.nextElement();
                            _log.info(propName + "\t\t" + retP.getProperty(propName));
                        }
                    }
                    else if (retObj instanceof String)
                    {
                        // A String result is paired with the name the user supplied, giving a
                        // one-row table.
                        _log.info(_resources.getString("status.status"));
                        _log.info("----------------------\t------");
                        _log.info(connName + "\t\t" + (String) retObj);
                    }
                    else
                    {
                        // A return object of any other type is logged as an error and leaves
                        // _commandStatus unchanged.
                        _log.error("RaCommand[ERROR]:  "
                            + _resources.getString("status.invalid.returnobject"));
                    }
                }
                else
                {
                    // A success code with no return object is logged as an error and does not set
                    // FAIL_STATUS.
                    _log.error("RaCommand[ERROR]:  "
                        + _resources.getString("status.no.returnobject"));
                }
            }
            else if (raS.getCode() == RaUtils.RA_RESULT_WARNING)
            {
                // Here the warning is written at warn level, unlike the start and stop commands.
                _log.warn("RaCommand[WARN]:  " + raS.getMessage());
            }
            else if (raS.getCode() == RaUtils.RA_RESULT_FAILURE)
            {
                _log.error("RaCommand[ERROR]:  " + raS.getMessage());
                // Only the failure code marks the command as failed.
                _commandStatus = FAIL_STATUS;
            }
        }
        catch (RaException rae)
        {
            // The exception message is appended to the status-failure text.
            _log.error("RaCommand[ERROR]:  " + _resources.getString("status.status.fail")
                + rae.getMessage());
            _commandStatus = FAIL_STATUS;
        }
    }
}
