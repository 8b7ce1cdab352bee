package com.sybase.connector.repra.mq;

import com.sybase.connector.repra.logging.RaLogger;

import java.util.Properties;
import java.util.StringTokenizer;

import javax.jms.DeliveryMode;
import javax.jms.Topic;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

/**
 * MQJMSTopicClient connects to a Message Queue and publishes data to an MQ Topic
 */

public class MQJMSTopicClient extends MQJMSBase{

    private Topic _topic = null;
    
    public MQJMSTopicClient() {
    }

    public MQJMSTopicClient(Properties cProps, RaLogger log) {
        initMQClient(cProps, log);
        _log.info("MQJMSTopicClient.init.m1");
    }   
    
    /**
     * Configure the MQSeries parameters and open a connection.
     * MQ parameters must be set before this method is called.
     * @throws Exception if the connection cannot be configured
     */
    public void configureClient()
        throws Exception {
        try {
            configureMQJMS();    
        }
        catch (Exception ee) {
            throw ee;
        }
        
        try {
            // _lqueue is used as the topic name; the cast assumes JMSType was "topic".
            _topic = ((TopicSession)_session).createTopic(_lqueue);
            _sender = ((TopicSession)_session).createPublisher(_topic);
 
            _sender.setDisableMessageID(true);
            // Each comma-separated name registers a durable subscriber before anything is
            // published, so those subscribers keep messages published from then on.
            if (!_cProps.getProperty("JMS_TopicSubscribers","").equals("")) {
                StringTokenizer stoken =
                    new StringTokenizer(_cProps.getProperty("JMS_TopicSubscribers"), ",");
                String sub = "";
                while(stoken.hasMoreTokens()) {
                    // Names are trimmed, so "a, b" registers "a" and "b".
                    sub = stoken.nextToken().trim();
                    ((TopicSession)_session).createDurableSubscriber(_topic, sub);
                }
            }

            _log.info("MQJMSTopicClient.configureClient.m1", _topic.getTopicName());

        } catch (Exception ex) {
             // As in the queue client, a failure here is logged and rethrown to the caller.
             String info = _hostname + ":" + _portnumber 
                           + ":" + _qmgr + ":" + _username;
             _log.error("MQJMSTopicClient.configureClient.e1", 
                         _lqueue, info, ex);
             throw ex;
        }
    }

    /**
     * Send an event object to the topic.
     * @param repMessage The event object formatted as a String, ByteArrayOutputStream or other Serializable object
     * @param eventId The event id
     * @return true if the event method is successfully called
     */    
    public boolean sendEvent(Object repMessage, String eventId) 
        throws Exception 
    {
        try {
            // Publishing is persistent with the default priority and no expiry; failures are
            // rethrown to the caller.
            _message = createMessage(repMessage, eventId);
            ((TopicPublisher)_sender).publish(_message, DeliveryMode.PERSISTENT, 
                           javax.jms.Message.DEFAULT_PRIORITY, 
                           javax.jms.Message.DEFAULT_TIME_TO_LIVE);
            _log.info("JMSTopicClient.sendEvent.m1", _lqueue);
            if (repMessage instanceof String) {
                _log.debug("JMSTopicClient.sendEvent.m2", (String)repMessage);
            } else {
                _log.debug("JMSTopicClient.sendEvent.m2",  repMessage.toString());
            }
            return true;
        } 
        catch (Exception ex) {
             String info = _hostname + ":" + _portnumber 
                                + ":" + _qmgr + ":" + _username;
             _log.error("JMSTopicClient.sendEvent.e1", 
                           _lqueue, info, ex);
             throw ex;
        }                
    }

}
