package com.sybase.connector.repra.jms;

import com.sybase.connector.repra.RepraAdapter;
import com.sybase.connector.repra.RepraJmsClient;
import com.sybase.connector.repra.logging.RaLogger;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Properties;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;

/**
 * JMSClient is the abstract base class for the JMS clients and adapters.
 * This class contains JMS interaction commands.
 * 
 * The following JMS configuration are used:
 * 
 * Connection Attributes  
 * JMSType - queue or topic
 * JMS_ProviderURL - Message queue provider's URL
 * JMS_QCF - queue connection factory
 * JMS_Username - queue connection username
 * JMS_Password - password for the username
 * JMS_InitialContext - initial JNDI context
 * JMS_LocalQueue - queue name
 * JMS_TopicSubscribers - for JMS topic subscription
 * 
 */
public abstract class JMSClient extends Thread implements RepraAdapter, RepraJmsClient{
  protected RaLogger _log = null;  /* The RepitFlow logger  */
  protected Properties _cProps = null;  /* The properties */

  protected Context _ctx;
  protected String _queueConnFactory = null;
  protected Queue _queue = null;     /* the top level destination  */
  protected Topic _topic = null;     /* the top level topic  */
  protected ConnectionFactory _jcf = null;      /* the JMS connection factory  */
  protected Connection _jConnection = null;
  protected Session _jSession = null;
  protected MessageProducer _jSender = null;

  protected String _url = null;  /* the provider url */
  protected String _user = null;  /* user name for the provider */
  protected String _pass = null;  /* provider password */
  protected String _initCTX = null;  /* initial context class name */
  protected String _connFactory = null;  /* connection factory class name */

  protected boolean _isQueue = true;  /* jms queue at the input */
  protected boolean _isAdapter = false; /* client or adapter */

  protected String _lqueue = null;
  protected String _ltopic = null;

  protected boolean _sonicmq = false;

  /**
   * Sets the RepitFlow logger.
   *
   * @param log the new logger
   */
  public void setLogger(RaLogger log){
    if(_log == null) _log = log;
  }

  /**
   * Initializes JMS connection properties.
   *
   * @param cProps the properties
   */
  protected void initProperties(Properties cProps) throws Exception{
    _cProps = cProps;
    _url = _cProps.getProperty("JMS_ProviderURL", "iiop://localhost:2000");
    _initCTX = _cProps.getProperty("JMS_InitialContext",
                                   "com.sybase.jms.InitialContextFactory");
    // With these empty-string defaults, _user and _pass are never null after initProperties, so
    // both security entries are always put in the environment.
    _user = _cProps.getProperty("JMS_Username", "");
    _pass = _cProps.getProperty("JMS_Password", "");

    _connFactory = _cProps.getProperty("JMS_QCF",
                                       "javax.jms.QueueConnectionFactory");
  }

  /**
   * Configures the JMS client.
   *
   * @throws Exception any connection errors on JMS connection
   */
  protected void configureJMSClient() throws Exception{
    Hashtable env = new Hashtable();
    Class factory = null;
    try{
      env.put(Context.INITIAL_CONTEXT_FACTORY, _initCTX);
      env.put(Context.PROVIDER_URL, _url);

      if(_user != null){
        env.put(Context.SECURITY_PRINCIPAL, _user);
      }

      if(_pass != null){
        env.put(Context.SECURITY_CREDENTIALS, _pass);
      }

    }catch(Exception ee){
      _log.error("JMSClient.configureJMSClient.e1", env.toString(), ee);
      throw ee;
    }

    // The provider is chosen by matching text in the initial context class name. TIBCO and SonicMQ
    // build the connection factory from a class with a String URL constructor. All others look it
    // up in JNDI.
    if(_initCTX.indexOf("com.tibco.tibjms.naming.TibjmsInitialContextFactory") >= 0){
      try{
        factory = Class.forName(_connFactory);
      }catch(ClassNotFoundException cnfe){
        _log.error("JMSClient.configureJMSClient.e2", _connFactory, cnfe);
        throw cnfe;
      }catch(Exception ee){
        _log.error("JMSClient.configureJMSClient.e3", _connFactory, ee);
        throw ee;
      }

      try{
        // If the plain InitialContext cannot be built, a directory context is tried with referrals
        // set to throw.
        try{
          _ctx = new InitialContext(env);
        }catch(Exception ex){
          env.put(Context.REFERRAL, "throw");
          _ctx = new InitialDirContext(env);
        }

        Class[] args1 = new Class[1];
        args1[0] = String.class;
        Object[] urlObj = new Object[1];
        urlObj[0] = _url;

        Constructor cons = factory.getConstructor(args1);
        _jcf = (ConnectionFactory)cons.newInstance(urlObj);
      }catch(NoSuchMethodException nsme){
        _log.error("JMSClient.configureJMSClient.e4",_connFactory, _url, nsme);
        throw nsme;
      }catch(InstantiationException ie){
        _log.error("JMSClient.configureJMSClient.e4",_connFactory, ie);
        throw ie;
      }catch(Exception ee){
        _log.error("JMSClient.configureJMSClient.e4",_connFactory, _url, ee);
      }
    }else if((_initCTX.indexOf("progress.message.jclient.QueueConnectionFactory") >=0) ||
             (_initCTX.indexOf("progress.message.jclient.TopicConnectionFactory") >=0)){

      _sonicmq = true;

      try{
        factory = Class.forName(_connFactory);
      }catch(ClassNotFoundException cnfe){
        _log.error("JMSClient.configureJMSClient.e2", _connFactory, cnfe);
        throw cnfe;
      }catch(Exception ee){
        _log.error("JMSClient.configureJMSClient.e3", _connFactory, ee);
        throw ee;
      }

      try{
        Class[] args1 = new Class[1];
        args1[0] = String.class;
        Object[] urlObj = new Object[1];
        urlObj[0] = _url;

        Constructor cons = factory.getConstructor(args1);
        _jcf = (ConnectionFactory)cons.newInstance(urlObj);
      }catch(NoSuchMethodException nsme){
        _log.error("JMSClient.configureJMSClient.e4",_connFactory, nsme);
        throw nsme;
      }catch(InstantiationException ie){
        _log.error("JMSClient.configureJMSClient.e4",_connFactory, ie);
        throw ie;
      }catch(Exception ee){
        _log.error("JMSClient.configureJMSClient.e4",_connFactory, ee);
        throw ee;
      }
    }else{
      try{
        try{
          _ctx = new InitialContext(env);
        }catch(Exception ex){
          env.put(Context.REFERRAL, "throw");
          _ctx = new InitialDirContext(env);
        }
        _jcf = (ConnectionFactory)_ctx.lookup(_connFactory);
      }catch(NamingException ne){
        _log.error("JMSClient.configureJMSClient.e5",_connFactory, _url, ne);
        throw ne;
      }
    }

    // Only the value "topic" selects a topic. Any other value, or none, gives a queue.
    if(_cProps.getProperty("JMSType", "queue").equals("topic")){
      configureTopic();
      _isQueue = false;
    }else{
      configureQueue();
      _isQueue = true;
    }
  }

  private void configureQueue() throws Exception{
    _lqueue = _cProps.getProperty("JMS_LocalQueue", "repra_DEFAULT_QUEUE");
    try{
      _jConnection = ((QueueConnectionFactory)_jcf).createQueueConnection(_user, _pass);
      // The connection is started before the session exists, so consumers created later receive at
      // once.
      _jConnection.start();

      // The session is non-transacted with CLIENT_ACKNOWLEDGE. Messages count as consumed only
      // when acknowledge is called.
      _jSession = ((QueueConnection)_jConnection).
        createQueueSession(false, QueueSession.CLIENT_ACKNOWLEDGE);

      if(_sonicmq)
        _queue = 
            ((QueueSession)_jSession).createQueue(_lqueue.trim());
      else
        _queue = (Queue)_ctx.lookup(_lqueue.trim());

    }catch(Exception ex){
      _log.error("JMSClient.configureQueue.e1", _lqueue.trim(), _url, ex);
      throw ex;
    }
  }

  private void configureTopic() throws Exception{
    // The topic name is read from JMS_LocalQueue, the same key as the queue name.
    _ltopic = _cProps.getProperty("JMS_LocalQueue", "repra_DEFAULT_QUEUE");
    try{
      _jConnection = ((TopicConnectionFactory)_jcf).createTopicConnection(_user, _pass);
      // The client ID must be set before any other use of the connection, including start. It keys
      // the durable subscriptions.
      _jConnection.setClientID(_cProps.getProperty("ConnectionName"));
      _jConnection.start();

      _jSession = ((TopicConnection)_jConnection).
        createTopicSession(false, TopicSession.CLIENT_ACKNOWLEDGE);

      if(_sonicmq)
        _topic = 
            ((TopicSession)_jSession).createTopic(_ltopic.trim());
      else
        _topic = (Topic)_ctx.lookup(_ltopic.trim());

    }catch(Exception ex){
      _log.error("JMSClient.configureTopic.e1", _ltopic.trim(), _url, ex);
      throw ex;
    }
  }

  /**
   * Creates a new JMS message
   *
   * @param repMessage The String message
   * @param eventId the event id
   * @return a new JMS message
   * @throws Exception any errors on creating the JMS message
   */
  protected Message createMessage(Object repMessage, String eventId)
    throws Exception{

    Message message = null;

    try{
      if(repMessage instanceof String){
        // A String is stored with writeUTF, which adds a two-byte length prefix and uses modified
        // UTF-8. A byte stream is stored as raw bytes.
        message = _jSession.createBytesMessage();
        ((BytesMessage)message).writeUTF((String)repMessage);
      }else if(repMessage instanceof ByteArrayOutputStream){
        byte[] tmp =
          ((ByteArrayOutputStream)repMessage).toByteArray();

        message = _jSession.createBytesMessage();
        ((BytesMessage)message).writeBytes(tmp);
      }else{
        // Any other object must be Serializable. Otherwise the cast fails and the error is wrapped
        // below.
        message = _jSession.createObjectMessage();
        ((ObjectMessage)message).setObject((Serializable)repMessage);
      }
      
      // A missing or empty eventId becomes the current time as a decimal millisecond count.
      if(eventId == null || eventId.equals(""))
        eventId = Long.toString(System.currentTimeMillis());

      message.setJMSMessageID(eventId);
      // The id is also stored as the "eventId" property, because a JMS provider assigns its own
      // JMSMessageID on send.
      message.setStringProperty("eventId", eventId);
      return message;
    }catch(Throwable ex){
      if(_isQueue){
        _log.error("JMSClient.createMessage.e1", _lqueue,  _url, ex);
      }else{
        _log.error("JMSClient.createMessage.e2", _ltopic,  _url, ex);
      }
      // Only the original error's text is kept in the new exception, not the error itself.
      throw new Exception(ex.toString());
    }
  }

  /**
   * Closes the JMS connection. One close at a time: the adapter thread and
   * the thread stopping it both close it, and two at once can stop a vm://
   * broker that other connections still use.
   */
  public synchronized void close(){
    try{
      if(_jConnection != null)
       _jConnection.close();
    }catch(Exception ex){}
  }

  /* (non-Javadoc)
   * @see com.sybase.connector.repra.RepraJmsClient#sendEvent(java.lang.Object, java.lang.String)
   */
  public boolean sendEvent(Object repmsg, String eventId) throws Exception{
    // These defaults make a subclass that does not override them report not ready and never send.
    return false;
  }

  public boolean isReady(){return false;}
  public void configureClient() throws Exception{}
  public boolean sendEvent(Object repmsg) throws Exception{return false;}
  public void setProperties(Properties props){}
  public Properties getProperties(){return null;}

}
