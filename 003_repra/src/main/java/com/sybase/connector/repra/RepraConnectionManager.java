package com.sybase.connector.repra;

import java.io.Serializable;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;

/**
 * This class is responsible for providing concrete implementation for
 * ConnectionManager and Serializable interface. The main purpose of this class
 * is to allocate physical Connection based on ManagedConnectionFactory and
 * ConnectionRequestInfo.
 * 
 *  
 */
public class RepraConnectionManager implements ConnectionManager, Serializable {

  /**
   * Each call creates a new managed connection with no pooling and no Subject, and returns its
   * handle.
   */
  public Object allocateConnection(ManagedConnectionFactory mcf,
                                   ConnectionRequestInfo reqInfo)
      throws ResourceException {

    ManagedConnection mc = mcf.createManagedConnection(null, reqInfo);
    return (Connection) mc.getConnection(null, reqInfo);
  }
}
