/*
 * Runs one replication connection on its own thread. The constructor reads the connection
 * Properties and creates a logger and a DataServer. run() then builds the outbound client chosen
 * by OutboundType and wires a RepraProcessor and the DataServer to it. It marks the connection
 * RUNNING in the shared ConnectionContainer and hands control to a DSIReceiver. Per-transaction
 * state lives in public fields that sendRepMessage reads and resetTransaction clears, and close()
 * marks the connection STOP and shuts everything down.
 */
package com.sybase.connector.repra.rep;

import com.sybase.connector.repra.ConnectionContainer;
import com.sybase.connector.repra.RepraAdapter;
import com.sybase.connector.repra.RepraClient;
import com.sybase.connector.repra.RepraCustomClient;
import com.sybase.connector.repra.RepraJmsClient;
import com.sybase.connector.repra.jms.JMSQueueClient;
import com.sybase.connector.repra.jms.JMSTopicClient;
import com.sybase.connector.repra.logging.RaLogger;
import com.sybase.connector.repra.mq.MQBase;
import com.sybase.connector.repra.mq.MQClient;
import com.sybase.connector.repra.mq.MQJMSQueueClient;
import com.sybase.connector.repra.mq.MQJMSTopicClient;
import com.sybase.connector.repra.tibrv.TIBAECMClient;
import com.sybase.connector.repra.tibrv.TIBRVCMClient;
import com.sybase.connector.repra.tibrv.TIBRVClient;

import java.io.File;
import java.util.Properties;

/**
 * Implementation of RepraAdapter: receives replication events through
 * the DSI receiver and passes them to the configured outbound client.
 */
public class RepAdapterImpl extends Thread implements RepraAdapter {

   private RaLogger _log = null;
   private DSIReceiver _jtds = null;
   private DataServer _server = null;
   /**
    * Package-visible; created in configure and given this adapter and the logger.
    */
   RepraProcessor _processor = null;
   private final String DSI_TRACE_DIR = "../repra/trace/";

   protected Properties _props = null;
   private RepraClient _repClient = null; 

   private String _protocol = "JMS";

   /**
    * Per-transaction scratch state; sendRepMessage sends _finalMsg, and resetTransaction sets all
    * of these back to null.
    */
   public Object _finalMsg = null;
   public StringBuffer _newStatement = null;
   public StringBuffer _escapedText = null;
   public char[] _rawTextCharArray = null;
   private boolean _inTransaction = false;

   /**
    * Default used until initAdapter replaces it with the DTD_URL property, if set.
    */
   private String _dtdURL = "http://localhost:8000/RepraWebApp/dtds/dbeventstream.xsd";
   private String _eventId = "";

   /**
    * Static, so every adapter shares one reference; it is reassigned from getInstance in each
    * initAdapter call.
    */
   private static ConnectionContainer _connectionContainer = null;

   public RepAdapterImpl () {
   }

   public void setEventId(String eventId) {
      _eventId = eventId;
   }

   public String getEventId() {
      return _eventId;
   }

   public void setLogger(RaLogger log) {
      // Applies only when no logger exists yet, so the logger built by the Properties constructor
      // is never replaced.
      if (_log == null)
         _log = log;
   }

   public void setTransaction() {
      _inTransaction = true;
   }

   public void resetTransaction() {
      _inTransaction = false;
      _finalMsg = null;
      _newStatement = null;
      _escapedText = null;
      _rawTextCharArray = null;
      // Clearing the id keeps sendRepMessage from passing the previous transaction's id along.
      _eventId = "";
   }

   public boolean getTransaction() {
      return _inTransaction;
   }


   private void setClientConfig() {
      _protocol = _props.getProperty("OutboundType", "JMS");
   }
   public String getConnectionName() {
      return _props.getProperty("ConnectionName");
   }
   public String getDSIName() {
      return _props.getProperty("DSIName");
   } 
   public int getDSIPort() {
      // Throws NumberFormatException if DSIPort is missing or not an integer.
      return Integer.valueOf(_props.getProperty("DSIPort")).intValue();
   }
   public String getLogLevel() {
      return _props.getProperty("LogLevel");
   }
   public boolean getRequiredGroup() {
      // The property must be present: a missing key makes getProperty return null and this call
      // throw NullPointerException. The same holds for the other boolean getters.
      if (_props.getProperty("RequiredGroup").equalsIgnoreCase("true"))
         return true;
      return false;
   }
   public boolean getMQ_LocalClient() {
      if (_props.getProperty("MQ_LocalClient").equalsIgnoreCase("true"))
         return true;
      return false;
   }
   public String getDTD_URL() {
      return _dtdURL;
   }
   public boolean getFormatterFlag() {
      if (_props.getProperty("FormatterFlag").equalsIgnoreCase("true"))
         return true;
      return false;
   }
   public String getFormatterProps() {
      return _props.getProperty("FormatterProperties", "");
   }
   public boolean getSenderFlag() {
      if (_props.getProperty("SenderFlag").equalsIgnoreCase("true"))
         return true;
      return false;
   }
   public String getFormatterPlugin() {
      return _props.getProperty("FormatterPlugin");
   }
   public String getSenderPlugin() {
      return _props.getProperty("SenderPlugin");
   }
   public String getRepraDirectory() {
      return _props.getProperty("RepraDirectory");
   }

   public RepAdapterImpl (Properties props) {
      _props = props;
      // The logger is built before initAdapter, which logs through it.
      _log = new RaLogger(_props.getProperty("ConnectionName"), 
                          0, 
                          _props.getProperty("LogLevel", "INFO")); 

      initAdapter();
   }

   private void initAdapter() {

      _log.info("RepAdapterImpl.initAdapter.m1", _props.getProperty("ConnectionName"));

      _connectionContainer = ConnectionContainer.getInstance();

      setClientConfig();

      // Only creates the server; configure initialises it later, once the outbound client is
      // ready.
      _server = new DataServer();

      _dtdURL = _props.getProperty("DTD_URL", 
                                   "http://localhost:8000/RepraWebApp/dtds/dbeventstream.xsd");
   }

   /**
    * Tests the connection of the data server.
    */
   public boolean testConnection() throws Exception {
      // Requires initAdapter to have run, since it creates _server.
      return _server.testConnection();
   }

   public void run() {
      try {
         // A configuration failure ends the thread here without logging, without marking the
         // connection RUNNING and without creating the receiver.
         configure();
      } catch (Exception ee) {
         return;
      }

      _connectionContainer.setControl(getConnectionName(), "RUNNING");

      String dsiName = "";
      try {
         int dsiPort = Integer.parseInt(_props.getProperty("DSIPort"));
         dsiName = getDSIName();
         _jtds = new DSIReceiver();
         _jtds.init(getConnectionName(), dsiName, dsiPort, _server, _log);
         _jtds.setAdapter(this);
         // Calls run directly, so the receiver works on this adapter's thread, and the debug line
         // below only follows once it returns.
         _jtds.run();

         _log.debug("RepAdapterImpl.run.m3", dsiName, _props.getProperty("DSIPort"));
      } catch (Exception ex) {
         _log.error("RepAdapterImpl.run.e1", dsiName, _props.getProperty("DSIPort"), ex);
         // On a receiver failure, close marks the connection STOP and releases the server, client
         // and receiver.
         close();
      }
   }

   private void configure() throws Exception {

        try {
         String outboundType = _props.getProperty("OutboundType", "JMS");
         
         // JMS initialization
         if (outboundType.equalsIgnoreCase("JMS")) {
             
            // JMSType is compared case-sensitively here, with "queue" as the default.
            if (_props.getProperty("JMSType", "queue").equals("queue")) {
               _repClient = new JMSQueueClient();
               ((JMSQueueClient)_repClient).init(_props, _log);
            }
            else if (_props.getProperty("JMSType", "queue").equals("topic")) {
               _repClient = new JMSTopicClient();
               ((JMSTopicClient)_repClient).init(_props, _log);
            }
         }
         // MQ initialization
         else if (outboundType.equalsIgnoreCase("IBMMQ")) {
            
            if (_props.getProperty("MQType", "MQ").equals("MQJMS")) {
               // Under MQJMS, any JMSType other than "queue" (ignoring case) selects the topic
               // client.
               if (_props.getProperty("JMSType", "queue").equalsIgnoreCase("queue"))
                  _repClient = new MQJMSQueueClient();
               else 
                  _repClient = new MQJMSTopicClient();
               ((MQBase)_repClient).initMQClient(_props, _log);
            }
            else {
               _repClient = new MQClient();
               ((MQClient)_repClient).initMQClient(_props, _log);
            }
         }
         // Tibco initialization
         else if (outboundType.equalsIgnoreCase("TIBCO")) {
            
            // TIBType RVCM and AECM pick their own clients; any other value, including the default
            // RV, uses TIBRVClient.
            if (_props.getProperty("TIBType", "RV").equals("RVCM")) {
               _repClient = new TIBRVCMClient();
               ((TIBRVCMClient)_repClient).initRVCMClient(_props, _log);
            }
            else if (_props.getProperty("TIBType", "RV").equals("AECM")) {
               _repClient = new TIBAECMClient();
               ((TIBAECMClient)_repClient).initAECMClient(_props, _log);
            }
            else {
               _repClient = new TIBRVClient();
               ((TIBRVClient)_repClient).initRV(_props, _log);
            }
         }
         // Custom logic initialization
         else if (outboundType.equalsIgnoreCase("CUSTOM")) {

            String pluginName = _props.getProperty("SenderPlugin", "");
            if (pluginName.equals("")) {
               _log.error("RepAdapterImpl.configure.e1");
               throw new Exception(_log.getResourceBundle().getString("RepAdapterImpl.configure.e1"));
            }
            try {
               // The plugin is loaded by class name and built with its no-argument constructor; it
               // must implement RepraClient or the cast fails.
               _repClient = (RepraClient) 
                            Class.forName(pluginName).newInstance();
               if (_repClient instanceof RepraCustomClient) {
                  _log.debug("RepAdapterImpl.configure.m7");
                  String propFile = _props.getProperty("SenderProperties", "");
                  _log.debug("RepAdapterImpl.configure.m9", propFile);
                  // A non-empty SenderProperties path must name an existing file; an empty path is
                  // still passed to setConfigProps.
                  if ((propFile != null && !propFile.equals(""))
                      && !(new File(propFile)).exists())
                     throw new Exception(_log.getResourceBundle().getString("RepAdapterImpl.configure.e5"));
                  //User must implement setConfigProps to set properties
                  //and read in or handle.
                  ((RepraCustomClient) _repClient).setConfigProps(propFile);
               }
               else 
                  _log.debug("RepAdapterImpl.configure.m8");
               _repClient.setLogger(_log);
            }
            catch (Exception e) {
               // Every failure in this block, including the missing-file one above, is rethrown
               // with the configure.es3 message, so the original cause appears only in the log.
               _log.error("RepAdapterImpl.configure.e3", pluginName, e);
               throw new Exception(_log.getResourceBundle().getString("RepAdapterImpl.configure.es3"));
            }
         }
         else {
            _log.error("RepAdapterImpl.configure.e2");
            throw new Exception(_log.getResourceBundle().getString("RepAdapterImpl.configure.e2"));          
         }
         // for all protocol types
         try {
            // Runs for every outbound type once the client exists.
            _repClient.configureClient();
            _log.debug("RepAdapterImpl.configure.m3"); 
         } catch (Exception ex) {
            _log.error("RepAdapterImpl.configure.m4");
            throw ex;  
         }
         //Start the Data Server
         try {
            // The processor is created after the client is configured, because the server receives
            // it in init.
            _processor = new RepraProcessor();
            _processor.init(this, _log);
            _server.init(_props, _processor, _log);

            _log.debug("RepAdapterImpl.configure.m5");
        } catch (Exception ex) {
           _log.error("RepAdapterImpl.configure.m6", ex);
           throw ex;  
        }

      } catch (Exception ex) {
         throw ex;
      }
    }

    private void cleanup() {

       _connectionContainer.setControl(getConnectionName(), "STOP");

       // Requires configure and run to have created the server, client and receiver; they are
       // stopped in that order.
       _server.shutdown();
       _repClient.close();
       _jtds.destroy();

       _log.debug("RepAdapterImpl.shutdown.m1");
    }

    /**
     * Sends the current event along to the client.
     */
    public boolean sendRepMessage() throws Exception{
        try {

            // JMS clients also get the current event id; other clients get only the message.
            if (_repClient instanceof RepraJmsClient)
                ((RepraJmsClient) _repClient).sendEvent(_finalMsg, _eventId);
            else            
                _repClient.sendEvent(_finalMsg);

            return true;
        }
        catch (Exception ex) {

           _log.error("RepAdapterImpl.sendRepMessage.m1", ex);
           // Logged and rethrown, so callers never see false; true means the send call returned.
           throw ex;
        }
    }
    
    public void close() {

       _log.info("RepAdapterImpl.close.m1");

       cleanup();
    }
    
    public Properties getProperties() {
        return _props;
    }
    
    public void setProperties(Properties props) {
        // Re-running initAdapter replaces the DataServer and the DTD URL and re-reads
        // OutboundType. With the no-argument constructor a logger must be set first, because
        // initAdapter logs.
        _props = props;
        initAdapter();
    }

}
