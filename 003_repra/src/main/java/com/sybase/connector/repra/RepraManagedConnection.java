/*
 * Represents one physical connection of the adapter and owns the client handles opened on it.
 * getConnection creates a RepraConnectionImpl bound to this object and records it in a set, and
 * associateConnection records an existing handle. cleanup and destroy invalidate every recorded
 * handle and empty the set; destroy also sets a closed flag, after which associateConnection
 * refuses handles. A logger held in a static field is shared by every instance and passed to the
 * event listener and each new handle. Transactions and log writers are refused with
 * NotSupportedException.
 */
package com.sybase.connector.repra;

import com.sybase.connector.repra.logging.RaLogger;

import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;
import javax.transaction.xa.XAResource;

public class RepraManagedConnection implements ManagedConnection {

	/**
	 * Static, so the first logger set by any instance is used by all of them.
	 */
	private static RaLogger _log = null;

	private RepraConnectionEventListener _repraConnEventListener;

	private PasswordCredential _passCredent;

	private ManagedConnectionFactory _mcFactory;

	/**
	 * Becomes true only in destroy and is never reset.
	 */
	private boolean _closed;

	/**
	 * Handles given out or associated. The HashSet keeps each handle once even if it is added
	 * twice, and no single handle is ever removed; only cleanup and destroy empty the set.
	 */
	private Set _connSet;

	RepraManagedConnection(ManagedConnectionFactory mcFactory,
			PasswordCredential passCredent) {
		_mcFactory = mcFactory;
		_passCredent = passCredent;
		_connSet = new HashSet();
		_repraConnEventListener = new RepraConnectionEventListener(this);
		// Passes the static logger as it is at this moment. The factory calls setLogger only after
		// constructing, so on the first instance created this is still null.
		_repraConnEventListener.setLogger(_log);
	}

	/**
	 * Sets the shared logger only while it is unset, so later calls are ignored.
	 */
	public void setLogger(RaLogger log) {
		if (_log == null) {
			_log = log;
		}
	}

	@Override
	public void addConnectionEventListener(ConnectionEventListener listener) {
		_repraConnEventListener.addConnectorListener(listener);
		_log.debug("RepraManagedConnection.m2");
	}

	@Override
	public void associateConnection(Object conn) throws ResourceException {
		// A null argument also fails the instanceof test and takes the error branch. The handle is
		// bound before it is recorded, so if its associateConnection throws, it is not added to
		// the set.
		if(! _closed && conn instanceof RepraConnection) {
			((RepraConnection) conn).associateConnection(this);
			_connSet.add(conn);
			_log.debug("RepraManagedConnection.m3"); //$NON-NLS-1$
		} else {
			javax.resource.spi.IllegalStateException e = new javax.resource.spi.IllegalStateException(
					_log.getResourceBundle().getString("RepraManagedConnection.m4")); //$NON-NLS-1$
			_log.error("RepraManagedConnection.m4", e);
			throw e;
		}
	}
/**
 * invoked to disassociate this connection from all client handles:
 * invalidates every handed-out connection and forgets them.
 */
	@Override
	public void cleanup() throws ResourceException {
		try {
			Iterator iter = _connSet.iterator();
			while (iter.hasNext()) {
				RepraConnection conn = (RepraConnection) iter.next();
				// If invalidate throws for one handle, the loop stops and the set is not cleared;
				// the error is logged and rethrown as a ResourceException carrying only its
				// message.
				conn.invalidate();
			}
			_connSet.clear();
			_log.debug("RepraManagedConnection.m5"); //$NON-NLS-1$
		} catch (Exception ex) {
			_log.error("RepraManagedConnection.m6", ex); //$NON-NLS-1$
			throw new ResourceException(ex.getMessage());
		}
	}

/**
 * destroy this connection: marks it closed and invalidates all handed-out
 * connections. Calling it again on a closed connection does nothing.
 */
	@Override
	public void destroy() throws ResourceException {
		try {
			if (_closed) {
				return;
			}
			// Set before the loop, so a failure while invalidating still leaves the connection
			// closed, and a later destroy returns at once without retrying the remaining handles.
			_closed = true;
			Iterator iter = _connSet.iterator();
			while (iter.hasNext()) {
				RepraConnection conn = (RepraConnection) iter.next();
				conn.invalidate();
			}
			_connSet.clear();
		} catch (Exception ex) {
			_log.error("RepraManagedConnection.m7", ex);

			throw new ResourceException(ex.getMessage());
		}

	}

/**
 * open a new connection handle for this managed connection and keep track of it.
 */
	@Override
	public Object getConnection(Subject subject,
			ConnectionRequestInfo connReqInfo) throws ResourceException {

		SecurityUtil.getPasswordCredential(
				_mcFactory, subject, connReqInfo);
		// A new handle is made on each call and recorded so that cleanup and destroy can
		// invalidate it later.
		RepraConnection conn = new RepraConnectionImpl(this, connReqInfo);
		((RepraConnectionImpl)conn).setLogger(_log);
		_connSet.add(conn);
		_log.debug("RepraManagedConnection.m9"); //$NON-NLS-1$
		return conn;
	}

	/**
	 * Local transactions are refused: each call logs at debug and throws NotSupportedException
	 * with the bundle text for the same key.
	 */
	@Override
	public LocalTransaction getLocalTransaction() throws ResourceException {
		NotSupportedException e = new NotSupportedException(
				_log.getResourceBundle().getString("RepraManagedConnection.m10")); //$NON-NLS-1$
		_log.debug("RepraManagedConnection.m10", e);
		throw e;
	}

	/**
	 * The writer argument is ignored and the call always throws.
	 */
	@Override
	public void setLogWriter(PrintWriter out) throws ResourceException {
		NotSupportedException e = new NotSupportedException(
		_log.getResourceBundle().getString("RepraManagedConnection.m11")); //$NON-NLS-1$
		_log.debug("RepraManagedConnection.m11", e);
		throw e;

	}

	@Override
	public PrintWriter getLogWriter() throws ResourceException {
		NotSupportedException e = new NotSupportedException(
				_log.getResourceBundle().getString("RepraManagedConnection.m12")); //$NON-NLS-1$
		_log.debug("RepraManagedConnection.m12", e);
		throw e;
	}

	/**
	 * returns a new read-only meta data object for this connection.
	 */
	@Override
	public ManagedConnectionMetaData getMetaData() throws ResourceException {
		return new RepraMetaDataImpl(this);
	}

	/**
	 * XA transactions are not supported.
	 */
	@Override
	public XAResource getXAResource() throws ResourceException {
		NotSupportedException e = new NotSupportedException(
		_log.getResourceBundle().getString("RepraManagedConnection.m13")); //$NON-NLS-1$
		_log.debug("RepraManagedConnection.m13", e);
		throw e;
	}

	@Override
	public void removeConnectionEventListener(
			ConnectionEventListener cxEventListener) {
		_repraConnEventListener.removeConnectorListener(cxEventListener);
		_log.debug("RepraManagedConnection.m14");
	}

	/**
	 * Read by the factory's matchManagedConnections, which casts the result to
	 * RepraManagedConnectionFactory to compare connection names.
	 */
	public ManagedConnectionFactory getManagedConnectionFactory() {
		return _mcFactory;
	}

	public PasswordCredential getPasswordCredential() {
		return _passCredent;
	}

	public boolean isClosed() {
		return _closed;
	}
}
