package com.sybase.connector.repra.jdbc;

import com.sybase.connector.repra.RepraClient;
import com.sybase.connector.repra.RepraConst;
import com.sybase.connector.repra.logging.RaLogger;
import com.sybase.connector.repra.util.RepraPingUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * JDBCClient sends received replication messages to
 * the replicate database using a generic JDBC connection. 
 */
public class JDBCClient implements RepraClient {

  private RaLogger _log = null;
  private Connection _conn = null;
  private Statement _stmt = null;

  private String _jdbcURL = null;
  private String _jdbcDriver = null;
  private String _username = null;
  private String _password = null;
  private String _encryption = null;
  private Properties _cProps = null;

  /**
   * Instantiates a new jDBC client.
   *
   * @param props the connection properties
   */
  public JDBCClient(Properties props) {
    initJDBCClient(props);
  }

  /**
   * Instantiates a new jDBC client.
   *
   * @param props the connection properties
   * @param log the RaLogger instance
   */
  public JDBCClient(Properties props, RaLogger log) {
    _log = log;
    initJDBCClient(props);
  }
  
  /**
   * Initializes JDBCClient
   *
   * @param props the connection properties
   */
  public void initJDBCClient(Properties props) {
    _cProps = props;
    _jdbcURL = _cProps.getProperty("DATABASE_URL",
                                   "jdbc:sybase:Tds:localhost:4100");
    _jdbcDriver = _cProps.getProperty("DATABASE_Driver",
                                      "com.sybase.jdbc3.jdbc.SybDriver");
    _username = _cProps.getProperty("DATABASE_Username");
    _password = _cProps.getProperty("DATABASE_Password");
    _encryption = _cProps.getProperty("EncryptedFlag", "false");
    if(_log != null) _log.info("JDBCClient.init.m1");
  }

  /**
   * Sets the logger.
   *
   * @param log the new logger
   */
  public void setLogger(RaLogger log){
    if(_log == null) _log = log;
  }

  /**
   * Configures the jdbc client.
   *
   * @throws Exception connection errors
   */
  public void configureClient() throws Exception{
    // Loading the driver class first lets a wrong DATABASE_Driver show up as its own logged error,
    // separate from a connection failure. This method needs a logger, from the two-argument
    // constructor or setLogger.
    try{
      Class.forName(_jdbcDriver);
    }catch(Exception ex){
      _log.error("JDBCClient.configureClient.e1", _jdbcDriver);
      throw ex;
    }

    try{
      _conn = DriverManager.getConnection(_jdbcURL,
                                          _username,
                                          _password);
    }catch(Exception ex){
      _log.error("JDBCClient.configureClient.e2", _jdbcURL, _username);
      throw ex;
    }

    // Only the exact lowercase string "true" turns encryption on. The command is sent through
    // sendEvent, so it needs the open connection from the step above.
    if(_encryption.equals("true")){
      try{
        _log.debug("set ciphertext on");
        sendEvent("set ciphertext on");
      }catch(Exception ex){
        _log.error("JDBCClient.configureClient.e3", _jdbcDriver);
        throw ex;
      }
    }
  }

  /**
   * Gets the replicate database type. Currently it
   * supports ASE and Oracle.
   *
   * @return the replicate database type in integer
   * @throws Exception the exception
   */
  public int getDatabaseType() throws Exception{
    String productName = null;
    int databaseType = 0;

    DatabaseMetaData dbmd = null;

    try{
      dbmd = getDatabaseMetaData();
    }catch(Exception ee){
       throw ee;
    }

    try{
      productName = dbmd.getDatabaseProductName();
      _log.debug("JDBCClient.getDatabaseType.m1", productName);
    }catch(SQLException sqle){
      _log.error("JDBCClient.getDatabaseType.e1", _jdbcURL, sqle.getMessage());
      throw sqle;
    }

    // A product name that is null or not recognised keeps 0. The value is used as an index into
    // RepraConst.DBTYPES, so any new code needs a matching entry there.
    if(productName != null){
      if(productName.toLowerCase().startsWith("oracle")){
        databaseType = 1;
      }else if(productName.toLowerCase().startsWith("adaptive server")){
        databaseType = 0;
      }
    }
    _log.debug("JDBCClient.getDatabaseType.m2", RepraConst.DBTYPES[databaseType]);

    return databaseType;
  }

  /**
   * Gets the database meta data.
   *
   * @return the database meta data
   * @throws Exception the exception
   */
  public DatabaseMetaData getDatabaseMetaData() throws Exception {
    DatabaseMetaData dbmd = null;

    if(_conn == null){
      _log.error("JDBCClient.getDatabaseMetaData.e2", _jdbcURL);
      throw new Exception(_log.getResourceBundle().getString("JDBCClient.getDatabaseMetaData.e3"));
    }

    try{
      dbmd = _conn.getMetaData();
    }catch(SQLException sqle){
      _log.error("JDBCClient.getDatabaseMetaData.e1", sqle.getMessage());
      throw sqle;
    }

    return dbmd;
  }

  /**
   * Sends formatted replication SQL statements to replicate database.
   *
   * @param jdbcmsg The SQL statement in String or in List of Strings
   * @return success or fail
   * @throws Exception connection errors
   */
  public boolean sendEvent(Object jdbcmsg) throws Exception{

    // The statement is created once, on first use, and reused for every later call until close.
    try{
      if(_stmt == null)
      _stmt = _conn.createStatement();
    }catch(Exception ex){
      _log.error("JDBCClient.sendEvent.e1", _jdbcURL, _username, ex);
      throw ex;
    }

    try{
      // Clearing first drops statements left in the batch by an earlier call that failed before
      // its own clearBatch.
      _stmt.clearBatch();
      // Any jdbcmsg that is neither a String nor a List fails the cast. The error is logged and
      // rethrown from the catch below.
      if(jdbcmsg instanceof String){
        _log.debug("JDBCClient.sendEvent.m2", (String)jdbcmsg);
        _stmt.execute((String)jdbcmsg);
      }else{
        List stmts = (List)jdbcmsg;
        // A one-element list runs as a plain execute rather than a one-statement batch.
        if(stmts.size() == 1){
          _log.debug("JDBCClient.sendEvent.m2", (String)stmts.get(0));
          _stmt.execute((String)stmts.get(0));
          _log.info("JDBCClient.sendEvent.m1", _jdbcURL, _username);

          return true;
        }

        _log.debug("JDBCClient.sendEvent.m3");

        Iterator it = stmts.iterator();
        while(it.hasNext()){
          String stmt = (String) it.next();
          _stmt.addBatch(stmt);
          _log.debug("JDBCClient.sendEvent.m2", stmt);
        }
        // All statements in the list go to the database in one executeBatch call. An empty list
        // still reaches this call with nothing added.
        _stmt.executeBatch();
        _stmt.clearBatch();
      }

      _log.info("JDBCClient.sendEvent.m1", _jdbcURL, _username);
      return true;
    }catch(Exception ex){
      _log.error("JDBCClient.sendEvent.e2", jdbcmsg.toString(), _jdbcURL, _username, ex);
      throw ex;
    }
  }

  /**
   * Checks the status of the JDBCClient by pinging the database.
   *
   * @return true, if is ready
   */
  public boolean isReady(){
    try{
      // The ping uses its own connection settings, not _conn. Any exception counts as not ready.
      return RepraPingUtil.pingDB(_log,
                                  _jdbcURL,
                                  _jdbcDriver,
                                  _username,
                                  _password);
    }catch(Exception ex){
      return false;
    }
  }

  /**
   * Closes the JDBCClient.
   */
  public void close(){
    // The statement is closed before its connection. Close errors are ignored, so close can always
    // be called.
    if(_conn != null){
      if(_stmt != null)
        try{
          _stmt.close();
        }catch(Exception ex){};
      try{
        _conn.close();
      }catch(Exception ex){};
    }
  }
}
