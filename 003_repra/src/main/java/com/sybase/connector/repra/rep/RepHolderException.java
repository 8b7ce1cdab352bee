package com.sybase.connector.repra.rep;

/**
 * An RepHolderException indicates an error or warning that has occurred 
 * in the replication adapter system.
 *
 */
public class RepHolderException extends com.sybase.connector.repra.rep.RepraException {

    /**
     * The actual nested exception
     */
    protected transient Throwable _nested = null;

    /**
     * The actual arguments
     */
    protected String[] _args = null;

    /**
     * Construct a holder exception. This is used when two threads
     * need to communicate.
     */
    public RepHolderException(Throwable nested, String errorCode, String[] args) {
        // The superclass gets the error code as its message, and the code is also kept here.
        super(errorCode);

        // Save values
        _errorCode = errorCode;
        _args = args;
        // This is transient, so the nested cause is lost when the exception is serialized.
        _nested = nested;
    }

    /**
     * Constructor for the simple case with only an error code.
     *
     * @param errorCode 
     *             Identifier for the error that occurred
     */
    public RepHolderException(String errorCode) {
        super(errorCode);

        _errorCode = errorCode;
    }

    /**
     * Returns information about all factors leading up to this exception.
     * 
     * @return A string representing all the information prefix to this exception and
     * nested exceptions.
     */
    @Override
    public String toString() {
        String s = null;

        // Try to add the arguments if available
        s = super.toString();
        if (_args != null) {
            for (int i = 0; i < _args.length; i++) {
                // A null element in _args causes a NullPointerException here.
                s = s + " " + _args[i].toString();
            }
        }

        // Try to add the nested String if it is available.
        if (_nested != null) {
            s = s + " " + _nested.toString();
        }

        return s;
    }

    /**
     * Fill in the nested exception, if any
     *
     * @return Returns the nested exception object.
     */
    public Throwable getNested() {
        return _nested;
    }

    /**
     * Get the arguments for the error string, if any are available.
     *
     * @return A string array of any arguments that existed in the
     * original error message string.
     */
    public String[] getArgs() {
        return _args;
    }

    /**
     * The error code comes from this class's own field, set in both constructors.
     */
    @Override
    public String getErrorCode() {
        return _errorCode;
    }

    /**
     * The error code associated with this exception
     */
    protected String _errorCode = null;

}
