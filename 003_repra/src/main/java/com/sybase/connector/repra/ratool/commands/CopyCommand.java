/*
 * Copies an existing replication-agent connection under a new name by calling copyConnection on
 * the RaClientUtil held by the tool's RTContext, then reports the returned RaStatus through the
 * inherited logger. Arguments come from the inherited _args vector: source name first, then new
 * name. The inherited _commandStatus is set to FAIL_STATUS only for a failure code or an
 * RaException.
 */
package com.sybase.connector.repra.ratool.commands;

import com.sybase.connector.repra.ratool.BaseCommand;
import com.sybase.connector.repra.ratool.RTContext;
import com.sybase.connector.repra.ratool.RTResourceManager;
import com.sybase.connector.repra.util.RaClientUtil;
import com.sybase.connector.repra.util.RaException;
import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.repra.util.RaUtils;

public class CopyCommand extends BaseCommand {
    private static RTResourceManager _resources = new RTResourceManager(
            StartCommand.class);

    public String getName() {
        return _resources.getString("copy.Name");
    }

    public String getDescription() {
        return _resources.getString("copy.Desc");
    }

    public String getUsage() {
        return _resources.getString("copy.Usage");
    }

    public boolean isHidden() {
        return false;
    }

    public void run() throws Exception {  
        // Fewer than two arguments only logs an error and returns, leaving _commandStatus as it
        // was; arguments past the second are ignored.
        if (_args.size() < 2) {
            _log.error("RaCommand[ERROR]:  " + _resources.getString("wrong.argument"));
            return;
        }
        String connName = (String)_args.elementAt(0);
        String newName = (String)_args.elementAt(1);

        _log.debug("RaCommand[DEBUG]:  copy.verbose.1'" +
                 connName + "'");
        _log.debug("RaCommand[DEBUG]:  copy.verbose.2'" +
                 newName + "'");

        try {
            RTContext context = (RTContext)getBaseRTContext();
            RaClientUtil raClient = context.getRaClient();
            Object returnObj = raClient.copyConnection(connName, newName);
            // A null or non-RaStatus reply is reported as unknown status and also leaves
            // _commandStatus unchanged.
            if ((returnObj == null) || !(returnObj instanceof RaStatus)) {
                _log.error("RaCommand[ERROR]:  "+_resources.getString("status.unknown"));
                return;
            }
            RaStatus raS = (RaStatus) returnObj;
            // A code other than success, warning or failure logs nothing; a warning is logged but
            // does not mark the command as failed.
            if (raS.getCode() == RaUtils.RA_RESULT_SUCCESS) {
                _log.info("RaCommand[INFO]:  Connection '" + connName + "'" + 
                          _resources.getString("copy.status.success"));
            } else if (raS.getCode() == RaUtils.RA_RESULT_WARNING) {
                _log.info("RaCommand[WARN]:  " + raS.getMessage());
            } else if (raS.getCode() == RaUtils.RA_RESULT_FAILURE) {
                _log.error("RaCommand[ERROR]:  " + raS.getMessage());
                _commandStatus = FAIL_STATUS;
            }
        } catch (RaException rae) {
            _log.error("RaCommand[ERROR]:  " + _resources.getString("copy.status.fail") + rae.toString());
            _commandStatus = FAIL_STATUS;
        }

    }

}
