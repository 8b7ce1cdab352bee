package com.sybase.connector.repra.rep;

import com.sybase.connector.repra.logging.RaLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * A simple xml formatter to take replication events and
 * format them according to native XSD schema.<br><br>  
 * 
 * <pre>
 * 
 *      attributes             sub types
 *      ==========             =========
 * 1. dbStream                [0-1]tran or [0-1]dbEvent or [0-1]exec
 * 2. dbEvent                 [1]primitive event (insert|delete|update)
 * 3. insert                  [1]values
 * 4. delete                  [1]oldValues 
 * 5. update                  [1]values, [1]oldValues 
 * 6. exec                    [1]inValues
 * 7. values/oldValues        [0-N]cells
 * 8. cell                    byValue
 * 
 * Example transaction:
 * 
 *     <tran>
 *            <insert schema=table owner=owner>
 *                  <values>
 *                            <cell>
 *                  </values>
 *            </insert>
 *            <delete schema=table owner=owner>
 *                  <oldValues>
 *                           <cell>
 *                  </oldValues>
 *            </delete>
 *            <update schema=table owner=owner>
 *                  <values>
 *                            <cell>
 *                  </values>
 *                  <oldValues>
 *                           <cell>
 *                  </oldValues>
 *            </update>
 * 	  </tran>
 * 
 * </pre>
 * @see org.dom4j.Document
 * @see org.dom4j.Element
 * @see DocumentFactory
 * @see OutputFormat
 * @see XMLWriter
 */
public class XsdXmlFormatter implements RepTransactionFormatter {
	
	private static final int OPER_INSERT = 0;
	private static final int OPER_DELETE = 1;
	private static final int OPER_UPDATE = 2;		
	private static final int OPER_EXEC = 3;	
	private static final int OPER_UNDEFINED = -1;
	
	private String _eventId = null;
	
	private String _xsdUri = "http://localhost:8000/RepraWebApp/dtds/dbeventstream.xsd";
	
	private static final String DEFAULT_NSPACE = "xsi";
	
	private static final String DEFAULT_NSPACE_URI = "http://www.w3.org/2001/XMLSchema-instance";
	
	private static final String NO_NSPACE = "noNamespaceSchemaLocation";			
	
	private static final boolean _test = false;
	
	/**
	 * The possible repevent operations.
	 */
	private static final String[] REPOPERATIONS = {"insert", "delete", "update", "exec", null};	
	
	private RaLogger _log = null;
	
    /**
     * Sets the logger for this class.
     * 
	 * @param log The <code>RaLogger</code> object.
     */
	public void setLogger(RaLogger log) { 
		if (_log == null) _log = log;		
	} 
	
    /**
     * Sets the schema location written as the xsi:noNamespaceSchemaLocation
     * attribute of the document root.
     * <p>
     * The default is "http://localhost:8000/RepraWebApp/dtds/dbeventstream.xsd". 
     * 
     * @param xsdUri The URI of the XSD schema.
     */
	public void setXsdUri(String xsdUri) {
		_xsdUri = xsdUri;
	}

	/**
	 * Format a complete replication transaction (tran).
	 * 
	 * @param rsList The replication events of the transaction.
	 * @return The transaction as a dom4j <code>Document</code>.
	 * @see RepTransactionFormatter
	 */
	public Object formatTransaction(RepEvent[] rsList) throws RepraException {
		
		Document doc = null;
		
		try {			
			Element root = null;
			Element tran = null;
			RepEvent rep = null;
			
			// The last event supplies the event id and environment for the whole transaction; with
			// an empty list both fall back to null values.
			if (rsList.length > 0){
			   rep = rsList[rsList.length - 1];
			}
			else rep = null;
									
			doc = DocumentFactory.getInstance().createDocument();			
			
			// insert root element and any needed elements here
			root = formatDocRoot(doc, rep);			
			doc.add(root);
			//==========================
			tran = formatTran(doc, rep);
			root.add(tran);
			//==========================
									
			for (int i = 0; i < rsList.length; i++){				
				
				Element event = null;				
				// exec events become exec elements directly; all others go through
				// formatPrimitiveEvent, which throws for an unknown operation.
				int oper = getOperationType(rsList[i].getOperation());
				
				if (oper == XsdXmlFormatter.OPER_EXEC) {
				   event = formatExec(doc, rsList[i]);
				}
				else event = formatPrimitiveEvent(doc, rsList[i]);									
				
				tran.add(event);
			}
		}
		catch(RepTypeException rte){
			throw new RepraException(rte, "REPERR_RepInBadFormatter2");
		}	
				
		return doc;
	}	
	
	/**
	 * Format a tran.
	 * @param doc The Document being built.
	 * @param rep The RepEvent for which the header
	 * information is created.
	 * @return The XML Element.
	 */
	private Element formatTran(Document doc, RepEvent rep) throws RepTypeException, RepraException{
	
		Element tranElem = DocumentFactory.getInstance().createElement("tran");		
		tranElem.addAttribute("eventId", getEventId(rep));
		
		if (_log != null) _log.debug("XsdXmlFormatter.formatTran.debug",tranElem.toString());		
		
		return tranElem;		
	}
	
	
	/**
	 * Transform an individual repevent into an XML document.
	 * 
	 * @param rse The RepEvent to be formatted.
	 * @return The RepEvent as a dom4j <code>Document</code>.
	 * @see RepTransactionFormatter
	 */
	public Object format(RepEvent rse) throws RepraException {	
		
		try {				    				   				    	
			Document document = DocumentFactory.getInstance().createDocument();
			Element root = formatDocRoot(document, rse);
			document.setRootElement(root);
			Element event = null;
						
			int oper = getOperationType(rse.getOperation());
			
			if (oper == XsdXmlFormatter.OPER_EXEC) {
			   event = formatExec(document, rse);
			}
			else event = formatIndividualEvent(document, rse);						
			
			root.add(event);					    
			
			if (_log != null) _log.debug("XsdXmlFormatter.format.debug",event.toString());
			
			return document;
		}				
		catch(Throwable ex){
			if (_log != null) _log.error("XsdXmlFormatter.format.error",ex);
			throw new RepraException(ex, "REPERR_RepInBadFormatter2");			
		}			
				
	}		
    
    /**
	 * Write out information for an individual event.
	 * @param document The Document being built.
	 * @param rse The RepEvent from which info is used
	 * to create XML.
	 * @return An XML Element containing
	 * RepEvent information
	 */
	private Element formatIndividualEvent(Document document, RepEvent rse) throws RepTypeException, RepraException{
				
		Element eventElem = null;
		eventElem = DocumentFactory.getInstance().createElement("dbEvent");
		eventElem.addAttribute("eventId", getEventId(rse));
		
		Element prim = formatPrimitiveEvent(document, rse);
		eventElem.add(prim);
	
		if (_log != null) _log.debug("XsdXmlFormatter.formatIndividualEvent.debug",eventElem.toString());				
			
		return eventElem;
	}
	
	/**
	 * Write out the primitive operation element for an event.
	 * @param document The Document being built.
	 * @param rse The RepEvent from which info is used
	 * to create XML.
	 * @return An XML Element containing
	 * RepEvent information
	 */
	private Element formatPrimitiveEvent(Document document, RepEvent rse) throws RepTypeException, RepraException{	
		
		// operation might be insert, delete, update
		String operName = rse.getOperation();		
		String fullname = rse.getName();
		String schemaName = "";
		String owner = "";
		
		// name might be schema or owner.schema format
		if (fullname.indexOf(".") >= 0){
			// Splits at the first dot: "dbo.orders" gives owner "dbo" and schema "orders"; with
			// more dots the rest stays in the schema.
			schemaName = fullname.substring(fullname.indexOf(".") + 1, fullname.length());
			owner = fullname.substring(0, fullname.indexOf("."));
		}
		else{
			schemaName = fullname;
		}					
		
		// don't create element if invalid operation
		int oper = getOperationType(operName);
		
		// Only insert, delete, update and exec are accepted, and the operation text is used
		// directly as the element name.
		if (oper == XsdXmlFormatter.OPER_UNDEFINED) throw new RepraException("REPERR_RepInBadFormatter2");
		
		Element primElem = DocumentFactory.getInstance().createElement(operName);
		primElem.addAttribute("schema", schemaName);		
		
		// owner is optional, include if exists
		if (owner != null && !owner.equals("")){
		   primElem.addAttribute("owner", owner);
	    }
		
		// insert, update always have values		
		if (oper == XsdXmlFormatter.OPER_INSERT || 
		    oper == XsdXmlFormatter.OPER_UPDATE) 
		{
		   Element values = formatValues(document, rse.getColumns(), "values");		   
		   primElem.add(values);
		}			
					
		// delete, update always have oldValues
		if (oper == XsdXmlFormatter.OPER_DELETE ||
				oper == XsdXmlFormatter.OPER_UPDATE)
		{
			// oldValues come from the where clause, not from the before images of the columns.
			Element values = formatValues(document, rse.getWhere(), "oldValues");
			primElem.add(values);
		}
		
		if (_log != null) _log.debug("XsdXmlFormatter.formatPrimitiveEvent.debug",primElem.toString());
		
		return primElem;
	}
	
	/**
	 * Write out information for an exec event.
	 * @param document The Document being build.
	 * @param rse The RepEvent from which info is used
	 * to create XML.
	 * @return An XML Element containing
	 * Exec event information
	 */
	private Element formatExec(Document document, RepEvent rse) throws RepTypeException{
		
		Element execElem = DocumentFactory.getInstance().createElement("exec");
		execElem.addAttribute("eventId", getEventId(rse));
		
		String fullname = rse.getName();
		
		if (fullname.indexOf(".") >= 0){
		   execElem.addAttribute("schema", fullname.substring(fullname.indexOf(".") + 1, fullname.length()));
		   execElem.addAttribute("owner", fullname.substring(0, fullname.indexOf(".")));
		}
		else{
		   execElem.addAttribute("schema", fullname);                    
		}
		
		Element values = formatValues(document, rse.getColumns(), "inValues");		
		execElem.add(values);
		
		if (_log != null) _log.debug("XsdXmlFormatter.formatExec.debug",execElem.toString());
		
		return execElem;
	}
	
	/**
	 * Format the list of values in the repvalue into a
	 * <pre>
	 * 	   <rootName>
	 *         <cell name="someCol" type="someType">X1</cell>
	 *         <cell name="someCol" type="someType">X2</cell>
	 *         ...
	 *         <cell name="someCol" type="someType">XN</cell>
	 *     </rootName>
	 * </pre>
	 * 
	 * Note that for oldValues, if the repValue has more than one value per
	 * column in a row, only the first one is written out for that column.
	 * 
	 * @param document The Document being build.
	 * @param repVal The RepValue object used to build
	 * the values for this element.
	 * @param elemName The name to be used for the
	 * parent element.
	 * @return An Element containing the values written
	 * as cell items.
	 * @see RepValue
	 */
	private Element formatValues(Document document, RepValue repVal, String elemName) throws RepTypeException {
		
		Element values = DocumentFactory.getInstance().createElement(elemName);
		String colName = "";		
		
		for(int j = 0; j < repVal.size(); j++){
			
			String currCol = repVal.getName(j);
			
			// For oldValues, unnamed entries and a run of entries repeating the previous column
			// name are skipped, so only the first of a run is written; other lists keep every
			// entry.
			if (elemName.equals("oldValues") && (currCol == null || currCol.equals(colName))){
			   continue;
			}
			else{
				// colName is a private string used to prevent
				// the duplication of col names for multiple
				// repvalues, typical for oldValues/where clause
				colName = currCol; 
			}
			
			Element item = DocumentFactory.getInstance().createElement("cell");			
			item.addAttribute("name", currCol);			
		      
			// Passed as the second argument to getType, so a missing type just drops the type
			// attribute.
			int noexcept = 1;
		      
			
			String itemtype = null;
			
			if ( (itemtype = RepValue.typeString(repVal.getType(j, noexcept))) != null)
			{
				item.addAttribute("type", itemtype);
			}
			
			// Always writes value type 2, the after literal.
			String repString = repVal.getString(j, 2);
						                        			
			// add the cell only when it has a value
			if (repString != null){
			   item.addText(repString);
			   values.add(item);
			}
		}			
		
		if (_log != null) _log.debug("XsdXmlFormatter.formatValues.debug",values.toString());
		
		return values;
	}
	
	private String getEventId(RepEvent rep){
		
		// An id set with setEventId overrides the message id of every event.
		if (_eventId != null && !_eventId.equals("")){
		   return _eventId;
		}
				
		return rep != null ? rep.getMessageId() : null;
	}
	
	private String getEventId(){
		
		return _eventId;
	}
	
	/**
	 * Get an integer representing the type of primitive event operation. Types
	 * are: OPER_INSERT OPER_DELETE OPER_UPDATE OPER_EXEC OPER_UNDEFINED
	 * 
	 * @param oper
	 *            String representing operation type
	 * @return int
	 */
	private int getOperationType(String oper) {

		int i = 0;
		String repOper;

		// The trailing null in REPOPERATIONS ends the search, and the returned index matches the
		// OPER_ constants, so the array order must match them.
		while ((repOper = XsdXmlFormatter.REPOPERATIONS[i]) != null) {
						
			if (oper.equals(repOper))
				return i;

			i++;
		}

		return XsdXmlFormatter.OPER_UNDEFINED;
	}
	
	/**
     * Create a new Element with root name for the document. 
     * <br>
     * The root element points the document to the
     * *.xsd file inline, for example:
     * <pre>
     * <dbStream
     *     xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
     *     xsi:noNamespaceSchemaLocation="..."
     *     environment="myServer.myDb">    
     * </pre>     
     */
	private Element formatDocRoot(Document document, RepEvent rse) {								
		
		Namespace namesp =
		 new Namespace(DEFAULT_NSPACE, DEFAULT_NSPACE_URI);

		QName rootName = DocumentFactory.getInstance().createQName(NO_NSPACE, namesp);								
		Element rootElement = DocumentFactory.getInstance().createElement("dbStream");
		// Written as xsi:noNamespaceSchemaLocation using the XML Schema instance namespace.
		rootElement.addAttribute(rootName, _xsdUri);
		rootElement.addAttribute("environment", getEnvironment(rse));
	
		if (_log != null) _log.debug("XsdXmlFormatter.format.debug",rootElement.toString());
	
		return rootElement;
	}
	
	private String getEnvironment(RepEvent rse){
		
		// Gives "server.db" from the data server and database names; a missing event gives the
		// literal string "null".
		if (rse != null) return rse.getDsName() + "." + rse.getDbName();			
		
		return "null";		
	}
	
	/**
	 * Indicates if the formatter needs to access the RepEvent metaData
	 * when formatting the replication transaction.
	 * 
	 * @return boolean True if the metaData is needed, otherwise false.
	 */
	public boolean requiresMetaData() {

		return true;
	}
	
	/**
	 * Indicates whether or not the replication transaction message string
	 * needs to be parsed by this formatter.
	 * 
	 * @return boolean true if format should parse the replication transaction.
	 */
	public boolean requiresParse() {

		return true;
	}
	
	public void setEventId(String eventId){
		
		_eventId = eventId;
	}
	
	/** Simple serialization. 
	 * Writes the document pretty-printed as UTF-8 into a byte stream.
	 */
	public static ByteArrayOutputStream xmlDocString(Document document) throws IOException {
		
		OutputFormat outformat = OutputFormat.createPrettyPrint ();		
		// Keeps text whitespace so values are not trimmed when pretty-printed.
		outformat.setTrimText (false);
		ByteArrayOutputStream baos = new ByteArrayOutputStream ();
		OutputStreamWriter osw = new OutputStreamWriter (baos, "UTF-8");
		XMLWriter writer = new XMLWriter (osw, outformat);
		writer.write (document);
		// Flushing is needed because the writer buffers output; the byte stream is returned
		// without being closed.
		writer.flush ();
		return baos;		
	}
	
} // XsdXmlFormatter
