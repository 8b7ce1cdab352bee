package com.sybase.connector.repra.rep;

/**
 * RepraException and associated functionality provides a means for passing an 
 * exception and a user defined error code on from processing by a 
 * specialized implementation of an interface for RepEventFormatters, 
 * user exit libraries, and other modules.  
 * 
 * @see java.lang.Exception
 */

public class RepraException extends Exception 
{

     //
     // The next exception in the chain
     private RepraException _nextException = null;

     // A nested exception (an exception generated elsewhere)
     private transient Throwable _nested = null;

     // A user defined error code
     private String _errorCode = null;

     /**
      * Creates a RepraException with a message equal to <code>errorEvent</code>
      */
     public RepraException(String errorEvent) {
	   super(errorEvent);
     }

     /**
      * Creates a RepraException with a message equal to <code>errorEvent</code>
      * and sets the the error code to userErrorCode
      */
     public RepraException(String errorEvent, String userErrorCode) {
	   super(errorEvent);
	   _errorCode = userErrorCode;
     }

     /**
      * Creates a RepraException with a message equal to <code>errorEvent</code>
      * wrapping a nested exception (an exception generated elsewhere which
      * resulted in this exception being thrown).
      *
      * @param nested  the nested exception
      * @param errorEvent  the message to be put on the exception
      */
     public RepraException(Throwable nested, String errorEvent) {
	   super(errorEvent);
	   _nested = nested;
     }

     /**
      * Creates a RepraException with a message equal to <code>errorEvent</code>
      * wrapping a nested exception (an exception generated elsewhere which
      * resulted in this exception being thrown) and sets the the error code
      * to userErrorCode.
      *
      * @param nested  the nested exception
      * @param errorEvent  the message to be put on the exception
      * @param userErrorCode a user defined error code associated with the exception.
      */
     public RepraException(Throwable nested, String errorEvent, String userErrorCode) {
	   super(errorEvent);
	   _nested = nested;
	   _errorCode = userErrorCode;
     }

     /**
      * Returns the next exception in the chain of
      * exceptions.  If there are none then null is returned.
      *
      * @return the next exception
      */
     public RepraException getNextException() {
	   return _nextException;
     }


     /**
      * Adds an exception to the end of this chain.
      */
     public void setNextException(RepraException rse) {
	   // The exception is appended at the tail by walking the chain recursively, so earlier links
	   // are never replaced. Adding an exception whose chain leads back to this one makes the
	   // chain cyclic.
	   if (_nextException != null) _nextException.setNextException(rse);
	   else _nextException = rse;
     }

     /**
      * Returns the user defined errror code associated with this exception.
      */
     public String getErrorCode() 
     {
            return _errorCode;
     }

     /**
    	* Returns the message of this RepraException, followed by the
    	* messages of the nested and the next exception.
    	* 
    	* @return  the message of this RepraException.
    	*/
     public String getMessage() {
           String message = super.getMessage();

           if (_nested != null) {
               
             String nestedExceptionEvent = _nested.getMessage();
	       
             // A nested message that is null or the literal text "null" is left out, so no
             // ":\n\tnull" suffix appears.
             if( nestedExceptionEvent != null && !nestedExceptionEvent.equals("null") )
                  message += ":\n\t" + _nested.getMessage();
           }

           if (_nextException != null) {
               // This call recurses, so the result includes the messages of every exception
               // further down the chain.
               String nextExceptionEvent = _nextException.getMessage();
	       
               if( nextExceptionEvent != null && !nextExceptionEvent.equals("null") )
                   message += ", \n\t" + nextExceptionEvent + "\n";

           }

           return message;
     }

     /**
       * Returns the nested exception associated with this
       * RepraException. The nested exception is an exception generated in a
       * different piece of code which resulted in this RepraException being
       * thrown. This can be null.
       *
       * @return  the nested exception
       */
     public Throwable getNestedException() {
           return _nested;
     }
}
