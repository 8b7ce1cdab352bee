package com.sybase.sis.exception;

/**
 * Thrown when a setting name is determined to be invalid
 */
public class InvalidSettingNameException extends SISException {

    /**
     * Simple no-arg constructor - calls base class (super) constructor
     */
    public InvalidSettingNameException() {
        // Message stays null when no setting name is known.
        super();
    } // end no-arg constructor
                                                                                         
    /**
     * String-based consturctor - calls base class constructor
     * <param name="s">setting name to include in exception</param>
     */
    public InvalidSettingNameException(String s) {
        // The message text is the offending setting name as passed in.
        super(s);
    } // end string-based constructor

} // end InvalidSettingNameException
