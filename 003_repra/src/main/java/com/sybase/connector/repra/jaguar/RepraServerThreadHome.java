/*
 * Remote home interface whose create call yields a new RepraServerThread reference.
 */
package com.sybase.connector.repra.jaguar;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * REPRA server thread home
 */
public interface RepraServerThreadHome
    extends EJBHome
{    
    public RepraServerThread create()
        throws RemoteException, CreateException;    
}
