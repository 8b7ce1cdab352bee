/*
 * In-process RepraServerThread that runs the bean inside the same JVM. run makes this component
 * current, takes a pooled bean context or builds one through _create, then calls the bean's run.
 * It returns the context to the pool afterwards and restores the previously current component.
 */
package com.sybase.connector.repra.jaguar;

import com.sybase.ejb.lwc.EJBContext;
import com.sybase.ejb.lwc.EJBObject;
import com.sybase.ejb.lwc.JavaComponent;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

/**
 *	EJBObject implementation for Jaguar lwc EJB RepraServerThread
 */

public class _lwc_rs_Repra_RepraServerThread extends EJBObject implements RepraServerThread
{
	private static JavaComponent __component = JavaComponent.get ("Repra/RepraServerThread");

	public _lwc_rs_Repra_RepraServerThread (Object key) {
		super(__component);
		this.key = key;
	}

	/**
	 * Builds a fresh bean context and calls ejbCreate, so the bean's logger is set before run uses
	 * it.
	 */
	private EJBContext _create ()
		throws Exception
	{
		EJBContext _context = _comp.getInstance ();
		RepraServerThreadBean _servant =
			(RepraServerThreadBean)_context.getBean ();
		if (_context.debug)
			_context.debug ("ejbCreate");
		_servant.ejbCreate ();
		return _context;
	}

	public void run ()
		throws RemoteException
	{
		JavaComponent _restore = _comp.setCurrent ();
		EJBContext _context = null;
		try {
			_context = _comp.getPooledInstance ();
			if (_context == null)
				_context = _create ();
			RepraServerThreadBean _servant =
				(RepraServerThreadBean)_context.getBean ();
			if (_context.debug)
				_context.debug ("run");
			_servant.run ();
			// Only a successful run returns the context to the pool; on an exception the context,
			// if any, goes to throwRemote, and EJBException is thrown if that call returns.
			_context.returnToPool ();
		} catch (Exception ex) {
			if (_context != null)
				_context.throwRemote (ex);
			throw new EJBException (ex);
		} finally {
			// Restores the previously current component even when run fails.
			_comp.setCurrent (_restore);
		}
	}
}
