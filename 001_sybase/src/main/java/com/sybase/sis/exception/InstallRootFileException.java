package com.sybase.sis.exception;

/**
 * Thrown when a problem occurs trying to open, or retrieve a value from, the 
 * installRoot file, which stores the path to the installation root (e.g. 
 * /opt/sybase).
 */
public class InstallRootFileException extends SISException {

   /**
    * Simple no-arg constructor - calls base class (super) constructor
    */
   public InstallRootFileException() {
      // Message stays null; SISException adds nothing beyond Exception.
      super();
   } // end no-arg contructor

   /**
    * String-based consturctor - calls base class constructor
    */
   public InstallRootFileException(String s) {
      // The message should describe which installRoot file or value failed.
      super(s);
   } // end string-based constructor


} // end InstallRootFileException
