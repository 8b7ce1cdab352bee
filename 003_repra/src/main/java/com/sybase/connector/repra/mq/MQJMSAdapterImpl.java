/*
 * Runs as a thread that reads from a JMS queue or durable topic subscription, applies each message
 * to a database through a JDBCClient and sends error reports to a status destination of the same
 * kind. run builds the session through the base class, creates the receiver and error producer,
 * configures the database client, marks the connection RUNNING and polls until its control value
 * is STOP or empty. Text and byte messages are decoded, then handled as a rejected SELECT, an XML
 * event or SQL. Every exit from run ends in cleanup, which sets STOP and closes the database
 * client and JMS connection.
 */
package com.sybase.connector.repra.mq;

import com.sybase.connector.repra.ConnectionContainer;
import com.sybase.connector.repra.jdbc.JDBCClient;
import com.sybase.connector.repra.logging.RaLogger;
import com.sybase.connector.repra.transform.ErrorGenerator;
import com.sybase.connector.repra.transform.EventFormatter;
import com.sybase.connector.repra.transform.EventFormatterFactory;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Properties;

import javax.jms.BytesMessage;
import javax.jms.DeliveryMode;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

//------------------------------------------------------------------------------------------------
public class
    MQJMSAdapterImpl
        extends MQJMSBase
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
    
    /**
     * Only one of _queue or _topic is set, depending on _isQueue; the same holds for _errQueue and
     * _errTopic.
     */
    private Queue
        _queue = null;

    private Topic
        _topic = null;

    private Queue
        _errQueue = null;

    private Topic
        _errTopic = null;

    /**
     * Created as a QueueSender for queues or a TopicPublisher for topics; handleException casts it
     * back using the same _isQueue flag, so the two must agree.
     */
    private MessageProducer
        _errSender = null;

    
    //--------------------------------------------------------------------------------------------
    public MQJMSAdapterImpl(Properties cProps)
    {
        initMQJMSAdapterImpl(cProps);
    }

    
    //--------------------------------------------------------------------------------------------
    protected void initMQJMSAdapterImpl(Properties cProps)
    {
        try
        {
            _cProps = cProps;
            _log = new RaLogger (_cProps.getProperty("ConnectionName"),
                                 0,
                                 _cProps.getProperty("LogLevel", "INFO"));

            initMQClient(_cProps, _log);
            
            // The container is a static field shared by every instance of this class and is
            // reassigned on each initialisation.
            _connectionContainer = ConnectionContainer.getInstance();

            _log.debug("MQJMSAdapterImpl.initMQJMSAdapterImpl.m1");
        }
        catch (Exception anyex)
        {
            _log.error("MQJMSAdapterImpl.initMQJMSAdapterImpl.m2", anyex);
        }
    }

    
    //--------------------------------------------------------------------------------------------
    public void configureJDBCClient() throws Exception
    {
        // initiliaze the client
        
        _jdbcClient = new JDBCClient(_cProps, _log);
        // A failure here propagates to run, which reports it on the error destination created
        // earlier and then closes.
        _jdbcClient.configureClient();
    }
    

    //--------------------------------------------------------------------------------------------
    public void configureMQReceiver() throws Exception
    {
        try
        {
            // Create the target
            
            String dest = _cProps.getProperty("Status.Destination", "StatusQueue");

            // The reading and error destinations share one session, so they are both queues or
            // both topics.
            if (_isQueue)
            {
                _queue    = ((QueueSession)_session).createQueue(_lqueue);
                _receiver = ((QueueSession)_session).createReceiver(_queue);

                // Error destination
                _errQueue = ((QueueSession)_session).createQueue(dest);
                _errSender = ((QueueSession)_session).createSender(_errQueue);
            }
            else
            {
                _topic = ((TopicSession)_session).createTopic(_lqueue);
                // The durable subscription is named after the connection, so on a restart under
                // the same connection name it picks up the topic messages kept for that
                // subscription.
                _receiver = ((TopicSession)_session).createDurableSubscriber(_topic, getConnectionName());

                // Error destination
                _errTopic = ((TopicSession)_session).createTopic(dest);
                _errSender = ((TopicSession)_session).createPublisher(_errTopic);
            }

            String info[] = new String[]{_hostname, _portnumber, _qmgr, _lqueue, _username};
            _log.debug("MQJMSAdapterImpl.configureMQReceiver.m1", info);
        }
        catch (Exception ex)
        {
            _log.error("MQJMSAdapterImpl.configureMQReceiver.m2", _lqueue, ex);

            throw ex;
        }
    }

    
    //--------------------------------------------------------------------------------------------
    @Override
    public void run()
    {
        try
        {
            // configureMQJMS, from the base class, must run first because it creates the session
            // that the receiver and the error sender are built from.
            configureMQJMS();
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

            _log.info("MQJMSAdapterImpl.configureJDBCClient.m1",
                      _cProps.getProperty("DATABASE_URL"),
                      _cProps.getProperty("DATABASE_Username"));
        }
        catch (Throwable ex)
        {
            _log.error("MQJMSAdapterImpl.configureJDBCClient.e1",
                       _cProps.getProperty("DATABASE_URL"),
                       _cProps.getProperty("DATABASE_Username"),
                       ex);

            // The error destination already exists, so this configuration failure can be reported
            // there before STOP is set and the connection closes.
            handleException(ex.toString());

            _connectionContainer.setControl(getConnectionName(), "STOP");
            
            // Close connections
            
            close();
            
            return;
        }
            
        
        _connectionContainer.setControl(getConnectionName(), "RUNNING");

        _log.debug("MQJMSAdapterImpl.run.m1");

        try
        {
            while (true)
            {
                // Read again on every pass, so a STOP set through the container ends the loop
                // within about one 3-second receive timeout plus the time for the current message.
                _controlCmd = _connectionContainer.getControl(getConnectionName());

                if (_controlCmd.equals("") || _controlCmd.equals("STOP"))
                {
                    break;
                }

                // receive returns null when 3000 milliseconds pass with no message, or when the
                // consumer is closed; either way the loop goes back to the control check.
                _message = _receiver.receive(1000 * 3);

                if (_message == null)
                {
                    // go to next loop
                    continue;
                }
                
                _log.debug("MQJMSAdapterImpl.run.m3");
                
                // The result only decides whether the debug line is written; a false result does
                // not stop the loop.
                if (handleEvent(_message))
                {
                    _log.debug("MQJMSAdapterImpl.run.m4");
                }
            }
        }
        catch (Exception ex)
        {
            // Any exception ends the loop; cleanup below then records STOP for this connection.
            _log.error("MQJMSAdapterImpl.run.m2", ex);
        }
        
        // close delegates to cleanup, so cleanup runs twice on this path.
        cleanup();
        close();
    }


    //--------------------------------------------------------------------------------------------
    @Override
    public boolean isReady()
    {
        // True once configureMQReceiver has created the receiver, which needs the session from
        // configureMQJMS.
        if (_receiver != null)
        {
            return true;
        }
        
        return false;
    }

    
    //--------------------------------------------------------------------------------------------
    public void cleanup()
    {
        try
        {
            // STOP is recorded first so that it holds even if a close step below throws; such
            // exceptions are swallowed and skip any later step.
            _connectionContainer.setControl(getConnectionName(), "STOP");
            
            if (_jdbcClient != null)
            {
                _jdbcClient.close();
            }

            if (_connection != null)
            {
                // Closing the JMS connection also closes its session, the receiver and the error
                // producer.
                _connection.close();
            }
        }
        catch (Exception ex2)
        {}
    }
    
    
    //--------------------------------------------------------------------------------------------
    @Override
    public void close()
    {
        cleanup();
    }

    
    //--------------------------------------------------------------------------------------------
    private synchronized boolean handleEvent (Message message)
    {
        try
        {
            String           msg     = "";
            boolean          status  = true;

            // The JMS message id is used for error reports until an XML event supplies its own id.
            _messageId = message.getJMSMessageID();

            if (message instanceof TextMessage)
            {
                msg = ((TextMessage) message).getText();
            }
            else
            if (_message instanceof BytesMessage)
            {
                // This branch tests and reads the _message field, which run sets to the same
                // object it passes in as message.
                BytesMessage    bmsg = (BytesMessage) _message;
                int             length = 0;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // readBytes returns -1 at the end of the body; a 2500-byte body arrives as chunks
                // of 1024, 1024 and 452 bytes, then -1.
                byte[]          tmp = new byte[1024];

                // Reading as UTF-8 so that foreign language messages are not lost;
                // the bytes are collected first so no character is split between reads

                while ((length = bmsg.readBytes(tmp)) != -1)
                {
                    if (length > 0)
                    {
                        bytes.write(tmp, 0, length);
                    }
                }

                msg = new String(bytes.toByteArray(), "UTF-8");

                // Trimming removes leading and trailing whitespace, so a byte message that starts
                // with spaces or newlines still matches the checks below; text messages are not
                // trimmed.
                msg = msg.trim();
            }
            else
            {
                // Any other message type is reported with its toString text and skipped, returning
                // false.
                handleException(message.toString());
                
                return false;
            }


            // Check if just select
            if (msg.toLowerCase().startsWith("select"))
            {
                // The SELECT is not run; instead a WARNING report goes out with the query text in
                // place of a message id. The lowercased comparison matches both SELECT and Select.
                _messageId = msg;
                handleException("WARNING");

                _log.debug("MQJMSAdapterImpl.handleEvent.m1",
                           msg);
                
                return true;
            }

            // Check if it is XML
            if (msg.toLowerCase().startsWith("<"))
            {
                // The formatter matches the client's database type, turns one XML event into a
                // list of statements and supplies the event id for later reports.
                EventFormatter  formatter = EventFormatterFactory.getFormatter(_jdbcClient.getDatabaseType());
                List            stmts = formatter.format(msg);

                _messageId = formatter.getEventId(msg);

                // Send this statement
                status = _jdbcClient.sendEvent(stmts);
            }
            else
            {
                // Send message directly as it is sql
                status = _jdbcClient.sendEvent(msg);
            }

            _log.debug("MQJMSAdapterImpl.handleEvent.m2", "Result : " + status + ":" + msg);

            // Returns the database client's result, while the error paths in this method return
            // false for unsupported types and true after other reports.
            return status;
        }
        catch (Exception ex)
        {
            // The report text is the exception's toString, which is its class name followed by its
            // message.
            handleException(ex.toString());
        }

        return true;
    }


    //--------------------------------------------------------------------------------------------
    private void handleException (String exMsg)
    {
        try
        {
            ErrorGenerator  errorGen = new ErrorGenerator();
            String          uri = _cProps.getProperty("DTD_URL");

            errorGen.setLogger(_log);
            errorGen.setXsdUrl(uri);

            // _messageId here is the JMS id, the XML event id or the SELECT text, depending on how
            // far handleEvent got.
            String msg = errorGen.genErrorMessage(_messageId, exMsg, "ERROR");

            TextMessage errorMsg = _session.createTextMessage();
            errorMsg.setText(msg);

            // Reports are sent persistent, at default priority and with time-to-live 0, which in
            // JMS means they never expire.
            if (_isQueue)
            {
                ((QueueSender)_errSender).send(errorMsg,
                                                DeliveryMode.PERSISTENT,
                                                Message.DEFAULT_PRIORITY,
                                                0L);
            }
            else
            {
                ((TopicPublisher)_errSender).publish(errorMsg,
                                                DeliveryMode.PERSISTENT,
                                                Message.DEFAULT_PRIORITY,
                                                0L);
            }

            _log.debug("MQJMSAdapterImpl.handleException.m1");
        }
        catch (Throwable tex)
        {
            // A failed report is only logged, so handleEvent and run carry on after it.
            _log.error("MQJMSAdapterImpl.handleException.m2", tex);
        }
    }

}
