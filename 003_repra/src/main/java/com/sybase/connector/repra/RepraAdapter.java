package com.sybase.connector.repra;

import java.util.Properties;

/**
 * RepraAdapter is the main interface used in this product.
 *
 * Every type of InboundType has an implementation of this interface, for
 * example, Replication - RepAdapterImpl, IBMMQ - MQAdapterImpl, TIBCO -
 * TIBRVAdapterImpl/TIBRVCMAdapterImpl and JMS - JMSAdapterImpl implement this
 * interface.
 *
 */
public interface RepraAdapter {
  /**
   * This is the main method, which is responsible for all actions inside
   * RepraAdapter.
   *
   * @throws Exception If an exception occurs during the operation.
   */
  public void run() throws Exception;

  /**
   * This is the main method, which is responsible for taking care of the
   * following actions:
   *
   * destroying the thread, closing all conections, and cleaning up resources.
   */
  public void close();

  /**
   * Returns all properties passed to RepraAdapter.
   *
   * @return Properties - all properties of this adapter
   */
  public Properties getProperties();

  /**
   * Provides mechanism to set all properties associated with the adapter
   * before starts its runs - main action.
   *
   * @param props - all properties passed before starting the adapter.
   */
  public void setProperties(Properties props);

}
