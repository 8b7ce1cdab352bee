package com.sybase.sis.exception;

/**
 * An exception thrown when there's a problem obtaining values for settings of
 * a Sybase product
 */
public class ProductSettingException extends SISException {

   /**
    * Simple no-arg constructor - calls base class (super) constructor
    */
   public ProductSettingException() {
      // Message stays null when no setting detail is given.
      super();
   } // end no-arg contructor

   /**
    * String-based consturctor - calls base class constructor
    */
   public ProductSettingException(String o) {
      // The message should name the setting that could not be read.
      super(o);
   } // end string-based constructor


} // end ProductSettingException
