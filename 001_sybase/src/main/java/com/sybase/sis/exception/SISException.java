package com.sybase.sis.exception;

/**
 * SISException
 * <p>
 * SISException will fundamentally be a base/generic class to be used for
 * more-specialized subclasses.  Most all SIS code will extend this class 
 * rather than java.lang.Exception to provide an SIS-specific "hook" 
 * for later customization opportunities.
 * </p>
 */
public class SISException extends Exception {

	/**
	 * Base for the SIS exceptions; each constructor only forwards to Exception.
	 */
	public SISException() {
    	super();
	}
	
	public SISException(String msg) {
    	// Message may be null; Exception accepts it.
    	super(msg);
	}

    /**
     * <p>
     * Creates an exception with a message and the Throwable that caused it.
     * </p>
     */
    public SISException(String msg, Throwable t) {
    	// The cause is reachable through getCause.
    	super(msg, t);
    } // end (String, Throwable) constructor

} // end SISException
