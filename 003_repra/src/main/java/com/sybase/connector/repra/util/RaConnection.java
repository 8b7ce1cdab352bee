/*
 * Sends one Java object to a servlet over HTTP POST and returns the Java object the servlet sends
 * back. The constructors and setters pick the host, port, login and servlet path, keeping the
 * defaults for null or empty values, and setURI builds up a query string. Each send call joins
 * these into the request URL, puts the login in headers and writes the object as the body. It then
 * stores the HTTP status and the server's own return code and message in fields that the getters
 * expose until the next call.
 */
package com.sybase.connector.repra.util;

import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 *  Get HTTPTunnel connection for client application
 *
 */
public class RaConnection {

    /**
     * Each default here is replaced only when a constructor or setter gets a non-null, non-empty
     * value.
     */
    private String _host = "localhost";

    private String _port = "8000";

    private String _user = "repraadmin";

    private String _password = "rapassword";

    private String _servletName = "/RepraWebApp/RepraControlServlet";

    /**
     * Holds the connection of the latest send call; each call replaces it.
     */
    private HttpURLConnection _conn = null;

    /**
     * HTTP status line of the latest send; stays 0 and null before the first call.
     */
    private int            _connCode;
    private String         _connMsg;

    /**
     * Taken from the ReturnCode and ReturnString response headers of the latest send.
     */
    private int            _serverReturnCode;
    private String         _serverReturnMsg;


    private String   _url = null;
    private String   _uri = null;

    // the classes of the servlet's answers: a RaStatus or a Vector of them, and what they carry
    private static final ObjectInputFilter REPLY_CLASSES = ObjectInputFilter.Config.createFilter(
        "com.sybase.connector.repra.util.RaStatus;java.util.Vector;java.util.Properties;java.util.Hashtable;"
        + "java.util.Map$Entry;java.lang.Boolean;java.lang.StringBuffer;java.lang.Object;!*");
    

    private boolean _verbose = false;

    /**
     * Host and port must be set before init, because init copies them into _url and nothing
     * rebuilds it later.
     */
    public RaConnection(String host, String port) {
        if (host != null && !host.equals("")) _host = host;
        if (port != null && !port.equals("")) _port = port;
        init();
    }

    public RaConnection(String host, String port, boolean verbose) {
        _verbose = verbose;
        if (host != null && !host.equals("")) _host = host;
        if (port != null && !port.equals("")) _port = port;
        init();
    }

    public RaConnection(String host, String port, String user, String password) {
        if (host != null && !host.equals("")) _host = host;
        if (port != null && !port.equals("")) _port = port;
        if (user != null && !user.equals("")) _user = user;
        if (password != null && !password.equals("")) _password = password;
        init();
    }


    public RaConnection(String host, String port, String user, String password, boolean verbose) {
        _verbose = verbose;
        if (host != null && !host.equals("")) _host = host;
        if (port != null && !port.equals("")) _port = port;
        if (user != null && !user.equals("")) _user = user;
        if (password != null && !password.equals("")) _password = password;
        init();
    }

    private void init() {
        _url = "http://" + _host + ":" + _port;
    }

    public void setUser(String user) {
        if (user != null && !user.equals("")) _user = user;
    }

    /**
     * Unlike the other setters, this one has no null or empty check, so the value is appended to
     * the URL exactly as given.
     */
    public void setServletName(String servletName) {
        _servletName = servletName;
    }

    public String getServletName() {
        return _servletName;
    }

    public void setPassword(String password) {
        if (password != null && !password.equals("")) _password = password;
    }


    /**
     * For example, setURI("a","1") and then setURI("b",2) give "a=1&b=2". Values are not encoded,
     * and nothing resets _uri, so parameters carry over to later send calls.
     */
    public void setURI(String name, String value) {
        if (_uri == null)
            _uri = name + "=" + value;
        else
            _uri += "&" + name + "=" + value;
    }

    public void setURI(String name, int value) {
        setURI(name, String.valueOf(value));
    }

    
    /**
     * Any failure reaches the caller as a plain Exception. The connection fields are updated even
     * when the call then fails on the server's return code.
     */
    public Object send(Object dataObj) throws Exception {

        ObjectOutputStream      outstream = null;
        ObjectInputStream		instream = null;
	      Object         			    returnObj = null;

        String receiverURL = _url + _servletName + "?" + _uri;

	      if (_verbose) {
	          System.out.println("RaConnection[DEBUG]: Send Message to " + _url + _servletName);
	      }

	      try {

            URL url = new URL(receiverURL);
            _conn = (HttpURLConnection) url.openConnection();
            _conn.setDoInput(true);
            _conn.setDoOutput(true);
            _conn.setUseCaches(false);
            _conn.setRequestMethod("POST");
            _conn.setRequestProperty( "Content-Type", "application/x-java-serialized-object");
            // the login travels in request headers, kept out of the URL
            if (_user != null)
                _conn.setRequestProperty("loginuser", _user);
            if (_password != null)
                _conn.setRequestProperty("loginpass", RepraCipherUtil2.encrypt_ascii_pwd(_password));

	          if (dataObj != null) {
                outstream = new ObjectOutputStream(_conn.getOutputStream());

                outstream.writeObject(dataObj);
                outstream.flush();

	              // Closing both streams ends the request body before the response is read.
	              outstream.close();
                _conn.getOutputStream().close();
	              outstream = null;
	          }
	          else {
		            // no data object to send, just connect
		            _conn.connect();
	          }

            // Get the response status of HTTPURLConnection.
            _connCode = _conn.getResponseCode();
            _connMsg = _conn.getResponseMessage();

	          if (_verbose) {
		            System.out.println("RaConnection[DEBUG]: " +
			                  "Returned getResponseCode = " + _connCode +
			                  ",getResponseMessage = '" + _connMsg + "'" +
                            " for receiverURL '" + _url + _servletName + "'.");
                System.out.println("RaConnection[DEBUG]: " +
			                  "contentLength = " + _conn.getContentLength());
	          }

            // Retrieve the OTHER return header code and message from server.
            String retCodeStr = _conn.getHeaderField("ReturnCode");
            // A missing or non-numeric header makes parseInt throw here, and the catch below turns
            // that into a plain Exception.
            _serverReturnCode = Integer.parseInt(retCodeStr);
            _serverReturnMsg = _conn.getHeaderField("ReturnString");

            // A missing return code or return code 4 aborts the call with the server's message.
            if ((retCodeStr == null) || (_serverReturnCode == 4)) {
                throw new Exception(_serverReturnMsg);

            }

            InputStream in = _conn.getInputStream();

            if (in != null) {
	              instream = new ObjectInputStream(in);
	              // The filter must be in place before readObject; a class it rejects makes
	              // readObject fail, and that failure is rethrown below.
	              instream.setObjectInputFilter(REPLY_CLASSES);

	              returnObj = instream.readObject();
            }
		
	      }	catch (java.lang.Throwable ee) {
		        // Every Throwable, including Errors, becomes an Exception that carries only the
		        // original's toString text, without its cause.
		        throw new Exception(ee.toString());
	      }
	      finally {
            // Closes the response stream on every path; a failure while closing, such as on an
            // error response, is ignored.
            if (_conn != null) {
                try {
                    _conn.getInputStream().close();
                } catch (Exception ee) {
                    // ignore
                }
            }
	      }

        return returnObj;
    }

    /**
     * Posts with no body, so only the query string and the login headers reach the servlet.
     */
    public Object send() throws Exception {
        return send(null);
    }

    private void setConnectionStatusCode(int code) {
        _connCode = code;
    }

    private void setConnectionStatusMsg(String msg) {
        _connMsg = msg;
    }

    public String getUser() {
        return _user;
    }

    public String getPassword() {
        return _password;
    }

    /**
     * Gives the servlet address without the query string.
     */
    public String getURL() {
        return _url + _servletName;
    }

    public String getURI() {
        return _uri;
    }

    public int getConnectionStatusCode() {
        return _connCode;
    }

    public String getConnectionStatusMsg() {
        return _connMsg;
    }

    public int getServerReturnCode() {
        return _serverReturnCode;
    }

    public String getServerReturnMessage() {
        return _serverReturnMsg;
    }

}
