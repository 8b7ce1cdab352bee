package com.sybase.sis.exception;

/**
 * Thrown when something prevents a vpd file from being read.
 */
public class VPDUnreadableException extends SISException {

   /**
    * Simple no-arg constructor - calls base class (super) constructor
    */
   public VPDUnreadableException() {
      // Message stays null when the file is not named.
      super();
   } // end no-arg contructor

   /**
    * String-based consturctor - calls base class constructor
    */
   public VPDUnreadableException(String s) {
      // The message should name the vpd file that could not be read.
      super(s);
   } // end string-based constructor


} // end VPDUnreadableException
