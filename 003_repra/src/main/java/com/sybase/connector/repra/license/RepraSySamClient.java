package com.sybase.connector.repra.license;

import com.sybase.connector.repra.BaseConst;
import com.sybase.connector.repra.Version;
import com.sybase.connector.repra.logging.RaLogger;
import com.sybase.connector.repra.util.RepraControlUtil;
import com.sybase.connector.repra.util.RepraPropertyUtil;
import com.sybase.sylapi.SyLAPI;
import com.sybase.sylapi.SyLAPIConstants;
import com.sybase.sylapi.SyLAPIException;
import com.sybase.sylapi.SyLAPILicense;
import com.sybase.sylapi.SyLAPIListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.Vector;

/**
 * All state is static, so every instance shares one SyLAPI session, one license, one heartbeat
 * timer and one checked-out flag.
 */
public class RepraSySamClient implements SyLAPIListener, SyLAPIConstants
{
  private static RaLogger _log = null;
  private static SyLAPI _sylapi = null;
  private static SyLAPILicense _license = null;
  private static boolean _licenseOut = false;
  private static Timer _heartBeatTimer = null;
  private static int _interval = -1;

  /**
   * Changes the JVM-wide default locale to US on every construction. The logger and the SyLAPI
   * handle are created only the first time.
   */
  public RepraSySamClient()
  {
    // Set the locale to US (0409, English)
    Locale.setDefault(Locale.US);

    // Configure the logger
    if (_log == null) {
      _log = new RaLogger(0);
    }
    _log.debug("RepraSySamClient.m0");

    // Initialize SySam
    if (_sylapi == null) {
      _sylapi = SyLAPI.getSyLAPI();
    }
  }

  /**
   * Checks if there is a valid license for the Repra.
   * 
   * @return boolean, true if there is a valid license.
   */
  public static boolean getRepraLicense()
  {
    // Reflects only the last checkout, checkin or expiry result recorded by this class.
    return _licenseOut;
  }

  /**
   * Records whether the Repra license is checked out.
   * 
   * @param licensed, true if the license is checked out.
   */
  private void setRepraLicense(boolean licensed)
  {
    _licenseOut = licensed;
  }

  /**
   * Sets the logger used by this class.
   * 
   * @param log, the RaLogger to use.
   */
  public void setLogger(RaLogger log)
  {
    _log = log;
  }

  /**
   * checkOutRepConnector. Checks out the RepConnector SySam license if it is
   * not already out and starts the heartbeat.
   * 
   * @return boolean, true if the license is checked out.
   */
  public boolean checkOutRepConnector()
  {
    // If there is no license, then check out one.
    if (!_licenseOut) {
      _log.info("RepraSySamClient.m1");

      // Add shutdown hook for normal termination of process (i.e. kill)
      // otherwise we won't close out Sylapi gracefully
      Runtime.getRuntime().addShutdownHook(
        new Thread("SySamClientShutdownHook") {
          // Runs at JVM exit: it cancels the heartbeat, then checks the license in. A hook is
          // added on every call made while no license is held, so repeated failed checkouts add
          // several hooks.
          public void run()
          {
            _log.info("RepraSySamClient.m2");
            try {
              // A negative interval makes startHeartBeat cancel the
              // heartbeat timer before the license is checked in.
              _interval = -1;
              startHeartBeat();
              checkInRepConnector();
            } catch (Exception e) {
              _log.error("RepraSySamClient.e1", e);
            }
          }
        });

      // Check out the repra license
      repraCheckOut();
    }

    // This is reached after an attempt has just been made or when a license was already held. In
    // the second case a further heartbeat task is scheduled on the same timer.
    if (_licenseOut) {
      // If we get here, then there is a license out.
      // Start sending heartbeats to SySam using the interval
      // returned for this license.
      _log.info("RepraSySamClient.m3");
      startHeartBeat();
      return true;
    } else {
      // If we get here, there was a problem getting a license out.
      // Error messages will have already been sent to the logs
      // from interior methods.
      _log.info("RepraSySamClient.m4");
      return false;
    }
  }

  /**
   * checkInRepConnector. Releases the client side component of the SySAM
   * license.
   * 
   * @return boolean, true if the Repra license is still checked out.
   */
  public boolean checkInRepConnector()
  {
    _log.debug("RepraSySamClient.m5");
    // Returns true only when a held license could not be released; false means it was released or
    // was never held.
    if (_licenseOut) {
      // If the Repra license is out, then try and check it in.
      repraCheckIn();
      if (!_licenseOut) {
        // If we successfully checked the Repra back in, return a
        // value of false, signifying that the license was
        // successfully checked in.
        _log.info("RepraSySamClient.m6");
        return false;
      } else {
        // The license was not released, so return a value of
        // true, signifying that the license is not checked in.
        _log.info("RepraSySamClient.m7");
        return true;
      }
    }
    return false;
  }

  /**
   * repraCheckOut. Initializes SyLAPI, builds the checkout parameters and
   * checks out the RepConnector license. The result is recorded through
   * setRepraLicense.
   */
  private void repraCheckOut()
  {
    try {
      // The policy passed to SyLAPI; the test policy is used when enabled
      // in the logger.
      int policyID = 1;
      // Policy 1 is the normal case; 3 is used only when the logger's test policy is set.
      if (_log.getTestPolicy()) {
        policyID = 3;
        _log.debug("RepraSySamClient.m16");
      }

      // Build the parameter list for the checkout.
      String license = "";
      String feature = "Sybase RepConnector";
      String instanceURI = "RepConnector Server";
      String property = RepraPropertyUtil.getRepraDir() + File.separator
        + "bin" + File.separator
        + "sysam.properties";
      File propFile = new File(property);
      if (!propFile.isFile()) {
        _log.debug("RepraSySamClient.m8", property);
        // With no sysam.properties file, null is passed to SyLAPI init instead of a path.
        property = null;
      } else {
        _log.debug("RepraSySamClient.m17", property);
      }
      String licenseDirectory = RepraPropertyUtil.getRepraDir() + File.separator
          + "SYSAM-2_0" + File.separator + "licenses";
      Locale locale = Locale.getDefault();
      String msgFileonly = ".";
      String[] params = { feature, instanceURI, property, licenseDirectory };
      _log.debug("RepraSySamClient.m9", params);

      // Initialize for future SySam services we need
      _sylapi.init(policyID, feature,
          instanceURI, licenseDirectory, this, null, property, Locale.US, null);

      // We want to enable Sysam tracing
      if (_log.getSySamTrace()) {
        _log.debug("RepraSySamClient.m22");
        _sylapi.enableTracing(true);
      }

      // Get the interval that SySAM wants us to use to create HeartBeats.
      _interval = _sylapi.getHeartbeatInterval();
      _log.debug("RepraSySamClient.m18", "" + _interval);

      // Setup the repConnector license parameters.
      feature = "REP_CONNECTOR";
      String version = Version.getLicenseVersion();
      String filter = BaseConst.REPRA_SYSAM_FILTER;
      String dupGroup = BaseConst.REPRA_SYSAM_DUPGROUP;

      int logical_qty = _sylapi.getLogicalCPUs();
      int phys_qty = _sylapi.getPhysicalCPUs();
      String[] param1 = { Integer.toString(logical_qty),
          Integer.toString(phys_qty) };
      _log.debug("RepraSySamClient.m19", param1);
      int prop_qty = -1;

      try {
        // A missing or non-numeric bound.cpus falls back to -1, which means no override.
        prop_qty = Integer.parseInt(_sylapi.retrieveProperty("bound.cpus", false));
      } catch (Exception e) {
    	  prop_qty = -1;
      }

      // If we have a value set for bound.cpus and it is greater than 0
      // then it supersedes anything we've got.
      int qty;
      // Example: bound.cpus=2 gives 2; otherwise logical 8 and physical 4 gives 4, the smaller
      // count.
      if (prop_qty > 0) {
        qty = prop_qty;
      // But if we don't have a value for bound.cpus set then see which number
      // of cpu's is lower and use that.
      } else if (logical_qty < phys_qty) {
    	qty = logical_qty;
      } else {
    	qty = phys_qty;
      }
      int flags = 0;

      String[] param2 = { feature, version, filter, dupGroup,
          Integer.toString(qty),
          Integer.toString(flags) };
      _log.debug("RepraSySamClient.m10", param2);

      // Attempt to get our Sylapi.checkout().
      // 1. If we check out a license, return SylapiLicense;
      // 2. If we do not, throw SyLAPIException and handle it accordingly.
      _license = _sylapi.checkout(feature, version, filter, dupGroup, qty, flags);
      ArrayList rep = _sylapi.getReport();
      _log.debug("RepraSySamClient.m11", Integer.toString(rep.size()));
      for (int i = 0; i < rep.size(); i++) {
        // _license is overwritten by each report entry, so the last entry, not the checkout
        // result, is what is later checked in.
        _license = (SyLAPILicense) rep.get(i);
        String[] param3 = { Integer.toString(i + 1), _license.toString() };
        _log.debug("RepraSySamClient.m12", param3);

      }

      // Set the class variable that tracks whether the license has been
      // checked out.
      setRepraLicense(true);

    } catch (SyLAPIException ex) {
      // If we didn't check out the license, this is where the Exception is
      // caught and logged.
      _log.error("RepraSySamClient.e2", ex);
      ex.printStackTrace();
      // Set the class variable that tracks whether the license has been
      // checked out.
      setRepraLicense(false);
    } catch (Throwable t) {
      _log.error("RepraSySamClient.e3", t);
      t.printStackTrace();
      // Set the class variable that tracks whether the license has been
      // checked out.
      setRepraLicense(false);
    }
  }

  /**
   * Creates the heartbeat Timer if needed. With a negative interval the timer
   * is cancelled; otherwise a RepraSySamTimerTask is scheduled after a 5000ms
   * delay and then every interval seconds.
   */
  private void startHeartBeat()
  {
    // Create a timer task that can be canceled as the scheduler. Invoke this
    // task for continuous heartbeat.
    if (_heartBeatTimer == null) {
      // Once cancelled, a java.util.Timer rejects new schedules, and this field is never reset to
      // null. A later start after a cancel therefore throws IllegalStateException.
      _heartBeatTimer = new Timer();
    }

    // A negative interval is the stop signal, used by the shutdown hook and expiryHandler.
    if (_interval < 0) {
      _log.debug("RepraSySamClient.m13");
      // turn off the heartbeat function
      _heartBeatTimer.cancel();
    } else {
      _log.info("RepraSySamClient.m14", Integer.toString(_interval / 60));

      RepraSySamTimerTask heartBeat = new RepraSySamTimerTask(_log, _sylapi);
      // The first beat runs 5 seconds after scheduling, then every _interval seconds; for example,
      // 300 gives a beat every 300000 ms.
      _heartBeatTimer.scheduleAtFixedRate(
        heartBeat, 5000, _interval * 1000);
    }
  }

  /**
   * Checks the license in and closes SyLAPI.
   */
  private void repraCheckIn()
  {
    // If checkin throws, close is skipped and the license is still recorded as checked out.
    try {
      // Check in the repra license
      _sylapi.checkin(_license);

      // Close the SyLAPI session
      _sylapi.close();

      // Set the class variable that tracks whether the license has been
      // checked out.
      setRepraLicense(false);
    }
    catch (SyLAPIException ex) {
      _log.error("RepraSySamClient.e1", ex);
      ex.printStackTrace();
      setRepraLicense(true);
    } catch (Throwable t) {
      _log.error("RepraSySamClient.e1", t);
      t.printStackTrace();
      setRepraLicense(true);
    }

  }

  /**
   * SyLAPIListener callback for license expiry. Stops the connections, stops
   * the heartbeat and marks the license as not checked out.
   */

  public void expiryHandler(String feature,
                            String version,
                            String filter,
                            String dup_group,
                            int reason)
  {
    String[] params = { feature, version, filter, dup_group,
        Integer.toString(reason) };
    _log.info("RepraSySamClient.m20", params);

    Vector raStatusVector = null;
    RepraControlUtil controlUtil = new RepraControlUtil();


    // Stop the connection.
    try {
      raStatusVector = controlUtil.stopConnection();
      _log.debug("RepraSySamClient.m21", raStatusVector);
    } catch (Throwable t) {
      _log.error("RepraSySamClient.e4", t);
      t.printStackTrace();
    }
    // Shut the heartbeat timer thread down.
    _interval = -1;
    startHeartBeat();
    // Set the class variable that tracks whether the license has been
    // checked out.
    setRepraLicense(false);

  }

  /**
   * This is an implementation of the SyLAPIListener method. The message is
   * written to the log.
   * 
   * @param severity -The severity flag 40-log 60-informational
   *          80-warning 100-error
   * @param id - Internal code to identify error
   * @param text - Text for error description
   */
  public void displayMsg(int severity, int id, String text)
  {
    // Print out the message
    if (severity == 40) {
      String[] params = { "LOG", Integer.toString(id), text };
      _log.info("RepraSySamClient.m15", params);
    } else if (severity == 60) {
      String[] params = { "INFORMATIONAL", Integer.toString(id), text };
      _log.info("RepraSySamClient.m15", params);
    } else if (severity == 80) {
      String[] params = { "WARNING", Integer.toString(id), text };
      _log.info("RepraSySamClient.m15", params);
    } else if (severity == 100) {
      String[] params = { "ERROR", Integer.toString(id), text };
      _log.error("RepraSySamClient.m15", params);
    } else {
      String[] params = { "DEBUG", Integer.toString(id), text };
      _log.info("RepraSySamClient.m15", params);
    }
  }
}
