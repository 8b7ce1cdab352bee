package com.sybase.connector.repra.jaguar;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * This interface module provides the Jaguar-based interface for 
 * the REPRA thread handler.  Its role is simple -- the job
 * of calling specific methods on an instance of the EJBObject 
 * which provides this Jaguar-specific implementation of
 * threading.
 *
 *
 */
public interface RepraServerThread
    extends EJBObject
{
    /**
     * Get thread from queue and process messages 
     */
    public void run()
        throws RemoteException;
    
  }
