package com.sybase.connector.repra.license;

import com.sybase.connector.repra.logging.RaLogger;
import com.sybase.sylapi.SyLAPI;

import java.util.TimerTask;

/**
 * The logger and SyLAPI handle are static and set only by the first construction; later
 * constructor arguments are ignored.
 */
public class RepraSySamTimerTask extends TimerTask
{
  private static RaLogger _log = null;
  private static SyLAPI _sylapi = null;

  public RepraSySamTimerTask(RaLogger log, SyLAPI sylapi)
  {
    // If the log isn't null, then don't set it again
    if (_log == null) {
      _log = log;
    }

    // If _sylapi isn't null, then don't set it again
    if (_sylapi == null) {
      _sylapi = sylapi;
    }
  }

  public void run()
  {
    // Errors are caught so that the timer thread does not die and later heartbeats keep running.
    try {
      _log.debug("RepraSySamTimerTask.m1");
      _sylapi.doHeartbeat();
    } catch (Exception e) {
      _log.debug("RepraSySamTimerTask.e1", e.toString());
      e.printStackTrace();
    }
  }
}
