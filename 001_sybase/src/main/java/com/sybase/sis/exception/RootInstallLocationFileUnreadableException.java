package com.sybase.sis.exception;

/**
 * RootInstallLocationFileUnreadableException
 * Thrown when a given root installation location file can't be read (e.g. 
 * content is unreadable, file doesn't exist, etc)
 *
 */
public class RootInstallLocationFileUnreadableException extends SISException
{
    /**
     * Simple no-arg constructor - calls base class (super) constructor
     */
    public RootInstallLocationFileUnreadableException() {
        // Message stays null when the file is not named.
        super();
    } // end no-arg constructor
                                                                                         
    /**
     * String-based consturctor - calls base class constructor
     */
    public RootInstallLocationFileUnreadableException(String s) {
        // The message should name the root location file that could not be read.
        super(s);
    } // end string-based constructor

} // end RootInstallLocationFileUnreadableException
