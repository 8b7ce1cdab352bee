/*
 * Declares the operations a client can run against connections: lifecycle control, creation, copy
 * and rename, validation, listing and status, property access, type and parameter queries, log
 * retrieval and ping. Each operation on a single connection returns a RaStatus. The no-argument
 * forms of start, stop, refresh and delete, and both ping forms, return a Vector instead. Any
 * method may throw RaException, and the interface extends Serializable, so implementations must be
 * serializable too.
 */
package com.sybase.connector.repra.util;

import java.io.Serializable;
import java.util.Properties;
import java.util.Vector;

public interface RaUtils extends Serializable 
{
  //Common Result 	 	
  public final static int RA_RESULT_SUCCESS = 0;
  /**
   * Besides 0 for success, the values 1, 2 and 4 are distinct single bits.
   */
  public final static int RA_RESULT_INFO = 1;
  public final static int RA_RESULT_WARNING = 2;
  public final static int RA_RESULT_FAILURE = 4;
  
  /**
   * The no-argument form returns a Vector, while the named overload below returns a single
   * RaStatus; the element type of the Vector is not declared here.
   */
  public Vector startConnection() throws RaException;

  public RaStatus startConnection(String conn_name) throws RaException;

  public Vector stopConnection() throws RaException;

  public RaStatus stopConnection(String conn_name) throws RaException;

  public Vector refreshConnection() throws RaException;

  public RaStatus refreshConnection(String conn_name) throws RaException;
  
  /**
   * The boolean is passed through unchanged; its meaning is set by the implementation.
   */
  public RaStatus createConnection(String conn_name, Properties connProps, boolean flag) throws RaException;

  public Vector deleteConnection() throws RaException;

  public RaStatus deleteConnection(String conn_name) throws RaException;
  
  public RaStatus copyConnection(String conn_name, String new_name) throws RaException;
  
  public RaStatus renameConnection(String conn_name, String new_name) throws RaException;
  
  public RaStatus validateConnection(String conn_name) throws RaException;
      
  /**
   * This overload validates a connection from the given Properties, while the one-argument form
   * takes only a connection name.
   */
  public RaStatus validateConnection(String conn_name, Properties connProps) throws RaException;
        
  public RaStatus getConnections() throws RaException;

  public RaStatus getConnectionStatus() throws RaException;

  public RaStatus getConnectionStatus(String conn_name) throws RaException;

  public RaStatus isRunning(String conn_name) throws RaException;
  
  public RaStatus getConnectionProps(String conn_name) throws RaException;

  public RaStatus getConnectionPropValue(String conn_name , String prop_name) throws RaException;
  
  public RaStatus setConnectionPropValue(String conn_name , String prop_name, String prop_value) throws RaException;

  /**
   * Inbound and Outbound types
   */  
  public RaStatus getInboundTypes() throws RaException;
  
  public RaStatus getOutboundTypes() throws RaException;
  
  /**
   * The overloads without a name and those taking a connection name share the same return type, so
   * a caller tells them apart only by the arguments.
   */
  public RaStatus getInboundTypes(String conn_name) throws RaException;
  
  public RaStatus getOutboundTypes(String conn_name) throws RaException;
  
  /**
   * Dynamic Parameters
   */  
  public RaStatus getGeneralParams(Properties props) throws RaException;
      
  public RaStatus getInboundParams(Properties props) throws RaException;
  
  public RaStatus getOutboundParams(Properties props) throws RaException;
  
  public RaStatus getPluginParams(Properties props) throws RaException;
    
  /**
   * Log
   */
  public RaStatus getLogInfo(String conn_name) throws RaException;

  /**
   * howmany is an int count supplied by the caller; the one-argument overload takes no such count.
   */
  public RaStatus getLogInfo(String conn_name, int howmany) throws RaException;
  
  /**
   * PING
   */
  public Vector ping(String conn_name, String pingType, Properties props) throws RaException;
  
  /**
   * Same as the three-argument ping but without the extra Properties argument.
   */
  public Vector ping(String conn_name, String pingType) throws RaException;
	    
}
