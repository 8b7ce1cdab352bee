package com.sybase.connector.repra.ratool;

/**
 * RTException extends the java.lang.Exception class.  It can carry a
 * reference to the RTCommand for which it was thrown.
 *
 */

public class RTException extends Exception {
    private Command _command;
    /**
     * Kept separately rather than passed to the superclass as the cause, so the standard getCause
     * does not return it.
     */
    private Exception _nestedException;

    /**
     * Constructor for the RTException object
     */
    public RTException(String msg)
    {
        super(msg);
    }

    /**
     * Constructor for the RTException object
     */
    public RTException(Command command)
    {
        _command = command;
    }

    /**
     * Constructor for the RTException object
     */
    public RTException(String msg, Command command)
    {
        super(msg);
        _command = command;
    }

    /**
     * Constructor for the RTException object
     */
    public RTException(String msg, Command command, Exception ex)
    {
        super(msg);
        _command = command;
        _nestedException = ex;
    }

    /**
     * Gets the command attribute of the RTException object
     *
     * @return The command value
     */
    public Command getCommand()
    {
        return _command;
    }

    /**
     * Gets the nestedException attribute of the RTException object
     *
     * @return The nestedException value
     */
    public Exception getNestedException()
    {
        return _nestedException;
    }
}
