package com.sybase.sis.exception;

/**
 * Thrown when something prevents a properties file from being read.
 */
public class PropsFileUnreadableException extends SISException {

   /**
    * Simple no-arg constructor - calls base class (super) constructor
    */
   public PropsFileUnreadableException() {
      // Message stays null when the file is not named.
      super();
   } // end no-arg contructor

   /**
    * String-based consturctor - calls base class constructor
    */
   public PropsFileUnreadableException(String s) {
      // The message should name the properties file that could not be read.
      super(s);
   } // end string-based constructor


} // end PropsFileUnreadableException
