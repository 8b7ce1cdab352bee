package com.sybase.connector.repra.tibrv;

import com.sybase.connector.repra.RepraAdapter;
import com.sybase.connector.repra.RepraClient;
import com.sybase.connector.repra.logging.RaLogger;
import com.tibco.tibrv.Tibrv;
import com.tibco.tibrv.TibrvMsg;
import com.tibco.tibrv.TibrvTransport;

import java.util.Properties;
import java.util.Vector;

/**
 * This class serves as the base classes for all TIBCO RV related adapters and clients.
 * It is used to establish basic RV message transport for the event communication.
 * 
 */
public class TIBRVBase extends Thread implements RepraAdapter, RepraClient
{
  protected RaLogger _log = null;
  protected Properties _cProps = null;
  
  /**
   * These defaults apply until initRV reads the RV_* properties.
   */
  protected String   _service    = "7500";
  protected String   _network    = "localhost";
  protected String   _daemon     = "tcp:7500";
  protected String   _subject    = "repra_DEFAULT_QUEUE";

  protected Vector     _registeredSubjects = new Vector();

  protected TibrvTransport _rvTransport;
  protected TibrvMsg _rvMessage;

  
  /**
   * Initialize TIBRV base client.
   *
   * @param props  the properties for TIBRV Client
   * @param aLog   the logger implementation
   */
  public void initRV(Properties props, RaLogger aLog)
  {
    _cProps = props;
    _log = aLog;

    // A null logger is replaced by one built from ConnectionName and LogLevel, so later calls here
    // can log.
    if(_log == null)
        _log = new RaLogger(_cProps.getProperty("ConnectionName"), 0, _cProps.getProperty("LogLevel", "INFO"));
    try {
      // get TIBCO RV parameter values
      _service = _cProps.getProperty("RV_Service", "7500");
      _network = _cProps.getProperty("RV_Network", "localhost");
      _daemon = _cProps.getProperty("RV_Daemon", "tcp:7500");
      _subject = _cProps.getProperty("RV_Subject", "repra_DEFAULT_QUEUE");

      // open RV
      Tibrv.open(2);
    }catch(Exception ex){ }
  }
  
  /**
   * Initialize the loggers
   *
   * @param aLog   the logger implementation
   */
  public void setLogger(RaLogger aLog)
  {
     if(_log == null)
        _log = aLog;
  }

  /**
   * Configure the client.
   */
  public void configureClient() throws Exception
  { }

  /**
   * Communicate event.
   *
   */
  public boolean sendEvent(Object msg) throws Exception
  { return false; }
  
  /**
   * Set the properties for TIBRV client.
   *
   * @param props  the properties for TIBRV Client
   */
  public void setProperties(Properties props)
  { _cProps = props; }

  /**
   * Get the properties value.
   *
   * @return - Properties ,the properties used in TIBRV client
   */
  public Properties getProperties()
  { return _cProps; }

  /**
   * Check if the message transport is available.
   *
   * @return boolean  if the message transport is available
   */
  public boolean isReady()
  {
    // Ready as soon as a transport is assigned. close does not clear _rvTransport, so this stays
    // true after close.
    if(_rvTransport != null)
        return true;
    else
        return false;
  }
  
  /**
   * Close message transport
   */
  public void close()
  {
    try {
        // Errors are ignored so that callers can finish their shutdown steps.
        Tibrv.close();
    }catch(Exception ex){}
  }

}
