/*
 * Holds the IBM MQ connection settings and handles for the MQ subclasses, and runs as a thread.
 * initMQClient stores the properties and logger and copies the MQ_ settings into fields through
 * getHostInformation. configureClient then connects to the queue manager and opens the configured
 * queue for output. sendEvent always throws here, so a subclass that sends must override it.
 * isReady only reports whether a queue manager object exists.
 */
package com.sybase.connector.repra.mq;

import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.sybase.connector.repra.RepraAdapter;
import com.sybase.connector.repra.RepraClient;
import com.sybase.connector.repra.logging.RaLogger;

import java.util.Properties;

//------------------------------------------------------------------------------------------------
public abstract class
    MQBase
        extends Thread
        implements RepraAdapter, RepraClient
{

    protected RaLogger
        _log                = null;
    
    protected Properties
        _cProps             = null;

    protected String
        _hostname;
    
    protected String
        _portnumber;

    protected String
        _channel;
    
    protected String
        _username;

    protected String
        _password;

    protected MQQueueManager
        _queueManager;

    protected MQQueue
        _localQueue;
    
    protected MQMessage
        _mqMessage;

    protected String
        _qmgr;

    protected String
        _lqueue;

    protected boolean
        _localConnection = true;

    /**
     * Empty unless MQ_Encoding is set; subclasses compare it with utf to choose between UTF calls
     * and plain text or bytes.
     */
    protected String
        _encode = "";
    

    //--------------------------------------------------------------------------------------------
    /**
     * initializes the class with relevant properties
     */
    public void initMQClient(Properties cProps, RaLogger log)
    {
        _cProps = cProps;
        _log    = log;

        getHostInformation();
    }


    //--------------------------------------------------------------------------------------------
    public void setLogger(RaLogger log)
    {
        // Only the first logger is kept; a later call is ignored once initMQClient or an earlier
        // setLogger has set one.
        if (_log == null)
        {
            _log = log;
        }
    }

    
    //--------------------------------------------------------------------------------------------
    public void configureClient() throws Exception
    {
        try
        {
            // Port and channel values that are null, empty or two quote characters leave
            // MQEnvironment unchanged; username and password are applied only when they are not
            // empty.
            MQEnvironment.hostname = _hostname;

            // Determine the port and channel
            //

            if (_portnumber == null ||
                _portnumber.equals("\"\"") ||
                _portnumber.equals("''"))
            {
                _portnumber = "";
            }
            
            if (!_portnumber.equals(""))
            {
                MQEnvironment.port = Integer.parseInt(_portnumber);
            }

            if (_channel == null ||
                _channel.equals("\"\"") ||
                _channel.equals("''"))
            {
                _channel = "";
            }
            
            if (!_channel.equals(""))
            {
                MQEnvironment.channel = _channel;
            }
            
            if (_username != null && !_username.equals(""))
            {
                MQEnvironment.userID = _username;
            }

            if (_password != null && !_password.equals(""))
            {
                MQEnvironment.password = _password;
            }
            
            MQEnvironment.properties.put("transport", "MQSeries");

            _queueManager = new MQQueueManager(_qmgr);
            
            // open for output
            int openOptions = 16;

            // Opened for output only, so this connection can put messages on the queue but cannot
            // read from it.
            _localQueue = _queueManager.accessQueue(_lqueue, openOptions);

            _log.info("MQClient.configureClient.m1",
                      _qmgr,
                      _lqueue, (_channel + ":" + _portnumber), _hostname);
        }
        catch (Exception ex)
        {
            _log.error("MQClient.configureClient.e1",
                       _lqueue, _qmgr, (_channel + ":" + _portnumber), _hostname, ex);

            throw ex;
        }
    }
    
    
    //--------------------------------------------------------------------------------------------
    /**
     * handles the actual processing of the message
     */
    public boolean sendEvent(Object obj) throws Exception
    {
        // Always throws; MQClient overrides this one-argument form with the real send.
        throw new Exception();
    }
    

    //--------------------------------------------------------------------------------------------
    /**
     * handles the actual processing of the message
     */
    public boolean sendEvent(Object obj, String eventId) throws Exception
    {
        // Always throws.
        throw new Exception();
    }
    
    
    //--------------------------------------------------------------------------------------------
    public boolean isReady()
    {
        // Only checks that a queue manager object was created; it does not test whether that
        // connection is still open.
        if (_queueManager != null)
        {
            return true;
        }

        return false;
    }
    
    
    //--------------------------------------------------------------------------------------------
    public void close()
    {
        try
        {
            // Disconnect failures are ignored, so close never propagates an MQ error.
            if (_queueManager != null)
            {
                _queueManager.disconnect();
            }
        }
        catch (Exception ex2)
        {}
    }
    
    
    //--------------------------------------------------------------------------------------------
    protected void getHostInformation()
    {
        // All parameters come from connections
        // At this time
        // - local connection is understood it not specified
        // - user name and password can be empty, in which case
        //   they are not used
        // - portnumber and channel if empty are not used. hostname can never be empty
        // - encoding can be empty
        //
        _qmgr = _cProps.getProperty("MQ_QueueManager", "javax.jms.QueueConnectionFactory");
        
        // Each setting falls back to a default when absent; for example, no MQ_Hostname gives
        // localhost, and no MQ_PortNumber gives an empty port that configureClient skips.
        _lqueue = _cProps.getProperty("MQ_LocalQueue", "repra_DEFAULT_QUEUE");
        
        // Only the exact lowercase value true keeps a local connection; values such as TRUE or yes
        // set _localConnection to false.
        if (!_cProps.getProperty("MQ_LocalClient", "true").equals("true"))
        {
            _localConnection = false;
        }

        _username = _cProps.getProperty("MQ_Username", "");
        _password = _cProps.getProperty("MQ_Password", "");
        
        _hostname = _cProps.getProperty("MQ_Hostname", "localhost");
        _portnumber = _cProps.getProperty("MQ_PortNumber", "");
        _channel = _cProps.getProperty("MQ_Channel", "");

        // With an empty encoding, subclasses use plain bytes or readString instead of the UTF
        // calls.
        _encode = _cProps.getProperty("MQ_Encoding", "");
    }


    //--------------------------------------------------------------------------------------------
    public String getConnectionName()
    {
        // Returns null when ConnectionName is absent, and throws if neither initMQClient nor
        // setProperties has supplied the properties.
        return _cProps.getProperty("ConnectionName");
    }


    //--------------------------------------------------------------------------------------------
    public void setProperties(Properties props)
    {
        // Replacing the properties does not reread the MQ settings; the fields keep the values
        // getHostInformation copied earlier.
        _cProps = props;
    }


    //--------------------------------------------------------------------------------------------
    public Properties getProperties()
    {
        return _cProps;
    }


}
