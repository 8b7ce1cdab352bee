package com.sybase.connector.repra.rep;

import com.sybase.connector.repra.RepraConst;
import com.sybase.connector.repra.logging.RaLogger;

import java.io.File;

import org.apache.crimson.tree.XmlDocument;
import org.dom4j.Document;

/**
 * <p>
 * Passes replication events to a formatter and routes the formatted
 * result to the {@code RepAdapterImpl}. The formatter is either the plugin
 * configured for the adapter or one of the built-in XML formatters.
 * </p>
 *
 * @see RepAdapterImpl
 * @see com.sybase.connector.repra.rep.RepTransactionFormatter
 * @see com.sybase.connector.repra.rep.RepEventFormatter
 */

public class RepraProcessor
{
     //  access to logger
     //
     private RaLogger  _log                      = null;

     //  the module implementation
     //
     protected RepAdapterImpl   _adapterImpl     = null;

     //  process messages with this
     //
     protected RepEventFormatter    _formatter   = null;

     //  check whether this is a custom formatter: flag
     //  Only flag for using the xsd parser/formatter
     //
     protected int _formatterFlag                = RepraConst.SCHEMA_FORMATTER;
     /**
      * When true, routeEvent passes the formatter output through unchanged. When false, it
      * converts the output to a byte stream with the built-in serializer.
      */
     private   boolean    _custFormatter         = false;

     //   must replicate dbname that this instance 
     //   is debeloping messages for.
     private String _replicate  = null;

     /**
      * Initialize the processor. The constructor of a class derived from this one
      * should call this as the first operation
      */
     public void init(RepAdapterImpl adapterImpl, RaLogger log)
     throws Exception
     {
         _adapterImpl   = adapterImpl;
         _log           = log;

         //  try to create a formatter instance by instantiating its class
         //  if one was provided and it is not the standard formatter
         //
         if ( (_adapterImpl.getFormatterFlag()  )   &&            // set the plugin&props for repra adapter
              (_adapterImpl.getFormatterPlugin() != null)   &&    //
              (!_adapterImpl.getFormatterPlugin().equals("")) &&  //
              !_adapterImpl.getFormatterPlugin().equals("com.sybase.connector.repra.rep.StdXMLFormatter") 
            )                                                     // AND NOT StdXmlFormatter
         {
             String formatterPlugin = null;

             try
             {
                  // get plugin class
                  formatterPlugin = _adapterImpl.getFormatterPlugin();

                  // plugin class must be a RepEventFormatter or a RepTransactionFormatter
                  _formatter = (RepEventFormatter)Class.forName(formatterPlugin).newInstance();

                  if (_formatter instanceof RepraCustomTransactionFormatter)
                  {
                      _log.debug("RepraProcessor.init.m13");

                      // get plugin props
                      String propFile = null;
                      propFile = _adapterImpl.getFormatterProps();

                      _log.debug("RepraProcessor.init.m14", propFile );

                      // A missing or empty property file name is still passed to setConfigProps.
                      // Only a named file that does not exist stops initialisation.
                      if(propFile==null || propFile.equals("") || new File(propFile).exists())
                      {
                          ((RepraCustomTransactionFormatter)_formatter).setConfigProps(propFile);
                      }
                      else
                      {
                          _log.error("RepraProcessor.init.e3");
                          throw new Exception(_log.getResourceBundle().getString("RepraProcessor.init.e3"));
                      }
                  }
                  else
                  {
                      _log.debug("RepraProcessor.init.m15");
                  }

                  //  set up logging for the formatter
                  //
                  _formatter.setLogger( _log );

                  _custFormatter = true;
             }
             catch (Exception ex)
             {
                  _log.error("RepraProcessor.init.e2",formatterPlugin,_adapterImpl.getDSIName(),ex);
                  throw ex;
             }
        }
        else
        {
            try
            {
                // StdXMLFormatter named as the plugin chooses the DTD formatter, else the XSD one.
                if (_adapterImpl.getFormatterFlag() &&
                    RepraConst.DEFAULT_FORMATTER.equals(_adapterImpl.getFormatterPlugin()))
                    _formatterFlag = 0;
                if (_formatterFlag == RepraConst.SCHEMA_FORMATTER)
                {
                    _formatter = new XsdXmlFormatter();
                    ((XsdXmlFormatter)_formatter).setXsdUri( _adapterImpl.getDTD_URL() );
                }
                else
                {
                    _formatter = new StdXMLFormatter();
                    ((StdXMLFormatter)_formatter).setDTD_URL( _adapterImpl.getDTD_URL() );
                }

                 _custFormatter = false;

                //  set up logging for the formatter
                //
                _formatter.setLogger( _log );
            }
            catch (Exception ex)
            {
                  _log.error("RepraProcessor.init.e1",_adapterImpl.getDSIName(), ex);
                  throw ex;
            }
        }
       
     }

     /**
      * Remember the logger if it has not already been set
      */
     public void setLogger(RaLogger log)
     {
         if(_log == null) _log = log;
     }

     /**
      * Set the replicate database name; "null" or an empty name mean none.
      */
     public void setReplicateDB(String repDb)
     {
        _replicate = repDb;

        // The literal text "null" is treated the same as an empty name, so both leave the
        // replicate name unset.
        if(repDb != null)
           if(repDb.equals("null") || repDb.length()==0)
              _replicate = null;
           else
              _replicate = repDb;
     }

     public String getReplicateDB()
     {
        return _replicate;
     }

     public void routeEvent(Object e)
       throws Exception
     {
           try
           {
    	       // Plugin output is handed over as is. Built-in formatters produce documents that
    	       // must be serialised here, and the cast has to match the formatter chosen in init.
    	       if (_custFormatter)		// custom formater 
			        _adapterImpl._finalMsg = e;
		       else
		       {		// built-in format -> convert to byte stream 
                if (_formatterFlag == RepraConst.SCHEMA_FORMATTER)
                {    
                    _adapterImpl._finalMsg =
                        XsdXmlFormatter.xmlDocString((org.dom4j.Document)e);
                }
                else
                {
               	    _adapterImpl._finalMsg = 
                    StdXMLFormatter.xmlDocString((org.apache.crimson.tree.XmlDocument)e);
                }
            }

            _log.debug("RepraProcessor.routeEvent.m1");

            // A false result is turned into an exception, so resetTransaction runs only after a
            // successful send.
            if (!_adapterImpl.sendRepMessage()) 
               throw new RepraException("Failed to send a Repra message.");

            _adapterImpl.resetTransaction();    

            _log.debug("RepraProcessor.routeEvent.m2");

           } 
           catch (Exception ex) 
           {
             _log.error("RepraProcessor.routeEvent.m3",_adapterImpl.getDSIName(), ex );
             throw ex;
           }
     }

     /**
      * Process a transaction.
	    *
      * @param reps an array of rep events : it spans operations
      * @exception Exception 
      * @see RepEvent
      */  									
     public void repGroupEvent(RepEvent[] reps)
     throws Exception
     {         
         // The id comes from the last event of the group. An empty array throws
         // ArrayIndexOutOfBoundsException here for both built-in formatters.
         if ( _formatter instanceof XsdXmlFormatter )     // message id handling
         {  // set the xsd event format based on the last on the group
            try{
              _adapterImpl.setEventId (reps[reps.length-1].getMessageId());
              ((XsdXmlFormatter)_formatter).setEventId (reps[reps.length-1].getMessageId());
            }catch(Exception ex){ throw ex;}
         }
         else if ( _formatter instanceof StdXMLFormatter )
         {  // set the xml event format  based on the last on the group
            try{
              _adapterImpl.setEventId (reps[reps.length-1].getMessageId());
              ((StdXMLFormatter)_formatter).setEventId (reps[reps.length-1].getMessageId());
            }catch(Exception ex){ throw ex;}
         }

         // This cast requires the formatter to implement RepTransactionFormatter. A plugin that
         // implements only RepEventFormatter fails here with ClassCastException.
         Object formatted =  ((RepTransactionFormatter)_formatter).formatTransaction(reps);

         _log.debug("RepraProcessor.repGroupEvent.m1");

         try{ routeEvent(formatted); }catch (Exception ex) { throw ex; }
     }

     /**
      * Process a non-transactional event.
      *
      * @param rse the replication event
      * @exception Exception 
      * @see RepEvent
      */
 
     public void repevent(RepEvent rse)
     throws Exception
     {
         _log.debug("RepraProcessor.repevent.m1");

         try
         {
              Object formated = null;

              // set formating info based on RepEventFormatter
              if ( _formatter instanceof XsdXmlFormatter ) // message id handling
              {
                  _adapterImpl.setEventId (rse.getMessageId());
 	           ((XsdXmlFormatter)_formatter).setEventId (rse.getMessageId());
              }
              else if ( _formatter instanceof StdXMLFormatter ) // message id handling
              {
                  _adapterImpl.setEventId (rse.getMessageId());
 	           ((StdXMLFormatter)_formatter).setEventId (rse.getMessageId());
              }
          
              formated = _formatter.format(rse);

              routeEvent(formated);
         }
         catch (Exception ex) {  throw ex; }
     }

     /**
      * Specify the database to scan when pulling messages from a single database.
      *
      * @return the replicate database, or null if none is set.
      */
     public String[] subscribe()
     {
         // A null return means no single database has been selected.
         if (_replicate != null) 
         {
             String[] s = {_replicate};
             return s;
         }
         else
             return null;
     }

     public boolean requiresParse()
     {
         return _formatter.requiresParse();
     }

     public boolean requiresXActions()
     {
         return true;
     }

     public boolean requiresGrouping()
     {
         return _adapterImpl.getRequiredGroup();
     }

     public boolean requiresMetaData()
     {
         return _formatter.requiresMetaData();
     }

     public void begin(){}
     public void commit(){}
     public void rollback() {}

     /**
      * Callback for information about the fate of a message.
      * Logs it and wakes up the waiting threads.
      *
      * @param re            RepraException describing the outcome
      */
     public synchronized void eventDelivered(RepraException re) 
     {
	        _log.debug("RepraProcessor.eventDelivered.m1",re);
	        // This wakes all threads waiting on this processor's monitor, whatever the delivery
	        // outcome was.
	        notifyAll();
     }
}
