package com.sybase.connector.repra.rep;

import com.sybase.connector.repra.logging.RaLogger;

/**
 * Represents a connection from Repra to the DSI for a particular database name.
 *
 * @see RepAdapterImpl
 */

class ReplicateDB implements RepEventIdGenerator
{
    //  access to logger
    //
    private RaLogger  _log                      = null;

    //  the adapter implementation
    //
    protected RepAdapterImpl _adapterImpl   = null;

    //  transaction control events
    //
    static final int BEGIN               = 0;
    /**
     * The three values index _eventLabel, so any event type outside 0..2 throws
     * ArrayIndexOutOfBoundsException in the first debug call of xAction, before the switch runs.
     */
    static final int COMMIT              = 1;
    static final int ROLLBACK            = 2;

    static String[] _eventLabel = { "BEGIN", "COMMIT", "ROLLBACK" };

    //  counts the operations between begin and commit/rollback
    //
    private int       _operCount                = 0;

    private  String   _replicateDBName          = null;
    /**
     * Passed to the DSI info in init, which uses it together with the operation count to decide
     * whether an operation is sent again.
     */
    private  boolean  _sendOnce                 = true;     // duplicate elimination
    private  boolean  _requiredGroup            = false;    // do we need to group transactions?
    private  DSIInfo  _dsi                      = null;     // DSI information
    private  RepEventStream _stream             = null;     // stream to DSI
    private  int      _originDbId               = 0;        // origin database id of the commit

    /**
     * Defaults to true, so a database counts as present in the source until setExists(false) is
     * called.
     */
    private  boolean  _exists                   = true;

    /**
     * Creates a new ReplicateDB
     */
    protected ReplicateDB()
    {
    }

    /**
     * Initialize the ReplicateDB.
     */
    protected void init(String dbname, RepEventStream stream, String dsiFile,
                        boolean sendOnce, boolean requiredGroup,
                        RaLogger log)
    {
         _log = log;
         _replicateDBName = dbname;
         _stream          = stream;
         _sendOnce        = sendOnce;
         _requiredGroup   = requiredGroup;

         //  read the DSI archive
         //
         try
         {
             // If reading the archive fails, the exception is logged and rethrown with its cause,
             // since the setSendOnce call below needs the DSIInfo instance.
             _dsi = DSIInfo.input(dsiFile);
             _log.debug("ReplicateDB.ReplicateDB.m1", dsiFile);
         }
         catch (Exception e)
         {
             _log.debug("ReplicateDB.ReplicateDB.m2", dsiFile, e );
             throw new IllegalStateException("Unable to read DSI archive " + dsiFile, e);
         }

         // This must run after the archive is read, because the DSIInfo instance only exists from
         // that point on.
         _dsi.setSendOnce(_sendOnce);

         //  add this as the generator for event ids in the stream
         //
         _stream.setEventIdGenerator(this);
    }

    /**
     * Remember the logger if it has not already been set
     */
    public void setLogger(RaLogger log)
    {
        if(_log == null) _log = log;
    }

    /**
     * Flag that the database exists in the source.
     */
    protected void setExists(boolean flag)
    {
        _exists = flag;
    }

    /**
     * Is the database to be replicated in the source?
     */
    boolean getExists()
    {
        return _exists;
    }

    /**
     * Process transaction events if necessary
     *
     * @param eventType on of BEGIN,COMMIT or ROLLBACK
     * @exception Exception - an error in processing the event
     */
    protected void xAction(int eventType)
    throws Exception
    {
        _log.debug("ReplicateDB.xAction.m1",  _eventLabel[eventType] );

        // The count restarts only at BEGIN, so operation ids are numbered within each transaction,
        // starting at 1.
        if (eventType == BEGIN) _operCount = 0;

        //  pass the transaction event on to the stream
        //
        try
        {
            switch (eventType)
            {
            case BEGIN:
                 _stream.begin();
                 break;
            case COMMIT:
                 // The commit carries the origin id recorded by setCommit. A commit that is not
                 // preceded by setCommit sends 0.
                 _stream.commit(_originDbId);
                 break;
            case ROLLBACK:
                 _stream.rollback();
                 break;
            default:
                 _log.debug("ReplicateDB.xAction.m2",  _eventLabel[eventType] );
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }

        // This is reset after every event, including BEGIN and ROLLBACK, so an origin id never
        // carries over into the next transaction. If the stream throws, the reset is skipped.
        _originDbId = 0;
    }

    /**
     * Remember the database id of the source database.
     *
     * @param statement the commit statement to build the QID from
     */
    protected void setCommit(String statement)
    throws Exception
    {
        // The returned id is remembered so that the next COMMIT can pass it to the stream.
        _originDbId = _dsi.setCommit(QID.buildQID(statement));
    }

    /**
     * Fill in the end of the last transaction in real time replication.
     */
    Result getCommit()
    {
        return _dsi.getCommit();
    }

    /**
     * Process a statement containing an operation.
     * 
     * @param statement the operation statement
     * @return false if the operation was not sent
     *
     * @exception Exception
     */
    protected boolean operation(String statement) throws Exception
    {
        // The counter is incremented before the send check, so skipped operations still use up a
        // position. The first operation after BEGIN is number 1.
        _operCount++;

        //  skip operations the DSI info says should not be sent
        //
        if (!_requiredGroup && !_dsi.shouldSend(_operCount)) {
            _log.debug("ReplicateDB.operation.m2", statement);
            return false;
        }
        else {
            _log.debug("ReplicateDB.operation.m1", statement );
        }

        //  write the operation object on the DSI
        //
        _stream.writeOperation(statement);

        //  count the operation we just wrote
        //
        _dsi.incrementOperCount();

        return true;
    }

    /**
     * Process an event containing an operation.
     * 
     * @param re the replication event
     * @return false if the operation was not sent
     *
     * @exception Exception
     */
    protected boolean operation(RepEvent re) throws Exception
    {
        // This mirrors operation(String). Both overloads share _operCount, so a mix of the two in
        // one transaction keeps a single sequence.
        _operCount++;

        //  skip operations the DSI info says should not be sent
        //
        if (!_requiredGroup && !_dsi.shouldSend(_operCount)) {
            _log.debug("ReplicateDB.operation.m2", re.getStatement());
            return false;
        }
        else {
            _log.debug("ReplicateDB.operation.m1", re.getStatement() );
        }

        //  write the event on the stream
        //
        _stream.writeOperation(re);

        //  count the operation we just wrote
        //
        _dsi.incrementOperCount();

        return true;
    }

    /**
     * Return the next global event identifier. 
     * 
     * @param dbid the database id
     *
     */

    public String nextEventId(int dbid)
    {
        // The id combines the database id with the position of the current operation inside the
        // transaction.
        return _dsi.currentQidString(dbid, _operCount);
    }

    /**
     * Return the end of the last transaction. 
     * 
     * @param dbid the database id
     *
     */

    public String lastCommittedEventId(int dbid)
    {
       return _dsi.lastQidString(dbid);
    }

    /**
     * Return the Rep Metadata 
     *
     */

    public RepMetaData getRepMetaData()
    {
       return _stream.getRepMetaData();
    }
}
