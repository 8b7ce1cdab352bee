// Stands in for the application server's own helper that turns the system exception of a
// failed request into the java.rmi.RemoteException an EJB client expects.
package com.sybase.ejb;

import org.omg.CORBA.SystemException;

public class RemoteException
{
	/**
	 * The RemoteException to throw for se: the servant's own RemoteException when se carries
	 * one as its cause, else a RemoteException wrapping se.
	 */
	public static java.rmi.RemoteException _throw(SystemException se)
	{
		if (se.getCause() instanceof java.rmi.RemoteException)
			return (java.rmi.RemoteException)se.getCause();
		return new java.rmi.RemoteException(se.toString(), se);
	}
}
