/*
 * Runs rename: it takes an existing connection name and a new name and calls renameConnection on
 * the RaClientUtil from the tool's RTContext. It logs the single RaStatus that comes back, and
 * only a failure code or an RaException sets FAIL_STATUS.
 */
package com.sybase.connector.repra.ratool.commands;

import com.sybase.connector.repra.ratool.BaseCommand;
import com.sybase.connector.repra.ratool.RTContext;
import com.sybase.connector.repra.ratool.RTResourceManager;
import com.sybase.connector.repra.util.RaClientUtil;
import com.sybase.connector.repra.util.RaException;
import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.repra.util.RaUtils;

public class RenameCommand extends BaseCommand
{
  private static RTResourceManager _resources = new RTResourceManager(RenameCommand.class);

  public String getName()
  {
    return _resources.getString("rename.Name");
  } // getName()

  public String getDescription()
  {
    return _resources.getString("rename.Desc");
  } // getDescription()

  public String getUsage()
  {
    return _resources.getString("rename.Usage");
  } // getUsage()

  public boolean isHidden()
  {
    return false;
  } // isHidden()

  public void run() throws Exception
  {
       //Get the connection name
       if (_args.size() < 2) {
           _log.error("RaCommand[ERROR]:  " + _resources.getString("wrong.argument"));
           return;
       } else {
           String connName = (String)_args.elementAt(0);
           String newConnName = (String)_args.elementAt(1);

           try {
               RTContext context = (RTContext)getBaseRTContext();
               RaClientUtil raClient = context.getRaClient();
               // The arguments are positional: "rename a b" renames a to b. Swapping them reverses
               // the operation.
               Object returnObj = raClient.renameConnection(connName, newConnName);

               // A null or non-RaStatus reply is logged as unknown and returns, leaving the
               // command status as it was.
               if ( returnObj == null || !(returnObj instanceof RaStatus) ) {
                 _log.error("RaCommand[ERROR]:  " + _resources.getString("status.unknown"));
                 return;
               } else {
                   RaStatus raS = (RaStatus)returnObj;
                   _log.debug("RaCommand[DEBUG]:  raStatus Object = " + raS.toString());
                   if ( raS.getCode() == RaUtils.RA_RESULT_SUCCESS ) {
                     // The success line names the old connection name, not the new one.
                     _log.info("RaCommand[INFO]:  Connection '" + connName + "'" + _resources.getString("rename.status.success"));
                   } else if ( raS.getCode() == RaUtils.RA_RESULT_WARNING) {
                       // A warning is logged at info level with a WARN prefix and is not treated
                       // as failure.
                       _log.info("RaCommand[WARN]:  " + raS.getMessage());
                   } else if (raS.getCode() == RaUtils.RA_RESULT_FAILURE ) {
                       _log.error("RaCommand[ERROR]:  " + raS.getMessage());
                       // Only this code fails the command. Codes other than the three tested are
                       // silently skipped.
                       _commandStatus = FAIL_STATUS;
                   }
               }
           } catch (RaException rae) {
             // Only RaException is caught here; any other exception leaves through run's throws
             // clause.
             _log.error("RaCommand[ERROR]:  " +
               _resources.getString("rename.status.fail") + rae.toString());
             _commandStatus = FAIL_STATUS;
           }

       }
    } // run()


} // class
