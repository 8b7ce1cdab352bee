/*
 * Accepts management commands for named connections over HTTP and answers with Java-serialized
 * status objects. Each request first passes validateLogin, which checks credentials from the HTTP
 * session and then from request headers against the pair supplied by the shared RepraControlUtil.
 * A failed check gets a single status with code 4 and ends the request. Otherwise an optional
 * serialized Properties body is read through a stream that admits only Properties and Hashtable,
 * and the numeric "command" parameter is dispatched to RepraControlUtil. The result is written as
 * one RaStatus or a Vector of them, and the ReturnCode and ReturnString headers mirror it.
 */
package com.sybase.connector.repra.servlet;

import com.sybase.connector.repra.license.RepraSySamClient;
import com.sybase.connector.repra.logging.RaLogger;
import com.sybase.connector.repra.util.RaConst;
import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.repra.util.RepraCipherUtil2;
import com.sybase.connector.repra.util.RepraControlUtil;
import com.sybase.connector.repra.util.RepraPropertyUtil;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet to perform management of RepraConnections.
 */
public class RepraControlServlet extends HttpServlet
{
    /**
     * Static, so every instance shares the logger that the most recent init call created.
     */
    private static RaLogger _log = null;

    /**
     * Created lazily by the first doPost call and reused by every later request to this servlet
     * instance.
     */
    private RepraControlUtil _controlUtil = null;

    /**
     * Creates a logger for the servlet.
     *
     * @param   config  servlet config
     *
     * @exception   ServletException    If an exception occurs
     */
    @Override
    public void init(ServletConfig config) throws ServletException
    {
        super.init(config);
        _log = new RaLogger(0);
    }

    /**
     * Handles HTTP GET requests.
     *
     * @param   request     HTTP request data
     * @param   response    HTTP response
     *
     * @exception   IOException        Thrown if an error occurs during receiving
     *                                 the response from system
     * @exception   ServletException   Thrown if an error occurs during
     *                                 communication
     */
    public void doGet(HttpServletRequest request,
		      HttpServletResponse response)
	throws IOException, ServletException
    {
        // GET requests take exactly the same path as POST, including the login check.
        doPost(request, response);
    }

    /**
     * Handles HTTP POST requests.
     *
     * @param   request     HTTP request data
     * @param   response    HTTP response
     *
     * @exception   IOException        Thrown if an error occurs during receiving
     *                                 the response from system
     * @exception   ServletException   Thrown if an error occurs during
     *                                 communication
     */
    public void doPost(HttpServletRequest request,
		       HttpServletResponse response)
	throws IOException, ServletException
    {
        response.setContentType("text/html");
        ObjectOutputStream oostream = null;
        // This must run before validateLogin, which calls _controlUtil.getUserPass(); if it were
        // null, that call would throw, the exception would be caught, and every login would be
        // denied.
        if(_controlUtil == null)
        {
            _controlUtil = new RepraControlUtil();
        }

        RaStatus raStatus = null;
        Vector raStatusVector = null;
        Properties enteredConfig = null;
        boolean validLogin = validateLogin(request);

        try
	{
            // The stream is opened before the login check so that the rejection reply and the
            // normal reply both go through it.
            oostream = new ObjectOutputStream(response.getOutputStream());
            if(!validLogin)
            {
                try
                {
                    String [] logininfo = new String[2];
                    logininfo[0] = request.getHeader("loginuser");
                    // never write the supplied password to the log
                    logininfo[1] = "********";

                    // Only the user name from the header is logged; the password slot carries a
                    // fixed mask.
                    _log.error("RepraControlServlet.doPost.m0",logininfo);
                    
                    // Code 4 is the value this servlet sets for every failure it reports itself,
                    // including this one, license failure, unknown commands and thrown errors.
                    raStatus = new RaStatus(4,"");
                    raStatus.setCode(4);

                    raStatus.setMessage(_log.getResourceBundle().getString("RepraControlServlet.doPost.ms1"));

                    response.setHeader("ReturnCode", Integer.toString(raStatus.getCode()));
                    response.setHeader("ReturnString",raStatus.getMessage());
		    oostream.writeObject(raStatus);
		    oostream.flush();
                    oostream.close();
                    // Returning here means no command is parsed or run for an unauthenticated
                    // request.
                    return;
                }
                catch (Exception loginEx)
                {
                    // Any failure while building or writing the rejection reply surfaces as a
                    // ServletException to the container.
                    throw new ServletException(loginEx.getMessage());
                }
            }
            enteredConfig = null;
            // The body is optional. An empty body raises EOFException, which is ignored. A class
            // other than Properties or Hashtable raises InvalidClassException, which is logged by
            // the generic catch. In both cases enteredConfig stays null and command processing
            // still continues.
            ObjectInputStream instream = createPropertiesInputStream(request.getInputStream());
            Object inobj = instream.readObject();
            // The instanceof test already rejects null, so only a real Properties object is kept.
            if(inobj != null && inobj instanceof Properties)
            {
	      enteredConfig = (Properties)inobj;
	      // The configuration is logged in the form returned by RepraPropertyUtil.encProperties
	      // rather than as it was received.
	      _log.debug("RepraControlServlet.doPost.m2",
			 RepraPropertyUtil.encProperties(enteredConfig).toString());
            }
	}
	catch(StreamCorruptedException eofex)
	{
	    // silent
	}
	catch (EOFException eofex)
	{
	    // silent
	}
        catch(Exception ex)
        {
            // Other read failures are logged but not answered here; the command below still runs,
            // with enteredConfig left null.
            _log.error("RepraControlServlet.doPost.m3",ex);
	}

	// OK go on and parse other params
	try
	{
	    String command = request.getParameter("command");
	    String connName = request.getParameter("connName");
	    String newConnName = request.getParameter("newConnName");
	    String propName = request.getParameter("propName");
	    String propValue = request.getParameter("propValue");
	    String override = request.getParameter("override");
            String intype = request.getParameter("InboundType");
            String outtype = request.getParameter("OutboundType");
            String source = request.getParameter("Source");
	    _log.debug("RepraControlServlet.doPost.m4",
	    		 "(" + command + ":" + connName + ":" + newConnName +
			 ":" + propName + ":" + propValue + ":" + override + ")");
	    
	    // A missing or empty command becomes "-1", so parseInt does not fail on it. A non-numeric
	    // command throws NumberFormatException, which the Throwable catch reports as code 4.
	    if(command == null || command.equals(""))
            {
		command = "-1";
            }
            int cmdInt = Integer.parseInt(command);

            // This default status, with code 0, is the reply for the license failure and default
            // branches. Most cases replace it with the status returned by RepraControlUtil.
            raStatus = new RaStatus(cmdInt, "");
	    raStatus.setCode(0);
	    // The license is checked on every authenticated request, before any command is dispatched.
	    if(!RepraSySamClient.getRepraLicense())
            {
                raStatus.setCode(4);
		raStatus.setMessage(_log.getResourceBundle().getString("RepraControlServlet.doPost.ms6"));
		_log.info("RepraControlServlet.doPost.m6");
	    }
            else
	    {
		switch(cmdInt)
		{
		case RaConst.RA_CMD_START:
                    raStatus = _controlUtil.startConnection(connName);
		    break;
		case RaConst.RA_CMD_START_ALL:
                    raStatusVector = _controlUtil.startConnection();
		    break;
		case RaConst.RA_CMD_STOP:
		    raStatus = _controlUtil.stopConnection(connName);
		    break;
		case RaConst.RA_CMD_STOP_ALL:
                    raStatusVector = _controlUtil.stopConnection();
		    break;
		case RaConst.RA_CMD_REFRESH:
		    raStatus = _controlUtil.refreshConnection(connName);
		    break;
		case RaConst.RA_CMD_REFRESH_ALL:
                    raStatusVector = _controlUtil.refreshConnection();
		    break;
		case RaConst.RA_CMD_IMPORT:
                    // Only the value "true", in any letter case, enables override; an absent or
                    // other value leaves it false.
                    boolean overrideFlag = false;
                    if(override != null && override.equalsIgnoreCase("true"))
                    {
                        overrideFlag = true;
                    }
		    raStatus = _controlUtil.createConnection(connName, enteredConfig, overrideFlag);
		    break;
		case RaConst.RA_CMD_UPDATE:
                    raStatus = _controlUtil.updateConnection(connName, enteredConfig);
		    break;
		case RaConst.RA_CMD_DELETE:
		    raStatus = _controlUtil.deleteConnection(connName);
		    break;
		case RaConst.RA_CMD_DELETE_ALL:
                    raStatusVector = _controlUtil.deleteConnection();
		    break;
		case RaConst.RA_CMD_RENAME:
		    raStatus = _controlUtil.renameConnection(connName, newConnName);
		    break;
		case RaConst.RA_CMD_COPY:
		    raStatus = _controlUtil.copyConnection(connName, newConnName);
		    break;
		case RaConst.RA_CMD_VALIDATE:
		    // A configuration sent in the body is validated as given; without one, validation uses
		    // only the connection name.
		    if(enteredConfig != null)
                    {
		  	raStatus = _controlUtil.validateConnection(connName, enteredConfig);
		    }
                    else
		    {
		  	raStatus = _controlUtil.validateConnection(connName);
		    }
		    break;
		case RaConst.RA_CMD_LIST:
		    raStatus = _controlUtil.getConnections();
		    break;
		case RaConst.RA_CMD_STATUS:
		    raStatus = _controlUtil.getConnectionStatus(connName);
		    break;
		case RaConst.RA_CMD_STATUS_ALL:
		    raStatus = _controlUtil.getConnectionStatus();
		    break;
		case RaConst.RA_CMD_GET_LOGINFO:
		    raStatus = _controlUtil.getLogInfo(connName);
		    break;
		case RaConst.RA_CMD_GET_PROPS:
		    raStatus = _controlUtil.getConnectionProps(connName);
		    break;
		case RaConst.RA_CMD_GET_PROP_VALUE:
		    raStatus = _controlUtil.getConnectionPropValue(connName, propName);
		    break;
		case RaConst.RA_CMD_SET_PROP_VALUE:
		    raStatus = _controlUtil.setConnectionPropValue(connName, propName, propValue);
		    break;
                case RaConst.RA_CMD_GETGENPARAM:
                    raStatus = _controlUtil.getGeneralParams(enteredConfig);
		    break;
                case RaConst.RA_CMD_GETINPARAM:
                    raStatus = _controlUtil.getInboundParams(enteredConfig);
		    break;
                case RaConst.RA_CMD_GETOUTPARAM:
                    raStatus = _controlUtil.getOutboundParams(enteredConfig);
		    break;
                case RaConst.RA_CMD_GETPLUGINPARAM:
                    raStatus = _controlUtil.getPluginParams(enteredConfig);
		    break;
                case RaConst.RA_CMD_INBOUND_TYPE:
                    // When an OutboundType parameter is given, the inbound types are looked up for
                    // that outbound type; otherwise the unfiltered list is returned.
                    if(outtype == null || outtype.equals(""))
                    {
                        raStatus = _controlUtil.getInboundTypes();
                    }
                    else
                    {
                        raStatus = _controlUtil.getInboundTypes(outtype);
                    }
		    break;
                case RaConst.RA_CMD_OUTBOUND_TYPE:
                    // This mirrors the inbound case: a non-empty InboundType parameter narrows the
                    // outbound types returned.
                    if(intype == null || intype.equals(""))
                    {
                        raStatus = _controlUtil.getOutboundTypes();
                    }
                    else
                    {
                        raStatus = _controlUtil.getOutboundTypes(intype);
                    }
		    break;
                case RaConst.RA_CMD_PING:
                    // Ping yields a Vector, so it is answered like the bulk commands below.
                    raStatusVector = _controlUtil.ping(connName, source, enteredConfig);
                    
                    break;
                default:
		    raStatus.setCode(4);
		    raStatus.setMessage(_log.getResourceBundle().getString("RepraControlServlet.doPost.ms5"));
		    break;
                }
            }

            // A Vector result takes precedence. The headers always report 0 and direct the client
            // to the per-connection statuses inside the Vector.
            if(raStatusVector != null)
            {
		response.setHeader("ReturnCode", Integer.toString(0));
		response.setHeader("ReturnString", "Check the Vector of RaStatus at RaStatus.getReturnObject())");
		oostream.writeObject(raStatusVector);
            }
            else
            {
                // For a single result, the headers copy the status code and message so a client
                // can read the outcome without deserializing the body.
                response.setHeader("ReturnCode", Integer.toString(raStatus.getCode()));
		response.setHeader("ReturnString", raStatus.getMessage());
		oostream.writeObject(raStatus);
            }
            oostream.flush();
	    oostream.close();
	}
	catch (Throwable raex)
	{
            // Any error after the body read, such as a bad command number or a failure inside
            // RepraControlUtil, is reported as code 4 with the exception text in ReturnString.
            response.setHeader("ReturnCode", Integer.toString(4));
            response.setHeader("ReturnString", raex.toString());
            oostream.close();
	    _log.error("RepraControlServlet.doPost.e1",raex.toString(),raex);
	}
    }

    /**
     * Creates an object stream that only resolves the classes making up
     * a serialized Properties object.
     */
    private static ObjectInputStream createPropertiesInputStream(InputStream in)
        throws IOException
    {
        // The override of resolveClass rejects every class name except these two before the class
        // is loaded. Both are needed because Properties extends Hashtable, and deserializing a
        // Properties object resolves its superclass as well.
        return new ObjectInputStream(in)
        {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc)
                throws IOException, ClassNotFoundException
            {
                String name = desc.getName();
                if (!name.equals(Properties.class.getName())
                    && !name.equals(Hashtable.class.getName()))
                {
                    throw new InvalidClassException(name, "Unexpected class in request body");
                }
                // Accepted names are resolved by the standard ObjectInputStream lookup.
                return super.resolveClass(desc);
            }
        };
    }

    /**
     * Checks weather the Login details are matching or not.
     *
     * @param   request A http Request
     *
     * @return  false if login details are not matching(invalid)
     *          true if login details are matching(valid)
     */
    private boolean validateLogin(HttpServletRequest request)
    {
	// The result stays false unless one of the credential checks below succeeds; any exception
	// also yields false.
	boolean validLogin = false;
	try
	{
	    Enumeration enums = request.getParameterNames();
	    String name = null;
	    String value = null;
	    while (enums.hasMoreElements())
	    {
	        name = (String) enums.nextElement();
		value = request.getParameter(name);
	    }
	    
	    // Check if logon was already performed, if so
	    // take the old values
	    HttpSession httpSession = request.getSession(true);
	    String loginuser = (String)httpSession.getAttribute("loginuser");
	    String encloginpass = (String)httpSession.getAttribute("loginpass");
	    String loginpass = null;
	    if ( encloginpass != null )
	    {
		// Credentials are stored encrypted, both in the session and in the request headers, and
		// compared after decryption.
		loginpass = RepraCipherUtil2.decrypt_ascii_pwd(encloginpass);
	    }

            // userPass[0] is compared with the user name and userPass[1] with the decrypted
            // password.
            String [] userPass = _controlUtil.getUserPass();
	    
	    // The user names must match exactly. The password either equals the configured one, or it
	    // is absent and the configured one is empty; for example, a configured pair ("admin", "")
	    // accepts user "admin" with no password.
	    if(loginuser != null && loginuser.equals(userPass[0]))
	    {
		if(loginpass != null && loginpass.equals(userPass[1]))
		{
		    validLogin = true;
		}
		else if(loginpass == null && userPass[1].equals(""))
		{
		    validLogin = true;
		}
	    }
	    
	    
	    // The request headers are checked only when the session does not already hold valid
	    // credentials.
	    if(validLogin == false)
	    {
		// If the request has no loginpass header, loginpass keeps the value decrypted from the
		// session, if any. Credentials accepted from headers are not written back to the session
		// in this method.
		loginuser = request.getHeader("loginuser");
		encloginpass = request.getHeader("loginpass");
		if ( encloginpass != null )
		{
		    loginpass = RepraCipherUtil2.decrypt_ascii_pwd(encloginpass);
		}

		if(loginuser != null && loginuser.equals(userPass[0]))
		{
		    if(loginpass != null && loginpass.equals(userPass[1]))
		    {
			validLogin = true;
		    }
		    else if(loginpass == null && userPass[1].equals(""))
		    {
		    
			validLogin = true;
		    }
		}
	    }
            return validLogin;
        }
	catch (Exception ex)
	{
	    // A decryption failure or any other error, such as a missing userPass entry, denies the
	    // login instead of propagating.
	    return false;
        }
    }
}
