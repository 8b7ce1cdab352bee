package com.sybase.connector.repra.jms;

import com.sybase.connector.repra.logging.RaLogger;

import java.util.Properties;
import java.util.StringTokenizer;

import javax.jms.DeliveryMode;
import javax.jms.Message;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

/**
 * Topic variant of JMSClient: it publishes to _topic and can also register durable subscribers at
 * configure time.
 */
public class JMSTopicClient extends JMSClient
{

  /**
   * _log is assigned before the try, so the error branch always has a logger, even when
   * initProperties throws.
   */
  public void init(Properties cProps, RaLogger log)
  {
    // Set the log for use in this class
    _log = log;
    try {
      // Init the client
      initProperties(cProps);

      // Log
      _log.info("JMSTopicClient.init.m1");
    } catch (Exception e) {
      // Log
      _log.error("JMSTopicClient.init.e1", e);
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
      // Each name in JMS_TopicSubscribers, for example "a, b", is trimmed and registered as a
      // durable subscription on _topic before any publish.
      _jSender = ((TopicSession) _jSession).createPublisher(_topic);
      _jSender.setDisableMessageID(true);

      // Initialize the durable subscribers, if there are any.
      if (!_cProps.getProperty("JMS_TopicSubscribers", "").equals("")) {
        // Use a tokenizer to walk the comma-separated durable subscribers.
        StringTokenizer stoken = new StringTokenizer(_cProps
          .getProperty("JMS_TopicSubscribers"), ",");

        // An empty token, for example from "a,,b", is skipped by the tokenizer, so it never
        // becomes a subscriber name.
        String sub = "";
        while (stoken.hasMoreTokens()) {
          // Parse the next subscriber name.
          sub = stoken.nextToken().trim();
          // Register the durable subscription; the returned subscriber
          // object is not kept.
          ((TopicSession) _jSession).createDurableSubscriber(_topic, sub);
        }
      }

      _log.info("JMSTopicClient.configureClient.m1", _topic
        .getTopicName(), _url);
    } catch (Exception ex) {
      // A failure while creating a subscriber is rethrown, but the publisher already created stays
      // assigned, so isReady can still return true.
      _log.error("JMSTopicClient.configureClient.e1", _topic
        .getTopicName(), _url, ex);
      throw ex;
    }
  }

  /**
   * This one-argument form always throws; callers must use the form that takes an eventId.
   */
  public boolean sendEvent(Object repMessage) throws Exception
  {
    throw new Exception("Method not Implemented");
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
      ((TopicPublisher) _jSender).publish(message, DeliveryMode.PERSISTENT,
        Message.DEFAULT_PRIORITY, Message.DEFAULT_TIME_TO_LIVE);
      _log
        .info("JMSTopicClient.sendEvent.m1", _topic.getTopicName(),
          _url);
      // This reuses the info message key for the debug payload dump.
      _log.debug("JMSTopicClient.sendEvent.m1",repMessage.toString());
      return true;
    } catch (Exception ex) {
      _log.error("JMSTopicClient.sendEvent.e1", _topic.getTopicName(),
        _url, ex);
      throw ex;
    }
  }

  /**
   * Ready means only that a publisher exists, not that the broker is still reachable.
   */
  public boolean isReady()
  {
    if (_jSender != null) {
      return true;
    } else {
      return false;
    }
  }
}
