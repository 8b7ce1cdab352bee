/*
 * Client proxy for a RepraServerThread bean. run sends a "run" request with no arguments, expects
 * no result, and uses the same ten-attempt TRANSIENT retry as the home stub.
 */
package com.sybase.connector.repra.jaguar;

import com.sybase.CORBA.ObjectRef;
import com.sybase.CORBA.UserException;
import com.sybase.CORBA._Request;
import com.sybase.ejb.EJBObject;

import java.rmi.RemoteException;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.IDLEntity;

/**
 *	Proxy for remote EJB RepraServerThread
 */

public class RepraServerThread_Stub extends EJBObject implements RepraServerThread, IDLEntity
{
	public RepraServerThread_Stub() { }

	public RepraServerThread_Stub(ObjectRef ref) {
		super("RMI:com.sybase.connector.repra.jaguar.RepraServerThread:0000000000000000", ref);
	}

	public void run()
		throws RemoteException
	{
		int _retry = 1;
		while (true) {
			_Request _request = null;
			try {
				_request = __request("run");
				_request.invoke();
				return;
			} catch (TRANSIENT _ex) {
				if (_retry == 10)
					throw new RemoteException(_ex.toString());
			} catch (UserException _ue) {
				// run declares no user exceptions, so any user exception is reported as
				// RemoteException with its type id.
				throw new RemoteException(_ue.type);
			} catch (SystemException _se) {
				throw com.sybase.ejb.RemoteException._throw(_se);
			} finally {
				if (_request != null) _request.close ();
			}
			_retry++;
		}
	}
}
