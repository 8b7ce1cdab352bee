/*
 * Runs as a thread that reads messages from an IBM MQ queue, applies each one to a database
 * through a JDBCClient and posts error reports to a status queue. initMQAdapterImpl loads the
 * settings and the shared ConnectionContainer. run then opens the queue manager and both queues,
 * configures the database client, marks the connection RUNNING and polls until the container's
 * control value for this connection is STOP or empty. Each message is handled as a SELECT to
 * reject, an XML event to convert into statements, or raw SQL. Every exit from run ends in
 * cleanup, which sets STOP and releases the JDBC client, the input queue and the queue manager.
 */
package com.sybase.connector.repra.mq;

import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.constants.CMQC;
import com.sybase.connector.repra.ConnectionContainer;
import com.sybase.connector.repra.jdbc.JDBCClient;
import com.sybase.connector.repra.logging.RaLogger;
import com.sybase.connector.repra.transform.ErrorGenerator;
import com.sybase.connector.repra.transform.EventFormatter;
import com.sybase.connector.repra.transform.EventFormatterFactory;

import java.util.List;
import java.util.Properties;

//------------------------------------------------------------------------------------------------
public class
    MQAdapterImpl
        extends MQBase
{
    // Specifies the connection container
    protected static ConnectionContainer
        _connectionContainer = null;

    // indicates the command after getting from the control info
    protected String
        _controlCmd = "";

    // Handles the connection and transformations of messages
    protected JDBCClient
        _jdbcClient = null;

    // Queue for handling error messages
    protected MQQueue
        _errQueue;
    
    // Message object for handling and error messages
    protected MQMessage
        _errMessage;
    
    // Specifies the id of the message under process
    protected String
        _messageId = "";


    //--------------------------------------------------------------------------------------------
    protected MQAdapterImpl()
    {}
    
    
    //--------------------------------------------------------------------------------------------
    public MQAdapterImpl(Properties cProps)
    {
        initMQAdapterImpl(cProps);
    }

    
    //--------------------------------------------------------------------------------------------
    protected void initMQAdapterImpl(Properties cProps)
    {
        try
        {
            _cProps = cProps;
            _log = new RaLogger (_cProps.getProperty("ConnectionName"),
                                 0,
                                 _cProps.getProperty("LogLevel", "INFO"));

            initMQClient(_cProps, _log);
            
            // The container is a static field, so after this runs every adapter instance points at
            // the same container.
            _connectionContainer = ConnectionContainer.getInstance();

            _log.debug("MQAdapterImpl.initMQAdapterImpl.m1");
        }
        catch (Exception anyex)
        {
            _log.error("MQAdapterImpl.initMQAdapterImpl.m2", anyex);
        }
    }

    
    //--------------------------------------------------------------------------------------------
    public void configureJDBCClient() throws Exception
    {
        // initiliaze the client
        
        _jdbcClient = new JDBCClient(_cProps, _log);
        // Must follow initMQAdapterImpl, because the client is built from the properties and
        // logger set there; a failure propagates to run, which reports it and stops the
        // connection.
        _jdbcClient.configureClient();
    }
    

    //--------------------------------------------------------------------------------------------
    public void configureMQReceiver() throws Exception
    {
        try
        {
            // MQEnvironment fields are static, so each value set here applies to every
            // MQQueueManager created afterwards in this JVM, including those of other adapters.
            MQEnvironment.hostname = _hostname;

            // Determine the channel
            //
            if (_channel == null ||
                _channel.equals("\"\"") ||
                _channel.equals("''"))
            {
                // A property written as two quote characters, "" or '', counts as missing, so
                // MQEnvironment.channel keeps whatever value it already had.
                _channel = "";
            }
            
            if (!_channel.equals(""))
            {
                MQEnvironment.channel = _channel;
            }

            if (_portnumber == null ||
                _portnumber.equals("\"\"") ||
                _portnumber.equals("''"))
            {
                _portnumber = "";
            }
            
            if (!_portnumber.equals(""))
            {
                // A non-numeric port makes parseInt throw NumberFormatException, which the catch
                // logs and rethrows, so run closes before connecting; for example "1414" sets port
                // 1414, while an empty value leaves the port untouched.
                MQEnvironment.port = Integer.parseInt(_portnumber);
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

            // The connection picks up the MQEnvironment values set above, so this line must come
            // after them.
            _queueManager = new MQQueueManager(_qmgr);
            
            // input as queue default plus output
            int openOptions = 17;

            // input as queue default
            int openOptionsInput = 1;

            // output
            int openOptionsOutput = 16;


            // The input queue is opened for reading only, and the status queue below is opened for
            // writing only.
            _localQueue = _queueManager.accessQueue(_lqueue, openOptionsInput);

            _log.debug("MQAdapterImpl.configureMQReceiver.m1", _lqueue);


            // Error reports go to the queue named by Status.Destination, or StatusQueue if that
            // property is absent, on the same queue manager.
            String dest = _cProps.getProperty("Status.Destination", "StatusQueue");
            _errQueue = _queueManager.accessQueue(dest, openOptionsOutput);

            _log.debug("MQAdapterImpl.configureMQReceiver.m2", dest);
        }
        catch (Exception ex)
        {
            _log.error("MQAdapterImpl.configureMQReceiver.m3", ex);

            throw ex;
        }
    }


    //--------------------------------------------------------------------------------------------
    @Override
    public void run()
    {

        try
        {
            configureMQReceiver();
        }
        catch (Throwable ex)
        {
            // no need to make note of error since it is already done
            // exit
            
            close();
            return;
        }
        
        
        try
        {
            configureJDBCClient();

            _log.info("MQAdapterImpl.configureJDBCClient.m1",
                      _cProps.getProperty("DATABASE_URL"),
                      _cProps.getProperty("DATABASE_Username"));
        }
        catch (Throwable ex)
        {
            _log.error("MQAdapterImpl.configureJDBCClient.e1",
                       _cProps.getProperty("DATABASE_URL"),
                       _cProps.getProperty("DATABASE_Username"),
                       ex);

            // The status queue was opened by the earlier step, so this database configuration
            // failure can still be reported there before the connection closes.
            _connectionContainer.setControl(getConnectionName(), "STOP");

            handleException(ex.toString());
            
            // Close connections
            
            close();
            
            return;
        }

        // The loop below exits on STOP or an empty value, so this RUNNING marker is what lets it
        // start; setting STOP through the container later ends it.
        _connectionContainer.setControl(getConnectionName(), "RUNNING");

        _log.debug("MQAdapterImpl.run.m1");

        try
        {
            while (true)
            {
                // The control value is read again on every pass, so a STOP set elsewhere is seen
                // after at most one 3-second wait plus the time to handle the current message.
                _controlCmd = _connectionContainer.getControl(getConnectionName());

                if (_controlCmd.equals("") || _controlCmd.equals("STOP"))
                {
                    break;
                }

                //------------------------------
                // Receive Message
                //------------------------------

                _mqMessage = new MQMessage();

                // With the wait flag set below, get blocks for up to waitInterval milliseconds,
                // here 3000, and then fails with reason MQRC_NO_MSG_AVAILABLE.
                MQGetMessageOptions gmo = new MQGetMessageOptions();

                // wait for a message
                gmo.options |= 1;

                // Set the wait interval
                gmo.waitInterval = 3 * 1000;

                try
                {
                    _localQueue.get(_mqMessage, gmo);
                }
                catch (MQException ex)
                {
                    // Only the timeout with no message counts as normal; any other reason code
                    // leaves the loop through the outer catch, which stops the connection.
                    if (ex.reasonCode != CMQC.MQRC_NO_MSG_AVAILABLE)
                    {
                        throw ex;
                    }

                    // go to next loop
                    continue;
                }

                _log.debug("MQAdapterImpl.run.m3", _mqMessage.toString());

                //------------------------------
                // Process Message
                //------------------------------

                if (handleEvent(_mqMessage))
                {
                     // handleEvent returns true on every path, so this debug line is written after
                     // each message it handles.
                     _log.debug("MQAdapterImpl.run.m4");
                }
            }
        }
        catch (Exception ex)
        {
            _log.error("MQAdapterImpl.run.m2", ex);

            _connectionContainer.setControl(getConnectionName(), "STOP");

            // cleanup runs here and then again through close below, so the STOP write and the
            // release steps are attempted twice on this path.
            cleanup();
        }

        // Close connections

        close();
    }


    //--------------------------------------------------------------------------------------------
    protected synchronized boolean handleEvent(MQMessage message)
    {
        // Errors while decoding, formatting or sending are reported to the status queue and
        // swallowed; the method returns true on every path, even when the database send returns
        // false.
        try
        {
            String           msg     = "";
            boolean          status  = true;

            // The raw MQ message id bytes become the id used in error reports, decoded with the
            // platform default charset.
            _messageId = new String(message.messageId);

            // Only an encoding equal to utf, in any case, selects readUTF; a value such as UTF-8
            // reads the body with readString over the total message length.
            if (_encode.equalsIgnoreCase("utf"))
            {
                msg = message.readUTF();
            }
            else
            {
                msg = message.readString(message.getTotalMessageLength());
            }

            // Check if just select
            if (msg.toLowerCase().startsWith("select"))
            {
                // The check runs on the lowercased text without trimming, so "SELECT ..." matches
                // and the query is not run; instead the status queue gets a WARNING report whose
                // id is the query text itself.
                _messageId = msg;
                
                handleException("WARNING");

                _log.debug("MQAdapterImpl.handleEvent.m1",
                           msg);

                return true;
            }
            
            // Check if it is XML
            if (msg.toLowerCase().startsWith("<"))
            {
                // The formatter is chosen by the client's database type, turns one XML event into
                // a list of statements, and supplies the event id used in any later error report.
                EventFormatter  formatter = EventFormatterFactory.getFormatter(_jdbcClient.getDatabaseType());
                List            stmts = formatter.format(msg);

                _messageId = formatter.getEventId(msg);
                
                // Send this statement
                status = _jdbcClient.sendEvent(stmts);
            }
            else
            {
                // Send message directly as it is sql
                //
                status = _jdbcClient.sendEvent(msg);
            }

            // Log result
            _log.debug("MQAdapterImpl.handleEvent.m2", "Result : " + status + ":" + msg);
        }
        catch (Exception ex)
        {
            // The report carries whichever id was set last: the MQ message id, or the event id
            // once the XML has been parsed.
            handleException(ex.getMessage());
        }

        return true;
    }


    //--------------------------------------------------------------------------------------------
    private void handleException (String errorMsg)
    {
        // Builds an error document from the current _messageId, the given text and the ERROR type,
        // passing the DTD_URL property as the schema location, then puts it on the status queue;
        // any failure is only logged.
        try
        {
            ErrorGenerator  errorGen = new ErrorGenerator();
            String          uri = _cProps.getProperty("DTD_URL");
            
            errorGen.setLogger(_log);
            errorGen.setXsdUrl(uri);

            String msg = errorGen.genErrorMessage(_messageId, errorMsg, "ERROR");
            
            _errMessage = new MQMessage();
            // Any encoding that starts with utf, for example UTF-8, uses writeUTF, which writes a
            // two-byte length before the text; other values write the text's default-charset
            // bytes.
            if (!_encode.equals("") && _encode.toLowerCase().startsWith("utf"))
            {
                _errMessage.writeUTF(msg);
            }
            else
            {
                byte[] bArray = msg.getBytes();
                _errMessage.write(bArray, 0, bArray.length);
            }

            _errQueue.put(_errMessage, new MQPutMessageOptions());
            
            _log.debug("MQAdapterImpl.handleException.m1");
        }
        catch (Throwable tex)
        {
            _log.error("MQAdapterImpl.handleException.m2", tex);
        }
    }

    
    //--------------------------------------------------------------------------------------------
    @Override
    public void close()
    {
        // Logs and hands off to cleanup, so run can call close at any stage, however far setup
        // got.
        _log.debug("MQAdapterImpl.close.m1", getConnectionName());

        cleanup();
    }
    
    
    //--------------------------------------------------------------------------------------------
    public void cleanup()
    {
        try
        {
            // STOP is recorded first so that it holds even if one of the release steps below
            // throws; such exceptions are swallowed and skip the remaining steps.
            _connectionContainer.setControl(getConnectionName(), "STOP");

            if (_jdbcClient != null)
            {
                _jdbcClient.close();
            }

            if (_localQueue != null)
            {
                _localQueue.close();
            }

            if (_queueManager != null)
            {
                _queueManager.disconnect();
            }
        }
        catch (Exception ex2)
        {}
    }
    
    
}
