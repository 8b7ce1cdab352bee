// Stands in for the application server's own IIOP connection class.
package com.sybase.CORBA.iiop;

import java.rmi.RemoteException;

import org.omg.CORBA.portable.OutputStream;

public class Connection
{
	/**
	 * A skeleton hands the exception of a failed call to the reply's service context here. This
	 * stand-in carries no IIOP replies, so there is no service context to fill: requests in this
	 * JVM pass the servant's exception as the cause of the system exception (see _Request).
	 */
	public static void insertExToServiceContext(OutputStream output, RemoteException ex)
	{
	}
}
