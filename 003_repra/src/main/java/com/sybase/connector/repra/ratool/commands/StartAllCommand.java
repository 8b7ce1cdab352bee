/*
 * Implements the start-all console command. It asks the RA client held by the tool's RTContext to
 * start every connection, then prints one result row per connection. run() expects a Vector of
 * RaStatus objects. A null or non-Vector result is reported as unknown status, and an empty Vector
 * is reported as no connections. A warning or failure on any single connection, or an RaException
 * from the client, sets _commandStatus to FAIL_STATUS, and the remaining connections are still
 * listed.
 */
package com.sybase.connector.repra.ratool.commands;

import com.sybase.connector.repra.ratool.BaseCommand;
import com.sybase.connector.repra.ratool.RTContext;
import com.sybase.connector.repra.ratool.RTResourceManager;
import com.sybase.connector.repra.util.RaClientUtil;
import com.sybase.connector.repra.util.RaException;
import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.repra.util.RaUtils;

import java.util.Vector;

/**
 * start-all command to start all available connections.
 * 
 * @see BaseCommand
 */
public class StartAllCommand extends BaseCommand
{

    /**
     * One static resource manager, keyed on this class, supplies every user-facing string and the
     * command's name, description and usage.
     */
    private static RTResourceManager   _resources   = new RTResourceManager(StartAllCommand.class);

    /**
     * Constructor
     */
    public StartAllCommand()
    {
        super();
    }

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return _resources.getString("startall.Name");
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription()
    {
        return _resources.getString("startall.Desc");
    }

    /**
     * {@inheritDoc}
     */
    public String getUsage()
    {
        return _resources.getString("startall.Usage");
    }

    /**
     * {@inheritDoc}
     */
    public boolean isHidden()
    {
        // start-all should not be a hidden command
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public void run() throws Exception
    {
        RaStatus raS;
        String connName;
        try
        {
            // The cast assumes the base context is an RTContext. Any other type throws
            // ClassCastException, which is not caught here and propagates out of run().
            RTContext context = (RTContext) getBaseRTContext();
            RaClientUtil raClient = context.getRaClient();
            // returnObj's type is vector
            Object returnObj = raClient.startConnection();
            // The instanceof test alone already rejects null. In either case the method returns
            // before any table header is printed.
            if (returnObj == null || !(returnObj instanceof Vector))
            {
                _log.error("RaCommand[ERROR]:  " + _resources.getString("status.unknown"));
                return;
            }
            Vector raV = (Vector) returnObj;
            // An empty Vector is logged at info level and does not change _commandStatus.
            if (raV.size() == 0)
            {
                _log
                    .info("RaCommand[INFO]:  " + _resources.getString("startall.no.connections"));
                return;
            }

            _log.info(_resources.getString("startall.result"));
            _log.info(_resources.getString("startall.status"));
            // The dashes underline the two header columns: connection name, then status.
            _log.info("---------------------\t------");
            _log.info("");
            // Each element is cast to RaStatus, so a foreign element would throw
            // ClassCastException. For example, [A success, B failure] prints "A" with the success
            // text and "B" with its message, and marks the whole command failed.
            for (int i = 0; i < raV.size(); i++)
            {
                raS = (RaStatus) raV.elementAt(i);
                // A code other than success, warning or failure prints no row for that connection.
                if (raS.getCode() == RaUtils.RA_RESULT_SUCCESS)
                {
                    connName = raS.getConnectionName();
                    _log.info(connName + "\t\t" + _resources.getString("startall.status.success"));
                }
                else if (raS.getCode() == RaUtils.RA_RESULT_WARNING || raS.getCode() == RaUtils.RA_RESULT_FAILURE)
                {
                    // Here a warning counts as a failure, whereas StartCommand only logs a
                    // warning.
                    _log.error(raS.getConnectionName() + "\t\t" + raS.getMessage());
                    _commandStatus = FAIL_STATUS;
                }
            }
        }
        catch (RaException rae)
        {
            // The exception message is appended directly to the resource text, with no separator
            // added.
            _log.error("RaCommand[ERROR]:  " + _resources.getString("startall.status.fail")
                + rae.getMessage());
            _commandStatus = FAIL_STATUS;
        }
    }
}
