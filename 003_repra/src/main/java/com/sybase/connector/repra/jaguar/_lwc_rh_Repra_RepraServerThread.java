/*
 * In-process home whose create returns a new lightweight RepraServerThread with a null key; no
 * bean instance is obtained until run is called.
 */
package com.sybase.connector.repra.jaguar;

import com.sybase.ejb.lwc.EJBHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

/**
 *	EJBHome implementation for Jaguar lwc EJB RepraServerThread
 */

public class _lwc_rh_Repra_RepraServerThread extends EJBHome implements RepraServerThreadHome
{
	public RepraServerThread create()
		throws RemoteException, CreateException
	{
		return new _lwc_rs_Repra_RepraServerThread (null);
	}
}
