package com.sybase.connector.repra.util;

import java.util.Properties;
import java.util.Vector;

/**
 * 
 * RaClientUtil class provides the basic functionality of the Replication
 * Agent interface. It can be used in a JAVA/J2EE based application to 
 * get/create/modify/delete a replication agent connection.
 * 
 */
public class RaClientUtil implements RaUtils{

	/**
	 * These defaults apply whenever the matching constructor argument is null or blank.
	 */
	private String _host = "localhost";
	private String _port = "8000";
	private String _user = "repraadmin";
	private String _password = null;

	/**
	 * One connection object is shared by every method of this instance, and each call sets its own
	 * request parameters on it before sending.
	 */
	private RaConnection _raConn = null;
	
	/**
	 * When true, each public call prints its arguments to standard output.
	 */
	private boolean _verbose = false; 

	/**
	 * RaClientUtil constructor with no verbose setting
	 * 
	 * @param host
	 * @param port
	 * @param user
	 * @param password
	 * @param servletName
	 */
	public RaClientUtil(String host, String port, String user, String password,String servletName) {
		init(host, port, user, password, servletName,false);
	}


	/**
	 * Constructor with verbose setting.
	 * 
	 * @param host
	 * @param port
	 * @param user
	 * @param password
	 * @param servletName
	 * @param verbose
	 */
	public RaClientUtil(String host, String port, String user, String password, String servletName, boolean verbose) {
		init(host, port, user, password, servletName, verbose);
	}

	/**
	 * Constructor with the default servlet name and no verbose setting.
	 * 
	 * @param host
	 * @param port
	 * @param user
	 * @param password
	 */
	public RaClientUtil(String host, String port, String user, String password) {
		init(host, port, user, password, null,false);
	}

	/**
	 * Constructor with the default servlet name and verbose setting.
	 * 
	 * @param host
	 * @param port
	 * @param user
	 * @param password
	 * @param verbose
	 */
	public RaClientUtil(String host, String port, String user, String password, boolean verbose) {
		init(host, port, user, password, null, verbose);
	}

	private void init(String host, String port, String user, String password, String sevletName, boolean verbose) {
		this._verbose = verbose;
		if (_verbose) {
			// The password is masked as "****" when present and printed as null when absent, so
			// verbose output never shows it.
			System.out.println("RaClientUtil[DEBUG]: host:" + host + ", port:" + port + ", user:" + user + ", password: " + (password != null ? "****" : null)+",servletName = "+sevletName + ",verbose:" + verbose);
		}
		// Each setting is replaced only by a non-blank argument. Null, "" or whitespace-only
		// arguments keep the field defaults (localhost, 8000, repraadmin, and a null password).
		if(this.isEmpty(host)) {
			this._host = host;
		}

		if(this.isEmpty(port)) {
			this._port = port;
		}

		if(this.isEmpty(user)) {
			this._user = user;
		}

		if(this.isEmpty(password)) {
			this._password = password;
		}
		// The connection is built after the defaults and arguments are merged, so it always gets
		// the final host, port, user and password. Moving this above the checks would pass raw,
		// possibly blank, arguments.
		_raConn = new RaConnection(_host, _port, _user, _password, this._verbose);
		
		// The servlet name can only be set once the connection exists, and only a non-blank name
		// is applied. Otherwise the connection keeps whatever servlet name it uses by default.
		if(this.isEmpty(sevletName)){
			this._raConn.setServletName(sevletName);
		}
	}

	/**
	 * Check if the string has non-blank content
	 * 
	 * @param str
	 * @return true if the string is not null and not blank
	 */
	private boolean isEmpty(String str) {
		if(str != null && str.trim().length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * To start all connections.
	 * 
	 * @return
	 * @throws RaException
	 */
	public Vector startConnection() throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[Info]: startConnection()");
		}
		String url = null;

		// Set the connection parameters We do not know anything about the
		// structure of the connection
		this._raConn.setURI("command", 2);
		// The cast happens inside the try, so a reply that is not a Vector is reported as
		// RaException, not ClassCastException. The original exception is reduced to its message.
		try {
			return (Vector)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}


	/**
	 * To start the connection of given connection name.
	 * 
	 * @param connName
	 * @return
	 * @throws RaException
	 */
	public RaStatus startConnection(String connName) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: startConnection(): connName=" + connName);
		}
		String url = null;

		// Validate the connection
		if(isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}

		// Set the connection parameters We do not know anything about the
		// structure of the connection
		this._raConn.setURI("command", 1);
		// The command is set before the connection name, as in every method here. Each request
		// carries one command code plus the parameters that code needs.
		this._raConn.setURI("connName", connName);
		try {
			return (RaStatus)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}


	/**
	 * This will stop all the running connection.
	 * 
	 * @return
	 * @throws RaException
	 */

	public Vector stopConnection() throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: stopConnection()");
		}
		String url = null;

		// Set the connection parameters We do not know anything about the
		// structure of the connection
		this._raConn.setURI("command", 4);
		try {
			return (Vector)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}

	/**
	 * To stop the connection of given connection name.
	 * 
	 * @param connName
	 * @return com.sybase.connector.repra.util.RaStatus
	 * @throws RaException
	 */
	public RaStatus stopConnection(String connName) throws RaException {

		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: stopConnection(): connName=" + connName);
		}
		String url = null;

		// Validate the connection
		if(isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}

		// Set the connection parameters We do not know anything about the
		// structure of the connection
		this._raConn.setURI("command", 3);
		this._raConn.setURI("connName", connName);
		try {
			return (RaStatus)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}

	/**
	 * To refresh all connections.
	 * 
	 * @return
	 * @throws RaException
	 */
	public Vector refreshConnection() throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: refreshConnection()");
		}
		String url = null;

		// Set the connection parameters We do not know anything about the
		// structure of the connection
		this._raConn.setURI("command", 6);
		try {
			return (Vector)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}

	/**
	 * To refresh the connection of given connection name.
	 * @param connName
	 * @return
	 * @throws RaException
	 */
	public RaStatus refreshConnection(String connName) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: refreshConnection(): connName=" + connName);
		}
		String url = null;

		// Validate the connection
		if(isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}

		// Set the connection parameters We do not know anything about the
		// structure of the connection
		this._raConn.setURI("command", 5);
		this._raConn.setURI("connName", connName);
		try {
			return (RaStatus)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}


	/**
	 * To create connection with specified parameters.
	 * 
	 * @param connName
	 * @param connProps
	 * @param override
	 * @return
	 * @throws RaException
	 */

	public RaStatus createConnection(String connName, Properties connProps, boolean override) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: createConnection(): connName=" + connName +
					", override = " + override + "connProps = " + connProps);
		}
		String url = null;

		// Validate the connection
		if(connProps == null || connProps.isEmpty()) {
			throw new RaException("Connection Props is not specified.");
		}

		// Set the connection parameters We do not know anything about the
		// structure of the connection
		this._raConn.setURI("command", 7);

		// Get the connection name
		if(connName == null) {
			connName = connProps.getProperty("ConnectionName");
		}

		// If neither the argument nor the properties give a name, no connName parameter is sent at
		// all.
		if(connName != null) {
			this._raConn.setURI("connName", connName);
		}

		// The override parameter is sent only when it is true; false is expressed by leaving it
		// out.
		if(override){
			this._raConn.setURI("override", String.valueOf(override));
		}

		try {
			return (RaStatus)_raConn.send(connProps);
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}

	/**
	 * To delete all connection of the agent.
	 * 
	 * @return
	 * @throws RaException
	 */
	public Vector deleteConnection() throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: deleteConnection()");
		}
		String url = null;

		// Set the connection parameters We do not know anything about the
		// structure of the connection
		this._raConn.setURI("command", 10);
		try {
			return (Vector)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}

	/**
	 * To delete the connection of given connection name.
	 * @param connName
	 * @return
	 * @throws RaException
	 */
	public RaStatus deleteConnection(String connName) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: deleteConnection(): connName = " + connName);
		}
		String url = null;

		// Validate the connection
		if(isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}

		// Set the connection parameters We do not know anything about the
		// structure of the connection
		this._raConn.setURI("command", 9);
		this._raConn.setURI("connName", connName);
		try {
			return (RaStatus)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}



	/**
	 * To copy an existing connection name to new connection name as specified.
	 * 
	 * @param srcConnName
	 * @param destConnName
	 * @return
	 * @throws RaException
	 */
	public RaStatus copyConnection(String srcConnName, String destConnName) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: copyConnection(): connName = " + srcConnName + ", newConnName = " + destConnName);
		}
		String url = null;

		// Validate the connection
		if(isNull(srcConnName)) {
			throw new RaException("Connection name is not valid.");
		}

		if(isNull(destConnName)) {
			throw new RaException("new Connection name is not valid.");
		}

		// Set the connection parameters We do not know anything about the
		// structure of the connection
		this._raConn.setURI("command", 12);
		this._raConn.setURI("connName", srcConnName);
		// Both the source and destination names are required. Whitespace-only names pass the
		// isNull check.
		this._raConn.setURI("newConnName", destConnName);
		try {
			return (RaStatus)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}


	/**
	 * To rename a connection name.
	 * 
	 * @param srcConnName
	 * @param destConnName
	 * @return
	 * @throws RaException
	 */
	public RaStatus renameConnection(String srcConnName, String destConnName) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: renameConnection(): connName = " + srcConnName + ", newConnName = " + destConnName);
		}
		String url = null;

		// Validate the connection
		if(isNull(srcConnName)) {
			throw new RaException("Connection name is not valid.");
		}

		if(isNull(destConnName)) {
			throw new RaException("new Connection name is not valid.");
		}

		// Set the connection parameters We do not know anything about the
		// structure of the connection
		this._raConn.setURI("command", 11);
		this._raConn.setURI("connName", srcConnName);
		// Rename uses the same parameter names as copy (connName and newConnName); only the
		// command code differs.
		this._raConn.setURI("newConnName", destConnName);
		try {
			return (RaStatus)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}

	/**
	 * To validate the connection of given connection name.
	 * 
	 * @param connName
	 * @return
	 * @throws RaException
	 */
	public RaStatus validateConnection(String connName)	throws RaException{
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: validateConnection(): connName = " + connName);
		}
		String url = null;

		// Validate the connection
		if(isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}

		// Set the connection parameters We do not know anything about the
		// structure of the connection
		this._raConn.setURI("command", 13);
		// Get the connection name
		this._raConn.setURI("connName", connName);

		try {
			return (RaStatus)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}

	/**
	 * To validate the connection properties of specified connection name.
	 * 
	 * @param connName
	 * @param connProps
	 * @return
	 * @throws RaException
	 */
	public RaStatus validateConnection(String connName, Properties connProps) throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: validateConnection(): connName = " + connName + " connProps = " + connProps);
		}
		String url = null;

		// Validate the connection
		if(isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}

		// This overload sends connProps with the same command code as the single-argument
		// validateConnection. The only difference is the property set attached to the request.
		if(connProps == null || connProps.isEmpty()) {
			throw new RaException("Connection Props is not specified.");
		}

		// Set the connection parameters We do not know anything about the
		// structure of the connection
		this._raConn.setURI("command", 13);

		// Get the connection name
		this._raConn.setURI("connName", connName);

		try {
			return (RaStatus)_raConn.send(connProps);
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}

	/**
	 * This will return the connection names of the Replication Agent.
	 * 
	 * @return
	 * @throws RaException
	 */
	public RaStatus getConnections()throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getConnections()");
		}
		String url = null;

		// Set the connection parameters We do not know anything about the
		// structure of the connection
		this._raConn.setURI("command", 14);
		try {
			return (RaStatus)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}


	/**
	 * This will return the status of all connections.
	 * @return
	 * @throws RaException
	 */
	public RaStatus getConnectionStatus()throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getConnectionStatus()");
		}
		String url = null;

		// Set the connection parameters We do not know anything about the
		// structure of the connection
		this._raConn.setURI("command", 16);
		try {
			return (RaStatus)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}


	/**
	 * To get the status of connection of given connection name.
	 * 
	 * @param connName
	 * @return
	 * @throws RaException
	 */
	public RaStatus getConnectionStatus(String connName)throws RaException {

		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getConnectionStatus(): connName = " + connName);
		}
		String url = null;

		// Validate the connection
		if(isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}

		// Set the connection parameters We do not know anything about the
		// structure of the connection
		this._raConn.setURI("command", 15);
		// Get the connection name
		this._raConn.setURI("connName", connName);

		try {
			return (RaStatus)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}

	/**
	 * To check whether the connection of given connection name is running.
	 * 
	 * @param connName
	 * @return
	 * @throws RaException
	 */
	public RaStatus isRunning(String connName)throws RaException {

		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: isRunning(): connName = " + connName);
		}
		String url = null;

		// Validate the connection
		if(isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}

		// Set the connection parameters We do not know anything about the
		// structure of the connection
		this._raConn.setURI("command", 27);
		// Get the connection name
		this._raConn.setURI("connName", connName);

		try {
			return (RaStatus)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}

	/**
	 * To get the properties of a connection name.
	 * 
	 * @param connName
	 * @return
	 * @throws RaException
	 */
	public RaStatus getConnectionProps(String connName)throws RaException {

		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getConnectionProps(): connName = " + connName);
		}
		String url = null;

		// Validate the connection
		if(isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}

		// Set the connection parameters
		// We do not know anything about the structure of the connection
		this._raConn.setURI("command", 18);
		// Get the connection name
		this._raConn.setURI("connName", connName);

		try {
			return (RaStatus)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}


	/**
	 * To get the value of a property of given connection name.
	 * 
	 * @param connName
	 * @param connProp
	 * @return
	 * @throws RaException
	 */
	public RaStatus getConnectionPropValue(String connName, String connProp)throws RaException {

		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getConnectionPropValue(): connName = " + connName + ", propName = " + connProp);
		}
		String url = null;

		// Validate the connection
		if(isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}

		if(isNull(connProp)) {
			throw new RaException("Property Key name is not specified.");
		}

		// Set the connection parameters
		// We do not know anything about the structure of the connection
		this._raConn.setURI("command", 19);
		// Get the connection name
		this._raConn.setURI("connName", connName);
		this._raConn.setURI("propName", connProp);

		try {
			return (RaStatus)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}

	/**
	 * To set the REP Agent properties value.
	 * 
	 * @param connName
	 * @param connProp
	 * @param connPropValue
	 * @return
	 * @throws RaException
	 */
	public RaStatus setConnectionPropValue(String connName, String connProp, String connPropValue) throws RaException {
		if (_verbose) {
			// This log line reads getConnectionPropValue although it is printed by
			// setConnectionPropValue.
			System.out.println("RaClientUtil[INFO]: getConnectionPropValue(): connName = " + connName + ", propName = " + connProp + ",propValue = " + connPropValue);
		}
		String url = null;

		// Validate the connection
		if(isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}

		if(isNull(connProp)) {
			throw new RaException("Property Key name is not specified.");
		}

		// The value must be non-empty, so this method cannot set a property to "".
		if(isNull(connPropValue)) {
			throw new RaException("Property Value name is not specified.");
		}

		// Set the connection parameters
		// We do not know anything about the structure of the connection
		this._raConn.setURI("command", 20);
		// Get the connection name
		this._raConn.setURI("connName", connName);

		this._raConn.setURI("propName", connProp);
		this._raConn.setURI("propValue", connPropValue);

		try {
			return (RaStatus)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}


	/**
	 * To get a list of all the supported inbound database types
	 * 
	 * @return
	 * @throws RaException
	 */

	public RaStatus getInboundTypes() throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getInboundTypes()");
		}
		String url = null;

		// Set the connection parameters
		// We do not know anything about the structure of the connection
		this._raConn.setURI("command", 25);

		try {
			return (RaStatus)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}

	/**
	 * To get a list of all the supported outbound database types
	 * 
	 * @return
	 * @throws RaException
	 */
	public RaStatus getOutboundTypes() throws RaException {
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getOutboundTypes()");
		}
		String url = null;

		// Set the connection parameters
		// We do not know anything about the structure of the connection
		this._raConn.setURI("command", 26);

		try {
			return (RaStatus)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}

	/**
	 * To get the list of all the supported inbound types of a perticular outbound database type.
	 * @param outboundTypes
	 * @return
	 * @throws RaException
	 */
	public RaStatus getInboundTypes(String outboundTypes) throws RaException {
		String url = null;
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getInboundTypes(): outboundType = " + outboundTypes);
		}
		// Validate the connection
		if(isNull(outboundTypes)) {
			throw new RaException("Type is not specified.");
		}

		// Set the connection parameters
		this._raConn.setURI("command", 25);

		// Get the operation parameter
		this._raConn.setURI("OutboundType", outboundTypes);

		try {
			return (RaStatus)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}

	/**
	 * To get the list of all the supported outbound types of a perticular inbound database type.
	 *  
	 * @param inboundTypes
	 * @return
	 * @throws RaException
	 */
	public RaStatus getOutboundTypes(String inboundTypes) throws RaException {
		String url = null;

		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getOutboundTypes(): inboundType = " + inboundTypes);
		}
		// Validate the connection
		if(isNull(inboundTypes)) {
			throw new RaException("Type is not specified.");
		}

		// Set the connection parameters
		this._raConn.setURI("command", 26);

		// Get the operation parameter
		this._raConn.setURI("InboundType", inboundTypes);

		try {
			return (RaStatus)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}


	/**
	 * To get the general config parameters of the connection as specified in the property file.
	 * @param connProps
	 * @return
	 * @throws RaException
	 */
	public RaStatus getGeneralParams(Properties connProps) throws RaException {
		String url = null;

		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getGeneralParams(): connProps = "+connProps);
		}
		// Validate the connection
		if(connProps == null || connProps.isEmpty()) {
			throw new RaException("Connection Props is not specified.");
		}

		// Set the connection parameters
		// We do not know anything about the structure of the connection
		this._raConn.setURI("command", 21);

		try {
			return (RaStatus)_raConn.send(connProps);
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}

	/**
	 * To get the inbound connection parameters of the connection as specified in the property file.
	 * @param connProps
	 * @return
	 * @throws RaException
	 */
	public RaStatus getInboundParams(Properties connProps) throws RaException{
		String url = null;

		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getInboundParams(): connProps = "+connProps);
		}

		// Validate the connection
		if(connProps == null || connProps.isEmpty()) {
			throw new RaException("Connection Props is not specified.");
		}

		// Set the connection parameters
		// We do not know anything about the structure of the connection
		this._raConn.setURI("command", 22);

		try {
			return (RaStatus)_raConn.send(connProps);
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}

	/**
	 * To get the outbound connection parameters of the connection as specified in the property file.
	 * @param connProps
	 * @return
	 * @throws RaException
	 */
	public RaStatus getOutboundParams(Properties connProps) throws RaException {
		String url = null;

		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getOutboundParams(): connProps = "+connProps);
		}

		// Validate the connection
		if(connProps == null || connProps.isEmpty()) {
			throw new RaException("Connection Props is not specified.");
		}

		// Set the connection parameters
		// We do not know anything about the structure of the connection
		this._raConn.setURI("command", 23);

		try {
			return (RaStatus)_raConn.send(connProps);
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}

	/**
	 * To get the plugin config parameters of the connection as specified in the property file.
	 * @param connProps
	 * @return
	 * @throws RaException
	 */
	public RaStatus getPluginParams(Properties connProps) throws RaException {
		String url = null;

		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getPluginParams(): connProps = "+connProps);
		}

		// Validate the connection
		if(connProps == null || connProps.isEmpty()) {
			throw new RaException("Connection Props is not specified.");
		}

		// Set the connection parameters
		// We do not know anything about the structure of the connection
		this._raConn.setURI("command", 24);

		try {
			return (RaStatus)_raConn.send(connProps);
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}


	/**
	 * To get the log information of given connection name.
	 * @param connName
	 * @return
	 * @throws RaException
	 */
	public RaStatus getLogInfo(String connName) throws RaException{
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getLogInfo(): connName = " + connName);
		}
		String url = null;

		// Validate the connection
		if(isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}

		// Set the connection parameters
		// We do not know anything about the structure of the connection
		this._raConn.setURI("command", 17);
		// Get the connection name
		this._raConn.setURI("connName", connName);

		try {
			return (RaStatus)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}

	/**
	 * To get the the start line to end line specific log information.
	 * 
	 * @param connName
	 * @param startLine
	 * @param endLine
	 * @return
	 * @throws RaException
	 */
	public RaStatus getLogInfo(String connName, int startLine, int endLine) throws RaException{
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getLogInfo(): connName = " + connName);
		}
		String url = null;

		// Validate the connection
		if(isNull(connName)) {
			throw new RaException("Connection name is not valid.");
		}

		// Set the connection parameters
		// We do not know anything about the structure of the connection
		this._raConn.setURI("command", 17);
		// Get the connection name
		this._raConn.setURI("connName", connName);

		// Get the first line to be loaded
		this._raConn.setURI("sLine", startLine);

		// Get the last line to be loaded
		this._raConn.setURI("eLine", endLine);

		try {
			return (RaStatus)_raConn.send();
		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}

	/**
	 * To get perticular size of log information .
	 * 
	 * @param connName
	 * @param size
	 * @return
	 * @throws RaException
	 */
	public RaStatus getLogInfo(String connName, int size) throws RaException{
		String url = null;
		if (_verbose) {
			System.out.println("RaClientUtil[INFO]: getLogInfo(): connName = " + connName + ", size = " + size);
		}
		// Validate the connection
		if(isNull(connName)) {
			throw new RaException("Connection is not specified.");
		}

		// Set the connection parameters
		// We do not know anything about the structure of the connection
		this._raConn.setURI("command", 17);
		// Get the connection name
		this._raConn.setURI("connName", connName);

		// Get the max. number of lines being loaded
		this._raConn.setURI("size", String.valueOf(size));

		try {
			return (RaStatus)_raConn.send();

		} catch(Exception e) {
			throw new RaException(e.getMessage());
		}
	}



	/**
	 * Check if this value is set to null or empty
	 * 
	 * @param connName
	 * @return
	 */
	private boolean isNull(String connName) {
		boolean retVal = false; 

		if(connName == null || connName.equals("")) {
			retVal = true;
		}

		return retVal;
	}

	/**
	 * To ping the specified connection.
	 * 
	 * @param connName
	 * @param type
	 * @param connProp
	 * @return
	 * @throws RaException
	 */
	public Vector ping(String connName, String type, Properties connProp) throws RaException {
		// This initial Vector is never returned: every path either assigns the result of send or
		// throws.
		Vector retVectorConn = new Vector();

		// Validate the connection
		if(!this.isEmpty(connName)) {
			throw new RaException("connname.null");
		}

		// Validate the source type
		if(!this.isEmpty(type)) {
			throw new RaException("sourcetype.null");
		}

		// Set the connection parameters
		this._raConn.setURI("command", 29);
		this._raConn.setURI("connName", connName);
		this._raConn.setURI("Source", type);

		// Send errors and the cast to Vector both sit inside this try. Any Throwable, including a
		// reply of the wrong type or an Error, is rethrown as RaException with only its message
		// kept.
		try {
			// With properties, they are sent with the request. A null argument falls back to the
			// plain send rather than failing.
			if(connProp != null) {
				retVectorConn = (Vector)_raConn.send(connProp);
			} else {
				retVectorConn = (Vector)_raConn.send();
			}
		} catch(Throwable e) {
			throw new RaException(e.getMessage());
		}
		return retVectorConn;
	}

	/**
	 * To ping the specified connection without connection properties.
	 * 
	 * @param connName
	 * @param type
	 * @return
	 * @throws RaException
	 */
	public Vector ping(String connName, String type) throws RaException{
		// Delegates with null properties, so the request is sent without a property set.
		return this.ping(connName, type, null);
	}

	/**
	 * Verbose message
	 * 
	 * @param Message
	 */
	private void verbose(String Message) {
		System.out.println("RaClientUtil[INFO]: " + Message);
	}

}
