package com.sybase.sis.util.db;

public interface DBConnectInterface {
    /**
     * These names must match the bean getter and setter names, since the BeanInfo builds
     * PropertyDescriptors from them by introspection.
     */
    public final static String PROPERTY_HOST            = "host";
    public final static String PROPERTY_PORT            = "port";
    public final static String PROPERTY_USER            = "user";
    public final static String PROPERTY_PASSWORD        = "password";
    public final static String PROPERTY_DB_TYPE         = "dbType";
    public final static String PROPERTY_DATABASE        = "database";
    public final static String PROPERTY_ORACLE_INSTANCE = "oracleInstance";
	
	/**
	 * DB type codes; DBConnector selects the driver and URL format by these values, and any other
	 * value gets no driver and a null URL.
	 */
	public final static int DB_TYPE_SYBASE_ASE = 0;
	public final static int DB_TYPE_SYBASE_ASA = 1;
	public final static int DB_TYPE_ORACLE     = 2;
	public final static int DB_TYPE_SQL_SVR    = 3;
	
	/**
	 * @param host
	 */
	public void setHost(String host);
	
	/**
	 * @return String Host Name
	 */
	public String getHost();
	
	/**
     * @param port
     */
    public void setPort(String port);
    
    /**
     * @return String Port Number
     */
    public String getPort();
    
	/**
	 * @param user
	 */
	public void setUser(String user);
	
	/**
	 * @return String User Name/Login
	 */
	public String getUser();
	
	/**
	 * @param password
	 */
	public void setPassword(String password);
	
	/**
	 * @return String Password
	 */
	public String getPassword();
	
	/**
	 * @param type
	 */
	public void setDbType(int type);
	
	/**
	 * @return Type of Database
	 */
	public int getDbType();
	
	/**
     * @param database
     */
    public void setDatabase(String database);
    
    /**
     * @return String Database Name being used
     */
    public String getDatabase();
	
	/**
	 * @param instanceName
	 */
	public void setOracleInstance(String instanceName);
	
	/**
	 * @return String Oracle Instance Name
	 */
	public String getOracleInstance();
}
