/*
 * Removes one named connection through RaClientUtil.deleteConnection(String) and logs the RaStatus
 * it returns, with the same reply handling as the other connection commands in this package. Only
 * the first argument is used.
 */
package com.sybase.connector.repra.ratool.commands;

import com.sybase.connector.repra.ratool.BaseCommand;
import com.sybase.connector.repra.ratool.RTContext;
import com.sybase.connector.repra.ratool.RTResourceManager;
import com.sybase.connector.repra.util.RaClientUtil;
import com.sybase.connector.repra.util.RaException;
import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.repra.util.RaUtils;

public class DeleteCommand extends BaseCommand {
    private static RTResourceManager _resources = new RTResourceManager(
            StartCommand.class);

    public String getName() {
        return _resources.getString("delete.Name");
    }

    public String getDescription() {
        return _resources.getString("delete.Desc");
    }

    public String getUsage() {
        return _resources.getString("delete.Usage");
    }

    public boolean isHidden() {
        return false;
    }

public void run() throws Exception {  
    String connName = null;
    
    // With no arguments the error is logged and run returns without setting FAIL_STATUS.
    if (_args.size() == 0) {
        _log.error("RaCommand[ERROR]:  " + _resources.getString("wrong.argument"));
        return;
    }
    connName = (String)_args.elementAt(0);
    
    try {
        RTContext context = (RTContext)getBaseRTContext();
        RaClientUtil raClient = context.getRaClient();
        
        Object returnObj = raClient.deleteConnection(connName);
        // Null and non-RaStatus replies both log unknown status; the null branch returns at once,
        // while the other simply falls through to the end of the method with the same effect.
        if(returnObj == null) {
            _log.error("RaCommand[ERROR]:  "+_resources.getString("status.unknown"));
            return;
        }
        else if (!(returnObj instanceof RaStatus)) {
            _log.error("RaCommand[ERROR]:  "+_resources.getString("status.unknown"));
        } else {
            RaStatus raS = (RaStatus) returnObj;
            // The full status is written at debug level before its code is examined, so verbose
            // runs show the reply even when its code matches none of the branches.
            _log.debug("RaCommand[DEBUG]:  raStatus Object = " + raS.toString());
            if (raS.getCode() == RaUtils.RA_RESULT_SUCCESS) {    
                _log.info("RaCommand[INFO]:  Connection '" + connName + "'" + 
                              _resources.getString("delete.status.success"));
            } else if (raS.getCode() == RaUtils.RA_RESULT_WARNING) {
                _log.warn("RaCommand[WARN]:  " + raS.getMessage());
            } else if (raS.getCode() == RaUtils.RA_RESULT_FAILURE) {
                _log.error("RaCommand[ERROR]:  " + raS.getMessage());
                _commandStatus = FAIL_STATUS;
            }
        }   // if else         
    } catch(RaException rae)
   {
          _log.error("RaCommand[ERROR]:  " + _resources.getString("delete.status.fail") + rae.toString());
          _commandStatus = FAIL_STATUS;
    }

}

}
