/*
 * Retrieves the configuration properties of one connection and either lists them or writes them to
 * a file. Arguments follow the same pattern as getLogInfo: connection name, optional -file flag,
 * optional file name. The success payload must be a non-empty Properties object. It is passed
 * through RepraPropertyUtil.encProperties before anything is shown or written, so only that
 * transformed copy leaves this method.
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

import java.util.Enumeration;
import java.util.Properties;

public class GetPropertyCommand extends BaseCommand {
    private static RTResourceManager _resources = new RTResourceManager(
            GetPropertyCommand.class);

    public String getName() {
        return _resources.getString("getProperty.Name");
    }

    public String getDescription() {
        return _resources.getString("getProperty.Desc");
    }

    public String getUsage() {
        return _resources.getString("getProperty.Usage");
    }

    public boolean isHidden() {
        return false;
    }

    public void run() throws Exception {
        _log.debug("RaCommand[DEBUG]:  Arguments to getPropertyCommand: " +
                 _args.toString());
        // An empty argument list logs an error and returns without setting FAIL_STATUS.
        if (_args.size() < 1) {
            _log.error("RaCommand[ERROR]:  " + _resources.getString("wrong.argument"));
            return;
        }

        String connName = (String)_args.elementAt(0);
        _log.debug("RaCommand[DEBUG]:  getProperty.verbose.1'" + connName + "'");

        String connFileName = null;
        boolean writeToFile = false;
        
        // Only an exact, case-sensitive "-file" second argument selects file output. Without a
        // third argument the file name is "default" followed by the connection name and ".props",
        // so "src1" gives "defaultsrc1.props", with no separator.
        if (_args.size()>1) {
            if (((String)_args.elementAt(1)).equals("-file")) {
                writeToFile = true;
                if (_args.size()>2)
                    connFileName = (String)_args.elementAt(2);
                else 
                    connFileName = "default" + connName + ".props";
            }
        }

        try {
            RTContext context = (RTContext)getBaseRTContext();
            RaClientUtil raClient = context.getRaClient();
            Object returnObj = raClient.getConnectionProps(connName);

            if((returnObj == null) || !(returnObj instanceof RaStatus)) {
                _log.error("RaCommand[ERROR]:  "+_resources.getString("status.unknown"));
                return;
            }
            RaStatus raS = (RaStatus) returnObj;
            _log.debug("RaCommand[DEBUG]:  raStatus Object = " + raS.toString());
            if (raS.getCode() == RaUtils.RA_RESULT_SUCCESS) {
                Object retObj = raS.getReturnObject();
                if ((retObj == null) || !(retObj instanceof Properties)) {
                    _log.error("RaCommand[ERROR]:  " + _resources.getString("status.unknown"));
                    return;
                }
                Properties retP = (Properties)retObj;
                // An empty property set is logged as an error but, like the unknown-status cases
                // above, returns without marking the command failed.
                if (retP.isEmpty()) {
                    _log.error("RaCommand[ERROR]:  "  + _resources.getString("getProperty.noprop"));
                    return;
                }
                // Both output paths use this transformed copy; the import command in turn runs
                // property files through decProperties before creating a connection.
                Properties retPEncrypted = RepraPropertyUtil.encProperties(retP);
                if (writeToFile) {
                    _log.info("RaCommand[INFO]:  " + _resources.getString("getProperty.writeTo",
                                    new String[] {connFileName}));
                    writeToFile(connFileName, connName, retPEncrypted);
                } else {
                    _log.info(_resources.getString("getProperty.connProps") + 
                              "'" + connName + "':");
                    _log.info("");
                    // propertyNames comes from the Hashtable that Properties extends, so the
                    // listing is not sorted. Each name is printed with its value through the
                    // getProperty.propnamevalue message pattern.
                    Enumeration e = retPEncrypted.propertyNames();
                    while (e.hasMoreElements()) {
                        String propName = (String)e.nextElement();
                        _log.info(_resources.getString("getProperty.propnamevalue", 
                                new String[] {propName, retPEncrypted.getProperty(propName)}));
                    }        
                }
            } else if (raS.getCode() == RaUtils.RA_RESULT_WARNING) {
                _log.info("RaCommand[WARN]:  " + raS.getMessage());
            } else if (raS.getCode() == RaUtils.RA_RESULT_FAILURE) {
                _log.error("RaCommand[ERROR]:  " + raS.getMessage());  
                _commandStatus = FAIL_STATUS;
            }
        } catch(RaException rae) { 
            _log.error("RaCommand[ERROR]:  " + _resources.getString("getProperty.status.fail") + rae.toString());
            _commandStatus = FAIL_STATUS;
        }   
    }
}
