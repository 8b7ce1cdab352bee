// Stands in for the application server's own lightweight-container context: one bean instance
// of a component.
package com.sybase.ejb.lwc;

import com.sybase.jaguar.server.Jaguar;

import java.rmi.RemoteException;

public class EJBContext
{
	/** True when the component traces its calls (debug(String)). */
	public boolean debug;

	private final JavaComponent _comp;
	private final Object _bean;

	EJBContext(JavaComponent comp, Object bean, boolean debug)
	{
		_comp = comp;
		_bean = bean;
		this.debug = debug;
	}

	public Object getBean()
	{
		return _bean;
	}

	/** Writes a trace line of the component to the server log. */
	public void debug(String message)
	{
		Jaguar.log.println(_comp._name + ": " + message);
	}

	/** Gives the instance back to its component's pool after a call that succeeded. */
	public void returnToPool()
	{
		_comp.returnToPool(this);
	}

	/**
	 * Throws the failure of a call when it is a RemoteException, for the client to get it as
	 * is; returns for any other, which the caller wraps. The instance is not pooled again.
	 */
	public void throwRemote(Exception ex)
		throws RemoteException
	{
		if (ex instanceof RemoteException)
			throw (RemoteException)ex;
	}
}
