/*
 * Implements the stop command for the single connection named by the first argument. It calls the
 * RA client from the RTContext and expects one RaStatus. Success and warning codes are only
 * logged, while a failure code or an RaException sets _commandStatus to FAIL_STATUS. A missing
 * argument, or a null or non-RaStatus result, is logged and run() returns without changing the
 * status.
 */
package com.sybase.connector.repra.ratool.commands;

import com.sybase.connector.repra.ratool.BaseCommand;
import com.sybase.connector.repra.ratool.RTContext;
import com.sybase.connector.repra.ratool.RTResourceManager;
import com.sybase.connector.repra.util.RaClientUtil;
import com.sybase.connector.repra.util.RaException;
import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.repra.util.RaUtils;

/**
 * Stop command to stop a connection
 * 
 * @see BaseCommand
 */

public class StopCommand extends BaseCommand
{

    /**
     * Static resource manager for this class, used for every message and help string.
     */
    private static RTResourceManager   _resources   = new RTResourceManager(StopCommand.class);

    public StopCommand()
    {
        super();
    }

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return _resources.getString("stop.Name");
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription()
    {
        return _resources.getString("stop.Desc");
    }

    /**
     * {@inheritDoc}
     */
    public String getUsage()
    {
        return _resources.getString("stop.Usage");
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
        String connName;
        // With no arguments, the "status.unknown" text is logged and the client is never called.
        if (_args.size() == 0)
        {
            _log.error("RaCommand[ERROR]:  " + _resources.getString("status.unknown"));
            return;
        }
        // obtain the connection name
        connName = (String) _args.elementAt(0);
        // Only RaException is caught. A failed context cast or argument cast propagates from
        // run().
        try
        {
            RTContext context = (RTContext) getBaseRTContext();
            RaClientUtil raClient = context.getRaClient();
            // returnObj's type is RaStatus
            Object returnObj = raClient.stopConnection(connName);
            // The instanceof test rejects null as well as any unexpected type.
            if (returnObj == null || !(returnObj instanceof RaStatus))
            {
                _log.error("RaCommand[ERROR]:  " + _resources.getString("status.unknown"));
                return;
            }

            RaStatus raS = (RaStatus) returnObj;
            _log.debug("RaCommand[DEBUG]:  " + "raStatus Object = " + raS.toString());

            // Any code other than the three tested produces no output.
            if (raS.getCode() == RaUtils.RA_RESULT_SUCCESS)
            {
                // The success resource text is appended directly after the closing quote, so any
                // space must come from the resource string itself.
                _log.info("RaCommand[INFO]:  " + "Connection '" + connName + "'"
                    + _resources.getString("stop.status.success"));
            }
            else if (raS.getCode() == RaUtils.RA_RESULT_WARNING)
            {
                // The warning is logged at info level with a WARN tag and leaves the status
                // unchanged.
                _log.info("RaCommand[WARN]:  " + raS.getMessage());
            }
            else if (raS.getCode() == RaUtils.RA_RESULT_FAILURE)
            {
                _log.error("RaCommand[ERROR]:  " + raS.getMessage());
                // Only the failure code sets FAIL_STATUS.
                _commandStatus = FAIL_STATUS;
            }
        }

        catch (RaException rae)
        {
            // The exception message is appended to the stop-failure text.
            _log.error("RaCommand[ERROR]:  " + _resources.getString("stop.status.fail")
                + rae.getMessage());
            _commandStatus = FAIL_STATUS;
        }
    }

}
