/*
 * Lists the names of all connections on the agent. getConnections is expected to return an
 * RaStatus whose return object, on success, is a Vector of connection name strings, each printed
 * on its own tab-indented line.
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

public class ListCommand extends BaseCommand {
    private static RTResourceManager _resources = new RTResourceManager(
            ListCommand.class);

    public String getName() {
        return _resources.getString("list.Name");
    }

    public String getDescription() {
        return _resources.getString("list.Desc");
    }

    public String getUsage() {
        return _resources.getString("list.Usage");
    }

    public boolean isHidden() {
        return false;
    }

    public void run() throws Exception {
        try {
            RTContext context = (RTContext)getBaseRTContext();
            RaClientUtil raClient = context.getRaClient();
            Object returnObj = raClient.getConnections();
            if((returnObj == null) || !(returnObj instanceof RaStatus)) {
                _log.error(_resources.getString("status.unknown"));
                return;
            }   
            if (!(returnObj instanceof RaStatus))
                return;
            RaStatus raS = (RaStatus) returnObj;
            // Any non-success code ends the command here. A warning is logged and returns, a
            // failure is logged and sets FAIL_STATUS, and any other code returns silently.
            if (raS.getCode() != RaUtils.RA_RESULT_SUCCESS) {
                if (raS.getCode() == RaUtils.RA_RESULT_WARNING) {
                    _log.warn("RaCommand[WARN]:  " + raS.getMessage());
                    return;
                } else if (raS.getCode() == RaUtils.RA_RESULT_FAILURE) {
                    _log.error("RaCommand[ERROR]:  " + raS.getMessage());
                    _commandStatus = FAIL_STATUS;
                }
                return;
            } 
            
            Object retObj = raS.getReturnObject();
            // The unknown-status messages in this method are logged without the RaCommand[ERROR]
            // prefix the other branches use, and neither sets FAIL_STATUS.
            if((retObj == null) || !(retObj instanceof Vector))  {
                _log.error(_resources.getString("status.unknown"));
                return;
            }
            
            Vector retV = (Vector)retObj;
            // An empty Vector is a normal outcome, reported as information rather than an error.
            if (retV.size() == 0) {
                _log.info("RaCommand[INFO]:  " + _resources.getString("no.connections"));
                return;
            }
            
            _log.info(_resources.getString("list.connections"));
            // Each element is cast to String, so a non-String entry throws ClassCastException,
            // which escapes run since only RaException is caught.
            for (int i = 0; i < retV.size(); i++)
                _log.info("\t" + (String)retV.elementAt(i));
                
            } catch(RaException rae)
            {
                // The RaException is reported with getMessage rather than toString, so the
                // exception class name is not shown.
                _log.error("RaCommand[ERROR]:  " + _resources.getString("list.status.fail") + rae.getMessage());
                _commandStatus = FAIL_STATUS;
            }   // try
        } // run method
    
}
