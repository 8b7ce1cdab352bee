/*
 * Holds the string constants for the XML event stream: the DTD file name, the element tags for
 * streams, transactions, events and value lists, and the attribute names that go on them.
 */
package com.sybase.connector.repra.rep;

/**
 *
 * Interface defining keywords used in the XML DTD supplied to the repserver
 * to parse events.
 * 
 */

public interface RepXMLKeywords {

    /**
     * Name of the database event stream DTD.
     */

    public final static String DBEVENTSTREAM_DTD = "dbeventstream.dtd";

    /**
     * Element names.
     */

    public final static String DBSTREAM_TAG = "dbStream";
    public final static String DBTRANSACTION_TAG = "tran";
    public final static String DBEVENT_TAG = "dbEvent";
    public final static String PROCEXEC_TAG = "exec";
    public final static String INSERT_TAG = "insert";
    public final static String UPDATE_TAG = "update";
    public final static String DELETE_TAG = "delete";

    /**
     * Procedure executions carry parameter lists, while row events carry the column value lists
     * that follow.
     */
    public final static String PARAM_INVALUES_TAG = "inValues";
    public final static String PARAM_OUTVALUES_TAG = "outValues";
    public final static String COL_VALUES_TAG = "values";
    public final static String COL_OLDVALUES_TAG = "oldValues";
    /**
     * Each single value inside any of these lists is a cell element.
     */
    public final static String COL_ITEM_TAG = "cell";

    //--------------------------------------------------------

    public final static String DBENVIRONMENT_ATTR = "environment";
    public final static String DBEVENTID_ATTR = "eventId";
    public final static String SCHEMA_ATTR = "schema";
    public final static String OWNER_ATTR = "owner";
    public final static String COLNAME_ATTR = "name";
    public final static String COLTYPE_ATTR = "type";
    /**
     * This literal matches what RepValue.isNull treats as a null value, compared without regard to
     * case.
     */
    public final static String NOT_AVAILABLE_VALUE = "null";


}   // End of interface definition.
