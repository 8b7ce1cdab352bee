package com.sybase.connector.repra.rep;

import com.sybase.connector.repra.logging.RaLogger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// Hold meta data information related to a replication object in the repserver

public class RepTable {

    // Repserver Attributes and logging system

    private RaLogger _log   = null;
    /**
     * Subscription name, table name (or deliver-as name), hex subscription and object ids, and
     * database id, all set only by the constructor.
     */
    private String _sub     = null;
    private String _table   = null;
    private String _rssubid = null;
    private String _rsobjid = null;
    private int _dbid = 0;

    // Replication Columns

    private Vector _colvector = new Vector();
    /**
     * Same columns as _colvector keyed by name; a duplicate name replaces the map entry but stays
     * twice in the vector.
     */
    private Hashtable _colhash = new Hashtable();
    /**
     * Set once any added column has status bit 1; it is never cleared.
     */
    private boolean _identity = false;

    // Constructor

    public RepTable( String sub, String table, String subid, String objid, int dbid) {
        _sub = sub;
        _table = table;
        _rssubid = subid;
        _rsobjid = objid;
        _dbid = dbid;
    }

    // Setter for sub objects

    public void setLogger(RaLogger log) {
        if (_log == null) _log = log;
    }
    
    // Get the replication object ID of this table

    public String getRepDefId() {
        return _rsobjid;
    }

    // Get name of the subscription

    public String getSubscriptionName() {
        return _sub;
    }

    // get database, or site, id 

    public int getDbId() {
        return _dbid;
    }

    // Get the columns

    public Vector getColumns() {
        // Returns the live vector, so caller changes affect this table.
        return _colvector;
    }

    // Has identity column in this table ?

    protected boolean hasIdentity() { return _identity; }

    // Get a column by name

    RepColumn getColumn( String name) {
        return (RepColumn) _colhash.get( name);
    }

    // Add a column; a status with bit 1 set marks an identity column

    protected void addColumn( RepColumn col) {
        // Bit 1 of the status marks an identity column.
        if ( (col._status & 1) != 0) _identity = true;
        _colvector.addElement( col);
        _colhash.put( col._colname, col);
    }

    // Return summary of this object for display in a trace

    public String toString() {
        StringBuffer sb = new StringBuffer("");
        sb.append( "Subscription: " + _sub + " for table: " + _table);
        for( Enumeration e = _colvector.elements(); e.hasMoreElements();) {
            RepColumn c = (RepColumn) e.nextElement();
            sb.append(( "\n" + c.toString()));
        }

        // Prefixed by Object.toString(), so the output includes the class name and hash code.
        return super.toString() + "\n" + sb.toString() + "\n";
    }

}
