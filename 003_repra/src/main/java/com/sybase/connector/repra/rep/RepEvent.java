package com.sybase.connector.repra.rep;

import com.sybase.connector.repra.logging.RaLogger;

import java.io.ByteArrayOutputStream;

/**
 * A RepEvent encapsulates replication stream data into a representation.
 * This includes, the operation, table namd and data adta as well as any
 * ASE or RSSD metadata.
 */
public class RepEvent {

    /**
     * These package-private fields are filled in directly by RepEventStream and the tokenizer, so
     * the accessors are read-only views. Any field may still be null if parsing or metadata lookup
     * was skipped.
     */
    String _statement = null; // SQL dml statement

    String _operation = null; // operation

    String _name = null; // table or parameter name

    String _dsName = null; // name of primary data server

    String _dbName = null; // name of primary data base

    String _eventId = null; // id for this event

    /**
     * This stays 0 until metadata is loaded, and getMessageId falls back to it.
     */
    int _dbId = 0; // replication server db id number

    String _currentQID = null; // current qid for this event

    String _messageId = null; // id of message in SRS queue

    /****************************************************************
     * 
     * Columns that were parametrized
     * 
     **************************************************************/
    RepValue _column = new RepValue();

    /****************************************************************
     * 
     * Where clause values that were parametrized. Delete and update
     * require where clause values.
     * 
     **************************************************************/
    RepValue _where = new RepValue();

    /****************************************************************
     * 
     * Does the replication services provide extra metadata about
     * this table, columns and where clause info
     * 
     **************************************************************/
    boolean _metaData = false;

    /****************************************************************
     * 
     * Does the replicated table have an identity column
     * 
     **************************************************************/
    boolean _identity = false;

    /****************************************************************
     * 
     * Blob data
     * 
     **************************************************************/
    int _blobType = -1;
    /**
     * This is only meaningful when _blobType is not -1.
     */
    ByteArrayOutputStream _blobValue = null;

    private RaLogger _log = null;

    //
    // Set the contents of a RepEvent
    // 
    RepEvent(String sql) {
        _statement = sql;
    }

    //
    // Set the logger
    //
    public void setLogger(RaLogger log) {
        // Only the first logger set is kept; later calls are ignored.
        if (_log == null) {
            _log = log;
        }
    }

    /****************************************************************
     * 
     * Has metadata been loaded.
     * 
     * This is not needed publically but can be used.
     * 
     **************************************************************/
    public boolean hasMetaData() {
        return _metaData;
    }

    /****************************************************************
     * 
     * Has table has an identity column.
     * 
     ***************************************************************/
    public boolean hasIdentity() {
        return _identity;
    }

    /****************************************************************
     * 
     * Has table has a blob column, to determine if you should do any
     * blob processing.
     * 
     ***************************************************************/
    public boolean hasBlob() {
        boolean retVal = false;
        // -1 is the "no blob" sentinel. setBlobType(-1) clears it again.
        if (_blobType != -1) {
            retVal = true;
        }
        return retVal;
    }

    public final int getBlobType() {
        return _blobType;
    }

    public void setBlobType(int inBlobType) {
        _blobType = inBlobType;
    }

    public void setBlobValue(ByteArrayOutputStream inBlobValue) {
        _blobValue = inBlobValue;
    }

    /****************************************************************
     * 
     * Returns the SQL operation
     * 
     ***************************************************************/
    public final String getOperation() {
        return _operation;
    }

    /****************************************************************
     * 
     * Returns the table name or RPC name.
     * 
     ***************************************************************/
    public final String getName() {
        return _name;
    }

    /****************************************************************
     * 
     * Returns the name of the primary data server. This is how this
     * event was replicated. For multiple hop systems, this would not
     * be the direct (first hop) but the eventuall primary data server.
     * 
     ***************************************************************/
    public final String getDsName() {
        return _dsName;
    }

    /****************************************************************
     * 
     * Returns the name of the primary database. This is how this
     * event was replicated. For multiple hop systems, this would not
     * be the direct (first hop) but the eventuall primary database.
     * 
     ***************************************************************/
    public final String getDbName() {
        return _dbName;
    }

    /**
     * Returns the events idntifier.
     * 
     * @return The replication services provided EID
     */
    public String getEventId() {
        return _eventId;
    }

    /**
     * Sets the events idntifier.
     * 
     * @param eventId
     *            pEID to save
     */
    public void setEventId(String eventId) {
        _eventId = eventId;
    }

    /**
     * Returns the DB ID for the database
     * 
     * @return The database identifier
     */
    public int getDbId() {
        return _dbId;
    }

    /**
     * Returns the current QID for this event
     * 
     * @return The current QID
     */
    public String getCurrentQID() {
        return _currentQID;
    }

    /**
     * Sets the database identifier.
     * 
     * @param dbId
     *            dbId to save
     */
    public void setDbId(int dbId) {
        _dbId = dbId;
    }

    /**
     * Sets the current QID for this event.
     * 
     * @param currentQID
     *            QID to save
     */
    public void setCurrentQID(String currentQID) {
        _currentQID = currentQID;
    }

    /**
     * Returns unique idntifier for this event
     * 
     * @return The unique event identifier
     */
    public String getMessageId() {
        // When no id was set, the key is built from the database id and the QID. For example, dbId
        // 5 with QID "abc" gives "5:abc". If metadata was never loaded, this gives "0:null".
        if (_messageId == null || _messageId.equals("")) {
            return _dbId + ":" + _currentQID;
        }
        return _messageId;
    }

    /**
     * Sets the message identifier.
     * 
     * @param messageId
     *            message id to save
     */
    public void setMessageId(String messageId) {
        _messageId = messageId;
    }

    /****************************************************************
     * 
     * Returns the SQL statement.
     * 
     ***************************************************************/
    public final String getStatement() {
        return _statement;
    }

    /****************************************************************
     * 
     * Returns the values the table or RPC name.
     * 
     ***************************************************************/
    public final RepValue getColumns() {
        return _column;
    }

    /****************************************************************
     * 
     * Returns the values for the where parameters
     * 
     ***************************************************************/
    public final RepValue getWhere() {
        return _where;
    }

    /****************************************************************
     * 
     * Converts the RepEvent to String form.
     * 
     ***************************************************************/
    @Override
    public String toString() {
        // _dsName, _dbName and the ids are left out, so two events can print the same text.
        StringBuffer sb = new StringBuffer("Statement: " + _statement + "\n" + "Operation: "
                + _operation + "\n" + "Table: " + _name + "\n");
        sb.append("Columns or parameter values: ");
        sb.append(_column.toString());
        sb.append("\n");
        sb.append("Where clause values: ");
        sb.append(_where.toString());
        sb.append("\n");
        return sb.toString();
    }

}
