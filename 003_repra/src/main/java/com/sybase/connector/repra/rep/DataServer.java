/*
 * Holds one DSI's settings, its connection to the RSSD and a cache of ReplicateDB objects keyed by
 * database name. init reads the properties, opens the metadata connection and loads every
 * replicate the RSSD lists for this DSI name. DSISession later looks up or loads replicates here
 * and reads the charset and sort order. testConnection and the static ping check that the RSSD
 * answers its version query.
 */
package com.sybase.connector.repra.rep;

import com.sybase.connector.repra.logging.RaLogger;
import com.sybase.connector.repra.util.RepraPropertyUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class DataServer
{
	RaLogger _log = null;

	private static final String CURRENT_RSSD_VERSION = "rs_configure current_rssd_version";

	/**
	 * These defaults apply only until init runs; setProperties then overwrites them, even with
	 * null when a key is missing.
	 */
	private String _dsiName = "repra";
	private String _url = "jdbc:sybase:Tds:localhost:4100/localhost_rs_RSSD";
	private String _sqlInitStr = "set quoted_identifier off";
	private int _dsiPort = RepConst.DEFAULT_DSI_PORT;
	private String _rssdLogin = "sa";
	private String _rssdPassword = "";
	private String _adapterLogin = "sa";
	private String _adapterPassword = "";
	private boolean _sendOnce = true;
	private boolean _requiredGroup = true;
	private String _logLevel = "INFO";

	private RepraProcessor _listener = null;

	/**
	 * Maps a database name to its ReplicateDB; loading a name again replaces the entry.
	 */
	private Hashtable _replicateDBs = new Hashtable(); //list of ReplicateDBs
	
	private String _charset = "iso_1";
	private String _locale = null;
	private String _order = "bin_iso_1";

	private RepMetaConnection _conn = null;
	
	private Properties _props = null;
		
	public void setLogger(RaLogger log)
	{
		if (_log == null)
			_log = log;
	}
	
	protected void setDSIName(String name)
	{
		_dsiName = name;
	};

	protected String getDSIName()
	{
		return _dsiName;
	};

	protected void setRequiredGroup(boolean b)
	{
		_requiredGroup = b;
	};

	protected boolean getRequiredGroup()
	{
		return _requiredGroup;
	};

	protected void setRSSDURL(String url)
	{
		_url = url;
	};

	protected String getRSSDURL()
	{
		return _url;
	};

	protected void setSQLINITSTR(String initStr)
	{
		_sqlInitStr = initStr;
	};

	protected String getSQLINITSTR()
	{
		return _sqlInitStr;
	};

	protected void setRepAdapterLogin(String login)
	{
		_adapterLogin = login;
	};

	protected void setRSSDLogin(String login)
	{
		_rssdLogin = login;
	};

	protected String getRSSDLogin()
	{
		return _rssdLogin;
	};
	
	protected String getRepAdapterLogin()
	{
		return _adapterLogin;
	};

	protected void setRSSDPassword(String password)
	{
		_rssdPassword = password;
	};

	protected void setRepAdapterPassword(String password)
	{
		_adapterPassword = password;
	};

	protected String getRSSDPassword()
	{
		return _rssdPassword;
	};

	protected String getRepAdapterPassword()
	{
		return _adapterPassword;
	};
	
	protected void setDSIPort(int dsiPort)
	{
		_dsiPort = dsiPort;
	};
	
	protected int getDSIPort()
	{
		return _dsiPort;
	};

	protected void setCharset(String csname)
	{
		_charset = csname;
	};
	
	protected String getCharset()
	{
		return _charset;
	};

	protected void setLocale(String locale)
	{
		_locale = locale;
	};
	
	protected String getLocale()
	{
		return _locale;
	};
	
	/**
	 * Copies each required key into its setter; charset, locale and sort order are not read here
	 * and keep their defaults.
	 */
	private void setProperties(Properties props)
	{
		_props = props;
		setDSIName(props.getProperty("DSIName"));
		setRSSDURL(props.getProperty("RSSDURL"));
		setSQLINITSTR(props.getProperty("SQLINITSTR"));
		setRSSDLogin(props.getProperty("RSSDLogin"));
		setRSSDPassword(props.getProperty("RSSDPassword"));
		// A missing or non-numeric DSIPort throws NumberFormatException, which makes init fail.
		setDSIPort(Integer.parseInt(props.getProperty("DSIPort")));
		// A missing key or any text other than "true" (case-insensitive) gives false.
		setRequiredGroup(new Boolean(props.getProperty("RequiredGroup")).booleanValue());
		setRepAdapterLogin(props.getProperty("RepAdapterLogin"));
		setRepAdapterPassword(props.getProperty("RepAdapterPassword"));
	}

	public Properties getProperties()
	{
		return _props;
	}
	
	private void setSortOrder(String order)
	{
		_order = order;
	};
	
	public String getSortOrder()
	{
		return _order;
	};

	protected DataServer()
    { };

    protected void init(Properties props, RepraProcessor listener, RaLogger log) throws Exception
    {
    	_log = log;
    	
    	setProperties(props);

		// With the default init string the URL gains "?SQLINITSTR=set quoted_identifier off"; a
		// null string leaves the URL as it is.
		String urlWithInitStr = _url;
		if (_sqlInitStr != null)
			urlWithInitStr += "?SQLINITSTR=" + _sqlInitStr;
		_conn = new RepMetaConnection();
		_conn.initMetaConnection(_props.getProperty("ConnectionName"), urlWithInitStr,
													_rssdLogin, _rssdPassword, _log);
		_listener = listener;

		// The serialization directory is created only when the parent directory already exists.
		File dir = new File(RepraPropertyUtil.getSerDir());
		File parent = new File(RepraPropertyUtil.getRepraDir());
		if (parent.isDirectory() && (! dir.isDirectory()) )
			dir.mkdirs();

        RepMetaData meta = new RepMetaData(_dsiName, _conn);
        meta.setLogger(_log);
        // Loads every replicate the RSSD lists for this DSI, so they are cached before any session
        // asks for them.
        Vector dbnames = meta.findReplicateDBs(_dsiName);
        if (dbnames.size() != 0)
		{
        	String dbname = "";
			//load each replicate DB
			for (int i = 0; i < dbnames.size(); i++)
			{
				dbname = (String) dbnames.elementAt(i);
				loadReplicate(dbname);
			}
		}
    };

	/**
	 * Connects to the RSSD at url and reads its current version; for RepraPingUtil.pingRSSD.
	 */
	public static boolean ping(String url, String login, String password, RaLogger log) throws Exception
	{
		RepMetaConnection conn = new RepMetaConnection();
		// A separate connection without a connection name, so pinging never touches the shared
		// _conn.
		conn.initMetaConnection(null, url, login, password, log);
		try
		{
			// the query opens the connection
			conn.execute(conn, CURRENT_RSSD_VERSION);
			return true;
		}
		finally
		{
			// Closed in every case; a failed query still reaches the caller as an exception.
			conn.close();
		}
	}

	/**
	 * Closes the shared connection and empties the cache; ReplicateDB objects obtained earlier are
	 * not told.
	 */
	protected void shutdown()
	{
		//do cleanup
		if (_conn != null)
			_conn.close();

		if  (_replicateDBs != null)
			_replicateDBs.clear();
	};
	
	/**
	 * Always builds a new ReplicateDB, even for a cached name, logging that case at info level;
	 * the metadata, event stream and listener are wired into it before it replaces the cache
	 * entry.
	 */
	protected ReplicateDB loadReplicate(String db) throws Exception
	{
		//setup components
		RepMetaData meta = null;

		if (findReplicateDB(db) != null)
		{
			String [] params = new String[]
            {
                _dsiName, db
            };
			if (_log.isInfo())
				_log.info("DataServer.loadReplicate.m1", params);
		}
		meta = new RepMetaData(_dsiName, _conn);
		// A failed metadata load is only logged; the replicate is still created and cached.
		if (meta.load(db) == false)
			_log.error("DataServer.loadReplicate.m2");
		else
			_log.debug("DataServer.loadReplicate.m3");

		RepEventStream stream = new RepEventStream();
		stream.init(_props, meta, _log);
		boolean atLeastOne = false;
		
		stream.addListener(_listener);
		atLeastOne = true;
		
		_log.debug("DataServer.loadReplicate.m4");

		ReplicateDB rdb = new ReplicateDB();
		// The state file is named after the DSI and database: DSI name "repra" and database
		// "pubs2" give DSI_repra_pubs2.ser in the serialization directory.
		rdb.init(db, stream, RepraPropertyUtil.getSerDir() + File.separator + "DSI_" + _dsiName + "_" + db + ".ser", _sendOnce, _requiredGroup, _log);
        // DSISession.doUse reads this flag to report a replicate that does not exist.
        rdb.setExists(meta.exists(db)); //sets exists flag appropriately
		_replicateDBs.put(db, rdb);
		_log.debug("DataServer.loadReplicate.m5");
		return rdb;
	};
	
	/**
	 * Returns null for an unknown name; a null name makes Hashtable throw NullPointerException.
	 */
	protected ReplicateDB findReplicateDB(String db)
	{
		return (ReplicateDB)_replicateDBs.get(db);
	}

	/**
	 * Runs the RSSD version query on the shared connection and returns true when it succeeds; a
	 * missing connection or SQL error is logged and thrown.
	 */
	protected synchronized boolean testConnection() throws Exception
	{
		RepMetaConnection rmc = _conn;
		if (rmc == null)
		{
		    Exception ex = new Exception("No Connection established.");
		    _log.error("DataServer.testConnection.m1", ex);
			throw ex;
		}

		Connection con = null;
		try
		{
			con = rmc.getConnection();
			if (con == null)
				_log.debug("DataServer.testConnection.m2");

			if (con.isClosed())
				_log.debug("DataServer.testConnection.m3");

			Statement stmt = null;
			ResultSet rs = null;

            try
            {
                stmt = con.createStatement();
                // check for current_rssd_version
                rs = stmt.executeQuery(CURRENT_RSSD_VERSION);
                if (rs.next() == false)
                    _log.debug("DataServer.testConnection.m4");
                else
                    _log.debug("DataServer.testConnection.m5");
            }
            catch (SQLException sqe)
            {
                _log.debug("DataServer.testConnection.m6",
                                                    sqe);
                throw sqe;
            }
            finally
            {
                // Close errors are ignored so they cannot hide the result or the exception of the
                // query.
                try
                {
                    if (rs != null) rs.close();
                    if (stmt != null) stmt.close();
                }
                catch (SQLException sqe)
                {
                    //  Cannot do much more for this.
                    //  ignore exception.
                }
            }
		}
        catch (SQLException sqe)
        {
            // The same SQLException is logged again at error level before it reaches the caller.
            _log.error("DataServer.testConnection.m6",
                                                sqe);
            throw sqe;
        }
		_log.debug("DataServer.testConnection.m7");
		return true;
	}
}
