package com.sybase.connector.repra;

import com.sybase.connector.repra.logging.RaLogger;

/**
 * All user defined clients have to implement this interface when InboundType
 * is set to JMS.
 * 
 *  
 */
public interface RepraClient {
  /**
   * This method is responsible for any configuration issues for JMS - like
   * creating consumers for listening to events.
   * 
   * @throws Exception
   *           an exception occurs related to configuration of JMS: consumers,
   *           session etc.
   *  
   */
  public void configureClient() throws Exception;

  /**
   * This method is responsible for sending an event to a user for further
   * processing.
   * 
   * @param clientInstance - the event object passed from RepraAdapter.
   * @return boolean - result of an event being successfully sent to
   *         client.
   * @throws Exception
   *           if the event cannot be sent.
   *  
   */
  public boolean sendEvent(Object clientInstance) throws Exception;

  /**
   * This method is responsible for determining whether a client is ready to
   * receive an event. If an exception occurs, it may not be ready for events.
   * 
   * This method has to be implemented by user.
   * 
   * @return boolean - whether a client is ready to receive events.
   *  
   */
  public boolean isReady();

  /**
   * This method is responsible for closing the client and releasing its
   * resources.
   * 
   * This method has to be implemented by user.
   *  
   */
  public void close();

  /**
   * This method is responsible for setting an instance of Logging for
   * potential logging use.
   * 
   * @param aLogger
   *          A logging object, which is initialized by implementer of
   *          RepraClient interface.
   *  
   */
  public void setLogger(RaLogger aLogger);
}
