package com.sybase.connector.repra;

import com.sybase.connector.repra.logging.RaLogger;

import java.util.Properties;

import javax.resource.spi.ConnectionRequestInfo;

/**
 * This class provides concrete implementation for getting connection identity.
 * 
 *  
 */
public class RepraConnectionRequestInfo implements ConnectionRequestInfo

{

  private static RaLogger _log              = null;

  private String          _connectionName   = null;

  private String          _logLevel         = "INFO";

  private Properties      _props;

  /**
   * This method is responsible for returning a unique name that is used to
   * differentiate a connection alive in the app server container.
   * 
   * @return String connection name
   *  
   */
  public String getConnectionName() {
    return _connectionName;
  }

  /**
   * This method is responsible for returning the product name.
   * 
   * @return String product name
   *  
   */
  public String getProductName() {
    return RepraConst.PRODUCT_NAME;
  }

  /**
   * This is constructor used by this class.
   * 
   * @param connSpec -
   *          ConnectionSpec instance
   *  
   */
  public RepraConnectionRequestInfo(RepraConnectionSpec connSpec) {
    setProperties(connSpec.getProperties());
  }

  /**
   * Leaves the connection name null, so this request never equals another one and its hash code is
   * 0.
   */
  public RepraConnectionRequestInfo() {
    this._props = new Properties();
  }
  /**
   * This method is responsible for setting an instance of Logging for
   * potential logging use.
   * 
   * @param log A logging object.
   * @see RaLogger 
   * 
   *  
   */
  public void setLogger(RaLogger log) {
    if (_log == null) _log = log;
  }

  /**
   * This is constructor used by this class.
   * 
   * @param props -
   *          Properties instance
   *  
   */
  public RepraConnectionRequestInfo(Properties props) {
    this._props = props;
    this._connectionName = _props.getProperty("ConnectionName");
    this._logLevel = _props.getProperty("LogLevel", "INFO");
    if (_log == null) _log = new RaLogger(0);
    
    _log.debug("RepraConnectionRequestInfo.m1");
  }

  public Properties getProperties() {
    return _props;

  }

  public void setProperties(Properties props) {
    this._props = props;
    this._connectionName = _props.getProperty("ConnectionName");
    this._logLevel = _props.getProperty("LogLevel", "INFO");
    if (_log == null) _log = new RaLogger(0);

  }

  /**
   * This method is responsible for comparing the two objects to see if they are same.
   * 
   * @param obj -
   *          Object instance that is a RepraConnectionRequestInfo instance.
   * @return boolean - whether the comparision result is successful
   *  
   */
  public boolean equals(Object obj) {
    if (obj == null) return false;

    if (obj instanceof RepraConnectionRequestInfo) {
      String name = getConnectionName();
      String otherName = ((RepraConnectionRequestInfo) obj).getConnectionName();

      if (name == null || otherName == null) return false;

      if (name.equals(otherName)) return true;
      else return false;
    }
    return false;
  }

  /**
   * This method is responsible for returning the hashcode value for this object.
   * 
   * @return int - Hashcode value for this object.
   *  
   */
  public int hashCode() {
    // Consistent with equals: the hash uses only the connection name, and a null name gives 0.
    String comb = getConnectionName();
    return comb == null ? 0 : comb.hashCode();
  }

}
