/*
 * Creates the adapter's connection factories and managed connections from configuration
 * properties, and decides which pooled connection can be reused. The constructor prepares a logger
 * shared through a static field, logs version text and calls
 * RepraSySamClient.checkOutRepConnector. setConfigProperties stores the properties and caches the
 * connection name and log level. createConnectionFactory wraps this factory with the given
 * connection manager or a new RepraConnectionManager, createManagedConnection builds a
 * RepraManagedConnection, and matchManagedConnections picks one by connection name. equals and
 * hashCode also rest on that name alone.
 */
package com.sybase.connector.repra;

import com.sybase.connector.repra.license.RepraSySamClient;
import com.sybase.connector.repra.logging.RaLogger;
import com.sybase.connector.repra.util.RepraPropertyUtil;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.EISSystemException;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;

public class RepraManagedConnectionFactory implements ManagedConnectionFactory,
		Serializable {

	/**
	 * Static and so not serialized. It is created by the first constructor to run and then shared
	 * with every connection, handle and request info this class hands out.
	 */
	private static RaLogger _log = null;

	/**
	 * Cached copy of the ConnectionName property, refreshed only in setConfigProperties. It starts
	 * as the empty string, and the default passed to getProperty keeps it from becoming null.
	 */
	private String _connectionName = ""; //$NON-NLS-1$

	private String _logLevel = "INFO"; //$NON-NLS-1$


	// connection spec
	private RepraConnectionSpec _spec;

	/**
	 * Replaced wholesale, both by setConfigProperties and by createManagedConnection.
	 */
	private Properties _props = new Properties();

	Hashtable _mcfTable = new Hashtable();



	public String getProductName() {
		return RepraConst.PRODUCT_NAME;
	}

	public void setProductName(String productName) {
		// the product name is fixed
	}

	/**
	 * Returns the held object itself, so changes made through it are seen by getConnectionName.
	 */
	public Properties getConfigProperties() {
		return _props;
	}

	/**
	 * props must not be null, because both getters call getProperty on it. The assignment must
	 * come first so that the getters read the new values.
	 */
	public void setConfigProperties(Properties props) {
		_props = props;
		_connectionName = getConnectionName();
		_logLevel = getLogLevel();

	}

	/**
	 * Reads _props live, unlike the cached field, so after createManagedConnection swaps _props
	 * the two can differ until setConfigProperties runs again.
	 */
	public String getConnectionName() {
		return _props.getProperty("ConnectionName", ""); //$NON-NLS-1$
	}


	public String getLogLevel() {
		return _props.getProperty("LogLevel", "INFO");
	}

	/**
	 * Deserialization does not run this constructor, so logger creation and the
	 * checkOutRepConnector call happen only for factories built with new.
	 */
	public RepraManagedConnectionFactory() {
	    if (_log == null)
            _log = new RaLogger(0);

        // print the version banner
        String version = "\nVersion:  " + Version.getFullVersion();
        String copyRight = Version.getCopyRight();
        String[] params = {version, copyRight};
        _log.info("RepraManagedConnectionFactory.m0", params);

        _log.debug("RepraManagedConnectionFactory.m1");

        _log.debug("RepraManagedConnectionFactory.m12");
        // check out the connector license
        RepraSySamClient sClient = new RepraSySamClient();
        sClient.setLogger(_log);
        sClient.checkOutRepConnector();
	}

	/**
	 * Has an effect only before any constructor has run, because the constructor always leaves a
	 * non-null logger.
	 */
	public void setLogger(RaLogger log) {
		if(_log == null) {
			_log = log;
		}
	}

	public Object createConnectionFactory(ConnectionManager cxMgr)
			throws ResourceException {

        String serverType = RepraPropertyUtil.getServerType();
        String params[] = {serverType, _connectionName, _logLevel};
        _log.debug("RepraManagedConnectionFactory.m2", params);

        RepraConnectionFactoryImpl connFactory = null;
		// Without a manager from the caller, a RepraConnectionManager is created so that the
		// factory can still be used on its own.
		if (cxMgr == null) {
			connFactory = new RepraConnectionFactoryImpl(this,
					new RepraConnectionManager());
		} else {
			connFactory = new RepraConnectionFactoryImpl(this, cxMgr);
		}
		connFactory.setLogger(_log);
		return connFactory;
	}

	public Object createConnectionFactory() throws ResourceException {
		_log.debug("RepraManagedConnectionFactory.m3");
		RepraConnectionFactoryImpl connFactory = new RepraConnectionFactoryImpl(
				this, new RepraConnectionManager());

		connFactory.setLogger(_log);
		return connFactory;
	}

	/*
	 * takes the properties from the request info, if any; a credential is
	 * built only when both the request info and the subject are given.
	 */
	public ManagedConnection createManagedConnection(Subject subject,
			ConnectionRequestInfo connReqInfo) throws ResourceException {
		try {

			PasswordCredential passCredent = null;
			// Request info of another type throws ClassCastException at the casts below, which the
			// catch turns into an EISSystemException with the original linked.
			if (connReqInfo != null) {
				((RepraConnectionRequestInfo) connReqInfo).setLogger(_log);
				// Replaces the properties that all later calls read, while _connectionName keeps
				// its earlier cached value.
				_props = ((RepraConnectionRequestInfo) connReqInfo).getProperties();
				// A credential is built only when both arguments are present; otherwise the
				// managed connection gets null.
				if (subject != null) {
					passCredent = SecurityUtil.getPasswordCredential(
							this, subject, connReqInfo);
				}
			}

            String serverType = RepraPropertyUtil.getServerType();
            String params[] = {serverType, _connectionName, _logLevel};
            _log.debug("RepraManagedConnectionFactory.m5", params);

			RepraManagedConnection managedConn = new RepraManagedConnection(
					this, passCredent);

			managedConn.setLogger(_log);

			return managedConn;

		} catch (Exception ex) {
			ResourceException re = new EISSystemException(
					_log.getResourceBundle().getString("RepraManagedConnectionFactory.m9"));
			re.setLinkedException(ex);
			_log.error("RepraManagedConnectionFactory.m9", re);
			throw re;
		}

	}

	/*
	 * returns the first managed connection in the set whose factory has the
	 * same connection name as this one, or null if there is none.
	 */
	public ManagedConnection matchManagedConnections(Set connSet,
			Subject subject, ConnectionRequestInfo connReqInfo) throws ResourceException {

		SecurityUtil.getPasswordCredential(this, subject, connReqInfo);
		Iterator iter = connSet.iterator();
		// Objects of other types in the set are skipped, and subject and credentials play no part.
		// Example: a factory whose name is "" matches any connection made by a factory with no
		// ConnectionName property. The first hit in the set's iteration order wins.
		while (iter.hasNext()) {
			Object nextObj = iter.next();

			if (nextObj instanceof RepraManagedConnection) {
				RepraManagedConnection rjmConn = (RepraManagedConnection) nextObj;
				rjmConn.setLogger(_log);
				RepraManagedConnectionFactory rjmcFactory = (RepraManagedConnectionFactory) rjmConn
						.getManagedConnectionFactory();
				if (_connectionName.equals(rjmcFactory.getConnectionName())) {
					return rjmConn;
				}
			}
		}
		return (ManagedConnection) null;
	}

	/*
	 * the given writer is not used; only a message is logged.
	 */
	public void setLogWriter(PrintWriter out) throws ResourceException {
		_log.info("RepraManagedConnectionFactory.m10b");
	}

	/**
	 * Always throws after logging at info; there is no writer to return.
	 */
	public PrintWriter getLogWriter() throws ResourceException {
        ResourceException rex = new ResourceException(_log.getResourceBundle().getString("RepraManagedConnectionFactory.m11"));
		_log.info("RepraManagedConnectionFactory.m11", rex);
		throw rex;
	}

	@Override
	public boolean equals(Object object) {
		if (object == null || !(object instanceof RepraManagedConnectionFactory))
			return false;

		RepraManagedConnectionFactory rjmcFactory = (RepraManagedConnectionFactory) object;
		if (rjmcFactory.getConnectionName() == null)
			return false;

		// Equality uses only the name, so factories that differ in other properties compare equal.
		// This side uses its cached field and the other side its live property.
		return _connectionName.equals(rjmcFactory.getConnectionName());
	}

	@Override
	public int hashCode() {
		// Hash of the cached name, which is never null.
		String comb = _connectionName;

		return comb.hashCode();
	}

	/**
	 * Created on the first call, and the same instance is returned afterwards.
	 */
	public RepraConnectionSpec getConnectionSpec() {
		if (_spec == null) {
			_spec = new RepraConnectionSpec();
		}
		return _spec;
	}



	/**
	 * Each call builds a new credential from fixed values and binds it to this factory. Any
	 * exception is swallowed, and null is returned.
	 */
	public PasswordCredential getPasswordCredential() {
		PasswordCredential passCredent = null;
		try {
			String login = "sa"; //$NON-NLS-1$
			String password = ""; //$NON-NLS-1$
			passCredent = new PasswordCredential(login,
					password.toCharArray());
			passCredent.setManagedConnectionFactory(this);
		} catch (Exception ex) {
		}
		return passCredent;
	}
}
