package com.sybase.connector.repra.rep;

import com.sybase.connector.repra.logging.RaLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * <p>
 * The {@code StdXMLFormatter} formats replication events into an Xml document
 * that references a dtd in its DOCTYPE declaration.
 * </p> <p>
 * Operations on replicated tables (insert, delete, update or exec) become
 * elements carrying the schema and owner of the table, with the new column
 * values in a <i>values</i> element and the old ones in an <i>oldValues</i>
 * element.
 * </p>
 * @see com.sybase.connector.repra.rep.XsdXmlFormatter
 */

public class StdXMLFormatter implements RepTransactionFormatter
{    // variables
     //
     private RaLogger _log = null;        // class logger variable
     /**
      * This is static and false by default, so the debug file is written only if the value is
      * changed in code.
      */
     private static boolean _test = false; // write each document to a debug file, if in debugging mode
     
     // rep operations
     //
     private static final int OPER_INSERT      = 0;
     private static final int OPER_DELETE      = 1;
     private static final int OPER_UPDATE      = 2;
     private static final int OPER_EXEC        = 3;
     /**
      * getOperationType returns this value for names not listed in REPOPERATIONS.
      */
     private static final int OPER_UNDEFINED   = -1;

     private String _dtdURL                     = "http://localhost:8000/RepraWebApp/dtds/dbeventstream.dtd";
     private String _eventId                    = null;

     /**
      * The array order must match the OPER_ constants, because the lookup returns the index. The
      * trailing null ends the search loop.
      */
     private static final String REPOPERATIONS[] =
     {   "insert", "delete", "update", "exec", null };

     /**
      * Sets up logging.
      */
     public void setLogger(RaLogger log)
     {
        if(_log == null) _log = log;
     }

     /**
      * Set the url of the dtd referenced by the generated documents.
      */
     public void setDTD_URL(String url)
     {
         _dtdURL = url;
     }

     /**
      * Returns true, indicating that this Formatter needs
      * metadata about source tables.
      * 
      * @return boolean true for this class and derived classes
      */
     public boolean requiresMetaData()
     {
        return true;
     }

     /**
      * Returns true, indicating that this Formatter  
      * tokenizes statement, returns value or rpc information.
      *
      * @return boolean true for this class and derived classes
      */
     public boolean requiresTokenizing()
     {
        return true;
     }

     /**
      * Returns true, indicating that this Formatter  
      * parses statement.
      *
      * @return boolean true for this class and derived classes
      */
     public boolean requiresParse()
     {
        return true;
     }

	/**
	 * Formats one replication event.
	 * This is a convenience method for only processing one event. 
	 * 
	 * @return the formatted Document
	 */
	public Object format( RepEvent rse )
	throws RepraException
	{    // variables  
        //
        XmlDocument doc = null;

	    try
	    {
	          // top of output Document, each event's info
              //
	          Element root = null;
		     Element event = null;

		     // create a new Document object
              //
		     doc = new XmlDocument();

            // The DOCTYPE refers to the current DTD URL as its system id.
            doc.setDoctype(null,_dtdURL,null);

		     root = formatDocRoot( doc, rse );

		     // add to Document object
              //
		     doc.appendChild(root);

		     // check for supported operation
              //
		     int oper = getOperationType( rse.getOperation() );

		     // exec events are wrapped differently from the others. Every other operation goes
		     // through formatIndividualEvent, which rejects names it does not know.
		     if( oper == OPER_EXEC ) 
                 event = formatExec(doc, rse);
		     else
                 event = formatIndividualEvent(doc, rse);

		     // add to Document object
              //
		     root.appendChild(event);
	    }    // --- catch ---
	    catch(RepTypeException rte)
	    {
		    throw new RepraException ( rte, "REPERR_RepInBadFormatter" );
	    }

	    return doc;
	}

     /**
      * Formats a whole transaction: a root element holding a tran
      * element with one element per operation.
      *
      * @param reps an array of rep events
      * @return a formatted Document
      */
     public Object formatTransaction( RepEvent[] reps )
     throws RepraException
     {
        XmlDocument doc = null;

        // try
        //
        try
	    {
	        // top of Document, each event's info
         //
	        Element root = null;
		   Element tran = null;
		
		   // last event of array
        //
		   RepEvent rep = null;

		   // With an empty array the root environment becomes "null" and the tran element has no
		   // children. However, getEventId then dereferences a null event unless an event id has
		   // been set.
		   if( reps.length > 0 ) rep = reps[ reps.length-1 ];
		   else rep = null;

		   // create a new Document object
        //
		   doc = new XmlDocument();

            doc.setDoctype(null,_dtdURL,null);

	        root = formatDocRoot( doc, rep );

		   // add to Document object
        //
		   doc.appendChild(root);

		   // The tran element takes its event id from the last event of the transaction, or from
		   // the id set with setEventId.
		   tran = formatTran(doc, rep);

		   // add to Document object
        //
		   root.appendChild(tran);

		   for (int i = 0; i < reps.length; i++)       // iterate over operations
		   {    // append one element to other operations
              //
                Element event = null;

		          // check for supported operation
              //
		          int oper = getOperationType( reps[i].getOperation() );

			     // Inside a transaction, non-exec operations are added directly as primitive
			     // elements, without the dbEvent wrapper used for single events.
			     if( oper == OPER_EXEC ) 
				      event = formatExec(doc, reps[i]);
                else
                    event = formatPrimitiveEvent(doc, reps[i]);

                // append to Document
                //
		          tran.appendChild(event);
		   }
	    }    // catch
	    catch(RepTypeException rte)
	    {
		    throw new RepraException ( rte, "REPERR_RepInBadFormatter" );
	    }
	
		return doc;
	}
	
     /**
      * Formats the root element carrying the environment of the event.
      *
      * @param doc     document to manipulate
      * @param rse     one event to get source data from
      * @return root xml element
      * @see com.sybase.connector.repra.rep.RepEvent
      * @see org.w3c.dom.Element
      */
	private Element formatDocRoot(
		Document doc,
		RepEvent rse )
	{    // append to Document
        //
		Element childNode = doc.createElement( "dbStream" );
		childNode.setAttribute( "environment", getEnvironment(rse) );
	
		return childNode;
	}
	
        /**
         * Creates the element grouping the operations of a transaction.
         *
         * @param doc     document to manipulate
         * @param rse     one event to get source data from
         * @return tran xml element
         * @see com.sybase.connector.repra.rep.RepEvent
         * @see org.w3c.dom.Element
         */		
	private Element formatTran(
		Document doc,
		RepEvent rse )
	throws RepTypeException, RepraException
	{    // variables
        //
		Element tranElem = doc.createElement( "tran" );		// local object
	
		// set the event id
        //
	    tranElem.setAttribute( "eventId", getEventId(rse) );
	
		return tranElem;
	}
	
        /**
         * Formats the exec call.
         *
         * @param doc     document to manipulate
         * @param rse     one event to get source data from
         * @return exec xml element
         * @see com.sybase.connector.repra.rep.RepEvent
         * @see org.w3c.dom.Element
         */						
	private Element formatExec(
	     Document doc,
	     RepEvent rse )
	     throws RepTypeException
	{      // variables
            //
              Element execElem = doc.createElement( "exec" );

		   // we only support one message_id
            //
		   execElem.setAttribute( "eventId", getEventId(rse) );

              String fullname = rse.getName();

		    // The part before the first dot becomes the owner, and the rest becomes the schema.
		    // For example, "dbo.proc1" gives owner "dbo" and schema "proc1".
		    if ( fullname.indexOf(".") >= 0 ) 
		    {
                execElem.setAttribute( "schema", fullname.substring(fullname.indexOf(".")+1, fullname.length()) );
                execElem.setAttribute( "owner", fullname.substring(0, fullname.indexOf(".")) );
		    }
                else
            {
                execElem.setAttribute( "schema", fullname );
            }

		   // only inValues
            //
		   Element values = formatValues(doc, rse.getColumns(), "inValues") ;

		   // add to Document object
            //
		   execElem.appendChild(values);

		   return execElem;
    }

        /**
         * Formats the insert/update/delete event.
         *
         * @param doc     document to manipulate
         * @param rse     one event to get source data from
         * @return  dbEvent xml element
         * @see com.sybase.connector.repra.rep.RepEvent
         * @see org.w3c.dom.Element
         * @see com.sybase.connector.repra.rep.RepValue
         */									
     private Element formatIndividualEvent( Document doc, RepEvent rse )
     throws RepTypeException, RepraException
     {    // variables
         //
          Element eventElem = doc.createElement( "dbEvent" );

          // we only support one message_id
          //
          eventElem.setAttribute( "eventId", getEventId(rse) );

          Element prim = formatPrimitiveEvent(doc, rse);

         // append to event element
         //
          eventElem.appendChild(prim);

          return eventElem;
     }

	/**
	 * Formats an insert, delete or update operation as an element
	 * named after the operation.
	 * 
	 * @param doc  document to manipulate
	 * @param rse  the replication event
	 * 
	*/
 	private Element formatPrimitiveEvent( Document doc, RepEvent rse )
	throws RepTypeException, RepraException
	{    // variables
	    //
	    String operName = rse.getOperation(); // name of top level element

         String fullname  = rse.getName();
         String schemaName = "";
         String owner = "";
          
         if ( fullname.indexOf(".") >= 0 ) 
        {
            schemaName = fullname.substring(fullname.indexOf(".")+1, fullname.length());
            owner      = fullname.substring(0, fullname.indexOf("."));
	   }
         else
         {
            schemaName = fullname;
         }

         // check for supported operation
         //
	    int oper = getOperationType( operName );

         // This check runs before createElement, so an unsupported operation name is never used as
         // an element name.
         if( oper == -1 ) throw new RepraException("REPERR_RepInBadFormatter");

	    // create primitive event
         //
         Element primElem = doc.createElement( operName );

         primElem.setAttribute( "schema", schemaName );

         if ( owner != null && ! owner.equals("") )
         {
            primElem.setAttribute( "owner", owner ); 
         }

         // Update events carry both values and oldValues. Insert events carry only values, and
         // delete events carry only oldValues.
         if( oper == OPER_INSERT || oper == OPER_UPDATE ) 
	    {    // add column values
            //
		    Element values = formatValues(doc, rse.getColumns(), "values");

		    // append to Element
             //
		    primElem.appendChild(values);
	    }

	    if( oper == OPER_DELETE || oper == OPER_UPDATE ) 
		{    // add old column values: available for update and delete
               //
		     Element values = formatValues(doc, rse.getWhere(), "oldValues");

		     // append to Element
              //
		     primElem.appendChild(values);
		}

     	return primElem;
	}
	
     /**
      * Format the column values of a rep message for the specified Document.
      *
      * @param doc       document to manipulate
      * @param val       the column values
      * @param elemName  name of the element to create
      * @return xml element with values
      * @see com.sybase.connector.repra.rep.RepValue
      */									
     private Element formatValues(
	     Document doc,
	     com.sybase.connector.repra.rep.RepValue val,
	     String elemName )
	throws RepTypeException
	{    //  variables
         //
		 Element value = null; 
		
		 Element values = doc.createElement( elemName );

		 String colName = "";

		 for(int j=0; j < val.size(); j++ )
	    {    // local vars
             //
              String currCol = val.getName(j); // name of column

           // Only oldValues drops null names and consecutive repeats of a name. For example,
           // where-columns a, a, b produce cells a and b.
           if( elemName.equals("oldValues") ) 
           {    // skip unnamed columns and repeats of the previous column
                 //
                 if( currCol==null || currCol.equals( colName ) ) continue;

                else colName = currCol;
            }

               value =  doc.createElement( "cell" );

			//
            // tag-> value, name
             //
			value.setAttribute( "name", currCol );

            // add the data type if known
            //
            int noexcept = 1;
            String itemtype   = null;

            // A type attribute is added only when the type maps to a known name.
            if ( (itemtype = RepValue.typeString( val.getType(j,noexcept ) )) != null )
            {
                value.setAttribute( "type", itemtype );
            }

            // only insert value into element if not null
            //
            String repString = val.getString(j, 2);
            
            // A cell is appended only when its value is not null, so null columns do not appear in
            // the output at all.
            if (repString != null)
            {
                Text textValue = doc.createTextNode(repString);
                value.appendChild(textValue);
                values.appendChild(value);
            }
        }
 		
		return values;
	}

     	// getters & setters
        //
	/**
	 * Get the environment of the event as data server name and database name.
	 * 
	 * @return Environment name, or "null" if there is no event
	 */		
	private String getEnvironment(RepEvent rep)
	{    
        if( rep != null )
		    return rep.getDsName() + "." + rep.getDbName();
	    else return "null";
	}

	/**
	 * Set the event id used for the generated elements.
	 */
	public void setEventId(String eventId)
	{
		_eventId = eventId;
	}

       /**
         * Get the event id if set, otherwise the message id of the event.
         */
	private String getEventId(RepEvent rep)
	{
		// An event id that is set and non-empty overrides the message id of every element until it
		// is changed.
		if( _eventId != null && !_eventId.equals("") )
			return _eventId;
		else
			return rep.getMessageId();
	}

        /**
         * Get message id if set.
         */
	private String getEventId()
	{
		return _eventId;
	}

        /**
         * Look up the index of the rep operation.
         *
         * @param oper the operation name
         * @return the index in REPOPERATIONS, or -1 if not supported
         */											
    private int getOperationType( String oper )
	{
		// Matching is exact and case-sensitive. A null operation name throws NullPointerException.
		for(int i = 0; REPOPERATIONS[i] != null; i++)
        {
			if( oper.equals( REPOPERATIONS[i] ) )
				return i;
        }

		return -1;
	}


    /**
     * Dump xmlDocument into java byte stream.
     *
     * @param doc formatted message
     * @return byte stream containing the formatted Document, or null on error
     */
    public static ByteArrayOutputStream xmlDocString(XmlDocument doc)
    {
        try
        {
           // use a ByteArrayOutputStream
           //
           ByteArrayOutputStream baos = new ByteArrayOutputStream();

           // use the OutputStreamWriter for character encoding
           //
           OutputStreamWriter osw = new OutputStreamWriter(baos,"UTF-8");

           // unused StringWriter
           //
           StringWriter sw = new StringWriter();

           // will write output to ByteArrayOutputStream.
           //
           (doc).write(osw);

           // handle optional test informaion printing
           //
           if( _test )
           {     // create new file
               //
               File debug_file = new File("repra_debug.xml");
               // The debug file is overwritten with each document, so only the most recent one is
               // kept.
               FileOutputStream fos = new FileOutputStream(debug_file);

               // write the output into the file
               //
               fos.write(baos.toByteArray());
               fos.flush();
               fos.close();
           }

           // we are done with it.
           //
           return baos;
        }
        catch (Exception ioe)
        {
            // Any failure while writing returns null instead of throwing, and the caller stores
            // that null as the final message.
            return null;
        }
    }

}
