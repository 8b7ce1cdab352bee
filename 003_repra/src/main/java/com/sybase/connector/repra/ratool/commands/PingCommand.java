/*
 * Runs the ping command: it reads a connection name and an optional ping type from the inherited
 * argument list and asks the RaClientUtil from the tool's RTContext to ping. It then logs one line
 * per RaStatus in the returned Vector. Only a failure status or an RaException sets FAIL_STATUS.
 */
package com.sybase.connector.repra.ratool.commands;

import com.sybase.connector.repra.ratool.BaseCommand;
import com.sybase.connector.repra.ratool.RTContext;
import com.sybase.connector.repra.ratool.RTResourceManager;
import com.sybase.connector.repra.ratool.UsageException;
import com.sybase.connector.repra.util.RaClientUtil;
import com.sybase.connector.repra.util.RaException;
import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.repra.util.RaUtils;

import java.util.Vector;

public class PingCommand extends BaseCommand {
  /**
   * One static lookup object, shared by every PingCommand, supplies all ping.* and shared message
   * strings.
   */
  private static RTResourceManager _resources = new RTResourceManager(PingCommand.class);

  public String getName() {
    return _resources.getString("ping.Name");
  } // getName()

  public String getDescription() {
    return _resources.getString("ping.Desc");
  } // getDescription()

  public String getUsage() {
    return _resources.getString("ping.Usage");
  } // getUsage()

  /**
   * Only rejects an empty array; it stores nothing, so run works from _args.
   */
  public void setArgs(String[] args) throws Exception {
    if (args.length == 0) {
      throw new UsageException(this);
    }

  } // setArgs()

  public boolean isHidden() {
    return false;
  } // isHidden()

  public void run() throws Exception {
    //Get the connection name
    if (_args.size() == 0) {
      _log.error("RaCommand[ERROR]:  " + _resources.getString("wrong.argument"));
      return;
    } else {
        String connName = (String)_args.elementAt(0);
        // The type defaults to ALL, and a second argument replaces it as given: "ping c1 INBOUND"
        // sends INBOUND. Any later arguments are ignored.
        String type = "ALL";
        if (_args.size() > 1)
          type = (String)_args.elementAt(1);

        _log.debug("RaCommand[DEBUG]:  " +
                      _resources.getString("ping.verbose.1") + "'" + connName + "'");

        try {
            RTContext context = (RTContext)getBaseRTContext();
            RaClientUtil raClient = context.getRaClient();
            Object returnObj = raClient.ping(connName, type);

            // A null or non-Vector reply is logged as unknown status, but the command status is
            // left unchanged.
            if ( returnObj == null || !(returnObj instanceof Vector) ) {
                _log.error("RaCommand[ERROR]:  " + _resources.getString("status.unknown"));
                return;
            } else {
                Vector raV = (Vector)returnObj;
                // Each element is handled on its own, and an empty Vector logs nothing. For
                // [SUCCESS, FAILURE], one info line and one error line are logged and the command
                // ends failed, since nothing resets the status.
                for (int i=0; i< raV.size(); i++) {
                    RaStatus raS = (RaStatus)raV.elementAt(i);
                    if ( raS.getCode() == RaUtils.RA_RESULT_SUCCESS ) {
                         _log.info("RaCommand[INFO]:  Connection '" + connName + "'" +
                                      _resources.getString("ping.status.success"));
                    } else if ( raS.getCode() == RaUtils.RA_RESULT_WARNING ) {
                        _log.warn("RaCommand[WARN]:  " + raS.getMessage());
                    } else if ( raS.getCode() == RaUtils.RA_RESULT_FAILURE ) {
                        _log.error("RaCommand[ERROR]:  " +
                          _resources.getString("ping.status.fail") + raS.getMessage()  );
                        _commandStatus = FAIL_STATUS;
                    }
                }
            }
        } catch (RaException rae) {
          _log.error("RaCommand[ERROR]:  " +
             _resources.getString("ping.status.fail") + rae.toString());
          _commandStatus = FAIL_STATUS;
        }
    }

  } // run()


} // class
