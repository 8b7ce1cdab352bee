/*
 * Implements the stop-all console command, mirroring start-all. It asks the RA client from the
 * RTContext to stop every connection, expects a Vector of RaStatus objects, and prints one row per
 * connection. A null or non-Vector result is reported as unknown status, and an empty Vector as no
 * connections. A warning or failure on any connection, or an RaException, sets _commandStatus to
 * FAIL_STATUS while the other rows are still printed.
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
 * stop-all command to stop all connections
 * 
 * @see BaseCommand
 */

public class StopAllCommand extends BaseCommand
{

    /**
     * Static resource manager for this class. It provides the header, row texts and help strings.
     */
    private static RTResourceManager   _resources   = new RTResourceManager(StopAllCommand.class);
    /**
     * Underline printed beneath the two-column header of name and status.
     */
    private static final String     STR_CONNECT = "---------------------\t------";

    public StopAllCommand()
    {
        super();
    }

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return _resources.getString("stopall.Name");
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription()
    {
        return _resources.getString("stopall.Desc");
    }

    /**
     * {@inheritDoc}
     */
    public String getUsage()
    {
        return _resources.getString("stopall.Usage");
    }

    /**
     * {@inheritDoc}
     */
    public boolean isHidden()
    {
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
            // The cast assumes an RTContext. A ClassCastException is not caught by the RaException
            // handler below.
            RTContext context = (RTContext) getBaseRTContext();
            RaClientUtil raClient = context.getRaClient();
            // returnObj's type is vector
            Object returnObj = raClient.stopConnection();
            // The instanceof test also covers null. The method returns before printing any table.
            if (returnObj == null || !(returnObj instanceof Vector))
            {
                _log.error("RaCommand[ERROR]:  " + _resources.getString("status.unknown"));
                return;
            }
            Vector raV = (Vector) returnObj;
            // No connections to stop is informational and leaves _commandStatus unchanged.
            if (raV.size() == 0)
            {
                _log
                    .info("RaCommand[INFO]:  " + _resources.getString("stopall.no.connections"));
                return;
            }

            _log.info(_resources.getString("stopall.result"));
            _log.info(_resources.getString("stopall.status"));
            _log.info(STR_CONNECT);
            // Each element must be an RaStatus, or the cast throws. For example, [A success, B
            // warning] prints the success text for A, logs B's message as an error, and sets
            // FAIL_STATUS.
            for (int i = 0; i < raV.size(); i++)
            {
                raS = (RaStatus) raV.elementAt(i);
                // Each status object is written to the debug log before its row is classified.
                _log.debug("RaCommand[DEBUG]:  " + "raStatus Object = " + raS.toString());
                // A code other than success, warning or failure prints no row.
                if (raS.getCode() == RaUtils.RA_RESULT_SUCCESS)
                {
                    connName = raS.getConnectionName();
                    _log.info(connName + "\t\t" + _resources.getString("stopall.status.success"));
                }
                else if (raS.getCode() == RaUtils.RA_RESULT_WARNING || raS.getCode() == RaUtils.RA_RESULT_FAILURE)
                {
                    // Both warning and failure are logged at error level and count as failures.
                    _log.error(raS.getConnectionName() + "\t\t" + raS.getMessage());
                    _commandStatus = FAIL_STATUS;
                }
            }
        }
        catch (RaException rae)
        {

            // The exception message follows the resource text with no separator.
            _log.error("RaCommand[ERROR]:  " + _resources.getString("stopall.status.fail")
                + rae.getMessage());
            _commandStatus = FAIL_STATUS;
        }
    }

}
