// Stands in for the application server's own base class of lightweight-container EJB homes
// (homes that run their component in the caller's JVM). Its components are session beans:
// they have no primary keys.
package com.sybase.ejb.lwc;

import java.rmi.RemoteException;

import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

public class EJBHome implements javax.ejb.EJBHome
{
	public void remove(Handle handle)
		throws RemoteException, RemoveException
	{
		handle.getEJBObject().remove();
	}

	public void remove(Object primaryKey)
		throws RemoteException, RemoveException
	{
		throw new RemoveException("a session bean has no primary key");
	}

	public EJBMetaData getEJBMetaData()
		throws RemoteException
	{
		throw new RemoteException("no EJB meta data in this application-server stand-in");
	}

	/** A handle to this home, valid in this JVM. */
	public HomeHandle getHomeHandle()
	{
		return () -> this;
	}
}
