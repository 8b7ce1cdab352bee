package com.sybase.connector.repra.transform;

import java.io.ByteArrayOutputStream;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * This class generates an error message in xml format when the
 * system can not process an event.
 * <p>
 * The following is the xml message format from an example:
 * <pre>
 *    &lt;?xml version="1.0" encoding="UTF-8"?>
 *    &lt;eventStatus xsi:noNamespaceSchemaLocation="xsd_url"
 *                  xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance">
 *       &lt;status eventId="36725_4_36429"
 *               statusCode="0"
 *               message="Operation is not supported."/>
 *    &lt;/eventStatus>
 * </pre>
 */
public class ErrorGenerator { 
   /**
     * The name of the schema definition file(.xsd) on the server.
     */
   private static final String ERROR_XSD = "dbeventerror.xsd";
   /**
    * Together with URI_CONTEXT and ERROR_XSD this forms the default schema location; setXsdUrl
    * replaces only this host part.
    */
   private static String XSD_URI = "http://localhost:8000";
   private static String URI_CONTEXT = "RepraWebApp";

    /**
     * The real Uri for accessiing the xsd file for validation of the above error mesage.
     */
   private String _xsdUri = XSD_URI + "/" + URI_CONTEXT + "/" +ERROR_XSD;
   
   private static final String NAME_SP="http://www.w3.org/2001/XMLSchema-instance";
   
   /**
    * Static, so setLogger on any instance replaces the logger for every ErrorGenerator.
    */
   private static Logger _log;
   
   /**
    * The given uri is treated as the host base; the context and xsd file name are always appended,
    * so pass it without a trailing slash.
    */
   public void setXsdUrl(String uri) {
      _xsdUri = uri + "/" + URI_CONTEXT + "/" + ERROR_XSD;
   }
   
   public void setLogger(Logger log) {
      _log = log;
   }
   /**
     * This method constructs a error message for a failed operation
     * based on the given parameters. The message is in a xml format.
     *
     * @param eventId a string that uniquely identifies a transaction
     * @param msg a string that describes the event/error 
     * @param type a string indicates the type of the msg, such 
     *       as INFO, ERROR, NODATA
     * @return a string that represents a xml-based error message
     */
   public String genErrorMessage(String eventId, String msg, String type) {
      // Any failure while building or writing the document is printed and turns into a null
      // return, so callers must handle null.
      try {
         Document document = DocumentFactory.getInstance().createDocument();
         // The xsi prefix is declared only through the attribute's QName, which yields the
         // xmlns:xsi declaration on the root element.
         Namespace namesp = new Namespace("xsi", NAME_SP);
         QName rootName = DocumentFactory.getInstance().
                        createQName("noNamespaceSchemaLocation", namesp);
         Element root = DocumentFactory.getInstance().
                        createElement("eventStatus");
         // The root element itself stays in no namespace; only the schema location attribute is
         // xsi-qualified.
         root.addAttribute(rootName, _xsdUri);
         document.setRootElement(root);

         Element child = root.addElement("status");
         child.addAttribute("eventId", eventId);
         // The type argument is written as statusCode, so whatever string the caller passes
         // appears there verbatim.
         child.addAttribute("statusCode", type);
         child.addAttribute("message", msg);
         OutputFormat outformat = OutputFormat.createPrettyPrint();
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         XMLWriter writer = new XMLWriter(out, outformat);
         writer.write(document);
         writer.flush();
         // Uses the platform default charset to decode the bytes, though the XML declaration names
         // UTF-8.
         return out.toString();
      } catch (Throwable ex) {
         ex.printStackTrace();
         return null;
      }
   }
}
