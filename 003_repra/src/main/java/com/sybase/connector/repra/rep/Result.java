package com.sybase.connector.repra.rep;

import com.sybase.jdbc3.tds.SrvDataFormat;

/**
 * A class used internally to encapsulate the results of the processing of the
 * next statement in the application
 */
class Result
{
    /**
     * Constants to define what to do if an error occurs
     */
    public static final int NONE               = 0;
    public static final int IGNORE             = 1;
    public static final int STOPREPLICATION    = 2;
    public static final int WARNING            = 3;
    public static final int EXCEPTIONLOG       = 4;
    public static final int RETRYTRANONCE      = 5;
    public static final int RETRY              = 6;

    String[]            _header       = null;  // if there is a format, this is the header
    SrvDataFormat[]     _format       = null;  // format of the result columns
    Object[][]          _result       = null;  // the row set
    String              _event        = null;  // the message for an event
    private int         _errType      = NONE;
    private boolean     _success      = true;  //the overall result
    int                 _count        = 0;     // the number of rows affected
    boolean             _rpc          = false; // is it an rpc result?

    /**
     * Remember what to do if the result is an error.
     * The default is to do nothing
     */
    protected void setErrorType(int err)
    {
        // Any type other than IGNORE or NONE marks the result as failed, and nothing in this class
        // sets it back to true.
        if(err != IGNORE && err != NONE) _success = false;
        _errType = err;
    }

    /**
     * Convert the error type into a number
     */
    int getErrorNum()
    {
        switch(_errType)
        {
        case IGNORE:
        case NONE:
             // IGNORE and NONE map to the same number.
             return 1713;
        case STOPREPLICATION:
             return 1;
        case WARNING:
	       return 0;
        case RETRY:
             return 502;
        }

        // EXCEPTIONLOG, RETRYTRANONCE and unknown types fall through to 0, the same value as
        // WARNING.
        return 0;
    }

    /**
     * Does this object include a format?
     */
    protected boolean hasFormat()
    {
        return _format != null;
    }

    /**
     * Does this object include a result set?
     */
    protected boolean hasResults()
    {
        return _result != null;
    }

    /**
     * Does this object include a warning or error message?
     */
    protected boolean hasEvent()
    {
        // Any error type above NONE counts as an event, even when there is no message text.
        return _event != null || _errType > 0;
    }

    /**
     * Is this operation successful?
     */
    protected boolean successful()
    {
        return _success;
    }

    /**
     * Convert the object to printable string for 
     * diagnostic messages.
     */
    public String toString()
    {
        // Calling toString on a successful result changes its error type to NONE, which replaces
        // any IGNORE set earlier.
        if(_success) setErrorType(NONE);

        return  super.toString() + "\n" +
                "Returning result set:\n" +
                " success: "      + _success +
                ", message type: "  + getErrorNum() +
                ", message: "     + _event +
                ", header: "      + _header +
                ", format: "      + _format +
                ", result: "      + _result +
                ", rpc: "         + _rpc +
                ", count: "       + _count;
    }
}
