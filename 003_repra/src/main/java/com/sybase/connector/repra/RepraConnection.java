package com.sybase.connector.repra;

import com.sybase.connector.repra.logging.RaLogger;

import java.util.Properties;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;

/**
 * This interface adds necessary methods to Connection. Most of RepraConnection
 * functions are included in RepraConnectionImpl
 * 
 *  
 */
public interface RepraConnection extends Connection {

  /**
   * This method is responsible for starting the individual adapters so that
   * actual work can be performed.
   * 
   * @param props -
   *          Properties that are passed from imported DataSource. These
   *          properties are different from properties that are passed during
   *          ConnectionFactory object creation.
   * @return boolean - whether the adapter was successfully started.
   * @throws Exception
   * +  I/O, configuration and misc. exceptions
   *  
   */
  public boolean startAdapter(Properties props) throws Exception;

  /**
   * This is another form of the above method. The major difference is that
   * this method is supposed to be called after setProperties is called.
   * 
   * @return boolean - whether the adapter was successfully started.
   * @throws Exception
   * +  I/O, configuration and misc. exceptions
   *  
   */

  public boolean startAdapter() throws Exception;

  /**
   * This method is responsible for stopping the adapter thread for individual
   * connections.
   * 
   * @return boolean whether the adapter was stopped successfully.
   * @throws Exception
   * +  I/O, configuration and misc. exceptions
   *  
   */
  public boolean stopAdapter() throws Exception;

  /**
   * This method is responsible for setting all properties that are passed from
   * jndi lookup.
   * 
   * @param props - properties passed from imported DataSource.
   *  
   */
  public void setProperties(Properties props);

  /**
   * This method invalidates the connection by detaching it from its
   * RepraManagedConnection.
   *  
   */
  public void invalidate();

  /**
   * This method is responsible for setting the logger, which is used by
   * RepraConnection, and maintained by RepraConnectionFactoryImpl.
   * 
   * @param aLogger
   *          A logging object, which is used by RepraConnection.
   *  
   */
  public void setLogger(RaLogger aLogger);

  /**
   * This method is responsible for associating a connection with a
   * RepraManagedConnection instance.
   * 
   * @param mConn - A RepraManagedConnection instance.
   * @throws ResourceException
   * +  exceptions in asssociating mconnection.
   *  
   */
  public void associateConnection(RepraManagedConnection mConn) throws ResourceException;

}
