package com.sybase.connector.repra.rep;

import com.sybase.connector.repra.logging.RaLogger;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * An RepEventStream is the developer interface to the RepraDataServer.
 * The Replication Agent Interface (RRAI) is the entry interface to a 
 * generic replication system. 
 * 
 * This provides a channel to listeners wanting to format and display the
 * data. Listeners must adhere to a predefined interface of handling
 * primitive SQL operations and correctly displaying Replication Services
 * formatted data.
 * 
 */
class RepEventStream {

    /**
     * The internal logger
     */
    private RaLogger _log = null;

    /**
     * The initial capacity of the list of events accumulated for a transaction
     */
    private static final int AVERAGE_TRANSACTION_SIZE = 15;

    /**
     * The connection to the RSSD that will be used to check all replication 
     * metadata.
     */
    private RepMetaData _meta = null;

    /**
     * The SQL tokenizer that will be used to break up a SQL statement into 
     * its component parts. This can be expensive to create sometimes, so it
     * is easier to reuse an existing one over and over again. Multi-threaded
     * clients should consider creating multiple RRADataServers.
     */
    private TSQLTokenizer _tokenizer;

    /**
     * A list of all possible listeners that could be interested in receiving 
     * all replication events. These listeners are the components that do all
     * the formatting and delivery.
     */
    private Vector _listeners = new Vector();

    /**
     * A list of all possible listeners that could be interested in receiving 
     * replication events grouped by transaction in order to deliver. These 
     * listeners are the components that do all the formatting and delivery.
     */
    private Vector _tranListeners = new Vector();

    /**
     * A list of Replication Events to deliver to a Replication 
     * Stream Interface. This is accumulated by transaction.
     */
    private Vector _events = null;

    /**
     * This is an optimization to force the data set to wait until 
     * successfully commit has been called.
     */
    private boolean _requiredGroup = false;

    /**
     * This is an optimization to prevent the RepEvent Stream from
     * looking up metadata unless it has to. It will set this based
     * on the RepraProcessor.requiresMetaData parameter and whether
     * there is at least one listener that it required it.
     */
    private boolean _requiresMeta = false;

    /**
     * This is an optimization to prevent the RepEvent Stream from
     * parsing statements if it does not have to. It will set this 
     * based on the RepraProcessor.requiresParse parameter and whether
     * there is at least one listener that it required it.
     */
    private boolean _requiresParse = false;

    /**
     * Handles the arbitrary case when a SRS RP orgiinates with no EIDs.
     */
    private RepEventIdGenerator _eventIdGenerator = null;

    /** 
     * The replication setup this stream is interested in
     */
    private Hashtable _repSpec = null;

    //
    // The properties to use in setting up the event stream
    //
    protected Properties _props = null;

    /***************************************************************************
     * 
     * Default constructor. The stream is set up by init.
     * 
     ***************************************************************************/
    protected RepEventStream() {
    }

    //
    // Initialize the RepEvent Stream.
    //
    protected void init(Properties props, RepMetaData meta, RaLogger log) {

        // The logger as to be provided contractually by the parent.
        _props = props;

        // The logger is used without null checks in addListener and writeOperation, so init must
        // get a non-null one.
        _log = log;

        _meta = meta;

        // Set the required group flag
        if (Boolean.valueOf(_props.getProperty(RepConst.RequiredGroup, "false")).booleanValue()) {
            // This is read once here. Listeners added later are routed by this value, so it cannot
            // be changed after init.
            _requiredGroup = true;
        }

        // Uses the internal tokenizer by default.
        _tokenizer = new TSQLTokenizer();
    }

    //
    // Set the logger if none is set yet.
    //
    public void setLogger(RaLogger log) {
        if (_log == null) {
            _log = log;
        }
    }

    //
    // Add a listener to process new and existing data.
    // 
    protected void addListener(RepraProcessor listener) {
        // Each listener goes into exactly one list. Grouped listeners only get repGroupEvent at
        // commit and never get per-operation repevent calls.
        if (_requiredGroup) {
            _log.debug("RepEventStream.addListener.m3");
            _tranListeners.addElement(listener);
        } else {
            _log.debug("RepEventStream.addListener.m4");
            _listeners.addElement(listener);
        }

        // If the listener requires the metadata, record
        // that information
        if (listener.requiresMetaData()) {
            _log.debug("RepEventStream.addListener.m1");
            // Metadata lookup uses the parsed table name, so needing metadata also forces parsing.
            _requiresMeta = true;
            _requiresParse = true;
        } else if (listener.requiresParse()) {
            _log.debug("RepEventStream.addListener.m2");
            _requiresParse = true;
        }
    }

    //
    // Set the identifier generator for cases when the RP connection has
    // no EIDs.
    //
    protected void setEventIdGenerator(RepEventIdGenerator gen) {
        _eventIdGenerator = gen;
    }

    protected void writeOperation(String statement) throws Exception {
        writeOperation(new RepEvent(statement));
    }

    //
    // Write an operation into the event stream. The event stream must
    // be broken up and parsed immediately if at all.
    // To allow multiple formatters to use the parse results simultaneously,
    // we by default will do the parse once, but an exception will be
    // made for any formatter that does not want to have a parse performed.
    //  
    protected void writeOperation(RepEvent re) throws Exception {
        // 
        // Parse the statement.
        //
        if (_requiresParse) {
            try {
                // Parsing happens once per event and the result is shared by every listener. A
                // parse failure stops the event before any listener sees it.
                _tokenizer.parse(re);
            } catch (Throwable t) {
                _log.debug("RepEventStream.writeOperation.m1", t);
                // This cast is only valid for Exception subclasses; an Error thrown here would
                // raise a ClassCastException instead.
                throw (Exception)t;
            }
        }

        //
        // First, lets get the correct table and columns.
        // These are called _source to differentiate them
        // from table and columns in a target database.
        //
        if (_requiresMeta) {
            try {
                // findTable is called twice for the same name. Column and where metadata come from
                // separate lookups.
                RepTable t = _meta.findTable(re._name);
                t.setLogger(_log);
                re._column.setMetaData(t);
                // Identity columns must be inserted
                re._identity = t.hasIdentity();
                // 
                // Now, lets get the target for the table for
                // the event handler.
                //	
                re._where.setMetaData(_meta.findTable(re._name));
                // Save the primary data server name and primary data base name
                re._dsName = _meta.getDsName();
                re._dbName = _meta.getDbName();
                //
                // Collect the DBID
                //
                re.setDbId(t.getDbId());
                //
                // Retrieve the CURRENT_QID
                //
                if (_eventIdGenerator != null) {
                    // The generator is called twice, so the QID and the event id take two
                    // consecutive values from the sequence and are never equal.
                    re.setCurrentQID(_eventIdGenerator.nextEventId(t.getDbId()));
                    re.setEventId(_eventIdGenerator.nextEventId(t.getDbId()));
                } else {
                    re
                            .setCurrentQID("000000000000000000000000000000000000000000000000000000000000000000000000");
                    re.setEventId((String)null);
                }
                re._metaData = true;
            } catch (Exception rjex) {
                // On a failed lookup, the metadata is reloaded and the lookup retried once. If the
                // retry fails, the event is still delivered with _metaData false.
                _log.info("RepEventStream.writeOperation.m2", rjex);
                //
                // Here, we want to re-retrieve the metadata.
                // But, we will keep on plugging if metadata cannot
                // be found.
                //
                try {
                    // For now, just re-retrieve the metadata.
                    _meta.load();
                    // Like the first attempt, this path also sets the DB id on the event.
                    RepTable t = _meta.findTable(re._name);
                    t.setLogger(_log);
                    re._column.setMetaData(t);
                    re._identity = t.hasIdentity();
                    re._where.setMetaData(_meta.findTable(re._name));
                    re._dsName = _meta.getDsName();
                    re._dbName = _meta.getDbName();
                    re.setDbId(t.getDbId());
                    //
                    // Retrieve the CURRENT_QID
                    //
                    if (_eventIdGenerator != null) {
                        re.setCurrentQID(_eventIdGenerator.nextEventId(t.getDbId()));
                        re.setEventId(_eventIdGenerator.nextEventId(t.getDbId()));
                    } else {
                        re
                                .setCurrentQID("000000000000000000000000000000000000000000000000000000000000000000000000");
                        re.setEventId((String)null);
                    }
                    re._metaData = true;
                } catch (Exception ume2) {

                    re._metaData = false;
                    _log.debug("RepEventStream.writeOperation.m3", ume2);

                }
            }
        }

        //
        // Format and send the event to all listeners that ARE NOT
        // requiredGroup data providers.
        // 
        for (int i = 0; i < _listeners.size(); i++) {
            // The first listener that fails ends delivery, so later listeners in the list never
            // see this event.
            RepraProcessor listener = (RepraProcessor)_listeners.elementAt(i);
            listener.setLogger(_log);
            _log.debug("RepEventStream.writeOperation.m4", re.toString());
            try {
                listener.repevent(re);
            } catch (Throwable t) {
                _log.debug("RepEventStream.writeOperation.m5", re.toString(), t);
                //
                // Now, here is the idea, if this ia a RepTypeException, we will send
                // it along as an Exception as the event does not look like a type
                // that the RepraProcessor can handle. Bounce the rest.
                //
                if ((t instanceof RepTypeException) || (t instanceof RepHolderException)) {
                    // This cast fails with a ClassCastException when t is a RepTypeException that
                    // is not a RepHolderException.
                    RepHolderException rhe = (RepHolderException)t;
                    Exception se = new Exception("Converting a " + "RepHolderException to "
                            + "an Exception");
                    throw se;
                } else {
                    throw new Exception("Rep_Err_EVT_DELIV");
                }
            }
        }

        //
        // Accumulate the event
        //
        try {
            // Accumulation happens only after every ungrouped listener has accepted the event.
            accumulateEvent(re);
        } catch (Exception e) {
            throw e;
        }
    }

    //
    // We are starting a new data set.
    //
    protected void begin() {
        //
        // Send the begin to all upstream listeners
        // who are not a grouped listener
        //
        for (int i = 0; i < _listeners.size(); i++) {
            RepraProcessor listener = (RepraProcessor)_listeners.elementAt(i);
            listener.setLogger(_log);
            // Only listeners that ask for transactions get begin, rollback and commit calls.
            if (listener.requiresXActions()) {
                listener.begin();
            }
        }
        //
        // Start accumulating the events
        //    
        if (_tranListeners.size() > 0) {
            _log.debug("RepEventStream.begin.m1");
            // Clearing at begin drops anything left over from a transaction that ended with
            // neither commit nor rollback.
            initAccumulation();
        }
    }

    //
    // The current data set is rolled back.
    //
    protected void rollback() {
        //
        // Send the rollback to all upstream listeners
        // who are not a grouped listener
        //
        for (int i = 0; i < _listeners.size(); i++) {
            RepraProcessor listener = (RepraProcessor)_listeners.elementAt(i);
            listener.setLogger(_log);
            if (listener.requiresXActions()) {
                listener.rollback();
            }
        }
        //
        // Drop the accumulated events
        //    
        if (_tranListeners.size() > 0) {
            _log.debug("RepEventStream.rollback.m1");
            // Grouped listeners never see a rollback; their accumulated events are simply
            // discarded.
            initAccumulation();
        }
    }

    //
    // Send out all accumulated events to each listener
    // with a data set listener.
    //
    // NOTES
    //
    // We process only one Xaction but the Origin DBId can be changed.
    //
    protected void commit(int originDbId) throws Exception {
        try {
            //
            // Send the commit to all upstream listeners
            // who are not a grouped listener
            //
            for (int i = 0; i < _listeners.size(); i++) {
                RepraProcessor listener = (RepraProcessor)_listeners.elementAt(i);
                listener.setLogger(_log);
                if (listener.requiresXActions()) {
                    listener.commit();
                }
            }
            //
            // Forward all the Transaction.
            //
            _log.debug("RepEventStream.commit.m1");
            // Ungrouped listeners get commit before grouped listeners get the batch. If a grouped
            // listener fails, the ungrouped ones have already committed.
            forwardAccumulation(originDbId);
        } catch (Exception ex) {
            throw ex;
        }

    }

    /**
     * Initialize the accumulation of replication events.
     * This is part of the cycling routine.
     */
    private void initAccumulation() {
        _events = null;
    }

    /**
     * Accumulates this RepEvent grouped by a single transaction.
     * This could lead to large numbers of RepEvents which could affect memory.
     */
    private void accumulateEvent(RepEvent rep) throws Exception {
        if (_tranListeners.size() > 0) {
            // if _event has not been allocated, allocate it
            if (_events == null) {
                // The vector is created lazily, so a transaction with no operations costs no
                // allocation.
                _events = new Vector(AVERAGE_TRANSACTION_SIZE);
            }

            // now add it to the vector
            _events.addElement(rep);
        }
    }

    //
    // All data events accumulated should be forwarded.
    //
    private void forwardAccumulation(int originDbId) throws Exception {
        // if there are no accumulaters, return;
        if (_tranListeners.size() == 0) {
            return;
        }

        // if there are no events, do nothing
        if (_events == null || _events.size() == 0) {
            // An empty transaction is not delivered to grouped listeners at all.
            return;
        }

        // Get the array of RepEvents
        RepEvent[] reps = new RepEvent[_events.size()];
        // The array snapshot is shared by every grouped listener.
        _events.copyInto(reps);

        // now send the events
        _log.debug("RepEventStream.forwardAccumulation.m1");
        for (int i = 0; i < _tranListeners.size(); i++) {
            RepraProcessor listener = (RepraProcessor)_tranListeners.elementAt(i);
            listener.setLogger(_log);
            try {
                listener.repGroupEvent(reps);

            } catch (Throwable t) {
                _log.debug("RepEventStream.forwardAccumulation.m2", t);
                if ((t instanceof RepTypeException) || (t instanceof RepHolderException)) {
                    RepHolderException rhe = (RepHolderException)t;
                    Exception se = new Exception("RepHolderException to a " + "Exception");
                    throw se;
                } else {
                    // A Throwable that is not an Exception is logged and then swallowed, and
                    // delivery continues with the next listener.
                    if (t instanceof Exception) {
                        throw (Exception)t;
                    }
                }
            }
        }

        // clear up the old _events vector
        _events = null;

    }

    /**
     * Accessor to the replication metadata information for this
     * data server.
     * 
     * @return The RepMetaData index used to load data server metadata.
     */
    protected RepMetaData getRepMetaData() {
        return _meta;
    }

}
