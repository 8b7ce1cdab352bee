/*
 * Opens JDBC connections to Sybase ASE or ASA, Oracle or SQL Server from settings held in plain
 * fields. Callers set host, port, user, password, database, Oracle instance and type through the
 * setters, then call establishConnection. That method can resolve installer variables in each
 * value, loads the driver class for the type, builds a type-specific URL and hands it with the
 * user and password to DriverManager. Every string field starts empty and the type starts as ASE.
 */
package com.sybase.sis.util.db;

import com.installshield.wizard.service.WizardServices;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * DBConnector - Connects to a DB (Various Types)
 * 
 */
public class DBConnector implements DBConnectInterface {
	
	// DB Information
	protected String _dbHost       = "";
	protected String _dbPort       = "";
	protected String _user         = "";
	protected String _pass         = "";
	protected String _database     = "";
	protected String _oracleInstance    = "";
	/**
	 * Expected to hold one of the four DB_TYPE codes; any other value matches no case in the
	 * switches below.
	 */
	protected int _dbType      = DB_TYPE_SYBASE_ASE;
	
	// JDBC Connection Types
	private static final String JDBC_SYB_DRIVER           = "com.sybase.jdbc2.jdbc.SybDriver";
	private static final String JDBC_ORA_DRIVER           = "oracle.jdbc.driver.OracleDriver";
	private static final String JDBC_MSSQL_DRIVER         = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
	
	private final static Logger LOG = Logger.getLogger(DBConnector.class);
	
	/** @return Connection */
	public Connection establishConnection() throws SQLException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		// With no services passed, nothing is resolved, so the fields are used exactly as set.
		return this.establishConnection(null);
	}
	
	/**
	 * @param wizardServices
	 * @return Connection
	 * @throws SQLException
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public Connection establishConnection(WizardServices wizardServices) 
			throws SQLException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		
		// Copies go into locals so resolving variables never overwrites the stored settings, and a
		// later call resolves again from the raw values.
		String host         = _dbHost;
		String port         = _dbPort;
		String user         = _user;
		String password     = _pass;
		String database     = _database;
		String oracleInstance    = _oracleInstance;
		
		if(wizardServices!=null){
		    /* resolve variable */ 
		    host         = wizardServices.resolveString(host);
		    port         = wizardServices.resolveString(port);
		    user         = wizardServices.resolveString(user);
		    password     = wizardServices.resolveString(password);
		    database     = wizardServices.resolveString(database);
		    oracleInstance    = wizardServices.resolveString(oracleInstance);
		}
		
		/* Connect using the appropriate driver */
		switch(getDbType()) {
			// ASA and ASE share the Sybase driver and differ only in the URL form.
			case(DB_TYPE_SYBASE_ASA):
			case(DB_TYPE_SYBASE_ASE):
				// Loading the class runs the driver's static setup, which registers it with
				// DriverManager so getConnection can find it. An unknown type loads nothing here.
				Class.forName(JDBC_SYB_DRIVER).newInstance();
				break;
			case(DB_TYPE_ORACLE):
				Class.forName(JDBC_ORA_DRIVER).newInstance();
				break;
			case(DB_TYPE_SQL_SVR):
			    Class.forName(JDBC_MSSQL_DRIVER).newInstance();
				break;
		}
		
		/* build up the url */
		String connectionUrl = getConnectionURL(host,port,database,oracleInstance,user,password);
		
		/* Connect to the database */
	    Properties properties = new Properties();
	    // The credentials also travel in these properties, which the driver reads alongside the
	    // URL.
	    properties.put("user",     user);
	    properties.put("password", password);
	    
	    LOG.debug("Using login: "+user+": xxxPasswordxxx");
	    
	    return DriverManager.getConnection(connectionUrl,properties);
	}
	
	/**
	 * @param host
	 * @param port
	 * @param database
	 * @param oracleInstance
	 * @param login
	 * @param password
	 * @return connection URL for the configured database type
	 */
	private String getConnectionURL(String host, String port, String database, String oracleInstance, String login, String password) {
		
		LOG.debug("Building Connection URL");
		
		/* fix up the host if its local host */
		if(host.equalsIgnoreCase("localhost")){
		    // A local host name is swapped for this machine's own name. If that lookup fails, the
		    // exception is ignored and "localhost" is kept.
		    try { 
		        host = InetAddress.getLocalHost().getHostName(); 
	        } catch (Exception e){
	            /* unfortunately we were unable to resolve the host name for the current machine. */
	        }
		}
		
		String connectionURL = null;
		
		// An unknown type matches no case and leaves the URL null.
		switch (getDbType()) {
				
			case DB_TYPE_SYBASE_ASE:
				// A null or empty database gives just host and port: host dbhost and port 5000
				// give jdbc:sybase:Tds:dbhost:5000, and adding database pubs gives
				// jdbc:sybase:Tds:dbhost:5000/pubs.
				if (database == null || database.length() == 0) {
					connectionURL = new StringBuffer()
						.append("jdbc:sybase:Tds:")
						.append(host)
						.append(":").append(port).toString();
				} else {
					connectionURL = new StringBuffer()
						.append("jdbc:sybase:Tds:")
						.append(host)
						.append(":")
						.append(port)
						.append("/")
						.append(database).toString();
				}
				break;
				
			// ASA names the database as a service, e.g.
			// jdbc:sybase:Tds:dbhost:2638?ServiceName=demo.
			case DB_TYPE_SYBASE_ASA:
				if (database == null || database.length() == 0) {
					connectionURL = new StringBuffer()
						.append("jdbc:sybase:Tds:")
						.append(host)
						.append(":")
						.append(port).toString();
				} else {
					connectionURL = new StringBuffer()
						.append("jdbc:sybase:Tds:")
						.append(host)
						.append(":")
						.append(port)
						.append("?ServiceName=")
						.append(database).toString();
				}
				break;
				
			// The database field is not used here; the instance follows a second colon, e.g.
			// jdbc:oracle:thin:@dbhost:1521:ORCL.
			case DB_TYPE_ORACLE:
				connectionURL =
					new StringBuffer()
						.append("jdbc:oracle:thin:@")
						.append(host)
						.append(":")
						.append(port)
						.append(":")
						.append(oracleInstance).toString();
				break;
				
			case DB_TYPE_SQL_SVR:
				connectionURL =
					new StringBuffer()
						.append("jdbc:microsoft:sqlserver://")
						.append(host)
						.append(":")
						.append(port)
						.append(";password=")
						.append(password)
						.append(";user=")
						.append(login)
						.append(";DatabaseName=")
						.append(database).toString();
				break;
		}
		
		/* mask the password before logging the url */
		String loggedURL = connectionURL;
		// The pattern needs a semicolon after the password, which only the SQL Server form has.
		// The example above is logged with ;password=xxxPasswordxxx; while the returned URL keeps
		// the real value.
		if (loggedURL != null && password != null && password.length() > 0) {
			loggedURL = loggedURL.replace(";password=" + password + ";", ";password=xxxPasswordxxx;");
		}
		LOG.debug("URL="+loggedURL);
		
		return connectionURL;
		
	}
	
	/** @return database name */
	public String getDatabase() {
		return _database;
	}
	
	/** @return db type */
	public int getDbType() {
		return _dbType;
	}
	
	/** @return host name */
	public String getHost() {
		return _dbHost;
	}
	
	/** @return oracle instance */
	public String getOracleInstance() {
		return _oracleInstance;
	}
	
	/** @return password */
	public String getPassword() {
		return _pass;
	}
	
	/** @return port */
	public String getPort() {
		return _dbPort;
	}
	
	/** @return user */
	public String getUser() {
		return _user;
	}
	
	/** @param database */
	public void setDatabase(String database) {
		_database = database;
	}
	
	/** @param type */
	public void setDbType(int type) {
		_dbType = type;
	}
	
	/** @param host */
	public void setHost(String host) {
		_dbHost = host;
	}
	
	/** @param instanceName */
	public void setOracleInstance(String instanceName) {
		_oracleInstance = instanceName;
	}
	
	/** @param password */
	public void setPassword(String password) {
		_pass = password;
	}
	
	/** @param port */
	public void setPort(String port) {
		_dbPort = port;
	}
	
	/** @param user */
	public void setUser(String user) {
		_user = user;
	}
}
