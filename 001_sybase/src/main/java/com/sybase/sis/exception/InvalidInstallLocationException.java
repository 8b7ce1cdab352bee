package com.sybase.sis.exception;

/**
 * Thrown when an install location is determined to be invalid.
 */
public class InvalidInstallLocationException extends SISException {

   /**
    * Simple no-arg constructor - calls base class (super) constructor
    */
   public InvalidInstallLocationException() {
      // Message stays null when no detail about the location is given.
      super();
   } // end no-arg contructor

   /**
    * String-based consturctor - calls base class constructor
    */
   public InvalidInstallLocationException(String s) {
      // The message should name the install location found to be invalid.
      super(s);
   } // end string-based constructor


} // end InvalidInstallLocationException
