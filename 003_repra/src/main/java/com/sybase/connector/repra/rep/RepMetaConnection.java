package com.sybase.connector.repra.rep;

import com.sybase.connector.repra.ConnectionContainer;
import com.sybase.connector.repra.logging.RaLogger;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

// Connection to the RSSD; implements Runnable for its inactivity timer

class RepMetaConnection implements Runnable {

    // RaLogger

    private RaLogger _log = null;
    
    // static connection container 
    
    private static ConnectionContainer _connectionContainer = ConnectionContainer.getInstance();
    /**
     * Subclasses may set this; nothing in this class reads it.
     */
    protected RepAdapterImpl    _adapterImpl = null;

    // Constants for time-out administration

    private final static int FADEOUT = 600; // Fade-out time-out. 600 = 10 mins
    
    // Identification 

    private String  _connName = null;
    
    // Connection.  Configuration data is saved for repeated calls to getConnected()

    private String  _url = null;
    /**
     * Kept so getConnected() can reconnect after the timer has closed the connection.
     */
    private String  _login = null;
    private String  _password = null;
    
    // Activity count prevents time-out in the event of cyclic continuous activity

    private int     _activityCount = 0;
    /**
     * Non-null only while a timer thread is alive; startTimer sets it and stopTimer clears it.
     */
    private Thread  _timer = null;

    // The actual connection to the repserver.  _connected indicates if a connection 
    // to the repserver has been obtained yet.  _stmts is a set of currently open
    // statements on this connection.
    // If the connection is not currently open, a new connection is created.
    
    private Connection  _conn = null;
    /**
     * False until the first execute() connects, and reset whenever close() runs, so the next
     * execute() reconnects.
     */
    private boolean     _connected = false;
    /**
     * Statements keyed by the caller's key, so each caller reuses one statement; the result set
     * from a previous query on the same key is closed by the driver when the statement runs again.
     */
    private Hashtable   _stmts = new Hashtable();
    

    // Constructor

    public RepMetaConnection () {
    }

    // Method to initialise data members

    public void initMetaConnection( String connName, String url, String login, String password, RaLogger log) {
        _connName = connName;
        _url = url;
        _login = login;
        _password = password;

        _log = log;
    }

    // Setter for sub class

    public void setLogger(RaLogger log) {
        // Only the first logger sticks; later calls leave an existing logger in place.
        if (_log == null) _log = log;
    }

    // Get connection

    protected synchronized Connection getConnection() {
        return _conn;
    }

    // Connect to the repserver

    private void getConnected() throws Exception {
        // Any failure, including a missing driver class, is logged and rethrown as a
        // RepHolderException carrying the url and login.
        try {
             // Obtain instance of DB driver.

             Driver driver = (Driver) Class.forName("com.sybase.jdbc3.jdbc.SybDriver")
                                        .newInstance();
             _log.debug( "RepMetaConnection.getConnected.m1");

             // Connect to the replication server

             Properties props = new Properties();
             props.put( "user", _login);
             props.put( "password", _password);
             // Turns off the driver's metadata lookups on this connection.
             props.put( "USE_METADATA", "false");

             // The connection is stored before _connected is set, so _connected never reports true
             // with a null _conn from this path.
             _conn = driver.connect(_url, props); 

            _connected = true;
            _log.debug( "RepMetaConnection.getConnected.m2", _url, _login );
            // A new timer thread is started on every successful connect; the previous one has
            // exited after calling close().
            startTimer();
        }
        catch( Exception ex) {
            _log.error("REPERR_RepRSSDConnectError", _url, _login, ex);
            String[] args = {_url, _login};
            throw new RepHolderException( ex, "REPERR_RepRSSDConnectError", args);
        }
    }

    // Close all statements and then the connection

    synchronized void close() {
        try {
            // Statements are closed before the connection and the map is cleared even if there is
            // no connection.
            for( Enumeration e = _stmts.elements(); e.hasMoreElements();) {
                ( (Statement) e.nextElement()).close();
            }
            _stmts.clear();
            if (_conn != null) {
                _conn.close();
                _conn = null;                    
                _connected = false;
            }
            // Called while holding the monitor, so the notifyAll inside stopTimer is legal.
            stopTimer();
            _log.debug( "RepMetaConnection.close.m1");
        }
        catch( Exception e) {
            _log.error( "RepMetaConnection.close.m2");
        }
    }

    // Execute a query.  Note that this returns a result set NOT a Statement

    public synchronized ResultSet execute( Object key, String query) throws Exception {
        _log.debug( "RepMetaConnection.execute.m1", query);
        // Lazy connect: the first query, or the first after an inactivity close, opens the
        // connection.
        if (_connected == false) getConnected();
        // Check to see if the statement has already been created
        // and if not, create it.

        Statement stmt = (Statement) _stmts.get(key);
        try {
            if (stmt == null) {
                stmt = _conn.createStatement();
                _stmts.put( key, stmt);
            }
            // Counts this use so the timer thread keeps the connection for at least one more
            // FADEOUT period.
            resetTimer();
            return stmt.executeQuery( query);
        }
        catch( SQLException sqe) {
            _log.debug( "RepMetaConnection.execute.m2", query, sqe);
            String[] args = {query};
            throw new RepHolderException( sqe, "REPERR_RepRSSDQueryError", args);
        }
        catch( Exception ex) {
            _log.debug( "RepMetaConnection.execute.m2", query, ex);
            String[] args = {query};
            throw new RepHolderException( ex, "REPERR_RepRSSDNonSQLQueryError", args);
        }
    }
    
    // Start and stop the timer.

    private void startTimer() {
        // The count starts non-zero so run() enters its wait loop at least once.
        resetTimer();
        _timer = new Thread( this, "RepMetaConnectionTimer");
        _timer.start();
    }

    // Stop the timeout timer that closes the connection
    // automatically iff a period of inactivity occurs

    private void stopTimer() {
        if ( _timer != null) {
            // Zeroing the count and waking the timer makes run() leave its loop.
            _activityCount = 0;
            notifyAll();
            // Waits at most 1.5 seconds for the timer thread to finish.
            try{ _timer.join( 1500); } catch( InterruptedException ie) { }
            _timer = null;
        }
    }

    // Reset the activity count 

    private synchronized void resetTimer() {
        _activityCount++;
    }

    // Timer used to disconnect unused repserver connections

    public void run() {
        // Each pass clears the count and waits FADEOUT seconds (600 * 1000 = 600000 ms); any
        // execute() during the wait sets it non-zero again and keeps the loop going.
        while ( _activityCount != 0) {
            _activityCount = 0;
            synchronized( this) {
                try{ wait( FADEOUT * 1000);} catch( InterruptedException ex) { _log.debug( "RepMetaConnection.run.m1", ex); }
            }
        }
        // After a quiet period of at least 10 minutes the connection and its statements are
        // closed.
        close();
        _connected = false;
    }

}
