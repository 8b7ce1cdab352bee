package com.sybase.sis.exception;

/**
 * An exception thrown when there's a problem finding a Sybase product on the
 * machine where/when the SIS XML wizards are installed
 */
public class ProductNotFoundException extends SISException {

   /**
    * Simple no-arg constructor - calls base class (super) constructor
    */
   public ProductNotFoundException() {
      // Message stays null when the product is not named.
      super();
   } // end no-arg contructor

   /**
    * String-based constructor - calls base class constructor
    */
   public ProductNotFoundException(String o) {
      // The message should identify the product that was not found.
      super(o);
   } // end string-based constructor

   /**
    * Exception-based constructor - calls base class constructor
    */
   public ProductNotFoundException(String o, Throwable t) {
      // Keeps the cause so the standard getCause and trace chain reach it.
      super(o, t);
   } // end exception-based constructor

} // end ProductNotFoundException
