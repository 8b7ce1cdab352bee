/*
 * Sends replication events to a JMS queue, building on the connection, session, queue and logger
 * fields shared through JMSClient. Calls must run in order: init stores the logger and reads
 * properties, logging rather than throwing on failure. configureClient then sets up the JMS
 * connection and creates the sender. sendEvent delivers each message persistently, and isReady
 * reports whether the sender exists.
 */
package com.sybase.connector.repra.jms;

import com.sybase.connector.repra.logging.RaLogger;

import java.util.Properties;

import javax.jms.DeliveryMode;
import javax.jms.Message;
import javax.jms.QueueSender;
import javax.jms.QueueSession;

public class JMSQueueClient extends JMSClient
{
  public void init(Properties cProps, RaLogger log)
  {
    try {
      // Set the log for use in this class
      _log = log;

      // Init the client
      initProperties(cProps);

      // Log
      _log.info("JMSQueueClient.init.m1");
    } catch (Throwable t) {
      // Log
      _log.error("JMSQueueClient.init.e1", t);
    }
  }

  public void configureClient() throws Exception
  {
    // Init the JMS Client
    try {
      configureJMSClient();
    } catch (Exception e) {
      throw e;
    }

    // Create the Sender
    try {
      // The cast assumes configureJMSClient has opened a queue session and set _queue.
      _jSender = ((QueueSession) _jSession).createSender(_queue);
      // Tells the provider that sent messages need no generated message ID.
      _jSender.setDisableMessageID(true);
      _log.info("JMSQueueClient.configureClient.m1",
                _queue.getQueueName(),
                _url);
      
    } catch (Exception ex) {
      _log.error("JMSQueueClient.configureClient.e1",
                _queue.getQueueName(), _url, ex);
      throw ex;
    }
  }

  public boolean sendEvent(Object repMessage, String eventId) throws Exception
  {
    // Create the Message
    Message message = null;
    try {
      message = createMessage(repMessage, eventId);
    } catch (Exception e) {
      throw e;
    }

    // Send the Message
    try {
      ((QueueSender) _jSender).send(message,
                                    DeliveryMode.PERSISTENT,
                                    Message.DEFAULT_PRIORITY,
                                    Message.DEFAULT_TIME_TO_LIVE);
      _log.info("JMSQueueClient.sendEvent.m1",
                _queue.getQueueName(), _url);
      _log.debug("JMSQueueClient.sendEvent.m2",repMessage.toString());

      // Success always returns true; any failure throws instead of returning false.
      return true;
    } catch (Exception ex) {
      _log.error("JMSQueueClient.sendEvent.e1",
                _queue.getQueueName(), _url, ex);
      throw ex;
    }
  }

  public boolean isReady()
  {
    // Stays false until configureClient succeeds in creating the sender.
    if (_jSender != null) {
      return true;
    } else {
      return false;
    }
  }
}
