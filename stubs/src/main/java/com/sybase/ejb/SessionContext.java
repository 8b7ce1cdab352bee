// Stands in for the application server's own session context, built by a skeleton from the
// object context of a request. This stand-in hosts no EJB container services (transactions,
// security, timers, environment): each of them fails with IllegalStateException.
package com.sybase.ejb;

import java.security.Identity;
import java.security.Principal;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.TimerService;
import javax.transaction.UserTransaction;
import javax.xml.rpc.handler.MessageContext;

public class SessionContext implements javax.ejb.SessionContext
{
	private final org.omg.CORBA.Object _context;

	public SessionContext(org.omg.CORBA.Object context)
	{
		_context = context;
	}

	/** The EJB object of the session: the object context when it is one. */
	public javax.ejb.EJBObject getEJBObject()
	{
		if (_context instanceof javax.ejb.EJBObject)
			return (javax.ejb.EJBObject)_context;
		throw unsupported("getEJBObject");
	}

	/** The home of the session's EJB object. */
	public javax.ejb.EJBHome getEJBHome()
	{
		try {
			return getEJBObject().getEJBHome();
		} catch (java.rmi.RemoteException e) {
			throw (IllegalStateException)unsupported("getEJBHome").initCause(e);
		}
	}

	private static IllegalStateException unsupported(String what)
	{
		return new IllegalStateException(what + ": not served by this application-server stand-in");
	}

	public EJBLocalObject getEJBLocalObject() { throw unsupported("getEJBLocalObject"); }
	public MessageContext getMessageContext() { throw unsupported("getMessageContext"); }
	public <T> T getBusinessObject(Class<T> type) { throw unsupported("getBusinessObject"); }
	public Class getInvokedBusinessInterface() { throw unsupported("getInvokedBusinessInterface"); }
	public boolean wasCancelCalled() { throw unsupported("wasCancelCalled"); }
	public EJBLocalHome getEJBLocalHome() { throw unsupported("getEJBLocalHome"); }
	public Properties getEnvironment() { throw unsupported("getEnvironment"); }
	public Identity getCallerIdentity() { throw unsupported("getCallerIdentity"); }
	public Principal getCallerPrincipal() { throw unsupported("getCallerPrincipal"); }
	public boolean isCallerInRole(Identity role) { throw unsupported("isCallerInRole"); }
	public boolean isCallerInRole(String role) { throw unsupported("isCallerInRole"); }
	public UserTransaction getUserTransaction() { throw unsupported("getUserTransaction"); }
	public void setRollbackOnly() { throw unsupported("setRollbackOnly"); }
	public boolean getRollbackOnly() { throw unsupported("getRollbackOnly"); }
	public TimerService getTimerService() { throw unsupported("getTimerService"); }
	public Object lookup(String name) { throw unsupported("lookup"); }
	public Map<String, Object> getContextData() { throw unsupported("getContextData"); }
}
