// Stands in for the application server's own base class of lightweight-container EJB objects:
// a proxy that runs each call on a bean instance of its component, in the caller's JVM. It is
// a reference to itself (see com.sybase.CORBA.ObjectRef), so the server can run it on a thread.
package com.sybase.ejb.lwc;

import com.sybase.CORBA.ObjectRef;

import java.rmi.RemoteException;
import java.util.Objects;

import javax.ejb.Handle;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class EJBObject extends ObjectRef implements javax.ejb.EJBObject
{
	/** The object's key; null for a session bean. */
	protected Object key;

	protected JavaComponent _comp;

	public EJBObject(JavaComponent comp)
	{
		_comp = comp;
		_servant = this;
	}

	/** The home bound in JNDI under the component's name. */
	public javax.ejb.EJBHome getEJBHome()
		throws RemoteException
	{
		try {
			return (javax.ejb.EJBHome)new InitialContext().lookup(_comp._name);
		} catch (NamingException e) {
			throw new RemoteException("no home for " + _comp._name, e);
		}
	}

	public Object getPrimaryKey()
	{
		return key;
	}

	/** The proxy holds no bean instance between calls, so there is nothing to release. */
	public void remove()
	{
	}

	/** A handle to this object, valid in this JVM. */
	public Handle getHandle()
	{
		return () -> this;
	}

	/** Identical: of the same component, with the same key. */
	public boolean isIdentical(javax.ejb.EJBObject other)
	{
		return other instanceof EJBObject && ((EJBObject)other)._comp == _comp && Objects.equals(((EJBObject)other).key, key);
	}
}
