/*
 * Opens a non-transacted, auto-acknowledge IBM MQ JMS session over either a queue or a topic
 * connection, and turns event objects into JMS messages for that session. configureMQJMS reads
 * JMSType from the inherited connection properties and then runs configureQueue or configureTopic.
 * Both build the factory from the inherited host, port, channel, queue manager and user fields,
 * then open, start and store the connection and session. The queue and topic clients then create
 * _sender on that session, and their sendEvent calls createMessage, so configuration must run
 * first. close releases the connection.
 */
package com.sybase.connector.repra.mq;

import com.ibm.mq.jms.MQConnectionFactory;
import com.ibm.mq.jms.MQQueueConnectionFactory;
import com.ibm.mq.jms.MQTopicConnectionFactory;
import com.sybase.connector.repra.RepraJmsClient;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.QueueConnection;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.TopicConnection;

/**
 * This is the MQSeries Base class.
 *
 */

public abstract class MQJMSBase extends MQBase implements RepraJmsClient {

    
    /**
     * Holds an MQQueueConnectionFactory or an MQTopicConnectionFactory, chosen by _isQueue; both
     * are configured through the shared MQConnectionFactory type.
     */
    protected ConnectionFactory     _factory    = null;
    /**
     * Holds a QueueSession or a TopicSession; the clients cast it to create their sender, and
     * createMessage fails until it is set.
     */
    protected Session               _session    = null;
    protected Connection            _connection = null;

    protected MessageConsumer         _receiver   = null;
    /**
     * Set by the queue or topic client's configureClient to a QueueSender or a TopicPublisher;
     * isReady tests it.
     */
    protected MessageProducer         _sender      = null;
    protected Message               _message    = null;
    protected String                _messageId  = null;
    /**
     * Starts true and becomes false only when configureMQJMS finds JMSType equal to "topic",
     * ignoring case.
     */
    protected boolean               _isQueue    = true;
    protected boolean               _asAdapter  = false;

    public void configureMQJMS() throws Exception {
        // Any exception while reading JMSType, for example with no property set loaded, is logged
        // with connection details and rethrown, so no connection is attempted.
        try {
            /* Default type is queue */
            if (_cProps.getProperty("JMSType", "queue").equalsIgnoreCase("topic"))
                _isQueue = false;
            
        } catch (Exception ex) {
            String info = _hostname + ":" + _channel  + ":" +
                          _portnumber + ":" + _qmgr + ":"  + 
                          _lqueue + ":" + _username;
            _log.error("MQJMSBase.configureMQJMS.e1", info, ex);
            throw ex;
        }         
        
        // Example: JMSType "Topic" selects configureTopic, while "queue", an absent property or
        // any other value selects configureQueue.
        if ( _isQueue ) 
            configureQueue();
        else 
            configureTopic();
    }

    /**
     * Open queue connection.
     */
    protected void configureQueue()
          throws Exception 
    {
        try {
            _factory = new MQQueueConnectionFactory();
            // The transport type is set to 1 only when _localConnection is true; otherwise the
            // factory keeps its own default.
            if (_localConnection) {
                ((MQConnectionFactory)_factory).setTransportType(1);
            }
            ((MQConnectionFactory)_factory).setQueueManager(_qmgr);
            ((MQConnectionFactory)_factory).setHostName(_hostname);
         
            // A port of two double quotes or two single quotes counts as blank, and null is
            // normalized to "" in the field itself, so later log lines show an empty port rather
            // than null.
            if (_portnumber == null ||
                _portnumber.equals("\"\"") || _portnumber.equals("''")){
                _portnumber = "";
            }
            // A blank port leaves the factory's port unset; a non-numeric value such as "abc"
            // makes parseInt throw, and the catch below logs and rethrows that exception.
            if (!_portnumber.equals("")){
                ((MQConnectionFactory)_factory).setPort(Integer.parseInt(_portnumber));
            }
            // The channel follows the same blank rules as the port, and a blank channel is not set
            // on the factory.
            if (_channel == null || 
                _channel.equals("\"\"") || _channel.equals("''")){
                _channel = "";
            }
            if (!_channel.equals("")){
                ((MQConnectionFactory)_factory).setChannel(_channel);
            }

            // A user name that is null, empty or only spaces opens the connection without
            // credentials.
            if (_username!=null && !_username.trim().equals("")) {
                _connection = ((MQQueueConnectionFactory)_factory).
                createQueueConnection(_username, _password);

            } else {
                _connection = ((MQQueueConnectionFactory)_factory).createQueueConnection();
            }
            
            _connection.start();
    
            /* Non-transacted session */
            _session = ((QueueConnection)_connection).createQueueSession(
                       false, Session.AUTO_ACKNOWLEDGE);
            
            return;
        }
        catch (Exception ee) {
            // Joins host, channel, port, queue manager and user with colons; the password is not
            // included, and the queue name is logged separately.
            String info =  _hostname + ":" + _channel  + ":" + _portnumber 
                           + ":" + _qmgr + ":" + _username;
            _log.error("MQJMSBase.configureQueue.e1", _lqueue, info, ee);
            throw ee;
        }
    }

    /**
     * Open topic connection.
     */
    protected void configureTopic()
          throws Exception 
    {
        try {
            // The topic path never sets the transport type, unlike the queue path.
            _factory = new MQTopicConnectionFactory();
            ((MQConnectionFactory)_factory).setQueueManager(_qmgr);
            ((MQConnectionFactory)_factory).setHostName(_hostname);
            // Same normalization as in configureQueue: null or quoted-empty values become "", and
            // the factory setter is then skipped.
            if (_portnumber == null ||
                _portnumber.equals("\"\"") || _portnumber.equals("''")){
                _portnumber = "";
            }
            if (!_portnumber.equals("")){
                ((MQConnectionFactory)_factory).setPort(Integer.parseInt(_portnumber));
            }
            if (_channel == null || 
                _channel.equals("\"\"") || _channel.equals("''")){
                _channel = "";
            }
            if (!_channel.equals("")){
                ((MQConnectionFactory)_factory).setChannel(_channel);
            }

            if (_username!=null && !_username.trim().equals("")) {
                _connection = ((MQTopicConnectionFactory)_factory).
                createTopicConnection(_username, _password);
            } else {
                _connection = ((MQTopicConnectionFactory)_factory).createTopicConnection();
            }
            _connection.start();
    
            /* Non-transacted session */
            _session = ((TopicConnection)_connection).createTopicSession(
                       false, Session.AUTO_ACKNOWLEDGE);
            
            return;
        }
        catch (Exception ee) {
            String info =  _hostname + ":" + _channel  + ":" + _portnumber 
                           + ":" + _qmgr + ":" + _username;
            _log.error("MQJMSBase.configureTopic.e1", _lqueue, info, ee);
            throw ee;
        }
    }
    
    /**
     * Create a message in the specific JMS
     */ 
    protected Message createMessage(Object repMessage, String eventId) throws Exception {
        Message message = null;
        try {

            // Create JMS message based on the type of the event object      
            // If it is String, cast the object as a String and
            // call createTextMessage method on the MQ session.
            // If the object is of ByteArray type, use createBytesMessage method.
            // Otherwise, use createObjectMessage method.
            if (repMessage instanceof String) {
                // A String becomes a TextMessage with the string as its body.
                message = (Message) _session.createTextMessage();
                ((TextMessage)message).setText((String)repMessage);
            } 
            else if (repMessage instanceof ByteArrayOutputStream) {
                // toByteArray copies the stream's current contents, so bytes written to the stream
                // afterwards are not in the message.
                byte [] bmsg = ((ByteArrayOutputStream)repMessage).toByteArray();
                message = _session.createBytesMessage();
                ((BytesMessage)message).writeBytes(bmsg);              
            }
            else {
                // Any other object is cast to Serializable; a non-serializable object throws
                // ClassCastException, which the Throwable catch below handles.
                message = (Message) _session.createObjectMessage();
                ((ObjectMessage)message).setObject((Serializable)repMessage);
            }
            // the eventId is populated as the JMS message Id
            if (eventId==null || eventId.equals("")) {
                // A null or empty event id is replaced by the current time in milliseconds as
                // decimal text, so every message carries an id.
                eventId = Long.toString(System.currentTimeMillis());
            }
            // The same id goes into both the JMS message ID and the string property "eventId".
            message.setJMSMessageID(eventId);
            message.setStringProperty ("eventId", eventId);
            
        } catch(Throwable ex) {
            String info =  _hostname + ":" + _channel  + ":" + _portnumber 
                            + ":" + _qmgr + ":" + _username;
            if (_isQueue)
                _log.error("MQJMSBase.createMessage.e1", _lqueue, info, ex);
            else 
                _log.error("MQJMSBase.createMessage.e2", _lqueue, info, ex);
            // Only the throwable's toString text reaches the caller, inside a new Exception, so
            // the original type and stack are not passed on.
            throw new Exception(ex.toString());
        }          
        return message;
        
    }
    
    public void run() {
    }

    /**
     * Reports readiness only through the sender; the connection and session are not checked.
     */
    public boolean isReady() {
        if (_sender != null)
            return true;
        else
            return false;
    }

    /**
     * This closes the connection, which also closes its session, and any failure while
     * closing is ignored.
     */
    public void close() {
        try {
            // If no configure method has run, the connection is null and close does nothing.
            if (_connection!=null) {
				_connection.close();
			}
        } catch (Exception ex) {
            //ignore
        } 
    }    
}
