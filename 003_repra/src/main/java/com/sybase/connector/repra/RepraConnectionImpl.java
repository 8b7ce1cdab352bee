package com.sybase.connector.repra;

import com.sybase.connector.repra.jms.JMSAdapterImpl;
import com.sybase.connector.repra.logging.RaLogger;
import com.sybase.connector.repra.mq.MQAdapterImpl;
import com.sybase.connector.repra.mq.MQJMSAdapterImpl;
import com.sybase.connector.repra.rep.RepAdapterImpl;
import com.sybase.connector.repra.tibrv.TIBRVAdapterImpl;
import com.sybase.connector.repra.tibrv.TIBRVCMAdapterImpl;

import java.io.Serializable;
import java.util.Properties;
import java.util.Vector;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.ConnectionMetaData;
import javax.resource.cci.Interaction;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.ResultSetInfo;
import javax.resource.spi.ConnectionRequestInfo;

/**
 * This class is responsible for providing concrete implementation for
 * RepraConnection interface. Specific adapter threads are started from this
 * class.
 * 
 * This class is imported by RepraConnectionFactoryImpl, and used as a normal
 * physical connection based on DataSource definition.
 * 
 *  
 */
public class RepraConnectionImpl implements RepraConnection, Serializable {

  private static RaLogger                   _log               = null;

  private RepraManagedConnection            _rjmConn;

  private RepraAdapter                      _adapterImpl       = null;

  private Properties                        _props             = new Properties();

  private static ConnectionContainer        _connectionContainer = ConnectionContainer.getInstance();

  /**
   * Start and stop poll the control state at most 10 times, 1000 ms apart: about 10 seconds before
   * giving up.
   */
  private static final int                  CHECK_LIMIT          = 10;

  private static final long                 CHECK_PERIOD         = 1000;

  /**
   * This is the constructor used for this class. A ManagedConnection instance
   * is passed - basically, this ManagedConnection is associated with this
   * physical connection.
   * 
   * @param rjmConn -
   *          ManagedConnection instance
   * @param repraConnReqInfo -
   *          ConnectionRequestInfo instance
   *  
   */
  public RepraConnectionImpl(RepraManagedConnection rjmConn,
                          ConnectionRequestInfo repraConnReqInfo) {
    RepraManagedConnectionFactory mcf = (RepraManagedConnectionFactory) rjmConn.getManagedConnectionFactory();
    _rjmConn = rjmConn;
  }

  /**
   * This method is responsible for setting an instance of Logging for potential 
   * logging use.
   * This is passed by implementer of RepraConnectionFactory interface.
   * 
   * @param log A logging object, which is initialized before
   * RepraConnectionFactory gets instantiated
   * @see RaLogger  
   * @see RepraConnectionFactory  
   * 
   *  
   */
  public void setLogger(RaLogger log) {
    if (_log == null) _log = log;
  }

  /**
   * This method is responsible for setting all properties associated with the
   * physical connection before starting the adapter thread.
   * 
   * @param props -
   *          All properties passed from ConnectionFactoryImpl - getConnection.
   *  
   */
  public void setProperties(Properties props) {
    _props = props;
  }

  public boolean startAdapter(Properties props) throws Exception {
    setProperties(props);
    return startAdapter();
  }

  /**
   * This method is responsible for starting the individual adapters so that
   * actual work can be performed.
   * 
   * @return boolean - whether the adapter was successfully started.
   * @throws Exception
   * +  Detailed description -> I/O, configuration and misc. exceptions
   *  
   */
  public boolean startAdapter() throws Exception {

    // Without a ConnectionName there is no control entry to watch, so nothing is started and false
    // is returned.
    if (_props == null || _props.getProperty("ConnectionName", "").equals("")) return false;
    String connName = _props.getProperty("ConnectionName");
    try {

      // A thread can be started only once, so an adapter that was already started is built anew
      // before starting.
      if (_adapterImpl == null || ((Thread) _adapterImpl).getState() != Thread.State.NEW) buildAdapter();

      ((Thread) _adapterImpl).start();

      // wait for the adapter to report RUNNING
      int i = 0;
      for (i = 0; i < CHECK_LIMIT; i++) {
        try {
          Thread.sleep(CHECK_PERIOD);
        } catch (Exception ex) {
        }
        if (_connectionContainer.getControl(connName).equals("RUNNING") == true) {
          break;
        }
      }
      if (_connectionContainer.getControl(connName).equals("STOP") == true) {
        throw new Exception(_log.getResourceBundleString("RepraConnectionImpl.startAdapter.e1"));
      }
      _log.info("RepraConnectionImpl.startAdapter.m1", connName);

    } catch (Exception ex) {

      _log.error("RepraConnectionImpl.startAdapter.e2", connName, ex);
      throw ex;
    }

    return true;

  }

  /**
   * This method is responsible for stopping the adapter thread for individual
   * connections.
   * 
   * @return boolean whether the adapter was stopped successfully.
   * @throws Exception
   * + I/O, configuration and misc. exceptions
   *  
   */
  public boolean stopAdapter() throws Exception {

    // A connection with no name never started an adapter, so stopping it is reported as success.
    if (_props == null || _props.getProperty("ConnectionName", "").equals("")) return true;
    String connName = _props.getProperty("ConnectionName");
    Vector threads = _connectionContainer.getThreadVector(connName);
    try {
      if (threads != null && threads.size() > 0) {
        Thread thread = null;
        Object obj = null;
        int lastIndex = threads.size() - 1;
        // Walks from the end because each step removes the element at i, which keeps the lower
        // indices valid.
        for (int i = lastIndex; i >= 0; i--) {
          obj = threads.remove(i);
          if (obj == null) continue;
          if (obj instanceof RepraAdapter) {
            ((RepraAdapter) obj).close();
          }

        }
      }
      if (_adapterImpl != null) {
        _adapterImpl.close();
      }

      // wait thread loop stop

      int i = 0;
      for (i = 0; i < CHECK_LIMIT; i++) {
        try {
          Thread.sleep(CHECK_PERIOD);
        } catch (Exception ex) {
        }

        // Waits for the adapter to report STOP; it still fails if the state is RUNNING after about
        // 10 s.
        if (_connectionContainer.getControl(connName).equals("STOP") == true) {
          break;
        }
      }

      if (_connectionContainer.getControl(connName).equals("RUNNING") == true) {
        throw new Exception(_log.getResourceBundleString("RepraConnectionImpl.stopAdapter.e1"));
      }

      // Forces STOP whatever non-RUNNING state was left, so a later start begins from STOP.
      _connectionContainer.setControl(connName, "STOP");
      _log.info("RepraConnectionImpl.stopAdapter.m1", connName);
      return true;

    } catch (Exception ex) {
      _log.error("RepraConnectionImpl.stopAdapter.e1", connName, ex);
      throw ex;

    }
  }

  /**
   * This method closes the physical connection. Just like other close(),
   * physical connection should be closed by application upon exit.
   * 
   * As to the lifecycle of RepraConnection and its adapters, this method calls
   * stopAdapter() and introduces some delay.
   * 
   * @throws ResourceException
   * +  All resource exception for this application.
   * @see javax.resource.ResourceException  
   *  
   */
  public void close() throws ResourceException {
    // The adapter is stopped before the managed connection is destroyed; a failed stop throws at
    // once and the managed connection is left as it is.
    try {
      if (_props != null && !_props.getProperty("ConnectionName", "").equals("")) {
        if (stopAdapter() == false) throw new ResourceException(_log.getResourceBundleString("RepraConnectionImpl.close.e1"));
        _log.debug("RepraConnectionImpl.close.m1");
      }
    } catch (Exception ex) {
      _log.error("RepraConnectionImpl.close.e1", ex);
      throw new ResourceException(_log.getResourceBundleString("RepraConnectionImpl.close.e1"));
    }

    if (_rjmConn != null) {
      _rjmConn.destroy();
      _rjmConn = null;
    }
    try {
      if (_props != null && !_props.getProperty("ConnectionName", "").equals("")) {
        _connectionContainer.setControl(_props.getProperty("ConnectionName"), "STOP");
      }
    } catch (Exception ex) {
      _log.error("RepraConnectionImpl.close.e2", ex);
      ResourceException rEx = new ResourceException(_log.getResourceBundle().getString(
          "RepraConnectionImpl.close.e2"));
      rEx.setLinkedException(ex);
      throw rEx;
    }

  }

  /**
   * This method returns a ConnectionMetaData instance for this object.
   * 
   * @return ConnectionMetaData
   *  
   */
  public ConnectionMetaData getMetaData() throws ResourceException {
    // The managed connection may be null after close or invalidate, and it is passed as it stands.
    return new RepraMetaDataImpl(_rjmConn);
  }

  public LocalTransaction getLocalTransaction() throws ResourceException {
    NotSupportedException e = new NotSupportedException(_log.getResourceBundle().getString(
        "RepraConnectionImpl.e1"));
    _log.debug("RepraConnectionImpl.e1", e);
    throw e;
  }

  public Interaction createInteraction() throws ResourceException {
    NotSupportedException e = new NotSupportedException(_log.getResourceBundle().getString(
        "RepraConnectionImpl.e2"));
    _log.debug("RepraConnectionImpl.e2", e);
    throw e;
  }

  public ResultSetInfo getResultSetInfo() throws ResourceException {
    NotSupportedException e = new NotSupportedException(_log.getResourceBundle().getString(
        "RepraConnectionImpl.e3"));
    _log.debug("RepraConnectionImpl.e3", e);
    throw e;
  }

  /**
   * This method is responsible for associating a connection with a
   * RepraManagedConnection instance.
   * 
   * @param rjmConn -
   *          A RepraManagedConnection instance.
   * @throws ResourceException
   * +  exceptions in asssociating mconnection.
   *  
   */
  public void associateConnection(RepraManagedConnection rjmConn)
      throws ResourceException {
    try {
      _rjmConn = rjmConn;
    } catch (Exception ex) {
      _log.error("RepraConnectionImpl.e4", ex);
      ResourceException rex = new ResourceException(_log.getResourceBundle().getString(
          "RepraConnectionImpl.e4"));
      rex.setLinkedException(ex);
      throw rex;
    }

  }

  /**
   * This method will invalidate the connection by detaching it from its
   * RepraManagedConnection.
   * 
   * 
   *  
   */
  public void invalidate() {
    _rjmConn = null;
  }

  /**
   * Resets the control value to STOP before building, so startAdapter's wait starts from a known
   * state. The default type is REPLICATION.
   */
  public boolean buildAdapter() throws Exception {
    String inboundType;
    try {
      inboundType = _props.getProperty("InboundType", "REPLICATION");
      _connectionContainer.setControl(_props.getProperty("ConnectionName"),
          "STOP");
      if (inboundType.equals("REPLICATION")) {
        _adapterImpl = new RepAdapterImpl(_props);
      } else if (inboundType.equals("JMS")) {

        _adapterImpl = new JMSAdapterImpl(_props);
      } else if (inboundType.equals("TIBCO")) {
        // A TIBType or MQType other than the listed values leaves the adapter null without error,
        // and the later start fails on it.
        if (_props.getProperty("TIBType", "RV").equals("RV")) {
          _adapterImpl = new TIBRVAdapterImpl(_props);
        } else if (_props.getProperty("TIBType", "RV").equals("RVCM")) {
          _adapterImpl = new TIBRVCMAdapterImpl(_props);
        }
      } else if (inboundType.equals("IBMMQ")) {
        if (_props.getProperty("MQType", "MQ").equals("MQJMS")) {
          _adapterImpl = new MQJMSAdapterImpl(_props);
        } else if (_props.getProperty("MQType", "MQ").equals("MQ")) {
          _adapterImpl = new MQAdapterImpl(_props);
        }
      } else {
        // unknown inbound type
        throw new Exception(_log.getResourceBundle().getString(
            "RepraConnectionImpl.buildAdapter.e1"));
      }

      return true;
    } catch (Exception ex) {
      throw ex;
    }
  }

}
