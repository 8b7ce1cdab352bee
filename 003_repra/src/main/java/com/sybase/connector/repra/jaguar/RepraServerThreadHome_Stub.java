/*
 * Client proxy for the remote home. create sends a "create" request, reads the returned reference
 * through RepraServerThreadHelper, and maps server errors to EJB exceptions. TRANSIENT failures
 * are retried, up to ten attempts in total, before a RemoteException is thrown.
 */
package com.sybase.connector.repra.jaguar;

import com.sybase.CORBA.ObjectRef;
import com.sybase.CORBA.UserException;
import com.sybase.CORBA._Request;
import com.sybase.ejb.EJBHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.DuplicateKeyException;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.IDLEntity;
import org.omg.CORBA.portable.InputStream;

/**
 *	Proxy for remote EJB home RepraServerThreadHome
 */

public class RepraServerThreadHome_Stub extends EJBHome implements RepraServerThreadHome, IDLEntity
{
	public RepraServerThreadHome_Stub() { }

	public RepraServerThreadHome_Stub(ObjectRef ref) {
		super("RMI:com.sybase.connector.repra.jaguar.RepraServerThreadHome:0000000000000000", ref);
	}


	public RepraServerThread create()
		throws RemoteException, CreateException
	{
		// Counts attempts starting at 1; the tenth TRANSIENT failure throws, so at most ten
		// requests are sent.
		int _retry = 1;
		while (true) {
			_Request _request = null;
			try {
				_request = __request("create");
				_request.invoke();
				InputStream _input = _request.getInputStream();
				RepraServerThread _result = RepraServerThreadHelper.read(_input);
				return _result;
			} catch (TRANSIENT _ex) {
				if (_retry == 10)
					throw new RemoteException(_ex.toString());
			} catch (UserException _ue) {
				// Only this user exception becomes a checked EJB exception, and its message string
				// selects DuplicateKeyException or CreateException; any other user exception is
				// reported as RemoteException carrying its type id.
				if (_ue.type.equals ("IDL:CtsComponents/CreateException:1.0")) {
					String _message = _ue.input.read_string ();
					if (_message.equals ("DUPLICATE_KEY"))
						throw new DuplicateKeyException(_message);
					else
						throw new CreateException(_message);
				}
				throw new RemoteException(_ue.type);
			} catch (SystemException _se) {
				throw com.sybase.ejb.RemoteException._throw(_se);
			} finally {
				// Closes the request on every path, including before a retry.
				if (_request != null) _request.close ();
			}
			_retry++;
		}
	}
}
