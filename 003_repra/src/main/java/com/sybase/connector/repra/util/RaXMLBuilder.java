package com.sybase.connector.repra.util;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * Helper class for building repra events in xml.
 *
 * Here's an xml fragment for an Insert operation related to an IQ schema:
 *
 * <?xml version = '1.0' encoding = 'UTF-8'?>
 * <dbStream xsi:noNamespaceSchemaLocation="raschema.xsd" environment='IQ_environment'>
 *  <tran eventId="101.3">
 *    <insert schema="dbo.lt_courses">
 *      <values>
 *          <cell name="course" type='varchar( 7, 0 )'>INT101</cell>
 *          <cell name="title" type="varchar( 20, 0 )">Intro to Databases</cell>
 *          <cell name="description" type="varchar( 50, 0 )">An introductory course to DB</cell>
 *          <cell name="credits" type="integer( 4, 0 )">4</cell>
 *      </values>
 *    </insert>
 *    <update schema="dbo.lt_courses">
 *      <values>
 *          <cell name="credits" type="integer( 4, 0 )">4</cell>
 *      </values>
 *      <oldValues>
 *          <cell name="course" type='varchar( 7, 0 )' operator="=">INT101</cell>
 *      </oldValues>
 *    </update>
 *  </tran>
 * </dbStream>
 *
 */
public class RaXMLBuilder {
  /* We want to write the following xml namespace attribute for the root element <dbStream ....>
     xsi:noNamespaceSchemaLocation="raschema.xsd"
  */

  private static final String DEFAULT_NSPACE          = "xsi";
  private static final String DEFAULT_NSPACE_URI      = "http://www.w3.org/2001/XMLSchema-instance";
  private static final String NO_NSPACE               = "noNamespaceSchemaLocation";

  // The xml tags for events
  private static final String DBENVIRONMENT_ATTR      = "environment";
  private static final String DBSTREAM_TAG            = "dbStream";
  private static final String DBTRANS_TAG             = "tran";
  private static final String DBEVENT_TAG             = "dbEvent";

  private static final String EVENTID_TAG             = "eventId";
  private static final String CONDITION_TAG           = "condition";
  private static final String OPERATOR_TAG            = "operator";

  private static final String DEFAULT_OP              = "=";
  private static final String DEFAULT_COND            = "AND";
  // Tags for response messages
  private static final String STATUSROOT_TAG           = "eventStatus";
  private static final String STATUS_TAG               = "status";
  private static final String STATUSCODE_TAG           = "statusCode";
  private static final String MESSAGE_TAG              = "message";

  // Instance vars
  private boolean             _isTran = true;
  /**
   * One builder holds one document. Each create*Document call replaces the root, so any earlier
   * event is discarded.
   */
  private Document            _rootDoc;
  private Element             _rootElem;
  private Element             _eventElem;   // element representing the event, could be a tran or a regular dbevent.

  /**
   * Method createTranDocument.
   * Creates the xml doc to represent an IQ db tran.
   * @param uri
   * @param strDatabaseName
   * @param eventId
   * @return Element
   * @throws Exception
   */
  public Element createTranDocument(String uri, String strDatabaseName, String eventId)
    throws Exception {
    // _isTran must be set before any operation is added, because addOperation reads it to decide
    // whether more than one operation is allowed.
    _isTran = true;
    buildStream(uri, strDatabaseName);
    _eventElem = createDBTranElement(eventId);

    _rootElem.add(_eventElem);
    return _eventElem;
  }

  /**
   * Method createEventDocument.
   * Creates the xml doc to represent an IQ db event
   * @param uri
   * @param strDatabaseName
   * @param eventId
   * @return Element
   * @throws Exception
   */
  public Element createEventDocument(String uri, String strDatabaseName, String eventId)
    throws Exception {
    _isTran = false;
    buildStream(uri, strDatabaseName);
    _eventElem = createDBEventElement(eventId);

    _rootElem.add(_eventElem);
    return _eventElem;
  }

  /**
   * Method buildStream.
   * Creates the xml doc if needed and replaces its root element with a new one.
   * @throws Exception
   */
  private void buildStream(String uri, String strDatabaseName) throws Exception {
    // The document object is reused across calls; only its root element is swapped.
    if (_rootDoc == null)
      _rootDoc = DocumentHelper.createDocument();

    // A document takes a single root element, so the old one is removed before the new one is
    // added.
    if ( _rootDoc.getRootElement() != null && _rootElem != null)
      _rootDoc.remove(_rootElem);

    _rootElem = createRootElement(uri, strDatabaseName);
    _rootDoc.add(_rootElem);
  }

  /**
   * Create the root element.
   * <?xml version = "1.0" encoding = "UTF-8"?>
   * <dbStream xsi:noNamespaceSchemaLocation="raschema1.0.xsd" environment='IQ'>
   *  <dbEvent eventId="101.3">
   *    ....
   *  </dbEvent>
   * </dbStream>
   * @param xsdUri
   * @param dbname
   * @return Element
   * @throws Exception
   */
  private Element createRootElement(String xsdUri, String dbname)
    throws Exception {
    // Add the name space attribute to the root element.
    Namespace namesp = new Namespace(DEFAULT_NSPACE, DEFAULT_NSPACE_URI);
    // The attribute lives in the xsi namespace, so it is written as xsi:noNamespaceSchemaLocation
    // together with its namespace declaration.
    QName rootName = DocumentFactory.getInstance().createQName(NO_NSPACE, namesp);

    // Create the root element.
    Element rootElement = DocumentFactory.getInstance().createElement(DBSTREAM_TAG);
    rootElement.addAttribute(rootName, xsdUri);
    rootElement.addAttribute(DBENVIRONMENT_ATTR, dbname);
    return rootElement;
  }

  /**
   * Method createDBEventElement.
   * Creates a <dbEvent> element to be added as a child of the <dbStream> element.
   * @param eventId
   * @return Element
   * @throws Exception
   */
  private Element createDBEventElement(String eventId) throws Exception {
    Element eventElement = DocumentFactory.getInstance().createElement(DBEVENT_TAG);
    eventElement.addAttribute(EVENTID_TAG, eventId);

    return eventElement;
  }

  /**
   * Method createDBTranElement.
   * Creates a <tran> element to be added as a child of the <dbStream> element.
   * @param eventId
   * @return Element
   * @throws Exception
   */
  private Element createDBTranElement(String eventId) throws Exception {
    Element eventElement = DocumentFactory.getInstance().createElement(DBTRANS_TAG);
    eventElement.addAttribute(EVENTID_TAG, eventId);

    return eventElement;
  }


  /**
   * Method addOperation. Valid operations are insert, delete, udpate.
   * Adds the operation element, <operName> as a child of the "_eventElem".
   * Since this is an xml element, valie xml nodes names are valid operation names.
   *
   * @param operName The name of the operation.
   * @param schemaName The schemaName for the operation's db object.
   * @return Element for the operation added.
   * @throws Exception
   */
  public Element addOperation(String operName, String schemaName)
    throws Exception {

    // For <dbEvent>, there can only be one operation.
    if (!_isTran && _eventElem.elements().size() > 0) {
       return (Element) null;
    }

    Element operElem = DocumentFactory.getInstance().createElement(operName);
    operElem.addAttribute("schema", schemaName);

    _eventElem.add(operElem);
    return operElem;
  }

  /**
   * Method addValue. Add a <cell> element to the specified operElement.
   * Add the <values> element to the operElement if it doesn't already exist.
   *
   * @param operElem The Element for an operation.
   * @param fieldName The name of the field.
   * @param fieldType The db type of the field.
   * @param fieldValue The value for the field.
   * @throws Exception
   */
  public void addValue(Element operElem, String fieldName,
   String fieldType, String fieldValue) throws Exception  {
    // All value cells of one operation share a single <values> element, and they appear in the
    // order of the calls.
    Element elem = null;
    Element item = null;

    // attempt to get the values element.
    if ( (elem = operElem.element("values")) == null) {
      // Add the values element if it isn't there already.
      elem =  DocumentFactory.getInstance().createElement("values");
      operElem.add(elem);
    }

    // Add the "cell" element to the "values" element.
    item =  DocumentFactory.getInstance().createElement("cell");
    // Add the field name, type, value specified for the cell element.
    item.addAttribute("name", fieldName);
    item.addAttribute("type", fieldType);
    item.addText(fieldValue);

    elem.add(item);
  }

  /**
   * Method addInValue.
   * Add a <cell> element to the specified operElement.
   * Add the <inValues> element to the operElement if it doesn't already exist.
   *
   * @param operElem The Element for an operation.
   * @param fieldName The name of the field.
   * @param fieldType The db type of the field.
   * @param fieldValue The value for the field.
   * @throws Exception
   */
  public void addInValue(Element operElem, String fieldName,
   String fieldType, String fieldValue) throws Exception  {
    // As with addValue, one <inValues> element per operation collects the cells in call order.
    Element elem = null;
    Element item = null;

    // attempt to get the inValues element.
    if ( (elem = operElem.element("inValues")) == null) {
      // Add the inValues element if it isn't there already.
      elem =  DocumentFactory.getInstance().createElement("inValues");
      operElem.add(elem);
    }

    // Add the "cell" element to the "inValues" element.
    item =  DocumentFactory.getInstance().createElement("cell");
    // Add the field name, type, value specified for the cell element.
    item.addAttribute("name", fieldName);
    item.addAttribute("type", fieldType);
    item.addText(fieldValue);

    elem.add(item);
  }

  /**
   * Method addOutValue.
   * Add a <cell> element to the specified operElement.
   * Add the <outValues> element to the operElement if it doesn't already exist.
   *
   * @param operElem The Element for an operation.
   * @param fieldName The name of the field.
   * @param fieldType The db type of the field.
   * @param fieldValue The value for the field.
   * @throws Exception
   */
  public void addOutValue(Element operElem, String fieldName,
   String fieldType, String fieldValue) throws Exception  {
    // As with addValue, one <outValues> element per operation collects the cells in call order.
    Element elem = null;
    Element item = null;

    // attempt to get the outValues element.
    if ( (elem = operElem.element("outValues")) == null) {
      // Add the outValues element if it isn't there already.
      elem =  DocumentFactory.getInstance().createElement("outValues");
      operElem.add(elem);
    }

    // Add the "cell" element to the "outValues" element.
    item =  DocumentFactory.getInstance().createElement("cell");
    // Add the field name, type, value specified for the cell element.
    item.addAttribute("name", fieldName);
    item.addAttribute("type", fieldType);
    item.addText(fieldValue);

    elem.add(item);
  }

  /**
   * Method addWhere.
   * Add a <cell> element to the <oldValues> element under the specified operElement.
   * Create the <oldValues> element if it isn't already there.
   *
   * @param operElem The Element for an operation.
   * @param fieldName The name of the field.
   * @param fieldType The db type of the field.
   * @param fieldValue The value for the field.
   * @throws Exception
   */
   public void addWhere(Element operElem, String fieldName,
    String fieldType, String fieldValue) throws Exception {
   this.addWhere(operElem, fieldName, fieldType, fieldValue, DEFAULT_COND, DEFAULT_OP);
  }

  /**
   * Method addWhere.
   * Add a <cell> element to the <oldValues> element under the specified operElement.
   * Create the <oldValues> element if it isn't already there.
   *
   * @param operElem The Element for an operation.
   * @param fieldName The name of the field.
   * @param fieldType The db type of the field.
   * @param fieldValue The value for the field.
   * @param condition The condition joining this cell to the previous one.
   * @param operator The comparison operator for the cell.
   * @throws Exception
   */
  public void addWhere(Element operElem, String fieldName,
   String fieldType, String fieldValue, String condition, String operator) throws Exception {
    // The operation name is compared without regard to case, so "INSERT" also skips the where
    // cell, silently.
    Element elem = null;
    Element item = null;
    // No where for a insert operation.
    if (operElem.getQName().getName().equalsIgnoreCase("insert"))
       return;

    // attempt to get the oldValues element.
    if ( (elem = operElem.element("oldValues")) == null) {
      // Add the oldValues element if it isn't there already.
      elem =  DocumentFactory.getInstance().createElement("oldValues");
      operElem.add(elem);
    }

    // create the "cell" element
    item =  DocumentFactory.getInstance().createElement("cell");
    // Add the field name, type, value specified for the cell element.
    item.addAttribute("name", fieldName);
    item.addAttribute("type", fieldType);
    // Every where cell after the first gets a condition.
    if (elem.elements().size() != 0) {
      // A null or empty condition falls back to AND. For example, addWhere(a) followed by
      // addWhere(b, "OR", ">") gives a first cell with operator "=" and no condition, and a second
      // cell with condition "OR" and operator ">".
      if (condition != null && !condition.equals(""))
        item.addAttribute(CONDITION_TAG, condition);
      else
        item.addAttribute(CONDITION_TAG, DEFAULT_COND);
    }

    // The operator is written on every cell, including the first; a null or empty value becomes
    // "=".
    if (operator != null && !operator.equals(""))
      item.addAttribute(OPERATOR_TAG, operator);
    else
      item.addAttribute(OPERATOR_TAG, DEFAULT_OP);

    item.addText(fieldValue);
    elem.add(item);
  }

  /**
   * Method write.
   * Write the document to the specified filename.
   *
   * @param filename The pathname for the document to write.
   * @throws Exception
   */
  public void write(String filename) throws Exception {
    // The file is overwritten. Output is pretty-printed, so whitespace is added between elements.
    OutputFormat format = OutputFormat.createPrettyPrint();
    XMLWriter writer = new XMLWriter(new FileWriter(filename), format);
    writer.write(_rootDoc);
    writer.close();
  }

  /**
   * Method xmlDocByteArray.
   * Get the xml for the event in memory.
   * @return ByteArrayOutputStream
   * @throws Exception
   */
  public ByteArrayOutputStream xmlDocByteArray() throws Exception {
    OutputFormat outformat = OutputFormat.createPrettyPrint();
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // Encode as UTF-8 for transmission.
    OutputStreamWriter osw = new OutputStreamWriter(baos, "UTF-8");
    XMLWriter writer = new XMLWriter(osw, outformat);
    writer.write(_rootDoc);
    // The OutputStreamWriter buffers characters. Without this flush, part of the document might
    // never reach baos.
    writer.flush();
    return baos;
  }

  /**
   * Get the xml document for the event as a string.
   * @return String
   * @throws Exception
   */
  public String xmlDocString() throws Exception {
    ByteArrayOutputStream baos = xmlDocByteArray();
    // Decodes with the same UTF-8 charset that xmlDocByteArray used to encode.
    return baos.toString("UTF-8");
  }

  /**
   * Method calcelOperation.
   * The update operation expects at least one where cell in the <oldValues> element.
   * Should the xml for the operation be built and then it is determined that one of the
   * expected fields of the update operation are missing, use this method to cancel the
   * operation from the xml stream.
   * @param elem The operation to cancel.
   * @throws Exception
   */
  public void calcelOperation(Element elem) throws Exception  {
      // Only a direct child of the current event element is removed; a null element is ignored.
      if (elem != null) {
        // Removes the element.
        _eventElem.remove(elem);
      }
  }

  /**
   * The input must have an eventStatus root with a status child. Otherwise status is null and
   * reading the attribute throws. A missing attribute returns null.
   */
  public static String getErrorEventId( String xmlText) throws Exception {
    Element status = getStatusElement(xmlText);
    return status.attributeValue(RaXMLBuilder.EVENTID_TAG);
  }

  public static String  getErrorStatusCode( String xmlText) throws Exception {
    Element status = getStatusElement(xmlText);
    return status.attributeValue(RaXMLBuilder.STATUSCODE_TAG);
  }

  public static String  getErrorMessage(String xmlText) throws Exception {
    Element status = getStatusElement(xmlText);
    return status.attributeValue(RaXMLBuilder.MESSAGE_TAG);
  }

  private static Element getStatusElement(String xmlText) throws Exception {
    // Parse without resolving external entities or DTDs.
    SAXReader reader = new SAXReader();
    // The JDK's own parser: crimson, on the classpath, registers itself as the JAXP default and knows none of these features.
    reader.setXMLReader(SAXParserFactory.newDefaultInstance().newSAXParser().getXMLReader());
    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    Document errorDoc = reader.read(new StringReader(xmlText));
    Element rootElem = errorDoc.getRootElement();
    // The root name is matched without regard to case or namespace, and only the first status
    // child is used.
    if (rootElem.getQName().getName().equalsIgnoreCase(RaXMLBuilder.STATUSROOT_TAG)) {
      Element status = rootElem.element(RaXMLBuilder.STATUS_TAG);
      return status;
    }
    else
      return (Element) null;
  }


}
