package com.sybase.connector.repra.util;

import java.util.Properties;
import java.util.Vector;

/**
 * 
 * a client side utility class to connect RA
 *
 */
public class RaClientUtil implements RaUtils {

	/**
	 * These defaults apply whenever a constructor argument is null or has only whitespace.
	 */
	private String _host = "localhost";
	private String _port = "8000";
	private String _user = "repraadmin";
	private String _password = null;
	/**
	 * One RaConnection is shared by every command method. Each call sets the "command" key again
	 * before sending, so calls on the same instance should not overlap.
	 */
	private RaConnection _raConn = null;
	private boolean _verbose = false;

	public RaClientUtil(String host, String port, String user,
			String password, String servletName) {
		init(host, port, user, password, servletName, false);
	}

	public RaClientUtil(String host, String port, String user,
			String password, String servletName, boolean verbose) {
		init(host, port, user, password, servletName, verbose);
	}

	public RaClientUtil(String host, String port, String user, String password) {

		init(host, port, user, password, null, false);
	}

	public RaClientUtil(String host, String port, String user,
			String password, boolean verbose) {
		init(host, port, user, password, null, verbose);
	}

	/**
	 * Every constructor goes through here. A null servletName or a false verbose leaves those
	 * settings at their defaults.
	 */
	private void init(String host, String port, String user, String password,
			String servletName, boolean verbose) {
		_verbose = verbose;
		if (_verbose){
			// The password is printed as "****" when one is given and as null otherwise, so the
			// value itself never reaches the console.
			System.out.println("RaClientUtil[DEBUG]: host:" + host + ", port:"
					+ port + ", user:" + user + ", password: " + (password != null ? "****" : null) + ",servletName = " + servletName + ",verbose:" + verbose);
		}

		// A blank or null host keeps the "localhost" default. Port and user fall back to "8000"
		// and "repraadmin" the same way, and password stays null.
		if (isEmpty(host)) {
			_host = host;
		}
		if (isEmpty(port)) {
			_port = port;
		}
		if (isEmpty(user)) {
			_user = user;
		}
		if (isEmpty(password)) {
			_password = password;
		}
		// The connection is built only after the defaults are resolved, so blank arguments reach
		// RaConnection as the default values. Setting fields after this point would not affect the
		// connection.
		_raConn = new RaConnection(_host, _port, _user, _password, _verbose);
		// The servlet name is applied only when it has content. Otherwise RaConnection keeps
		// whatever servlet name it starts with.
		if (isEmpty(servletName)) {
			_raConn.setServletName(servletName);
		}
	}

	/**
	 * Despite its name, this returns true when the value is non-null and has at least one
	 * non-whitespace character. So "  " counts as empty here, and every caller in init keeps the
	 * field default unless the argument has real content.
	 */
	private boolean isEmpty(String value) {
		return (value != null && value.trim().length() > 0);
	}

	/**
	 * Starts all the connectors
	 * 
	 * @return Vector
	 * @throws RaException
	 *             Exception occurred
	 */
	public Vector startConnection() throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[Info]: startConnection()");
		}
		Object returnObj = null;
		// Command 2 carries no connName and acts on all connectors. The reply is cast to Vector,
		// so a reply of another type throws ClassCastException from this method rather than
		// RaException.
		_raConn.setURI("command", RaConst.RA_CMD_START_ALL);
		try {
			returnObj = _raConn.send();
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (Vector) returnObj;
	}

	/**
	 * Starts a connector
	 * 
	 * @param connName
	 *            name of the connection
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus startConnection(String connName) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: startConnection(): connName="
					+ connName);
		}
		Object returnObj = null;
		if (isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}

		// Commands that target one connector send the code together with a "connName" entry.
		// Command 1 is the single-connector form of start.
		_raConn.setURI("command", RaConst.RA_CMD_START);
		// setURI is called with each key on every request. Keys set by an earlier call on this
		// shared connection, such as "override" or "propName", are not cleared here.
		_raConn.setURI("connName", connName);

		try {
			returnObj = _raConn.send();

		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * Stops all the connectors
	 * 
	 * @throws RaException
	 *             Exception occurred
	 */
	public Vector stopConnection() throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: stopConnection()");
		}
		Object returnObj = null;
		// Command 4 stops all connectors and its reply is cast to Vector, while the
		// single-connector form uses 3 and casts to RaStatus.
		_raConn.setURI("command", RaConst.RA_CMD_STOP_ALL);

		try {
			returnObj = _raConn.send();

		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (Vector) returnObj;
	}

	/**
	 * Stops the specified connector
	 * 
	 * @param connName
	 * @throws RaException
	 * 
	 *             Exception occurred
	 */
	public RaStatus stopConnection(String connName) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: stopConnection(): connName="+connName);
		}
		Object returnObj = null;
		if (isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}
		_raConn.setURI("command", RaConst.RA_CMD_STOP);
		_raConn.setURI("connName", connName);
		try {
			returnObj = _raConn.send();
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * Stops and relaunches all the Connectors
	 * 
	 * @throws RaException
	 *             Exception occurred
	 */
	public Vector refreshConnection() throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: refreshConnection()");
		}
		Object returnObj = null;
		// Command 6 refreshes all connectors, and command 5 below refreshes one.
		_raConn.setURI("command", RaConst.RA_CMD_REFRESH_ALL);

		try {
			returnObj = _raConn.send();
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (Vector) returnObj;
	}

	/**
	 * Stops and relaunches the specified Connector
	 * 
	 * @param connName
	 *            name of the connection
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus refreshConnection(String connName) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: refreshConnection(): connName="+connName);
		}
		Object returnObj = null;

		if (isNull(connName))
			throw new RaException("Connection name is not valid.");
		_raConn.setURI("command", RaConst.RA_CMD_REFRESH);
		_raConn.setURI("connName", connName);

		try {
			returnObj = _raConn.send();
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * Create and launch a new connection
	 * 
	 * @param connName
	 *            name of the connection
	 * @param connProps
	 *            Properties object
	 * @param override
	 *            true to override the existing connection
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus createConnection(String connName, Properties connProps,
			boolean override) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: createConnection(): connName="
					+ connName + ", override = " + override + "connProps = " + connProps);
		}
		Object returnObj = null;
		
		// The properties are the request body, so a null or empty Properties is rejected before
		// any command is set.
		if (connProps == null || connProps.isEmpty()){
			throw new RaException("Connection Props is not specified.");
		}
		
		_raConn.setURI("command", RaConst.RA_CMD_IMPORT);
		// When no name is passed, the "ConnectionName" property supplies it. If that is also
		// absent, no connName key is set and the request goes out with the properties alone.
		if(connName == null){
			connName = connProps.getProperty("ConnectionName");
		}
		if (connName != null) {
			_raConn.setURI("connName", connName);
		}
		// The override flag is sent only when it is true. When it is false the key is left out
		// rather than sent as "false".
		if (override) {
			_raConn.setURI("override", String.valueOf(override));
		}
		try {

			returnObj = _raConn.send(connProps);
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * Deletes all the Connections
	 * 
	 * @throws RaException
	 *             Exception occurred
	 */
	public Vector deleteConnection() throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: deleteConnection()");
		}
		Object returnObj = null;
		// Command 10 deletes every connection and command 9 deletes one. Callers need the String
		// overload to avoid the all-connections form.
		_raConn.setURI("command", RaConst.RA_CMD_DELETE_ALL);
		try {
			returnObj = _raConn.send();
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (Vector) returnObj;
	}

	/**
	 * Deletes the specified Connector
	 * 
	 * @param connName
	 *            name of the connection
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus deleteConnection(String connName) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: deleteConnection(): connName = "+connName);
		}
		Object returnObj = null;
		if (isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}

		_raConn.setURI("command", RaConst.RA_CMD_DELETE);
		_raConn.setURI("connName", connName);
		try {
			returnObj = _raConn.send();
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * Copies the specified Connector
	 * 
	 * @param connName
	 *            name of the connection
	 * @param newConnName
	 *            name of the new connection
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus copyConnection(String connName, String newConnName)
			throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: copyConnection(): connName = "
					+connName+", newConnName = "+ newConnName);
		}
		Object returnObj = null;
		if (isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}
		if (isNull(newConnName)) {
			throw new RaException("new Connection name is not valid.");
		}
		// Copy uses 12 and rename uses 11. Both commands need both names, and both are checked
		// before anything is sent.
		_raConn.setURI("command", RaConst.RA_CMD_COPY);
		_raConn.setURI("connName", connName);
		_raConn.setURI("newConnName", newConnName);
		try {
			returnObj = _raConn.send();
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * Renames the specified Connector
	 * 
	 * @param connName
	 * @param newConnName
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus renameConnection(String connName, String newConnName)
			throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: renameConnection(): connName = "
					+connName+", newConnName = "+ newConnName);
		}
		Object returnObj = null;
		if (isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}
		if (isNull(newConnName)) {
			throw new RaException("new Connection name is not valid.");
		}
		_raConn.setURI("command", RaConst.RA_CMD_RENAME);
		_raConn.setURI("connName", connName);
		_raConn.setURI("newConnName", newConnName);
		try {
			returnObj = _raConn.send();
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * Validates the specified Connector
	 * 
	 * @param connName
	 *            name of the connection
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus validateConnection(String connName) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: validateConnection(): connName = "+connName);
		}
		Object returnObj = null;
		if (isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}
		_raConn.setURI("command", RaConst.RA_CMD_VALIDATE);
		_raConn.setURI("connName", connName);
		try {
			returnObj = _raConn.send();
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * Validates a new set of Connection Properties
	 * 
	 * @param connName
	 *            name of the connection
	 * @param connProps
	 *            Properties object
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus validateConnection(String connName, Properties connProps)
			throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: validateConnection(): connName = "
					+ connName + " connProps = " + connProps);
		}
		Object returnObj = null;
		
		if (isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}
		
		if (connProps == null || connProps.isEmpty()){
			throw new RaException("Connection Props is not specified.");
		}
		// This uses the same command 13 as the name-only validate. The difference lies only in
		// sending connProps as the body.
		_raConn.setURI("command", RaConst.RA_CMD_VALIDATE);
		_raConn.setURI("connName", connName);
		try {
			returnObj = _raConn.send(connProps);
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * Get the names of all the Connections
	 * 
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus getConnections() throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getConnections()");
		}
		Object returnObj = null;
		_raConn.setURI("command", RaConst.RA_CMD_LIST);
		try {
			returnObj = _raConn.send();
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * Gets the connection status of all the Connections
	 * 
	 * @return RaStatus
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus getConnectionStatus() throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getConnectionStatus()");
		}
		Object returnObj = null;
		// Command 16 covers all connections and command 15 covers one. Both replies are cast to
		// RaStatus.
		_raConn.setURI("command", RaConst.RA_CMD_STATUS_ALL);
		try {
			returnObj = _raConn.send();
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * Gets the connection status associated with a Connector
	 * 
	 * @param connName
	 *            name of the connection
	 * @return RaStatus
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus getConnectionStatus(String connName) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getConnectionStatus(): connName = "+connName);
		}
		Object returnObj = null;
		if (isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}
		_raConn.setURI("command", RaConst.RA_CMD_STATUS);
		_raConn.setURI("connName", connName);
		try {
			returnObj = _raConn.send();
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}
	
	/**
	 * check if the Connector is running or not.
	 * 
	 * @param connName
	 *            name of the connection
	 * @return RaStatus
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus isRunning(String connName) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: isRunning(): connName = "+connName);
		}
		Object returnObj = null;
		if (isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}
		// Command 27 asks about a single connector. The answer comes back inside the returned
		// RaStatus, not as a boolean.
		_raConn.setURI("command", RaConst.RA_CMD_ISRUNNING);
		_raConn.setURI("connName", connName);
		try {
			returnObj = _raConn.send();
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * Gets all the Connection Properties associated with a Connector
	 * 
	 * @param connName
	 *            name of the connection
	 * @return RaStatus
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus getConnectionProps(String connName) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getConnectionProps(): connName = " + connName);
		}
		Object returnObj = null;
		if (isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}
		_raConn.setURI("command", RaConst.RA_CMD_GET_PROPS);
		_raConn.setURI("connName", connName);
		try {
			returnObj = _raConn.send();
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}

		return (RaStatus) returnObj;
	}

	/**
	 * Gets the Property value that corresponds to the Property key specified
	 * 
	 * @param connName
	 *            name of the connection
	 * @param propName
	 *            Properties key name
	 * @return RaStatus
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus getConnectionPropValue(String connName, String propName)
			throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getConnectionPropValue(): connName = "
					+connName+", propName = "+ propName);
		}
		Object returnObj = null;
		if (isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}
		if (isNull(propName)) {
			throw new RaException("Property Key name is not specified.");
		}

		_raConn.setURI("command", RaConst.RA_CMD_GET_PROP_VALUE);
		_raConn.setURI("connName", connName);
		_raConn.setURI("propName", propName);
		try {
			returnObj = _raConn.send();
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * Sets the Property value corresponding to the Property key for the
	 * specified Connection
	 * 
	 * @param connName
	 *            name of the connection
	 * @param propName
	 *            Properties key name
	 * @param propValue
	 *            Properties value
	 * @return RaStatus
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus setConnectionPropValue(String connName, String propName,
			String propValue) throws RaException {
		if (_verbose) {
			// The log label says getConnectionPropValue although this method sets the value.
			System.out.println("RaClientUtil[INFO]: getConnectionPropValue(): connName = "
					+connName+", propName = "+ propName + ",propValue = " +propValue);
		}
		Object returnObj = null;
		if (isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}
		if (isNull(propName)) {
			throw new RaException("Property Key name is not specified.");
		}
		// The empty string counts as a missing value, so a property cannot be set to "" through
		// this method.
		if (isNull(propValue)) {
			throw new RaException("Property Value name is not specified.");
		}

		_raConn.setURI("command", RaConst.RA_CMD_SET_PROP_VALUE);
		_raConn.setURI("connName", connName);
		_raConn.setURI("propName", propName);
		_raConn.setURI("propValue", propValue);
		try {
			returnObj = _raConn.send();
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * Get the Inbound Types list
	 * 
	 * @return RaStatus
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus getInboundTypes() throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getInboundTypes()");
		}
		Object returnObj = null;
		// Command 25 with no "OutboundType" key lists every inbound type. The String overload uses
		// the same code and adds the filter key.
		_raConn.setURI("command", RaConst.RA_CMD_INBOUND_TYPE);
		try {
			returnObj = _raConn.send();
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * Get the Outbound Types list
	 * 
	 * @return RaStatus
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus getOutboundTypes() throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getOutboundTypes()");
		}
		Object returnObj = null;
		// Command 26 lists outbound types, and adding "InboundType" narrows the list.
		_raConn.setURI("command", RaConst.RA_CMD_OUTBOUND_TYPE);
		try {
			returnObj = _raConn.send();
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * Get the Inbound Types list corresponding to outbound type
	 * 
	 * @param outboundType
	 *            outbound type
	 * @return RaStatus
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus getInboundTypes(String outboundType) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getInboundTypes(): outboundType = "+outboundType);
		}
		Object returnObj = null;
		if (isNull(outboundType)) {
			throw new RaException("Type is not specified.");
		}
		_raConn.setURI("command", RaConst.RA_CMD_INBOUND_TYPE);
		_raConn.setURI("OutboundType", outboundType);
		try {
			returnObj = _raConn.send();
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * Get the Outbound Types list corresponding to inbound type
	 * 
	 * @param inboundType
	 *            inbound type
	 * @return RaStatus
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus getOutboundTypes(String inboundType) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getOutboundTypes(): inboundType = "+inboundType);
		}
		Object returnObj = null;
		if (isNull(inboundType)) {
			throw new RaException("Type is not specified.");
		}
		_raConn.setURI("command", RaConst.RA_CMD_OUTBOUND_TYPE);
		_raConn.setURI("InboundType", inboundType);

		try {

			returnObj = _raConn.send();
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * Get the General Parameters list
	 * 
	 * @param connProps
	 *            Properties object
	 * @return RaStatus
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus getGeneralParams(Properties connProps) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getGeneralParams(): connProps = "+connProps);
		}
		Object returnObj = null;
		if (connProps == null || connProps.isEmpty()){
			throw new RaException("Connection Props is not specified.");
		}
		// Commands 21 to 24 fetch the general, inbound, outbound and plugin parameter lists, each
		// using the given properties as the body.
		_raConn.setURI("command", RaConst.RA_CMD_GETGENPARAM);
		try {
			returnObj = _raConn.send(connProps);
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * Get the Inbound Parameters list
	 * 
	 * @param connProps
	 *            Properties object
	 * @return RaStatus
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus getInboundParams(Properties connProps) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getInboundParams(): connProps = "+connProps);
		}
		Object returnObj = null;
		if (connProps == null || connProps.isEmpty()){
			throw new RaException("Connection Props is not specified.");
		}	
		_raConn.setURI("command", RaConst.RA_CMD_GETINPARAM);
		try {
			returnObj = _raConn.send(connProps);
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * Get the Outbound parameters list
	 * 
	 * @param connProps
	 *            Properties object
	 * @return RaStatus
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus getOutboundParams(Properties connProps) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getOutboundParams(): connProps = "+connProps);
		}
		Object returnObj = null;
		if (connProps == null || connProps.isEmpty()){
			throw new RaException("Connection Props is not specified.");
		}	
		_raConn.setURI("command", RaConst.RA_CMD_GETOUTPARAM);

		try {

			returnObj = _raConn.send(connProps);
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * Get the Plugin parameters list
	 * 
	 * @param connProps
	 *            Properties object
	 * @return RaStatus
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus getPluginParams(Properties connProps) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getPluginParams(): connProps = "+connProps);
		}
		Object returnObj = null;
		if (connProps == null || connProps.isEmpty()){
			throw new RaException("Connection Props is not specified.");
		}	
		_raConn.setURI("command", RaConst.RA_CMD_GETPLUGINPARAM);
		try {

			returnObj = _raConn.send(connProps);
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * Gets logs for a Connector
	 * 
	 * @param connName
	 *            name of the connector
	 * @return RaStatus
	 * @throws RaException
	 *             Exception occurred
	 */
	public RaStatus getLogInfo(String connName) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getLogInfo(): connName = "+connName);
		}
		Object returnObj = null;
		if (isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}
		// All three getLogInfo overloads use command 17. They differ only in the extra keys: none,
		// "sLine" and "eLine", or "size".
		_raConn.setURI("command", RaConst.RA_CMD_GET_LOGINFO);
		_raConn.setURI("connName", connName);
		try {
			returnObj = _raConn.send();
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * get log for a Connector.
	 * 
	 * @param connName
	 * @param sLine
	 *            start line.
	 * @param eLine
	 *            end line.
	 * @return RaStatus
	 * @throws RaException
	 */
	public RaStatus getLogInfo(String connName, int sLine, int eLine) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getLogInfo(): connName = "+connName);
		}
		Object returnObj = null;
		if (isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}
		_raConn.setURI("command", RaConst.RA_CMD_GET_LOGINFO);
		_raConn.setURI("connName", connName);
		// The line bounds go to setURI as ints. No range or order check is made, so a start line
		// after the end line is still sent.
		_raConn.setURI("sLine", sLine);
		_raConn.setURI("eLine", eLine);
		try {
			returnObj = _raConn.send();

		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}
	
	/**
	 * Get specified size of log for a Connector.
	 * 
	 * @param connName
	 * @param size
	 *            size of the log to return
	 * @return RaStatus
	 * @throws RaException
	 */
	public RaStatus getLogInfo(String connName, int size) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getLogInfo(): connName = " + connName + ", size = " + size);
		}
		Object returnObj = null;
		if (isNull(connName)) {
			throw new RaException("Connection is not specified.");
		}
		_raConn.setURI("command", RaConst.RA_CMD_GET_LOGINFO);
		_raConn.setURI("connName", connName);
		// The size is sent as a string, while sLine and eLine above are passed as ints. Zero and
		// negative sizes are not rejected here.
		_raConn.setURI("size", String.valueOf(size));
		try {
			returnObj = _raConn.send();
		} catch (Exception ee) {
			throw new RaException(ee.getMessage());
		}
		return (RaStatus) returnObj;
	}

	/**
	 * This is a different test from isEmpty. It rejects only null and the exact empty string, so a
	 * name of "  " passes and is sent to the server.
	 */
	private boolean isNull(String str) {
		boolean isEmpty = false;
		if (str == null || str.equals("")) {
			isEmpty = true;
		}
		return isEmpty;
	}
	
	/**
	 * Pings the given source of a connection.
	 *
	 * @param connName Connection name of the repagent
	 * @param type source type
	 * @param props Properties obj. Could be null.
	 * @return Result of the ping.
	 * @throws RaException 
	 */
	public Vector ping(String connName, String type, Properties props) throws RaException {
		// This initial empty Vector is replaced by the send result on success. On failure the
		// method throws, so the empty Vector is never returned.
		Vector retStatus = new Vector();
		// ping uses isEmpty, so here null, "" and whitespace-only names are all rejected. The
		// other commands use isNull, which lets whitespace-only names through.
		if(!isEmpty(connName)){
			throw new RaException("connname.null");
		}
		if(!isEmpty(type)){
			throw new RaException("sourcetype.null");
		}
		_raConn.setURI("command", RaConst.RA_CMD_PING);
		_raConn.setURI("connName", connName);
		_raConn.setURI("Source", type);
		try{
			// Without properties the ping goes out with no body. The reply is cast to Vector in
			// both branches.
			if(props!=null){
			    retStatus = (Vector)_raConn.send(props);
			}
			else{
				retStatus = (Vector) _raConn.send();
			}
			return retStatus;
		} catch (Throwable ee) {
			throw new RaException(ee.getMessage());
		}
	}
	
	/**
	 * Pings the given source of a connection without extra properties.
	 *
	 * @param connName Connection name of the repagent
	 * @param type source type
	 * @return Result of the ping.
	 * @throws RaException 
	 */
	public Vector ping(String connName, String type) throws RaException {
		// Passing null for the properties selects the no-body send path.
		return ping(connName, type, null);
	}

	private void verbose(String msg) {
		System.out.println("RaClientUtil[INFO]: " + msg);
	}

}
