/*
 * Fetches the log text of one connection and either prints it or writes it to a file. run parses
 * the arguments first (connection name, optional -file flag and optional file name), then calls
 * getLogInfo. On success it expects an RaStatus whose return object is a StringBuffer, and hands
 * that buffer either to the logger or to the inherited writeToFile method.
 */
package com.sybase.connector.repra.ratool.commands;

import com.sybase.connector.repra.ratool.BaseCommand;
import com.sybase.connector.repra.ratool.RTContext;
import com.sybase.connector.repra.ratool.RTResourceManager;
import com.sybase.connector.repra.util.RaClientUtil;
import com.sybase.connector.repra.util.RaException;
import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.repra.util.RaUtils;

public class GetLogInfoCommand extends BaseCommand {
    private static RTResourceManager _resources = new RTResourceManager(
            GetLogInfoCommand.class);

    public String getName() {
        return _resources.getString("getLogInfo.Name");
    }

    public String getDescription() {
        return _resources.getString("getLogInfo.Desc");
    }

    public String getUsage() {
        return _resources.getString("getLogInfo.Usage");
    }

    public boolean isHidden() {
        return false;
    }

public void run() throws Exception {
    _log.debug("RaCommand[DEBUG]:  At run() in getLogInfoCommand: " + 
                 _args.toString().toString());
        if (_args.size()==0) {
            _log.error("RaCommand[ERROR]:  " + _resources.getString("wrong.argument"));
            return;
        }

        String connName = (String)_args.elementAt(0);
        _log.debug("RaCommand[DEBUG]:  getLogInfo.verbose.1'" + connName + "'");

        String logFileName = null;
        // This local boolean shares its name with the inherited writeToFile method; Java keeps
        // them apart because one is read as a variable and the other is invoked with arguments.
        boolean writeToFile = false;
        
        // The second argument counts only when it is exactly "-file", compared case-sensitively;
        // anything else there is ignored and the log is printed. With -file but no third argument
        // the name defaults to the connection name plus ".log", so "src1" gives "src1.log".
        if (_args.size()>1) {
            if (((String)_args.elementAt(1)).equals("-file")) {
                writeToFile = true;
                if (_args.size()>2)
                    logFileName = (String)_args.elementAt(2);
                else 
                    logFileName = connName + ".log";
            }
        }
        
        try {
        RTContext context = (RTContext)getBaseRTContext();
        RaClientUtil raClient = context.getRaClient();
        
        Object returnObj = raClient.getLogInfo(connName);
        if((returnObj == null) || !(returnObj instanceof RaStatus)) {
            _log.error("RaCommand[ERROR]:  "+_resources.getString("status.unknown"));
            return;
        }
        
        RaStatus raS = (RaStatus) returnObj;
        _log.debug("RaCommand[DEBUG]:  raStatus Object = " + raS.toString());
        if (raS.getCode() == RaUtils.RA_RESULT_SUCCESS) {
                Object retObj = raS.getReturnObject();
                // On success the payload must be a StringBuffer; otherwise the result is reported
                // as unknown status and _commandStatus is left unchanged.
                if ((retObj == null) || !(retObj instanceof StringBuffer)) {
                    _log.error("RaCommand[ERROR]:  " + _resources.getString("status.unknown"));
                    return;                	
                }
                StringBuffer loginfo = (StringBuffer) retObj;
                if (writeToFile) {
                	_log.info("RaCommand[INFO]:  " + _resources.getString("getLogInfo.writeTo",
                                new String[] {connName, logFileName}));
                    writeToFile(logFileName, connName, loginfo);
                } else {
                	_log.info(_resources.getString("getLogInfo.loginfo", new String[] {connName}));
                	_log.info(loginfo.toString());
                }  
        } else if (raS.getCode() == RaUtils.RA_RESULT_WARNING) {
        	_log.info("RaCommand[WARN]:  " + raS.getMessage());
        } else if (raS.getCode() == RaUtils.RA_RESULT_FAILURE) {
        	_log.error("RaCommand[ERROR]:  " + raS.getMessage());
        	_commandStatus = FAIL_STATUS;
        }

    } catch(RaException rae)
    {
          _log.error("RaCommand[ERROR]:  " + _resources.getString("getLogInfo.status.fail") + rae.toString());
          _commandStatus = FAIL_STATUS;
    }
}
    
}
