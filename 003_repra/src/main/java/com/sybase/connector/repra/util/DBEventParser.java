package com.sybase.connector.repra.util;

import com.sybase.connector.repra.RepraConst;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This interface defines a set of methods for parsing a database 
 * event data in different formats (Rep-agent specific, xml, etc.), 
 * retrieving data/fields from the given data, and
 * transforming the orignal data into another format (xml, sql, etc.).
 */
public interface DBEventParser extends RepraConst {
    
   /**
    * Key names for the Hashtable field descriptors read by getFieldName, getFieldType and
    * getFieldValue.
    */
   public final String FIELD_NAME = "FieldName";
   public final String FIELD_TYPE = "FieldType";
   public final String FIELD_VALUE = "FieldValue";

   /**
    * Sets a data source for the interest of a parser.
    */
   void setSource (Object source) throws Exception;

   /**
    * Sets the type of database, e.g, Oracle, internal format.
    */
   void setDatabaseType(int value);

   /**
    * Gets the type of database, e.g, Oracle, internal format.
    */
   public int getDatabaseType();

   /**
    * Gets the number of parsers.
    *
    * @return number of parsers.
    */
   public int size();

   /**
    * Gets a string of database ids in format
    * (<database name>,<database id>;...;<database name>,<database id>)
    */
   public String getDSName() throws Exception;

   /**
    * Gets the database name in which the event occurs.
    */
   public String getDBName() throws Exception;

   /**
    * Gets a statement idicates an event.
    */
   public String getStatement() throws Exception;

   /**
    * Gets the event Id if there is one.
    */
   public String getEventId() throws Exception;

   /**
    * Gets the operation from the ith parser.
    */
   public String getOperation(int i) throws Exception;

   /**
    * Gets the table name from the ith parser.
    */
   public String getSchemaName(int i) throws Exception;

   /**
    * Gets the table owner from the ith parser.
    */
   public String getOwner(int i) throws Exception;

   /**
    * Gets the data from the ith parser.
    */
   public Vector getData(int i) throws Exception;

   /**
    * Gets the keys from the ith parser.
    */
   public Vector getKeys(int i) throws Exception;

   /**
    * Gets the sql statement from the ith parser.
    */
   public String getStatement(int i) throws Exception;

   /**
    * Gets the field name from a field descriptor.
    */
   String getFieldName (Hashtable field);

   /**
    * Gets the type from a field descriptor.
    */
   int getFieldType (Hashtable field);

   /**
    * Gets the type in string format from a field descriptor.
    */
   String getFieldTypeString (Hashtable field);

   /**
    * Gets the value from a field descriptor.
    */
   Object getFieldValue (Hashtable field);

   /**
    * Transforms the data into another xml format.
    *
    * @param xml original data string.
    * @return another xml document.
    */
   public String toXMLText(String xml) throws Exception;

}
