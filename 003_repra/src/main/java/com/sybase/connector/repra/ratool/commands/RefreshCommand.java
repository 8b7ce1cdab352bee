/*
 * Runs refresh for one named connection through the RaClientUtil from the tool's RTContext. It
 * maps the single RaStatus it gets back to a log line, and only a failure code or an RaException
 * sets FAIL_STATUS.
 */
package com.sybase.connector.repra.ratool.commands;

import com.sybase.connector.repra.ratool.BaseCommand;
import com.sybase.connector.repra.ratool.RTContext;
import com.sybase.connector.repra.ratool.RTResourceManager;
import com.sybase.connector.repra.util.RaClientUtil;
import com.sybase.connector.repra.util.RaException;
import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.repra.util.RaUtils;

public class RefreshCommand extends BaseCommand
{
  private static RTResourceManager _resources = new RTResourceManager(RefreshCommand.class);

  public String getName()
  {
    return _resources.getString("refresh.Name");
  } // getName()

  public String getDescription()
  {
    return _resources.getString("refresh.Desc");
  } // getDescription()

  public String getUsage()
  {
    return _resources.getString("refresh.Usage");
  } // getUsage()

  public boolean isHidden()
  {
    return false;
  } // isHidden()

  public void run() throws Exception {
		 //Get the connection name
     if (_args.size() < 1) {
         _log.error("RaCommand[ERROR]:  " + _resources.getString("wrong.argument"));
         return;
     } else {
         String connName = (String)_args.elementAt(0);

         try {
             RTContext context = (RTContext)getBaseRTContext();
             RaClientUtil raClient = context.getRaClient();
             // This overload takes a name and is expected to return one RaStatus, not the Vector
             // that the parameterless form returns.
             Object returnObj = raClient.refreshConnection(connName);
             // A null or other-typed reply is logged as unknown and returns without failing the
             // command.
             if ( returnObj == null || !(returnObj instanceof RaStatus)) {
               _log.error("RaCommand[ERROR]:  " + _resources.getString("status.unknown"));
               return;
             }

             RaStatus raS = (RaStatus)returnObj;
             if ( raS.getCode() == RaUtils.RA_RESULT_SUCCESS ) {
               _log.info("RaCommand[INFO]:  Connection '" + connName + "'" + _resources.getString("refresh.status.success"));
             } else if ( raS.getCode() == RaUtils.RA_RESULT_WARNING) {
               _log.info("RaCommand[WARN]:  " + raS.getMessage());
             } else if (raS.getCode() == RaUtils.RA_RESULT_FAILURE ) {
                 _log.error("RaCommand[ERROR]:  " + raS.getMessage());
                 // Codes other than the three tested fall through with no log line and no status
                 // change.
                 _commandStatus = FAIL_STATUS;
             }
         } catch (RaException rae) {
           // Only RaException is caught; other exceptions propagate out of run.
           _log.error("RaCommand[ERROR]:  " +
             _resources.getString("refresh.status.fail") + rae.toString());
           _commandStatus = FAIL_STATUS;
         }

     }
  } // run()


} // class
