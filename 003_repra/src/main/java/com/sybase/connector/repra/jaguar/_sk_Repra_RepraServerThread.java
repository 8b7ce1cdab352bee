/*
 * Server-side dispatcher that maps an incoming operation name to a call on a
 * RepraServerThreadBean. invoke looks the name up in a fixed table of six operations, calls the
 * matching bean method and returns null on success. An unknown name returns the BAD_OPERATION
 * class name. When the bean throws, invoke logs the stack trace, writes a RemoteException into the
 * reply's service context and returns the thrown class's name. create supplies new bean instances.
 */
package com.sybase.connector.repra.jaguar;

import CtsComponents.ObjectContextHelper;

import com.sybase.CORBA.iiop.Connection;
import com.sybase.jaguar.server.Jaguar;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.SessionContext;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *	Skeleton for bean class RepraServerThreadBean
 */

public abstract class _sk_Repra_RepraServerThread
{
	/**
	 * Maps each operation name to its case in invoke; for example "run" maps to 5, which calls
	 * _servant.run().
	 */
	private static HashMap _methods = new HashMap(12);

	static {
		_methods.put("setSessionContext", new Integer(0));
		_methods.put("ejbCreate", new Integer(1));
		_methods.put("ejbActivate", new Integer(2));
		_methods.put("ejbPassivate", new Integer(3));
		_methods.put("ejbRemove", new Integer(4));
		_methods.put("run", new Integer(5));
	}

	public static Object create () throws Exception {
		return new RepraServerThreadBean ();
	}

	/**
	 * Returned by invoke for any operation name missing from _methods.
	 */
	private static final String _RESET = "org.omg.CORBA.BAD_OPERATION";

	public static String invoke(Object _object, String _method,
		InputStream _input, OutputStream _output)
	{
		// The cast is outside every try block, so a servant of another type makes invoke throw
		// ClassCastException.
		RepraServerThreadBean _servant =
			(RepraServerThreadBean)_object;

		// The lookup is exact and case-sensitive; a null result covers every unknown operation.
		Integer _number = (Integer)_methods.get (_method);
		if (_number == null)
			return _RESET;
		switch (_number.intValue ()) {
		case 0:
			try {
				// The session context is read from the request's input stream; this is the only
				// case that reads arguments.
				SessionContext context =
					new com.sybase.ejb.SessionContext (
					ObjectContextHelper.read (_input));
				_servant.setSessionContext (context);
			} catch (Throwable _ex) {
				_ex.printStackTrace (Jaguar.log);
				java.rmi.RemoteException _exception = null;
				// Only the message of the original Throwable is kept here; its class name goes
				// back as the return value.
				_exception = new RemoteException (_ex.getMessage ());
				Connection.insertExToServiceContext(_output, _exception);
				return _ex.getClass ().getName ();
			}
			break;
		case 1:
			try {
				_servant.ejbCreate ();
			} catch (Throwable _ex) {
				_ex.printStackTrace (Jaguar.log);
				java.rmi.RemoteException _exception = null;
				_exception = new RemoteException (_ex.getMessage ());
				Connection.insertExToServiceContext(_output, _exception);
				return _ex.getClass ().getName ();
			}
			break;
		case 2:
			try {
				_servant.ejbActivate ();
			} catch (Throwable _ex) {
				_ex.printStackTrace (Jaguar.log);
				java.rmi.RemoteException _exception = null;
				_exception = new RemoteException (_ex.getMessage ());
				Connection.insertExToServiceContext(_output, _exception);
				return _ex.getClass ().getName ();
			}
			break;
		case 3:
			try {
				_servant.ejbPassivate ();
			} catch (Throwable _ex) {
				_ex.printStackTrace (Jaguar.log);
				java.rmi.RemoteException _exception = null;
				_exception = new RemoteException (_ex.getMessage ());
				Connection.insertExToServiceContext(_output, _exception);
				return _ex.getClass ().getName ();
			}
			break;
		case 4:
			try {
				_servant.ejbRemove ();
			} catch (Throwable _ex) {
				_ex.printStackTrace (Jaguar.log);
				java.rmi.RemoteException _exception = null;
				_exception = new RemoteException (_ex.getMessage ());
				Connection.insertExToServiceContext(_output, _exception);
				return _ex.getClass ().getName ();
			}
			break;
		case 5:
			try {
				_servant.run ();
			} catch (Throwable _ex) {
				_ex.printStackTrace (Jaguar.log);
				java.rmi.RemoteException _exception = null;
				_exception = new RemoteException (_ex.getMessage ());
				Connection.insertExToServiceContext(_output, _exception);
				return _ex.getClass ().getName ();
			}
			break;
		}
		// Reached once a case completes without throwing; null tells the caller the call
		// succeeded.
		return null;
	}
}
