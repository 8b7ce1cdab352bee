package com.sybase.connector.repra.rep;

import com.sybase.connector.repra.logging.RaLogger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class RepMetaData {

    // RSSD attributes (immutable)

    private String _dsName = null;
    /**
     * Set only by load(String); load() with no argument reuses the last value.
     */
    private String _dbName = null;
    
    // Logging system
    
    private RaLogger _log = null;
    
    // Connection to the RSSD

    private RepMetaConnection _conn = null;
    
    // Tables keyed by their (owner-qualified) name

    private Hashtable _tables = null;
    
    // Column positions within a result set

    private static final int SUBSCRIPTIONNAME = 0;
    /**
     * Subscription and object ids are read as hex strings and given a "0x" prefix in load().
     */
    private static final int SUBSCRIPTIONID   = 1;
    private static final int REPOBJECTID      = 2;
    private static final int TABLENAME        = 3;
    private static final int REPLTABLENAME    = 4;
    private static final int DBID             = 5;
    private static final int OWNER            = 6;

    /**
     * Must equal the number of columns selected by each half of the query in load().
     */
    private static final int NUM_METADATA_COLUMNS = 7;

    // Constructs an RSSD metadata object for the named data server

    public RepMetaData( String dataServer, RepMetaConnection conn ) {
        _dsName = dataServer;
        _conn = conn;

        // Changes the default locale for the whole JVM, not just this object.
        Locale.setDefault( Locale.US );

        // A default logger is created here; setLogger() afterwards replaces it.
        if (_log == null) _log = new RaLogger(0);
    }

    // Setter for sub objects

    public void setLogger(RaLogger log) {
        if (log != null) _log = log;
    }

    // Double any single quotes so a value can be embedded in a SQL string literal

    private static String quote( String value) {
        if (value == null) return null;
        // For example O'Brien becomes O''Brien; null stays null and ends up as the text null in
        // the query.
        return value.replace( "'", "''");
    }
    
    // Asks the repserver for the version of the rssd

    public String getRSSDVersion () throws Exception {
        StringBuffer sb = new StringBuffer("");
        String query = "rs_configure current_rssd_version";

        // Every query here uses this object as the statement key, so all share one statement and
        // each new query closes the previous result set.
        ResultSet rs = _conn.execute( this, query );
        try {
            while ( rs.next() ) {
                // Reads the second column of each row; with no rows the result is an empty string.
                sb.append(rs.getString(2));
            }
            rs.close();
        } catch (SQLException sqe) {
        }
        return sb.toString();
    }
    
    // Get the replication server version of each site serving this data server
    
    public String getRepVersion () throws Exception {
        StringBuffer sb = new StringBuffer("");
        String query = "select distinct rs_sites.name, rs_version.* from rs_version, rs_sites, rs_databases where " +
                       "(rs_databases.dsname = '" + quote( _dsName) + "') " +
                       "and (rs_databases.prsid = rs_sites.id) " + 
                       "and (rs_sites.id = rs_version.siteid) ";
        
        ResultSet rs = _conn.execute( this, query );

        try {
            while ( rs.next() ) {
                // Produces entries like " SITE: 'value'", taking the site name and the third
                // column.
                sb.append( " " + rs.getString(1) + ": '" + rs.getString(3) + "'");
            }
            rs.close();
        } catch (SQLException sqe) {
        }
        return sb.toString();
    }

    // Get the list of replicating data servers which have replication subscriptions

    Vector findDataServers() throws Exception {
        Vector ds = new Vector();
        String query = "select distinct dsname from rs_databases";
        ResultSet rs = _conn.execute( this, query );

        try {
            while (rs.next() ) {
                ds.addElement(rs.getString(1));
            }
            rs.close();
            return ds;
        } catch( SQLException sqe) {
            String[] args = {query};
            throw new RepHolderException( sqe, "REPERR_RepRSSDQueryError2", args);
        }
    }

    // See if the named database exists

    protected boolean exists( String dbName) throws Exception {

        String query = "select dsname, dbname from rs_databases where " +
                             "dsname = '" + quote( _dsName) + "'" +
                             " and dbname = '" + quote( dbName) + "'";
        ResultSet rs = _conn.execute( this, query );

        int row = 0;
        try {
            while (rs.next() ) {
                row++;
            }
            rs.close();
            // True when at least one row matches both the data server and database name.
            return (row != 0);
        }
        catch( SQLException sqe) {
            String[] args = {query};
            throw new RepHolderException( sqe, "REPERR_RepRSSDQueryError2", args);
        }
    }

    // Get the list of replicating databases which have replication subscriptions
    // associated with a given dataservername.

    Vector findReplicateDBs( String dsname) throws Exception {
        Vector dbs = new Vector();
        String query = "select dbname from rs_databases " +
                       "where dsname = '" + quote( dsname) + "'";
        ResultSet rs = _conn.execute( this, query );

        try {
            while (rs.next()) {
                dbs.addElement(rs.getString(1));
            }
            // The result set is left open here; the next query on the shared statement closes it.
            return dbs;
        } catch( SQLException sqe) {
            String[] args = {query};
            throw new RepHolderException( sqe, "REPERR_RepRSSDQueryError2", args);
        }
    }

    // Load metadata for a different database

    public boolean load( String dbName) throws Exception {
        _dbName = dbName;
        return load();
    }

    // Load the metadata given dataserver dsname and replicate database dbname
    // Loads all tables and columns in a single shot

    public synchronized boolean load() throws Exception {
        // Any earlier table map is discarded, even if this load fails.
        _tables = new Hashtable();
        String rs_db_table_name = "rs_repdbs";
        // A remote rep server keeps database entries in rs_databases rather than rs_repdbs.
        if (_log.getRemoteRepServer()) {
            rs_db_table_name = "rs_databases";
            _log.debug(rs_db_table_name + " = " + _log.getRemoteRepServer());
        }
        // The first half takes table subscriptions (type below 8), the second takes subscriptions
        // on articles (type above 8), mapping each article to its object; type 8 itself matches
        // neither.
        String query = "select distinct rs_objects.objname, rs_subscriptions.subid, " +
                       "rs_objects.objid, rs_objects.phys_tablename,  rs_objects.deliver_as_name, " +
                       "rs_objects.dbid, rs_objects.phys_objowner from " + rs_db_table_name + ", " +
                       "rs_subscriptions, rs_objects " +
                       "where ((" + "dsname = '" + quote( _dsName) + "' and dbname = '" + quote( _dbName) + "')" +
                       " and " + rs_db_table_name + ".dbid = rs_subscriptions.dbid" +
                       " and rs_subscriptions.type < 8" +
                       " and rs_subscriptions.objid = rs_objects.objid) " +
                       " union" +
                       " select distinct rs_objects.objname, rs_subscriptions.subid," +
                       " rs_objects.objid, rs_objects.phys_tablename, " +
                       " rs_objects.deliver_as_name, rs_objects.dbid, rs_objects.phys_objowner" +
                       " from " + rs_db_table_name + ", rs_articles, rs_subscriptions, rs_objects" +
                       " where " +
                       " ((" + "dsname = '" + quote( _dsName) + "' and dbname = '" + quote( _dbName) + "')" +
                       " and " + rs_db_table_name + ".dbid = rs_subscriptions.dbid" +
                       " and rs_subscriptions.type > 8" +
                       " and rs_articles.articleid = rs_subscriptions.objid" +
                       " and rs_objects.objid = rs_articles.objid)";
        
        ResultSet rs = _conn.execute( this, query );
        int row = 0;

        try {
            while ( rs.next()) {
                row++;
                String[] s = new String[NUM_METADATA_COLUMNS];
                for( int i = 0; i < NUM_METADATA_COLUMNS; i++) {
                    // Ids are stored as "0x" plus the returned string, e.g. "0x" + "0102" gives
                    // "0x0102", so they can be embedded in later queries.
                    if ( i != SUBSCRIPTIONID && i != REPOBJECTID) s[i] = rs.getString( i + 1);
                    else s[i] = "0x" + rs.getString( i + 1);
                }

                // If the subscription has been given a different deliver-as-name, this must be used
                // when setting up the hashtable of table names

                if ( s[REPLTABLENAME] != null && s[REPLTABLENAME].length() > 0) s[TABLENAME] = s[REPLTABLENAME];
                
                // Add the table name;  return a table object and save it in the hashtable

                String fullName = s[TABLENAME];
                // Tables with a non-blank owner are keyed as owner.table, the others by table name
                // alone; a later row with the same key replaces the earlier one.
                if (s[OWNER] != null && !s[OWNER].trim().equals("")) {
                    fullName = s[OWNER] + "." + fullName;
                }
                // A non-numeric or null dbid fails parseInt and is reported as a query error.
                RepTable table = new RepTable( s[SUBSCRIPTIONNAME], s[TABLENAME], s[SUBSCRIPTIONID], s[REPOBJECTID], Integer.parseInt( s[DBID] ) );
                _tables.put( fullName, table);
            }
        }
        catch( SQLException sqe) {
            String[] args = {query};
            throw new RepHolderException( sqe, "REPERR_RepRSSDQueryError2", args);
        }
        catch( NumberFormatException nfe) {
            String[] args = {query};
            throw new RepHolderException( nfe, "REPERR_RepRSSDQueryError2", args);
        }
        
        // False means no subscriptions were found; _tables is then empty but not null.
        if (row == 0) return false;

        // NOW ITERATE THROUGH ALL THE TABLES ADDING COLUMN DATA
        // Any errors are passed up to the caller rather than skipping
        // a single table and continuing with the rest.
        
        for (Enumeration e = _tables.elements(); e.hasMoreElements();) {
            RepTable t = (RepTable) e.nextElement();

            // run through all the columns, finishing the meta data load;
            // this data is required.

            query = "select * from rs_columns where objid = " + t.getRepDefId() + " order by colnum";

            rs = _conn.execute( this, query );
            row = 0;

            try {
                // The counter is raised before the loop, so the no-column warning below is never
                // thrown.
                row++;
                while (rs.next()) {
                    // Positions 3, 4, 5, 6, 10, 11, 12 and 13 of rs_columns feed the RepColumn
                    // constructor.
                    RepColumn col = new RepColumn( rs.getString(3), rs.getInt(4), rs.getInt(5),
                                               rs.getInt(6), rs.getInt(10), rs.getInt(11),
                                               rs.getInt(12), rs.getString(13) );
                    t.addColumn( col);
                }
                rs.close();
            } catch( SQLException sqe) {
                throw new RepHolderException( sqe, "REPERR_RepRSSDBadColData", null);
            }

            // Return a warning if the table is empty

            if (row == 0) {
                String[] args = {t.getSubscriptionName()};
                throw new RepHolderException( null, "REPWARN_RepRSSDNoColData", args);
            }
        }
        
        // return true if at least one table of information was added

        return true;
    }


    // Find the table described by the specified qualified name

    public RepTable findTable( String name) throws Exception {
        // Throws a warning exception rather than returning null; the name must match the key form
        // built in load().
        RepTable tab = (RepTable) _tables.get( name);
        if (tab == null) {
            String[] args = {name};
            throw new RepHolderException( null, "REPWARN_RepNoTableData", args);
        }
        return tab;
    }

    // Get the name of the data server from which this database is replicated

    public String getDsName() throws Exception {
        return _dsName;
    }

    // Get the name of the replication database being referenced by this metadata

    public String getDbName() throws Exception {
        return _dbName;
    }


    // Print the object out in some format describing the information
    // it has.  Definitely use with care, there could be loads of it

    public String toString() {
        StringBuffer sb = new StringBuffer("");
        // Throws NullPointerException if load() has never run.
        for (Enumeration e = _tables.elements(); e.hasMoreElements();) {
            sb.append(((RepTable) e.nextElement()).toString());
        }
        return sb.toString();

    }
    
    
    public int getTableColumnType(String tableName,String columnName) throws Exception {
        RepTable tableMeta = findTable(tableName);
        RepColumn colMeta = tableMeta.getColumn(columnName);
        if (colMeta == null) {
            String[] args = {tableName + '.'+ columnName};
            throw new RepHolderException( null, "REPWARN_RepNoTableData", args);
        }
        // A missing column is reported with a table.column argument.
        return colMeta._coltype;
    }
}
