/*
 * Deletes every connection on the agent in one call and prints a per-connection result table.
 * deleteConnection() with no argument is expected to return a Vector of RaStatus, one per
 * connection, rather than the single RaStatus the named variants return. Each element's code
 * decides whether its row is logged as success or as an error, and any warning or failure row
 * marks the whole command failed.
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

public class DeleteAllCommand extends BaseCommand {
    private static RTResourceManager _resources = new RTResourceManager(
            DeleteCommand.class);

    public String getName() {
        return _resources.getString("deleteall.Name");
    }

    public String getDescription() {
        return _resources.getString("deleteall.Desc");
    }

    public String getUsage() {
        return _resources.getString("deleteall.Usage");
    }


    /**
     * Returning true keeps this command out of the summary HelpCommand prints when run without
     * arguments.
     */
    public boolean isHidden() {
        return true;
    }

    // Delete all connections on the RepRA
    public void run() throws Exception {
        try {
            RTContext context = (RTContext)getBaseRTContext();
            RaClientUtil raClient = context.getRaClient();
            Object returnObj = raClient.deleteConnection();
            if ((returnObj == null) || !(returnObj instanceof Vector)) {
                _log.error("RaCommand[ERROR]:  " + _resources.getString("status.unknown"));
                return;
            }

            Vector raV = (Vector) returnObj;
            // An empty result means there were no connections to delete, which is reported as
            // information rather than failure.
            if (raV.size() == 0) {
                _log.info("RaCommand[INFO]:  " + _resources.getString("deleteall.no.connections"));
                return;
            }

            _log.info(_resources.getString("deleteall.result"));
            
            // Print header
            _log.info(_resources.getString("deleteall.status"));
            _log.info("---------------------\t------");
            _log.info("");

            for (int i = 0; i < raV.size(); i++) {
                // Each element is cast straight to RaStatus, so an element of any other type
                // raises ClassCastException, which the RaException handler does not catch.
                RaStatus raS = (RaStatus) raV.elementAt(i);
                if (raS.getCode() == RaUtils.RA_RESULT_SUCCESS) {
                    _log.info(raS.getConnectionName() + "\t\t" +
                              _resources.getString("deleteall.status.success"));
                } else if ((raS.getCode() == RaUtils.RA_RESULT_WARNING) || 
                        (raS.getCode() == RaUtils.RA_RESULT_FAILURE)) {
                    _log.error(raS.getConnectionName() + "\t\t" + 
                            raS.getMessage());
                    _commandStatus = FAIL_STATUS;
                }
            }
        } catch (RaException rae) {
            _log.error("RaCommand[ERROR]:  " + _resources.getString("deleteall.status.fail") + rae.getMessage());
            _commandStatus = FAIL_STATUS;
        }
    }
}
