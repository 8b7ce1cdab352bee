/*
 * Carries the outcome of one command run against a named connection: the command code, a status
 * code, a message text and an optional result object. The constructors fill these in at once and
 * the setters change them later. The message lives in a single StringBuffer: setMessage replaces
 * it and appendMessage adds to it line by line.
 */
package com.sybase.connector.repra.util;

import java.io.Serializable;

/**
 * RaStatus for holding down the RA related status
 */
public class RaStatus implements Serializable 
{
  private int _command;
  private String _connName;
  private int _statusCode = 0;
  /**
   * Starts as an empty buffer, so getMessage never returns null and the append paths need no null
   * check.
   */
  private StringBuffer _statusMsg = new StringBuffer("");
  private Object _retObj = null;

  public RaStatus(int command, String connName) 
  {
  	_command = command;
  	_connName = connName;
  }

  public RaStatus(int command, String connName, int code, String msg) 
  {
  	_command = command;
  	_connName = connName;
  	_statusCode = code;
  	if (msg != null)
  		_statusMsg.append(msg);
  	_retObj = null;
  }

  public RaStatus(int command, String connName, int code, Throwable t) 
  {
  	_command = command;
  	_connName = connName;
  	_statusCode = code;
  	// A null Throwable leaves the message empty rather than failing.
  	if (t != null)
  		_statusMsg.append(t.getMessage());
  	_retObj = null;
  }

  public RaStatus(int command, String connName, int code, Throwable t, Object retObj) 
  {
  	_command = command;
  	_connName = connName;
  	_statusCode = code;
  	if (t != null)
  		_statusMsg.append(t.getMessage());
  	_retObj = retObj;
  }

  public int getCommand()
  {
	return _command;
  }
  public void setCommand(int command)
  {
	_command = command;
  }
  
  public String getConnectionName()
  {
  	return _connName;
  }

  public int getCode()
  {
  	return _statusCode;
  }

  public void setCode(int code)
  {
  	_statusCode = code;
  }
  
  public String getMessage()
  {
  	return _statusMsg.toString();
  }

  public void setMessage(String msg)
  {
  	// Null or empty input is ignored, so this cannot be used to clear a message that is already
  	// set.
  	if ((msg == null) || (msg.equals("")))
  		return;
  	
  	_statusMsg.delete(0, _statusMsg.length());
  	_statusMsg.append(msg);
  }

  public void appendMessage(String msg)
  {
  	if ((msg == null) || (msg.equals("")))
  		return;
  	
  	// The newline goes only between entries: appending "a" and then "b" to an empty buffer gives
  	// "a\nb", with no leading break.
  	if (_statusMsg.length() > 0)
  	{
  		//non empty message
  		_statusMsg.append("\n");
  	}
  	_statusMsg.append(msg);
  }  
  

  public Object getReturnObject()
  {
  	return _retObj;
  }

  public void setReturnObject(Object retObj)
  {
  	_retObj = retObj;
  }
  
  /**
   * Fields are joined with "::". For example, command 1, connection "c1", code 0 and message "ok"
   * give "1::c1::0::ok".
   */
  @Override
  public String toString()
  {
	  StringBuffer sb = new StringBuffer();
	  
	  sb.append(Integer.toString(_command));
	  sb.append("::");
	  sb.append(_connName);
	  sb.append("::");
	  sb.append(Integer.toString(_statusCode));
	  sb.append("::");
	  sb.append(_statusMsg.toString());
	  
	  return sb.toString();
  }
}
