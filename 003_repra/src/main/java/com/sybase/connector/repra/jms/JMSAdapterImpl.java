package com.sybase.connector.repra.jms;

import com.sybase.connector.repra.RepraConst;
import com.sybase.connector.repra.ConnectionContainer;
import com.sybase.connector.repra.jdbc.JDBCClient;
import com.sybase.connector.repra.logging.RaLogger;
import com.sybase.connector.repra.transform.ErrorGenerator;
import com.sybase.connector.repra.transform.EventFormatter;
import com.sybase.connector.repra.transform.EventFormatterFactory;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.jms.BytesMessage;
import javax.jms.DeliveryMode;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

/**
 * The JMSAdapterImpl consumes replication event messages
 * from the input destination and formats the messages based on the replicate database type.
 * 
 * Once the message is formatted, those formatted SQL statements are passed
 * to JDBCClient to be sent to the replicate database.
 * 
 * When the replicate database failed to get connected, or failed to send the formatted
 * SQL statements to the replicate database, an error message will be generated and
 * sent to the status destination.
 */
public class JMSAdapterImpl extends JMSClient{
  /**
   * This is static, so every adapter shares one container. Each adapter's control value is keyed
   * by its ConnectionName.
   */
  private static ConnectionContainer _connectionContainer = null;

  private String _controlCmd = "";
  private JDBCClient _jdbcClient = null;

  private MessageConsumer _jReceiver = null;
  private Message _message = null;

  private String _messageId = "";

  private MessageProducer _errorProducer = null;

  private Queue _errorQueue = null;
  private Topic _errorTopic = null;

  /**
   * Instantiates a new JMS adapter
   *
   * @param cProps the properties from configuration
   */
  public JMSAdapterImpl(Properties cProps){
    try{
      _log = new RaLogger(cProps.getProperty("ConnectionName"),
                          0,
                          cProps.getProperty("LogLevel", "INFO"));
      _isAdapter = true;
      initProperties(cProps);
      _connectionContainer = ConnectionContainer.getInstance();
    }catch(Exception anyex){
      _log.error("JMSAdapterImpl.JMSAdapterImpl.e1", anyex);
    }
  }

  /**
   * Configures the jdbc client
   */
  private void configureJDBCClient() throws Exception{
    _jdbcClient = new JDBCClient(_cProps, _log);
    _jdbcClient.configureClient();
  }

  /**
   * Configures the JMS receiver and the producer for status messages.
   */
  private void configureJMSReceiver() throws Exception{
    configureJMSClient();

    String dest = _cProps.getProperty("Status.Destination", "StatusQueue");
    // The status producer's type must match _isQueue, because handleException casts it on that
    // basis.
    if(_cProps.getProperty("JMSType", "queue").equals("queue")){
      _jReceiver = ((QueueSession)_jSession).createReceiver(_queue);

      // SonicMQ destinations are created by name on the session. Other providers resolve them
      // through JNDI.
      if(_sonicmq)
        _errorQueue = 
            ((QueueSession)_jSession).createQueue(dest.trim());
      else
        _errorQueue = (Queue)_ctx.lookup(dest.trim());

      _errorProducer = ((QueueSession)_jSession).createSender(_errorQueue);
    }else{
      _isQueue = false;
      // The subscription name is the connection name. Together with the client ID set in
      // configureTopic, it identifies the durable subscription.
      _jReceiver = ((TopicSession)_jSession).
          createDurableSubscriber(_topic, getConnectionName());

      if(_sonicmq)
        _errorTopic = 
            ((TopicSession)_jSession).createTopic(dest.trim());
      else
        _errorTopic = (Topic)_ctx.lookup(dest.trim());

      _errorProducer = ((TopicSession)_jSession).createPublisher(_errorTopic);

      // JMS_TopicSubscribers is a comma-separated list. For example, "a, b" creates durable
      // subscriptions "a" and "b" on the status topic, so status messages wait for those readers.
      if(!_cProps.getProperty("JMS_TopicSubscribers", "").equals("")){
        StringTokenizer stoken = new StringTokenizer(
            _cProps.getProperty("JMS_TopicSubscribers"), ",");

        String sub = "";
        while(stoken.hasMoreTokens()){
          sub = stoken.nextToken().trim();
          ((TopicSession)_jSession).createDurableSubscriber(_errorTopic, sub);
        }
      }
    }
  }

  /**
   * Gets the message from the input destination, and attempts to 
   * pass it to JDBCClient for posting to replicate database.
   */
  public void run(){
    _log.debug("JMSAdapterImpl.run.m1");

    try{
      // JMS is configured before JDBC so that a JDBC failure can be reported to the status
      // destination. A JMS failure has no status producer yet, so it is only logged.
      configureJMSReceiver();
      _log.debug("JMSAdapterImpl.configureJMSReceiver.m1",
                 _cProps.getProperty("JMS_LocalQueue"),
                 _cProps.getProperty("JMS_ProviderURL"));
    }catch(Throwable ex){
      _connectionContainer.setControl(getConnectionName(), "STOP");
      _log.error("JMSAdapterImpl.configureJMSReceiver.e1",
                 _cProps.getProperty("JMS_LocalQueue"),
                 _cProps.getProperty("JMS_ProviderURL"),
                 ex);
      close();
      return;
    }

    try{
      configureJDBCClient();
      _log.info("JMSAdapterImpl.configureJDBCClient.m1",
                _cProps.getProperty("DATABASE_URL"),
                _cProps.getProperty("DATABASE_Username"));
    }catch(Throwable ex){
      _log.error("JMSAdapterImpl.configureJDBCClient.e1",
                 _cProps.getProperty("DATABASE_URL"),
                 _cProps.getProperty("DATABASE_Username"),
                 ex);
      handleException(ex.toString());
      _connectionContainer.setControl(getConnectionName(), "STOP");
      close();
      return;
    }

    // RUNNING is set only after both the JMS and JDBC sides are configured.
    _connectionContainer.setControl(getConnectionName(), "RUNNING");

    _log.debug("JMSAdapterImpl.run.m2");

    try{
      while(true){

        _controlCmd = _connectionContainer.getControl(getConnectionName());
        // Stopping is triggered by a null or empty control value as well as STOP.
        if(_controlCmd == null || _controlCmd.equals("")
            || _controlCmd.equals(RepraConst.STATUS_STOP)){
          break;
        }

        // The 3000 ms timeout bounds each wait, so a STOP is noticed within about three seconds
        // even when no messages arrive.
        _message = _jReceiver.receive(3000);

        if(_message == null){
          continue;
        }

        _log.debug("JMSAdapterImpl.run.m3", _message.toString());

        // The session uses CLIENT_ACKNOWLEDGE, so a message that is not acknowledged here stays
        // with the provider.
        if(handleEvent(_message)){
          _log.debug("JMSAdapterImpl.run.m4");
          _message.acknowledge();
        }
      }
    }catch(Throwable ex){
      _log.error("JMSAdapterImpl.run.m6", ex);
    }

    close();
  }

  /**
   * Closes connections and disconnect from the JMS queue.
   */
  public void close(){
    // Setting STOP first makes the receive loop exit when close is called from another thread.
    _connectionContainer.setControl(getConnectionName(), "STOP");
    _log.debug("JMSAdapterImpl.close.m1", getConnectionName());
    cleanup();
  }

  // one cleanup at a time: the adapter thread and the thread stopping it both run it
  private synchronized void cleanup(){
    try{
      // The JDBC connection is closed before the JMS connection.
      if(_jdbcClient != null)
        _jdbcClient.close();

      super.close();
    }catch(Exception ex){};
  }

  /**
   * Handles the received replication message by formatting them
   * to be utilized by the replicate JDBC connection and sends them to 
   * replicate database.
   *
   * @param message - the JMS message
   * @return true, if successful
   */
  private synchronized boolean handleEvent(Message message){
    try{
      String msg = null;
      boolean status = true;
      // _messageId identifies the message in status reports. It is replaced below for SELECT text
      // and for formatted events.
      _messageId = message.getJMSMessageID();

      if (message instanceof TextMessage) {
        msg = ((TextMessage) message).getText();
      }else if(_message instanceof BytesMessage) {
        BytesMessage bmsg = (BytesMessage)_message;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] tmp = new byte[1024];
        int length = 0;

        // The body is read in 1024-byte chunks until readBytes returns -1. It is then decoded as
        // UTF-8 and trimmed. Text message bodies are used as received.
        while((length = bmsg.readBytes(tmp)) != -1) {
          if (length > 0) {
            out.write(tmp, 0, length);
          }
        }
        msg = new String(out.toByteArray(), "UTF-8").trim();
      }else{
        handleException(message.toString());
        return false;
      }

      // Text starting with "select" is never executed. It is reported as a WARNING carrying the
      // text itself and acknowledged.
      if(msg.toLowerCase().startsWith("select")){
        _messageId = msg;
        handleException("WARNING");
        _log.warn("JMSAdapterImpl.handleEvent.m1", msg);
        return true;
      }else if(!msg.toLowerCase().startsWith("<")){
        status = _jdbcClient.sendEvent(msg);
      }else{

        EventFormatter formatter =
          EventFormatterFactory.getFormatter(_jdbcClient.getDatabaseType());

        List stmts = formatter.format(msg);
        _messageId = formatter.getEventId(msg);
        status = _jdbcClient.sendEvent(stmts);
      }

      _log.debug("JMSAdapterImpl.handleEvent.m2", "Result : "+status +":"+ msg);
      return status;

    }catch(Throwable ex){
      _log.error("JMSAdapterImpl.handleEvent.e1", ex);
      handleException(ex.toString());
      // Returning true acknowledges a message that failed. It is reported to the status
      // destination rather than redelivered.
      return true;
    }
  }

  /**
   * Generates error messages based on the types of errors.
   * All the status messages will be sent to the status destination.
   *
   * @param ex the error string
   */
  private void handleException(String ex){
    // Failures here are only logged, so reporting an error never breaks the receive loop. Called
    // before the status producer exists, the send fails and is logged.
    try{
      ErrorGenerator errorGen = new ErrorGenerator();
      String uri = _cProps.getProperty("DTD_URL");
      errorGen.setLogger(_log);
      errorGen.setXsdUrl(uri);

      String msg = errorGen.genErrorMessage(_messageId, ex, "ERROR");

      TextMessage errorMsg = _jSession.createTextMessage();
      errorMsg.setText(msg);

      // The status message is sent persistent, with default priority and no expiry.
      if(_isQueue)
        ((QueueSender)_errorProducer).
          send(errorMsg, 
              DeliveryMode.PERSISTENT,
              Message.DEFAULT_PRIORITY,
              Message.DEFAULT_TIME_TO_LIVE);
      else
        ((TopicPublisher)_errorProducer).
          publish(errorMsg, 
                  DeliveryMode.PERSISTENT,
                  Message.DEFAULT_PRIORITY,
                  Message.DEFAULT_TIME_TO_LIVE);

      _log.debug("JMSAdapterImpl.handleException.m1");

    }catch(Throwable tex){
      _log.error("JMSAdapterImpl.handleException.e1", tex);
    }
  }

  /**
   * Sets the connection properties.
   *
   * @param props the property to set
   */
  public void setProperties(Properties props){
    _cProps = props;
  }

  /**
   * Gets the connection properties.
   *
   * @return the properties
   */
  public Properties getProperties(){
    return _cProps;
  }

  /**
   * Gets the connection name.
   *
   * @return the connection name
   */
  public String getConnectionName(){
    return _cProps.getProperty("ConnectionName");
  }
}
