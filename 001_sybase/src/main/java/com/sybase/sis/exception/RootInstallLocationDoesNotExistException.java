package com.sybase.sis.exception;

/**
 * Thrown when the given root insall location does not exist.  Root install 
 * locations should be directories that exist (e.g. /opt/sybase).
 */
public class RootInstallLocationDoesNotExistException extends SISException {

   /**
    * Simple no-arg constructor - calls base class (super) constructor
    */
   public RootInstallLocationDoesNotExistException() {
      // Message stays null when the location is not named.
      super();
   } // end no-arg contructor

   /**
    * String-based consturctor - calls base class constructor
    */
   public RootInstallLocationDoesNotExistException(String s) {
      // The message should carry the root location path that does not exist.
      super(s);
   } // end string-based constructor


} // end RootInstallLocationDoesNotExistException
