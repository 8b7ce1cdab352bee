/*
 * Creates a connection on the agent from a property file. run loads and validates the file with
 * the inherited getConfigProp and isValidConnProp, then reads an optional override flag. It passes
 * the properties through RepraPropertyUtil.decProperties to RaClientUtil.createConnection and
 * reports the returned RaStatus.
 */
package com.sybase.connector.repra.ratool.commands;

import com.sybase.connector.repra.ratool.BaseCommand;
import com.sybase.connector.repra.ratool.RTContext;
import com.sybase.connector.repra.ratool.RTResourceManager;
import com.sybase.connector.repra.util.RaClientUtil;
import com.sybase.connector.repra.util.RaException;
import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.repra.util.RaUtils;
import com.sybase.connector.repra.util.RepraPropertyUtil;

import java.util.Properties;

public class ImportCommand extends BaseCommand {
    private static RTResourceManager _resources = new RTResourceManager(
            ImportCommand.class);

    public String getName() {
        return _resources.getString("import.Name");
    }

    public String getDescription() {
        return _resources.getString("import.Desc");
    }

    public String getUsage() {
        return _resources.getString("import.Usage");
    }

    public boolean isHidden() {
        return false;
    }

   public void run() throws Exception {
           
    _log.debug("RaCommand[DEBUG]:  Arguments to ImportComamnd: " + 
                 _args.toString());
    // Both the connection name and the property file name are required; with fewer arguments run
    // logs an error and returns without setting FAIL_STATUS.
    if (_args.size() < 2) {
            _log.error("RaCommand[ERROR]:  " +_resources.getString("wrong.argument"));
            return;
        }
    String connName = (String)_args.elementAt(0);
    String propFileName = (String)_args.elementAt(1);
    Properties props = new Properties();
    // Any exception while loading or validating the file, not only RaException, is caught here,
    // logged with its text, and ends the command; an invalid property set ends it the same way.
    // Neither case marks the command failed.
    try {
            props = getConfigProp(propFileName);
            if (!isValidConnProp(props)) {
                _log.error("RaCommand[ERROR]:  " + _resources.getString("import.status.fail.2"));
                return;
            }
    } catch (Exception ee) {
         _log.error("RaCommand[ERROR]:  " + _resources.getString("import.loadprop.fail") + ee.toString());
         return;
    }
    boolean override = false;

    // The third argument enables override only when it equals "-override" ignoring case, so
    // "-OVERRIDE" also works. Any other value leaves override false and is otherwise ignored;
    // override is passed straight to createConnection.
    if (_args.size() > 2) {
        String override_arg = (String)_args.elementAt(2);
        if (override_arg.equalsIgnoreCase("-override")) 
             override = true;
    }
   	
    _log.debug("RaCommand[DEBUG]:  " + _resources.getString("import.verbose.1", 
        new String[] {connName, props.toString(), String.valueOf(override)}));
    
    try {
        RTContext context = (RTContext)getBaseRTContext();
        RaClientUtil raClient = context.getRaClient();
        // The properties are decoded only at the moment of sending, so the debug line above shows
        // them as they were read from the file.
        Object returnObj = raClient.createConnection(connName, 
               RepraPropertyUtil.decProperties(props), override);
        if((returnObj == null) || !(returnObj instanceof RaStatus)) {
            _log.error("RaCommand[ERROR]:  "+_resources.getString("status.unknown"));
            return;
        }
        _log.debug("RaCommand[DEBUG]:  " + _resources.getString("import.returnObj") + returnObj.toString());
        RaStatus raS = (RaStatus) returnObj;
        _log.debug("RaCommand[DEBUG]:  " + _resources.getString("import.returnCode") +
                                 String.valueOf(raS.getCode()));
        // Success and warning leave _commandStatus alone; only a failure code or an RaException
        // sets FAIL_STATUS.
        if (raS.getCode() == RaUtils.RA_RESULT_SUCCESS) {
            _log.info("RaCommand[INFO]:  Connection '" + connName + "'" + 
                          _resources.getString("import.status.success"));
        } else if (raS.getCode() == RaUtils.RA_RESULT_WARNING) {
            _log.info("RaCommand[WARN]:  " + raS.getMessage());
        } else if (raS.getCode() == RaUtils.RA_RESULT_FAILURE) {
            _log.error("RaCommand[ERROR]:  " + raS.getMessage());
            _commandStatus = FAIL_STATUS;
        }
   } catch(RaException rae)
   {
          _log.error("RaCommand[ERROR]:  " + _resources.getString("import.status.fail") + rae.toString());
          _commandStatus = FAIL_STATUS;
    }
}

}
