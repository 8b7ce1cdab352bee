/*
 * Exception that keeps its own message text and the exception it wraps in fields, separate from
 * the message and cause held by Throwable.
 */
package com.sybase.connector.repra.util;

import java.io.Serializable;

/**
 * Exception for repra control
 *
 */

public class RaException extends Exception implements Serializable {

  private Exception _originEx = null;
  private String    _message = "";

  public RaException() {
    super();
  }

  public RaException(Exception ex) {
    // Passing ex to super also records it as the Throwable cause; the constructors taking a String
    // call super() with no cause, so there the wrapped exception is reached only through
    // getException.
    super(ex);
    _originEx = ex;
    if (ex != null) {
      _message = ex.toString();
    }
  }

  public RaException(String message, Exception ex) {
    super();
    _message = message;
    _originEx = ex;
  }

  public RaException(String message) {
    super();
    _message = message;
  }

  public void setMessage(String message) {
    _message = message;
  }

  /**
   * Overrides Throwable.getMessage, so the text comes only from _message, which is "" unless a
   * constructor or setMessage sets it.
   */
  public String getMessage() {
    return _message;
  }

  public void setException(Exception ex) {
    _originEx = ex;
  }

  public Exception getException() {
    return _originEx;
  }
}
