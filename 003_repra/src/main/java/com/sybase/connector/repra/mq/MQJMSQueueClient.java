package com.sybase.connector.repra.mq;

import com.sybase.connector.repra.logging.RaLogger;

import java.util.Properties;

import javax.jms.DeliveryMode;
import javax.jms.Queue;
import javax.jms.QueueSender;
import javax.jms.QueueSession;

/**
 * MQJMSQueueClient connects to Message Queue and publishes data to an MQ Queue
 */

public class MQJMSQueueClient extends MQJMSBase{

    private Queue _queue = null;
    
    public MQJMSQueueClient() {
    }

    /**
     * initMQClient must set _log before it is used on the next line.
     */
    public MQJMSQueueClient(Properties cProps, RaLogger log) {
        initMQClient(cProps, log);
        _log.info("MQJMSQueueClient.init.m1");
    }

    /**
     * Configure the MQSeries parameters and open a connection.
     * MQ parameters must be set before this method is called.
     * @throws Exception if the connection or the sender cannot be created
     */
    public void configureClient()
        throws Exception {
        try {
            // configureMQJMS logs its own failures, so they are only passed on here.
            configureMQJMS();    
        }
        catch (Exception ex) {
            throw ex;
        }   
       
        try {
            // _lqueue is used as the queue name; the cast assumes JMSType selected the queue path.
            _queue = ((QueueSession)_session).createQueue(_lqueue);
            _sender = ((QueueSession)_session).createSender(_queue);
             
            // The sender is told not to generate message ids, so the id that createMessage sets
            // from the event id is the one intended.
            _sender.setDisableMessageID(true);
            _log.info("MQJMSQueueClient.configureClient.m1", _queue.getQueueName());
        } catch (Exception ex) {
             String info =  _hostname + ":" + _portnumber 
                            + ":" + _qmgr + ":" + _username;
             _log.error("MQJMSQueueClient.configureClient.e1", 
                        _lqueue, info, ex);
             throw ex;
        }
    }

    /**
     * Send an event object to the queue.
     * @param repMessage The event object formatted as a String, ByteArrayOutputStream or other Serializable object
     * @param eventId The event id
     * @return true if the event method is successfully called
     */    
    public boolean sendEvent(Object repMessage, String eventId) 
        throws Exception 
    {
        // Each message is sent persistent with the default priority and no expiry; any failure is
        // logged and rethrown, never returned as false.
        try {
            _message = createMessage(repMessage, eventId);
            ((QueueSender)_sender).send(_message, DeliveryMode.PERSISTENT, 
                          javax.jms.Message.DEFAULT_PRIORITY, 
                          javax.jms.Message.DEFAULT_TIME_TO_LIVE);
            _log.info("MQJMSQueueClient.sendEvent.m1", _lqueue);

            if (repMessage instanceof String) {
                _log.debug("MQJMSQueueClient.sendEvent.m2", (String)repMessage);
            }
            else {
              // A null payload would throw here after the send has already happened, so the caller
              // would see a failed send for a message that was delivered.
              _log.debug("MQJMSQueueClient.sendEvent.m2",  repMessage.toString());
            }
            return true;
        } 
        catch (Exception ex) {
             String info =  _hostname + ":" + _portnumber 
                            + ":" + _qmgr + ":" + _username;
             _log.error("MQJMSQueueClient.sendEvent.e1", 
                         _lqueue, info, ex);
             throw ex;
        }                
    }
}
