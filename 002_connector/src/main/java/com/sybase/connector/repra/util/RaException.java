package com.sybase.connector.repra.util;

import java.io.Serializable;

/**
 * The message and the wrapped exception live in separate fields and are not passed to Exception.
 * getCause() therefore does not return the wrapped exception; use getException() for it.
 */
public class RaException extends Exception implements Serializable
{
  private Exception _originEx = null;
  private String _message = "";

  /**
   * Constructor
   */
  public RaException()    
  {
  }

  /**
   * Constructor with the original exception
   */
  public RaException(Exception ex)    
  {
  	_originEx = ex;
  }

  /** 
   * Constructor used to set user description message and the original exception.
   */  
  public RaException(String msg, Exception ex)    
  {
  	_message = msg;
  	_originEx = ex;
  }
  
  /** 
   * Constructor with description message
   */  
  public RaException(String msg) 
  {
  	_message = msg;
  }
  
  /** 
   * Set user description message
   */  
  public void setMessage(String msg) 
  {
  	_message = msg;
  }

  /** 
   * Get user description message
   */  
  @Override
  public String getMessage() 
  {
  	// Returns "" rather than null when no message was given.
  	return _message;
  }
  
  /** 
   * Set original exception
   */
  public void setException(Exception ex) 
  {
  	_originEx = ex;
  }
  
  /** 
   * Get original exception
   */  
  public Exception getException() 
  {
  	return _originEx;
  }
}
