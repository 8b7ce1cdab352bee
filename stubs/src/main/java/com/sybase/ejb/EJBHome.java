// Stands in for the application server's own base class of generated EJB home proxies. A proxy
// refers to a home served in this JVM (see com.sybase.CORBA.ObjectRef).
package com.sybase.ejb;

import com.sybase.CORBA.ObjectRef;

import java.rmi.RemoteException;

import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

public class EJBHome extends ObjectRef implements javax.ejb.EJBHome
{
	public EJBHome()
	{
	}

	public EJBHome(String id, ObjectRef ref)
	{
		super(id, ref);
	}

	// The javax.ejb.EJBHome operations go to the home servant itself.

	public void remove(Handle handle)
		throws RemoteException, RemoveException
	{
		home().remove(handle);
	}

	public void remove(Object primaryKey)
		throws RemoteException, RemoveException
	{
		home().remove(primaryKey);
	}

	public EJBMetaData getEJBMetaData()
		throws RemoteException
	{
		return home().getEJBMetaData();
	}

	public HomeHandle getHomeHandle()
		throws RemoteException
	{
		return home().getHomeHandle();
	}

	private javax.ejb.EJBHome home()
		throws RemoteException
	{
		if (!(_servant instanceof javax.ejb.EJBHome))
			throw new RemoteException("not a reference to an EJB home: " + this);
		return (javax.ejb.EJBHome)_servant;
	}
}
