/*
 * Runs refreshAll: it takes no arguments and calls the parameterless refreshConnection on the
 * RaClientUtil from the tool's RTContext. It expects a Vector of RaStatus, one per connection, and
 * prints it as a two-column table of name and result. A warning or a failure for any connection,
 * or an RaException, sets FAIL_STATUS.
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

public class RefreshAllCommand extends BaseCommand
{
  private static RTResourceManager _resources = new RTResourceManager(RefreshAllCommand.class);

  public String getName()
  {
    return _resources.getString("refreshall.Name");
  } // getName()

  public String getDescription()
  {
    return _resources.getString("refreshall.Desc");
  } // getDescription()

  public String getUsage()
  {
    return _resources.getString("refreshall.Usage");
  } // getUsage()

  public boolean isHidden()
  {
    return false;
  } // isHidden()

  public void run() throws Exception
  {

        try {
            RTContext context = (RTContext)getBaseRTContext();
            RaClientUtil raClient = context.getRaClient();
            // Unlike RefreshCommand, no connection name is passed; the reply is a Vector rather
            // than a single RaStatus.
            Object returnObj = raClient.refreshConnection();

            // A null or non-Vector reply is reported as unknown status without marking the command
            // failed.
            if ( returnObj == null || !(returnObj instanceof Vector) ) {
                _log.error("RaCommand[ERROR]:  " + _resources.getString("status.unknown"));
            } else {
                Vector raV = (Vector)returnObj;
                // An empty Vector gives the "no connections" message instead of an empty table,
                // and the command is not failed.
                if (raV.size() == 0) {
                    _log.info("RaCommand[INFO]:  " + _resources.getString("refreshall.no.connections"));
                } else {
                  // Header: title, column names, a dashed rule, then a blank line before the rows.
                  _log.info(_resources.getString("refreshall.result"));
                  _log.info(_resources.getString("refreshall.status"));
                  _log.info("---------------------\t------");
                  _log.info("");

                  for (int i=0; i<raV.size(); i++) {
                      RaStatus raS = (RaStatus)raV.elementAt(i);
                      _log.debug("RaCommand[DEBUG]:  raStatus Object = " + raS.toString());
                      if ( raS.getCode() == RaUtils.RA_RESULT_SUCCESS ) {
                          _log.info(raS.getConnectionName() + "\t\t" +
                            _resources.getString("refreshall.status.success"));
                      } else if ( raS.getCode() == RaUtils.RA_RESULT_WARNING ||
                          raS.getCode() == RaUtils.RA_RESULT_FAILURE ) {
                          _log.error(raS.getConnectionName() +  "\t\t" + raS.getMessage());
                          _commandStatus = FAIL_STATUS;
                        }
                  }
                }
            }
        } catch (RaException rae) {
          // This uses the exception's message only, not its toString as the other commands do.
          _log.error("RaCommand[ERROR]:  " +
             _resources.getString("refreshall.status.fail") + rae.getMessage());
          _commandStatus = FAIL_STATUS;
        }
    } // run()


} // class
