package com.sybase.connector.repra;

import com.sybase.connector.repra.logging.RaLogger;

import java.util.Properties;

import javax.naming.Reference;
import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionSpec;
import javax.resource.cci.RecordFactory;
import javax.resource.cci.ResourceAdapterMetaData;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnectionFactory;

/**
 * This class is responsible for providing concrete implementation for
 * ConnectionFactory, Serializable and Referenceable interface. The major
 * functionality of this class is getting a Connection object, from which,
 * important function calls are performed.
 * This feature provides an aspect of application usage.
 * 
 *  
 */
public class RepraConnectionFactoryImpl implements RepraConnectionFactory {

  private static RaLogger _log = null;

  private String _desc;

  private ManagedConnectionFactory _mcFactory;

  private ConnectionManager _connMgr; // a ConnectionManager

  private Reference _reference;

  /**
   * This is the constructor used for this class.
   *  
   */
  public RepraConnectionFactoryImpl() {
    // The logger is static and shared, so it is built only by the first instance; setLogger
    // replaces it for all instances.
    if (_log == null) _log = new RaLogger(0);
  }

  public RepraConnectionFactoryImpl(ManagedConnectionFactory mcFactory,
                                    ConnectionManager connMgr) {
    _mcFactory = mcFactory;
    _connMgr = connMgr;
    if (_log == null) _log = new RaLogger(0);
  }

  public void setLogger(RaLogger log) {
    _log = log;

  }

  /**
   * Returns null without allocating when the spec has no ConnectionName. Otherwise the connection
   * is allocated, given the spec's properties and started; its adapter must report RUNNING or this
   * fails.
   */
  public Connection getConnection(ConnectionSpec connSpec)
      throws ResourceException {

    Connection conn;
    String connName;
    ConnectionRequestInfo connReqInfo;

    try {
      connReqInfo = new RepraConnectionRequestInfo(
          (RepraConnectionSpec) connSpec);
      connName = ((RepraConnectionRequestInfo) connReqInfo).getConnectionName();

      if (connName == null || connName.equals("")) return null;

      conn = (Connection) _connMgr.allocateConnection(_mcFactory, connReqInfo);
      ((RepraConnection) conn).setLogger(_log);
      //pass any properties received from DataSource object
      ((RepraConnection) conn).setProperties(((RepraConnectionSpec) connSpec).getProperties());

      ((RepraConnection) conn).startAdapter();

      return conn;

    } catch (Exception ex) {
      _log.fatal("RepraConnectionFactoryImpl.e1", ex);
      ResourceException rex = new ResourceException(_log.getResourceBundle().getString(
          "RepraConnectionFactoryImpl.e1"));
      rex.setLinkedException(ex);
      throw rex;
    }
  }

  /**
   * This method is responsible for returning a Connection instance without
   * starting an adapter.
   * 
   * @return Connection
   *  
   */
  public Connection getConnection() throws ResourceException {
    Connection conn = null;
    ConnectionRequestInfo connReqInfo;

    try {
      connReqInfo = new RepraConnectionRequestInfo();
      conn = (Connection) _connMgr.allocateConnection(_mcFactory, connReqInfo);
      _log.debug("RepraConnectionFactoryImpl.m2");
      return conn;
    } catch (Exception ex) {
      _log.fatal("RepraConnectionFactoryImpl.e2", ex);
      ResourceException rex = new ResourceException(_log.getResourceBundle().getString(
          "RepraConnectionFactoryImpl.e2"));
      rex.setLinkedException(ex);
      throw rex;
    }
  }

  /**
   * This method is responsible for returning a Connection instance given a
   * Properties.
   * 
   * @param props - Properties instance used for getting a connection.
   * @return Connection instance
   *  
   */
  public Connection getConnection(Properties props) throws ResourceException {

    // Unlike the no-argument form, this also starts the adapter with the given properties, so it
    // can wait up to about ten seconds.
    Connection conn = null;
    ConnectionRequestInfo connReqInfo;

    try {
      connReqInfo = new RepraConnectionRequestInfo(props);

      conn = (Connection) _connMgr.allocateConnection(_mcFactory, connReqInfo);
      ((RepraConnection) conn).startAdapter(props);
      _log.debug("RepraConnectionFactoryImpl.m2");
      return conn;
    } catch (Exception ex) {
      _log.fatal("RepraConnectionFactoryImpl.e2", ex);
      ResourceException rex = new ResourceException(_log.getResourceBundle().getString(
          "RepraConnectionFactoryImpl.e2"));
      rex.setLinkedException(ex);
      throw rex;
    }
  }

  /**
   * This method is responsible for returning resource adapter metadata
   * relevant to this associated driver.
   * 
   * @throws ResourceException
   *           if the metadata cannot be obtained.
   * @return ResourceAdapterMetaData instance
   *  
   */
  public ResourceAdapterMetaData getMetaData() throws ResourceException {
    return new RepraResourceAdapterMetaData();
  }

  public RecordFactory getRecordFactory() throws ResourceException {

    NotSupportedException e = new NotSupportedException(_log.getResourceBundle().getString(
        "RepraConnectionFactoryImpl.m3"));
    _log.warn("RepraConnectionFactoryImpl.m3", e);
    throw e;
  }

  public String getDescription() {
    return _desc;
  }

  public void setDescription(String description) {
    this._desc = description;
  }

  public void setReference(Reference reference) {
    this._reference = reference;

  }

  public Reference getReference() {
    return _reference;
  }

}
