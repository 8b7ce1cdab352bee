/*
 * Holds the outcome of one command run against a named connection: an int command, the connection
 * name, a status code, a message and an optional return object. Constructors fill these at
 * creation, taking the message text either directly or from a Throwable's getMessage, and setters
 * adjust them later. setMessage replaces the message and appendMessage adds a line to it, and both
 * skip null or empty text. toString joins the command, name, code and message with "::".
 */
package com.sybase.connector.repra.util;

import java.io.Serializable;

/**
 *  RaStatus : Status object for the result of an operation for a connection. It is serializable.
 *
 */
public class RaStatus implements Serializable {
    private int                     _command;
    private String                  _connName;
    /**
     * The code stays 0 unless a constructor or setCode gives another value.
     */
    private int                     _statusCode = 0;
    /**
     * The buffer is changed in place by setMessage and appendMessage, and getMessage returns a new
     * String copy of its current text.
     */
    private StringBuffer            _statusMsg = new StringBuffer("");
    private Object                  _retObj = null;

    public RaStatus(int  command, String connName) {
        _command = command;
        _connName = connName;
    }


    public RaStatus(int  command, String connName, int code, String msg) {
        _command = command;
        _connName = connName;
        _statusCode = code;
        if (msg != null)
            _statusMsg.append(msg);
        _retObj = null;
    }

  
  
    public RaStatus(int  command, String connName, int code, Throwable ex) {

        _command = command;
        _connName = connName;
        _statusCode = code;
        if (ex != null)
            _statusMsg.append(ex.getMessage());
        _retObj = null;

    }

    /**
     * Unlike the other constructors, this one also stores a return object alongside the status.
     */
    public RaStatus(int  command, String connName, int code, Throwable ex, Object retObj) {

        _command = command;
        _connName = connName;
        _statusCode = code;
        if (ex != null)
            _statusMsg.append(ex.getMessage());

        _retObj = retObj;
    }
    
    
    public int getCommand() {
        return _command;
    }

    public void setCommand(int command) {
        _command = command;
    }

    public String getConnectionName() {
        return _connName;
    }


    public int getCode() {
        return _statusCode;
    }
    
    public void setCode(int code) {
        _statusCode = code;
    }

    public String getMessage() {
        return _statusMsg.toString();
    }


    public void setMessage(String msg) {
      // Null or empty text leaves the current message as it is rather than clearing it.
      if (msg == null || msg.equals(""))
        return;
      else {
        _statusMsg.delete(0, _statusMsg.length());
        _statusMsg.append(msg);
      }
    }


    public void appendMessage(String msg) {
      if (msg == null || msg.equals(""))
        return;
      else {
        // A newline goes in only between entries, so appending "a" and then "b" to an empty
        // message gives "a\nb".
        if (_statusMsg.length() > 0) _statusMsg.append("\n");
        _statusMsg.append(msg);
      }
    }

    public Object getReturnObject() {
        return _retObj;
    }

    public void setReturnObject(Object retObj) {
        _retObj = retObj;
    }

    /**
     * For command 3, connection "c1", code 0 and message "ok" the result is "3::c1::0::ok", and a
     * null connection name appears as "null".
     */
    public String  toString() {
        StringBuffer retBuffer = new StringBuffer();

        retBuffer.append(Integer.toString(_command));
        retBuffer.append("::");
        retBuffer.append(_connName);
        retBuffer.append("::");
        retBuffer.append(Integer.toString(_statusCode));
        retBuffer.append("::");
        retBuffer.append(_statusMsg.toString());

        return retBuffer.toString();

    }


}
