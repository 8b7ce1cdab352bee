/*
 * Hands replication events to a TIBCO adapter application through a one-slot MsgPipeLine.
 * initAECMClient must run first, since it sets the properties, logger, protocol number and shared
 * ConnectionContainer that later calls use. configureClient loads the customer properties file,
 * builds MAppProperties, creates a TibAEAdapterImpl that is given the pipeline, and starts a
 * sender thread that runs the application. sendEvent turns each message into a String, puts it
 * into the pipeline and waits until it has been taken. It then reports failure only if the sender
 * thread has cleared _senderStatus.
 */
package com.sybase.connector.repra.tibrv;

import com.sybase.connector.repra.ConnectionContainer;
import com.sybase.connector.repra.RepraClient;
import com.sybase.connector.repra.logging.RaLogger;
import com.tibco.sdk.MApp;
import com.tibco.sdk.MAppProperties;
import com.tibco.sdk.events.MDataEvent;
import com.tibco.sdk.events.MEvent;
import com.tibco.sdk.events.MEventListener;
import com.tibco.sdk.events.MExceptionEvent;
import com.tibco.tibrv.TibrvMsg;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * This class is an implementation of TIBCO RV AE client for TIBCO
 * Rendezvous Certified Messageing. with repra client framework.
 * 
 */
public class TIBAECMClient implements RepraClient, MEventListener
{
  private RaLogger _log = null;
  private Properties _cProps = null;

  private static final String DATA_FIELD = "RepEevent";
  MAppProperties _mProps;
  TibAEAdapterImpl _mApp = null;
  MsgPipeLine _pipeLine = new MsgPipeLine();
  boolean _senderStatus = true;
  Properties _customerProps = new Properties();
  private TibrvMsg   _rvMessage;
  // 2 = AECM, 1 = RVCM
  private int _protocolInt = 2;
  
  private static ConnectionContainer _connectionContainer = null;
  
  /**
   * Default constructor.
   *
   */
  public TIBAECMClient()
  {
  }

  /**
   * Initialization of the AE Client.
   *
   * @param props  the properties for AE Client
   * @param aLog   the logger implementation
   */
  public void initAECMClient(Properties props, RaLogger aLog)
  {
    _cProps = props;
    _log = aLog;

    // Any value other than AECM (case ignored), including the default RVCM when the property is
    // missing, selects protocol 1.
    String protocol = _cProps.getProperty("TIBType", "RVCM");

    if(protocol.equalsIgnoreCase("AECM"))
      _protocolInt = 2;
    else
      _protocolInt = 1;

    _connectionContainer = ConnectionContainer.getInstance();

  }
  
  /**
   * Initialize the logger
   *
   * @param aLog   the logger implementation
   */
  public void setLogger(RaLogger aLog)
  {
    // A logger is only filled in when none is set, so the one given to initAECMClient is kept.
    if(_log == null)
        _log = aLog;
  }

  /**
   * Configure the AE client and start the sender thread.
   *
   */
  public void configureClient() throws Exception
  {
    try {
       String propsFile = _cProps.getProperty("AppConfig", "");
       FileInputStream fin = null;
       // An empty AppConfig falls back to a relative path, which is resolved against the process
       // working directory.
       if(!propsFile.equals(""))
       {
          fin = new FileInputStream(propsFile);
       }
       else
       {
          fin = new FileInputStream("../repra/conf/ae.props");
       }

       _customerProps.load(fin);
     
       // A missing MsgGenerator is stored as an empty string, because Properties cannot hold a
       // null value.
       _customerProps.setProperty("MsgGenerator", _cProps.getProperty("MsgGenerator", ""));
      
       // Create Arguments
       String[] argArray = null;
       String argLine = _customerProps.getProperty("command_args", "");
       // Tokens are split on whitespace, so "-a  b" gives {"-a", "b"}. Without command_args,
       // argArray stays null and is passed to MAppProperties as null.
       if ((argLine != null) && (!argLine.equals("")) )
       {
           StringTokenizer sTokenizer = new StringTokenizer( argLine );
           argArray = new String[sTokenizer.countTokens()];
           int i = 0;
           while (sTokenizer.hasMoreTokens())
             argArray[i++] = sTokenizer.nextToken(); 
       } 

       String appName = _customerProps.getProperty("application_name", "");
       String appVers = _customerProps.getProperty("application_version", "1.0");
       String appInfo = _customerProps.getProperty("application_info", "");
       String confURL = _customerProps.getProperty("config_URL", "");
       String repoURL = _customerProps.getProperty("remote_repository", "");

       _mProps = new MAppProperties(appName, appVers, appInfo, confURL, repoURL, argArray);
    
       _mApp = new TibAEAdapterImpl(this, _pipeLine, _mProps, _customerProps, _protocolInt, true); 
       
       Thread sendPost = new Thread(new AESenderPost(_mApp, this));
       // The sender thread is registered under ConnectionName before it is started.
       _connectionContainer.setThreadVector(_cProps.getProperty("ConnectionName"), sendPost);  
       
       sendPost.start();

       _log.debug("TIBAECMClient.configureClient.m2", _customerProps.toString());
      
    } catch (Exception ex) {
      _log.error("TIBAECMClient.configureClient.e1", _customerProps.toString(), ex);
      throw ex;
    }

  }

  /**
   * Communicate event by AE Client.
   *
   * @param repMessage
   */
  public boolean sendEvent(Object repMessage) throws Exception
  {
    try {
        String utfMsg = "";
        // A message that is neither a ByteArrayOutputStream nor a String is sent as an empty
        // string.
        if(repMessage instanceof ByteArrayOutputStream)
        { 
              byte[] tmp = ((ByteArrayOutputStream)repMessage).toByteArray();
              utfMsg = new String(tmp, "UTF-8");
        }
        else if((repMessage instanceof String))
        {
           utfMsg = (String) repMessage;
        }
        
        boolean validate = true;
        // If configureClient has not built the adapter, one is built here on the first send,
        // together with its own registered sender thread.
        if(_mApp == null)
        {
           _mApp = new TibAEAdapterImpl(this, _pipeLine, _mProps, _customerProps, _protocolInt, validate);
           Thread sendPost = new Thread(new AESenderPost(_mApp, this));
           _connectionContainer.setThreadVector(_cProps.getProperty("ConnectionName"), sendPost);  
           sendPost.start();       
         
        }
        
        // put blocks while an earlier message is still waiting in the pipeline.
        _pipeLine.put(utfMsg);
        
        // wait until the sender has taken the message
        while(!_pipeLine.isEmpty())
        {
          try{
             // isEmpty turns true once get has taken the message, so this polls every 50 ms with
             // no timeout.
             Thread.sleep(50);
          } catch(Exception ex){}
        }

      // Only AESenderPost clears this flag, when the application's start throws. No code here sets
      // it back to true, so every later send fails after that.
      if(_senderStatus == false)
          throw new Exception(_log.getResourceBundle().getString("TIBAECMClient.sendEvent.e2"));
      else
      {
          _log.debug("TIBAECMClient.sendEvent.m1", utfMsg);
    
          return true;
      }
    } catch (Exception ex) {
      
      _log.error("TIBAECMClient.sendEvent.e1", ex);
          
      throw ex; 
    }
  
  }

  /**
   * Check if the message transport is available.
   *
   * @return boolean  if the message transport is available
   */
  public boolean isReady()
  {
    // Always reports ready, whatever the state of the adapter or sender thread.
    return true;
  }
  
  /**
   * Does nothing.
   */
   public void close()
   {
   }

   /**
    * The sender thread calls this with false when starting the application fails.
    */
   public void setSenderStatus(boolean status)
   {
        _senderStatus = status;
   }
   
   /**
    *  onEvent implementation for MEventListener 
	*/	
   public void onEvent(MEvent event)
   {
     // Exception events and data events are confirmed. Any exception from confirm is swallowed.
     try {
       if(event instanceof MExceptionEvent)
       {
         ((MExceptionEvent)event).confirm();
       }
       else if(event instanceof MDataEvent)
       {
         ((MDataEvent)event).confirm();          
	   }
	   
	 } catch (Exception ex) {

	 }
	}

  /**
   * Runs the application's start on its own thread. A failure is not thrown; it is recorded
   * through the parent's setSenderStatus(false), which sendEvent checks.
   */
  class AESenderPost implements Runnable
  {
    MApp _sendMApp;
    TIBAECMClient _parent = null;
    AESenderPost( MApp mApp, TIBAECMClient parent)
    {
        _sendMApp = mApp;
        _parent = parent;
    }

    public void run()
    {
      try {
          _sendMApp.start();
          } 
          catch (Exception ex)
          {
             _parent.setSenderStatus(false);
         }
    } 
  }
}
