package com.sybase.connector.repra.tibrv;

import com.sybase.connector.repra.ConnectionContainer;
import com.sybase.connector.repra.RepraAdapter;
import com.sybase.connector.repra.jdbc.JDBCClient;
import com.sybase.connector.repra.logging.RaLogger;
import com.sybase.connector.repra.transform.ErrorGenerator;
import com.sybase.connector.repra.transform.EventFormatter;
import com.sybase.connector.repra.transform.EventFormatterFactory;
import com.tibco.tibrv.Tibrv;
import com.tibco.tibrv.TibrvListener;
import com.tibco.tibrv.TibrvMsg;
import com.tibco.tibrv.TibrvMsgCallback;
import com.tibco.tibrv.TibrvRvdTransport;

import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Receives RV messages on each configured subject and applies them through JDBC. Failures are
 * reported back over RV as status messages.
 */
public class TIBRVAdapterImpl extends TIBRVBase implements TibrvMsgCallback, RepraAdapter
{
  //variables
  protected Vector _rvListeners = new Vector();
  /**
   * Public and static, so all adapters share it. Every initTIBRVAdapter call reassigns it.
   */
  public static ConnectionContainer _connectionContainer = null;
  protected String _controlCmd = "";
  protected JDBCClient _jdbcClient = null;
  protected boolean  _shutdown = false;
  
  protected TibrvListener _callbackListener;
  protected String _messageId = "";
  protected String _errorDest;

  protected TIBRVAdapterImpl() { }

  /**
   * Constructor for repre adapter.
   *
   * @param cProps  - the configured properties
   */
  public TIBRVAdapterImpl(Properties cProps)
  {
    initTIBRVAdapter(cProps);
  }

  /**
   * Initialization for repre adapter.
   *
   * @param cProps  - the configured properties
   */
  protected void initTIBRVAdapter(Properties cProps)
  {
    // get configured properties
    _cProps = cProps;
    
    try {     
      // initialize logger
      _log = new RaLogger(_cProps.getProperty("ConnectionName"),
                  0,
                  _cProps.getProperty("LogLevel", "INFO"));

      // initialize message receiver
      initRV(_cProps, _log);  
      
      // get the connection container which is global
      // within JVM
      _connectionContainer = ConnectionContainer.getInstance();

      _errorDest = _cProps.getProperty("Status.Destination", "StatusQueue");
    } catch(Exception anyex) {
      // Init failures are only logged. The adapter then keeps the TIBRVBase defaults for any RV
      // settings that were not read.
      _log.error("TIBRVAdapterImpl.initTIBRVAdapter.e1", _service, _network, _daemon, _subject, anyex);
    }

  }

   /**
    * Configure JDBC client for repre adapter.
    *
    */
   public void configureJDBCClient() throws Exception
   {
      // initialize JDBC client
      _jdbcClient = new JDBCClient(_cProps, _log); 
      _jdbcClient.configureClient();
      
   }

   /**
    * Configure RV transport for repre adapter.
    *
    */
   public void configureRVReceiver() throws Exception
   {
      String[] info = { _service, _network, _daemon };
      try {
        // open RV
        Tibrv.open(2);

        // create RV transport
        _rvTransport = new TibrvRvdTransport(_service, _network, _daemon);

        // _subject is comma separated, with one listener per trimmed subject. For example, "a, b"
        // creates listeners on "a" and "b", both dispatched from the default queue.
        StringTokenizer stokenizer = new StringTokenizer(_subject, ",");
        String subject = "";
        while (stokenizer.hasMoreTokens()) {
           subject = stokenizer.nextToken().trim();
           // create RV listener
           _rvListeners.add(new TibrvListener(Tibrv.defaultQueue(), this, _rvTransport, subject, null));
        }
        
        _log.debug("TIBRVAdapterImpl.configureRVReceiver.m1", info);

      } catch (Exception ex) {
        _log.error("TIBRVAdapterImpl.configureRVReceiver.m2", info, ex); 
        throw ex;
      }
    }

    /**
     * Start the adapter.
     *
     * This is the "main()" for the adapter.  Messages will be dispatched
     * in this method until the connection control is empty or "STOP".
     */
    public void run()
    {
      try {
        configureRVReceiver();
      } catch (Throwable ex) {
        // The receiver is not configured, so the adapter stops without attempting JDBC setup.
        _connectionContainer.setControl(getConnectionName(), "STOP");  
        close(); 
        return;
      }

      try {
        configureJDBCClient();
        _log.info("TIBRVAdapterImpl.configureJDBCClient.m1", _cProps.getProperty("DATABASE_URL"), _cProps.getProperty("DATABASE_Username"));   
      } catch (Throwable ex) {
        _log.error("TIBRVAdapterImpl.configureJDBCClient.e1", _cProps.getProperty("DATABASE_URL"), _cProps.getProperty("DATABASE_Username"), ex);
        // The RV transport exists at this point, so the JDBC failure is also reported as a status
        // message before stopping.
        handleException(ex.toString());
        _connectionContainer.setControl(getConnectionName(), "STOP");
        close();
        return; 
      }
      
      // sets the connection container for the thread
      // Connection name is used as the key
      _connectionContainer.setControl(getConnectionName(), "RUNNING");
                            
      _log.debug("TIBRVAdapterImpl.run.m1");

      try {
        while (true) {
           //RV receiving
           _controlCmd = _connectionContainer.getControl(getConnectionName());
           // The control value is read before dispatching, which waits up to 3 seconds. A STOP set
           // during dispatch is therefore seen on the next pass. An empty control value also ends
           // the loop.
           Tibrv.defaultQueue().timedDispatch(3.0);
           if(_controlCmd.equals("") || (_controlCmd.equals("STOP")) ) 
                   break;
        }
      } catch (Exception ex) {
      }
      
      close();
    }
    
    /**
     * Stop the adapter and the RV message queue.
     */
    public void close()
    {
      // Listeners and JDBC are cleaned up before RV is closed. STOP is then recorded so the
      // connection reads as stopped whichever path led here.
      _shutdown = true;
      _log.debug("TIBRVAdapterImpl.close.m1", getConnectionName());
      cleanup();
      super.close();
      _connectionContainer.setControl(getConnectionName(), "STOP");
    }
   
    /**
     * Cleanup for repre adapter. Clear listener and jdbcClient.
     *
     */
   public void cleanup()
   {
     _log.debug("Clenup at TIBRVAdapterImpl");
        // close JDBC client
	try {  
          if(_jdbcClient != null)
            _jdbcClient.close();
        } catch(Exception ex){}
        	
        TibrvListener listener = null;
        try {
          if(_rvListeners.size() >0)
          {
             // An exception from one destroy skips the remaining listeners.
             for(int i=0; i<_rvListeners.size(); i++)
             {
              listener = (TibrvListener)_rvListeners.elementAt(i);
              if(listener != null){
                _log.debug("Destroy the TIBRV listener at TIBRVAdapterImpl.");
                listener.destroy();
              } 
             }
          } 
        }catch(Exception ex){}
      
   }
    
    /**
     * The onMsg callback method is called by TIBCO RV each time
     * a message is available on the RV message queue. Processing is
     * delegated to the synchronized onMsgImpl, so only one message is
     * processed at a time.
     *
     * @param listener  - {@code TibrvListener} which the message is received for
     * @param message  - TIBCO RV message received
     */
    public void onMsg(TibrvListener listener, TibrvMsg message)
    {
      onMsgImpl(listener, message);
    }

    // true when the message was applied (or, a select, only reported)
    protected synchronized boolean onMsgImpl(TibrvListener listener, TibrvMsg message)
    {  
      try {
        boolean status = true;
        // errors go to Status.Destination unless a message that fails names a reply subject
        _errorDest = _cProps.getProperty("Status.Destination", "StatusQueue");
        // DATABASEEvent takes precedence over RepEvent. If neither is present, msg is null and the
        // next call throws, so the outer catch reports the error and returns false.
        String msg = (String) message.get("DATABASEEvent");
        if(msg == null)
          msg = (String) message.get("RepEvent");
        _messageId = msg;

        // The prefix check ignores case but not leading whitespace.
        if(msg.toLowerCase().startsWith("select"))
        {
           // select statements are not executed, only reported as a warning
           handleException( "WARNING");
              _log.warn( "TIBRVAdapterImpl.onMsgImpl.m1", message.toString());  
        } 
        else 
        {
          try {
          
              // Text starting with "<" is formatted into statements for the database type.
              // Anything else is sent as one statement.
              if(!msg.toLowerCase().startsWith("<"))
              {
                 status = _jdbcClient.sendEvent(msg);
              }
              else 
              {
                 EventFormatter formatter = EventFormatterFactory.getFormatter(_jdbcClient.getDatabaseType());
                 List stmts = formatter.format(msg);
                 // From here on, error status refers to the formatter's event id instead of the
                 // raw text.
                 _messageId = formatter.getEventId(msg);
                 status = _jdbcClient.sendEvent(stmts);
              }
              
              _log.debug("TIBRVAdapterImpl.onMsgImpl.m2", message.toString());
              
          } catch ( Exception sendEx ) {
                  // send event may throw exception
                  // we need to construct reply
                  _callbackListener = listener;
                  if( message.getReplySubject() != null && !message.getReplySubject().equals("") )
                  {  _errorDest = message.getReplySubject(); }
                  handleException(sendEx.toString());  
             
                _log.error("TIBRVAdapterImpl.onMsgImpl.e1", sendEx);
                status = false;
          }
          
        }
        return status;

      } catch ( Exception ex ) {
        // If reading the message failed, _messageId still holds the previous message's value.
        handleException( ex.toString() );
     
        _log.error("TIBRVAdapterImpl.onMsgImpl.m4", "Result : false", ex);
        return false;
      } 
    }

  /**
   * Send an error status message to the error destination.
   *
   * @param errMsg - the error message presented as String
   */
  protected void handleException( String errMsg )
  {
   try {
    ErrorGenerator errorGen = new ErrorGenerator();

      String uri = _cProps.getProperty("DTD_URL");    
          
      errorGen.setLogger(_log);
      errorGen.setXsdUrl(uri);
    
      // The id is whatever the most recent message left in _messageId.
      String msg = errorGen.genErrorMessage(_messageId, errMsg, "ERROR");
      
      // The reply goes on the transport of the last listener whose send failed, or on _rvTransport
      // before any failure.
      TibrvMsg replyMsg = new TibrvMsg();
      replyMsg.setSendSubject(_errorDest);
      replyMsg.update("DATABASEEventStatus", msg);
      (_callbackListener != null ? _callbackListener.getTransport() : _rvTransport).send(replyMsg);
         
      _log.debug("TIBRVAdapterImpl.handleException.m1");
   } catch(Throwable tex){
      _log.error("TIBRVAdapterImpl.handleException.e1", tex);
   }  
  }
 
  public String getConnectionName()
  {
     return _cProps.getProperty("ConnectionName");
  }

}
