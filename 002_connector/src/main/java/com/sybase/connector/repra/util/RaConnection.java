/*
 * Sends a Java-serialized object to a servlet by HTTP POST and reads back a serialized reply. The
 * constructors take host, port and optionally user and password, keeping the RaConst defaults for
 * null or empty values, then build the base URL. setURI builds up a query string that send appends
 * after the servlet name. send records the HTTP status and the servlet's return code and message
 * headers, which the getters expose afterwards. The query string is never reset, so parameters
 * keep adding up across calls on one instance.
 */
package com.sybase.connector.repra.util;

import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RaConnection 
{
  private String _host = RaConst.DEFAULT_HOST;
  private String _port = RaConst.DEFAULT_PORT;
  private String _user = RaConst.DEFAULT_USER;
  private String _password = RaConst.DEFAULT_PASSWORD;
  private String _servletName = RaConst.DEFAULT_WEBAPP;
  /**
   * Holds the connection opened by the latest send; each call replaces it.
   */
  private HttpURLConnection _conn = null;
 
  private int 		_connCode;
  private String 	_connMsg;
  private int 		_serverReturnCode;
  private String 	_serverReturnMsg;
  
  private String _url = null;
  /**
   * Query string built by setURI; stays null until setURI is first called.
   */
  private String _uri = null;
  private boolean _verbose = false;

  // the classes of the servlet's answers: a RaStatus or a Vector of them, and what they carry
  private static final ObjectInputFilter REPLY_CLASSES = ObjectInputFilter.Config.createFilter(
	"com.sybase.connector.repra.util.RaStatus;java.util.Vector;java.util.Properties;java.util.Hashtable;"
	+ "java.util.Map$Entry;java.lang.Boolean;java.lang.StringBuffer;java.lang.Object;!*");
  
  public RaConnection(String host, String port)  
  {
    if ((host != null) && (!host.equals("")))
    {
      _host = host;
    }
    if ((port != null) && (!port.equals("")))
    {
      _port = port;
    }

   	init();
  } 

  public RaConnection(String host, String port, boolean verbose)  
  {
  	_verbose = verbose;
    if ((host != null) && (!host.equals("")))
    {
      _host = host;
    }
    if ((port != null) && (!port.equals("")))
    {
      _port = port;
    }

   	init();
  } 
 

  public RaConnection(String host, String port, String user, String password)  
  {
    if ((host != null) && (!host.equals("")))
    {
      _host = host;
    }
    if ((port != null) && (!port.equals("")))
    {
      _port = port;
    }
    if ((user != null) && (!user.equals("")))
    {
      _user = user;
    }
    if ((password != null) && (!password.equals("")))
    {
      _password = password;
    }

   	init();
  } 

  public RaConnection(String host, String port, String user, String password, boolean verbose)  
  {
  	_verbose = verbose;
    if ((host != null) && (!host.equals("")))
    {
      _host = host;
    }
    if ((port != null) && (!port.equals("")))
    {
      _port = port;
    }
    if ((user != null) && (!user.equals("")))
    {
      _user = user;
    }
    if ((password != null) && (!password.equals("")))
    {
      _password = password;
    }

   	init();
  } 
  
  /**
   * Runs only from the constructors, so host and port are fixed afterwards. No separator is added
   * before the servlet name in send or getURL, so any slash must be part of the servlet name.
   */
  private void init()
  {
    _url = "http://" + _host + ":" + _port;
  }   

  public void setUser(String user)
  {
    if ((user != null) && (!user.equals("")))
    {
      _user = user;
    }
  }

  /**
   * Unlike setUser and setPassword, this accepts null or empty as given.
   */
  public void setServletName(String servletName)
  {
    _servletName = servletName;
  }  

  public String getServletName()
  {
    return _servletName;
  }  

  
  public void setPassword(String password)
  {
    if ((password != null) && (!password.equals("")))
    {
      _password = password;
    }
  } 

  /**
   * Appends one pair, so setURI("a","1") then setURI("b","2") yields "a=1&b=2". Names and values
   * are joined exactly as passed.
   */
  public void setURI(String name, String value)
  {
	 if (_uri == null)
	 	  _uri = name + "=" + value;
  	 else	
     	 _uri = _uri + "&" + name + "=" + value;
  } 

  public void setURI(String name, int value)
  {
     setURI(name, String.valueOf(value));
  }

  public Object send(Object obj) throws Exception 
  {
    InputStream inStream = null;
    ObjectInputStream ois = null;
    Object returnObj = null;

	// The query string goes into the URL, while the user and password go in headers.
	String targetURL = _url + _servletName + "?" + _uri;
	// The debug output names the servlet without the query string
	String logURL = _url + _servletName;

	if (_verbose)
		System.out.println("RaConnection[DEBUG]: Send Message to " + logURL);

    try 
    {
      // Set up the http connection.
      _conn = (HttpURLConnection)(new URL(targetURL)).openConnection();
      _conn.setDoInput(true);
      _conn.setDoOutput(true);
      // Caching is off so every send reaches the servlet.
      _conn.setUseCaches(false);
      _conn.setRequestMethod(RaConst.HTTP_HEADER_POST);
      _conn.setRequestProperty(RaConst.HTTP_CONTENT_TYPE, RaConst.HTTP_CONTENT_TYPE_JAVAOBJ);
      // the login travels in request headers, kept out of the URL
      if (_user != null)
        _conn.setRequestProperty(RaConst.RA_URI_USERNAME, _user);
      if (_password != null)
        _conn.setRequestProperty(RaConst.RA_URI_PASSWORD, RepraCipherUtil2.encrypt_ascii_pwd(_password));
 
      // Closing the object stream ends the request body before the response is read; with no
      // object, connect just opens the link.
      if (obj != null)
      {
		  // create the ObjectOutputStream. 
		  ObjectOutputStream oos = new ObjectOutputStream(_conn.getOutputStream());
		  oos.writeObject(obj);
	  	  oos.flush();
	  	  oos.close();
		  _conn.getOutputStream().close();
      }
      else
      {
		  _conn.connect();
      }
      
      // Write the connstatus 
      _connCode = _conn.getResponseCode();
      _connMsg = _conn.getResponseMessage();
  	  if (_verbose)
    	System.out.println("RaConnection[DEBUG]: Returned " + 
			"getResponseCode = " + _connCode + ",getResponseMessage = '" +
			_connMsg + "' " + "for receiverURL '" + logURL + "'.");
	    if (_verbose)
    		System.out.println("RaConnection[DEBUG]: contentLength = " + _conn.getContentLength()); 
      
      // Setup the return object
      String returnCode = _conn.getHeaderField(RaConst.SERVLET_RETURN_CODE);
      _serverReturnCode =  Integer.parseInt(returnCode);
      _serverReturnMsg = _conn.getHeaderField(RaConst.SERVLET_RETURN_STRING);
	  
	  // A missing return code header or a failure code from the servlet is reported as an error
	  if ((returnCode == null) || (_serverReturnCode == RaUtils.RA_RESULT_FAILURE))
	  {
	  	throw new Exception(_serverReturnMsg);
	  }
	  
      // Get the InputStream from the connection. 
      inStream = _conn.getInputStream();

	  if (inStream != null)
	  {
	      // The filter is set before readObject, so every class in the reply is checked as it is
	      // read. The final !* rejects any class not listed.
	      ois = new ObjectInputStream(inStream);
	      ois.setObjectInputFilter(REPLY_CLASSES);
	      returnObj = ois.readObject();
      }

    } catch (Throwable t) {
	  String msg = t.toString();
	  throw new Exception(msg);
	} finally {
      if (_conn != null)
        try { _conn.getInputStream().close(); } catch (Exception nou) { }		
    }
    
    return returnObj;
  }
  
  /**
   * Posts no object body, so only the query string and headers reach the servlet.
   */
  public Object send() throws Exception 
  {
  	return send(null);
  }

  private void setConnectionStatusCode(int code)
  {
  	_connCode = code;
  }

  private void setConnectionStatusMsg(String msg)
  {
  	_connMsg = msg;
  }

  public String getUser()
  {
  	return _user;
  }  

  public String getPassword()
  {
  	return _password;
  }  

  /**
   * Returns the base URL plus servlet name, without the query string.
   */
  public String getURL()
  {
  	return _url + _servletName;
  }  

  public String getURI()
  {
  	return _uri;
  }  

  /**
   * These values come from the most recent send. Before any send they are zero or null.
   */
  public int getConnectionStatusCode()
  {
  	return _connCode;
  }  

  public String getConnectionStatusMsg()
  {
  	return _connMsg;
  }
  
  public int getServerReturnCode()
  {
  	return _serverReturnCode;
  }

  public String getServerReturnMessage()
  {
  	return _serverReturnMsg;
  }

}
