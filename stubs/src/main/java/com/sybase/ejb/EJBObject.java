// Stands in for the application server's own base class of generated EJB object proxies. A
// proxy refers to an EJB object served in this JVM (see com.sybase.CORBA.ObjectRef).
package com.sybase.ejb;

import com.sybase.CORBA.ObjectRef;

import java.rmi.RemoteException;

import javax.ejb.Handle;
import javax.ejb.RemoveException;

public class EJBObject extends ObjectRef implements javax.ejb.EJBObject
{
	public EJBObject()
	{
	}

	public EJBObject(String id, ObjectRef ref)
	{
		super(id, ref);
	}

	// The javax.ejb.EJBObject operations go to the servant itself; two proxies are identical
	// when they refer to the same servant.

	public javax.ejb.EJBHome getEJBHome()
		throws RemoteException
	{
		return object().getEJBHome();
	}

	public Object getPrimaryKey()
		throws RemoteException
	{
		return object().getPrimaryKey();
	}

	public void remove()
		throws RemoteException, RemoveException
	{
		object().remove();
	}

	public Handle getHandle()
		throws RemoteException
	{
		return object().getHandle();
	}

	public boolean isIdentical(javax.ejb.EJBObject other)
		throws RemoteException
	{
		return equals(other);
	}

	private javax.ejb.EJBObject object()
		throws RemoteException
	{
		if (!(_servant instanceof javax.ejb.EJBObject))
			throw new RemoteException("not a reference to an EJB object: " + this);
		return (javax.ejb.EJBObject)_servant;
	}
}
