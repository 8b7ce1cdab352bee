package com.sybase.connector.repra;

import java.io.Serializable;
import java.util.Properties;

import javax.naming.Reference;
import javax.resource.Referenceable;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.ConnectionSpec;

/**
 * This interface describes all the methods that have to be implemented by the
 * concrete RepraConnectionFactoryImpl class. Necessary methods -
 * referenceable, object factory - are supposed to be implemented.
 * 
 *  
 */
public interface RepraConnectionFactory extends ConnectionFactory, Serializable, Referenceable {
  /**
   * This method is responsible for returning a Connection instance.
   * 
   * @return Connection
   *  
   */
  public Connection getConnection() throws ResourceException;

  /**
   * This method is responsible for returning a Connection instance given a
   * ConnectionSpec.
   * 
   * @param connReqInfo -
   *          ConnectionSpec instance used for getting a connection.
   * @return Connection instance
   *  
   */
  public Connection getConnection(ConnectionSpec connReqInfo) throws ResourceException;

  /**
   * This method is responsible for returning a Connection instance given a
   * Properties.
   * 
   * @param props - Properties instance used for getting a connection.
   * @return Connection instance
   *  
   */
  public Connection getConnection(Properties props) throws ResourceException;

  /**
   * This method is responsible for returning a description for this
   * ConnectionFactory.
   * 
   * @return String instance
   *  
   */
  public String getDescription();

  /**
   * This method is responsible for setting a description for this
   * ConnectionFactory.
   * 
   * @param description - Description of this ConnectionFactory instance.
   *  
   */
  public void setDescription(String description);

  /**
   * This method is responsible for setting a reference for this
   * ConnectionFactory.
   * 
   * @param reference -
   *          reference instance (see javax.naming.Reference)
   *  
   */
  public void setReference(Reference reference);

  /**
   * This method is responsible for getting a reference for this
   * ConnectionFactory
   * 
   * @return Reference
   *  
   */
  public Reference getReference();

}
