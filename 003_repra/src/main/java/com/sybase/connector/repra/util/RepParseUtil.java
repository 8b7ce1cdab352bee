/*
 * Wraps either one replication event or an array of events forming a transaction, and exposes them
 * through the DBEventParser accessors. setSource records which form is held, and every accessor
 * branches on that tag. Index-taking accessors read one element. getData and getKeys turn its
 * column and where values into Hashtables that the getField* helpers read back. toXMLText hands
 * the whole source to an XML formatter and returns the serialized document as a string.
 */
package com.sybase.connector.repra.util;

import com.sybase.connector.repra.RepraDataTypes;
import com.sybase.connector.repra.rep.RepEvent;
import com.sybase.connector.repra.rep.RepEventFormatter;
import com.sybase.connector.repra.rep.RepTransactionFormatter;
import com.sybase.connector.repra.rep.RepValue;
import com.sybase.connector.repra.rep.StdXMLFormatter;
import com.sybase.connector.repra.rep.XsdXmlFormatter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.crimson.tree.XmlDocument;
import org.dom4j.Document;

public class RepParseUtil implements DBEventParser {
    
    /**
     * Tags for _sourceType, telling whether _repEvent or _repEventArray holds the source.
     */
    private static final int REPEVENT      = 0;
    private static final int REPEVENTARRAY = 1;

    /**
     * setSource keeps exactly one of _repEvent and _repEventArray non-null, matching this tag.
     */
    private int       _sourceType  = REPEVENT;
    private RepEvent  _repEvent    = null;
    private RepEvent[] _repEventArray = null;
    
    private String    _dsName;
    private String    _dbName;
    private String    _eventId;
    
    /**
     * Only stored by setDatabaseType and returned by getDatabaseType; nothing else in this class
     * reads it.
     */
    private int _databaseType = 0;  // DBEvent Type

    /**
     * Leaves the source unset, so setSource must be called before any accessor; otherwise the
     * accessors dereference a null _repEvent.
     */
    RepParseUtil() {
    }
    
    /**
     * Any exception from setSource, such as an unsupported source type, is passed to the caller
     * unchanged.
     */
    RepParseUtil(Object src) throws Exception {
        try {
            setSource(src);
        } catch (Exception ex) {
            throw ex;
        }
    }
    
    public void setSource(Object src) throws Exception {
        // A null src matches neither instanceof test and ends in the "Not supported source type"
        // exception, as does any other class.
        if( src instanceof RepEvent)
        {
            _sourceType = REPEVENT;
            _repEvent = (RepEvent) src;
            _repEventArray = null;
        }
        else if ( src instanceof RepEvent[])
        {
            _sourceType = REPEVENTARRAY;
            _repEvent = null;
            _repEventArray = (RepEvent[]) src;
        }
        else
        {
            throw new Exception("Not supported source type");
        }
        
    }
    
    public void setDatabaseType( int databaseType )
    {
        _databaseType = databaseType;
    }
    
    public int getDatabaseType()
    {
        return _databaseType;
    }
    
    /**
     * A single event counts as one element; an array counts its length, which may be zero.
     */
    public int size()
    {
        if( _sourceType == REPEVENT)
        {
            return 1;
        }
        else
        {
            return _repEventArray.length;
        }
    }
    
    /**
     * For a transaction, the first element's data source name stands for the whole array, so an
     * empty array throws ArrayIndexOutOfBoundsException here.
     */
    public String getDSName() throws Exception
    {
        if( _sourceType == REPEVENT)
        {
            return _repEvent.getDsName();
        }
        else
        {
            return _repEventArray[0].getDsName();
        }
    }

    public String getDBName() throws Exception
    {
        if( _sourceType == REPEVENT)
        {
            return _repEvent.getDbName();
        }
        else
        {
            return _repEventArray[0].getDbName();
        }
    }
    
    /**
     * For a transaction, the id comes from the last element, so a batch is identified by its final
     * event. An empty array makes size()-1 equal -1 and throws.
     */
    public String getEventId() throws Exception
    {
        if( _sourceType == REPEVENT)
        {
            return _repEvent.getMessageId();
        }
        else if( _sourceType == REPEVENTARRAY )
        {
            return _repEventArray[size()-1].getMessageId();
        }
        return null;
        
    }
    
    /**
     * Array statements are joined with a newline between them and none after the last; for example
     * "a", "b", "c" give "a\nb\nc".
     */
    public String getStatement() throws Exception
    {
        if( _sourceType == REPEVENT)
        {
            return _repEvent.getStatement();
        }
        else
        {
            StringBuffer stmtbuffer = new StringBuffer();
            for( int i = 0; i < size(); i++ )
            {
                stmtbuffer.append(getStatement(i));
                
                if( i != (size()-1))
                {
                    stmtbuffer.append("\n");
                }
            }
            return stmtbuffer.toString();
        }
    }
    
    /**
     * Shared index rule for the index-taking accessors: a single event accepts only index 0, and
     * any other index throws Exception. An array accepts any index, and an out-of-range one throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getOperation(int index) throws Exception
    {
        if( _sourceType == REPEVENT && index == 0 )
        {
            return _repEvent.getOperation();
        }
        else if (_sourceType == REPEVENTARRAY) 
        {
            return _repEventArray[index].getOperation();
        }
        else
        {
            throw new Exception("Invalid element index : " + index);
        }
    }
    
    public String getTableFullName(int index) throws Exception
    {
        if( _sourceType == REPEVENT && index == 0 )
        {
            return _repEvent.getName();
        }
        else if (_sourceType == REPEVENTARRAY) 
        {
            return _repEventArray[index].getName();
        }
        else
        {
            throw new Exception("Invalid element index : " + index);
        }
    }
    
    /**
     * Returns the text after the first dot of the full name, for example "dbo.orders" gives
     * "orders"; a name without a dot, or null, comes back unchanged.
     */
    public String getSchemaName(int index) throws Exception
    {
        String tableName = getTableFullName(index);
        
        if( tableName != null && tableName.indexOf(".") >= 0 )
        {
            return tableName.substring( tableName.indexOf(".")+1, tableName.length() );
        }
        else
        {
            return tableName;
        }
    }
    
    /**
     * Returns the text before the first dot, for example "dbo.orders" gives "dbo"; without a dot,
     * or for null, the whole name is returned.
     */
    public String getOwner(int index) throws Exception
    {
        String tableName = getTableFullName(index);
        
        if( tableName != null && tableName.indexOf(".") >= 0 )
        {
            return tableName.substring( 0, tableName.indexOf(".") );
        }
        else
        {
            return tableName;
        }
    }
    
    /**
     * Builds one Hashtable per column value, keyed "FieldName", "FieldType" (a boxed Integer code)
     * and "FieldValue" (converted by getValueToObject). Columns of size zero give an empty Vector.
     */
    public Vector getData(int index) throws Exception
    {
        Vector data = new Vector();
        
        RepValue repValue = null;
        
        if( _sourceType == REPEVENT && index == 0 )
        {
            repValue = _repEvent.getColumns();
        }
        else if(_sourceType == REPEVENTARRAY) 
        {
            repValue = _repEventArray[index].getColumns();
        }
        else
        {
            throw new Exception("Invalid element index : " + index);
        }
        
        if( repValue.size() > 0)
        {
            for( int i=0; i<repValue.size(); i++)
            {
                Hashtable field = new Hashtable();
                field.put("FieldName", repValue.getName(i));
                field.put("FieldType", new Integer(repValue.getType(i)));
                field.put("FieldValue", getValueToObject( repValue, i) );

                data.add(field);
            }
        }
        
        return data;
        
    }
    
    /**
     * Same shape as getData, but built from the event's where values rather than its columns.
     */
    public Vector getKeys(int index) throws Exception
    {
        Vector keys = new Vector();
        RepValue repValue = null;
        
        if( _sourceType == REPEVENT && index == 0 )
        {
            repValue = _repEvent.getWhere();
        }
        else if(_sourceType == REPEVENTARRAY) 
        {
            repValue = _repEventArray[index].getWhere();
        }
        else
        {
            throw new Exception("Invalid element index : " + index);
        }
        
        if( repValue.size() > 0)
        {
            for( int i=0; i<repValue.size(); i++)
            {
                Hashtable field = new Hashtable();
                field.put("FieldName", repValue.getName(i));
                field.put("FieldType", new Integer(repValue.getType(i)));
                field.put("FieldValue", getValueToObject( repValue, i) );

                keys.add(field);
            }
        }
        
        return keys;
        
    }
    
    
    public String getStatement(int index) throws Exception
    {
        if( _sourceType == REPEVENT && index == 0 )
        {
            return _repEvent.getStatement();
        }
        else if(_sourceType == REPEVENTARRAY) 
        {
            return _repEventArray[index].getStatement();
        }
        else
        {
            throw new Exception("Invalid element index : " + index);
        }
    }
     
    // Field keys: "FieldName" "FieldType" "FieldValue"
    public String getFieldName(Hashtable field)
    {
        return (String) field.get("FieldName");
    }
    
    public int getFieldType(Hashtable field)
    {
        // Unboxes the stored Integer, so a Hashtable lacking "FieldType" throws
        // NullPointerException.
        return ((Integer) field.get("FieldType")).intValue();
    }
    
    public String getFieldTypeString(Hashtable field)
    {
        // Looks up the numeric type code, boxed as an Integer, in RepraDataTypes.DATATYPE_STRINGS.
        return (String) RepraDataTypes.DATATYPE_STRINGS.get(new Integer(getFieldType(field))) ;
    }
    
    public Object getFieldValue(Hashtable field)
    {
        return field.get("FieldValue");
    }
     
    /**
     * Sets the formatter's URL and event id before formatting, because getEventId depends on the
     * current source. A single event goes through format, while an array goes through
     * formatTransaction. The resulting document is written to a byte stream and decoded as UTF-8.
     */
    public String toXMLText(String dtdURL) throws Exception
    {
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Object formatted = "";
            boolean isdtd = false;
            
            RepEventFormatter _formatter = null;
            if (dtdURL.endsWith(""))
            {
              isdtd = true;
              _formatter = new StdXMLFormatter();
              ((StdXMLFormatter)_formatter).setDTD_URL(dtdURL);
              ((StdXMLFormatter)_formatter).setEventId( this.getEventId());
            }
            else if (dtdURL.endsWith(""))
            {
                _formatter = new XsdXmlFormatter();
                ((XsdXmlFormatter)_formatter).setXsdUri( dtdURL );
                ((XsdXmlFormatter)_formatter).setEventId( this.getEventId());
            }
      
            if( this._sourceType == REPEVENT )
            {

                formatted = _formatter.format(_repEvent);
            }
            else if( _sourceType == REPEVENTARRAY )
            {
                formatted = ((RepTransactionFormatter)_formatter).formatTransaction(_repEventArray);
            }
            // isdtd decides both the static serializer and the document class that formatted is
            // cast to: a Crimson XmlDocument for StdXMLFormatter, or a dom4j Document for
            // XsdXmlFormatter.
            if (isdtd)
            {
              StdXMLFormatter formatter = (StdXMLFormatter)_formatter;
              baos = StdXMLFormatter.xmlDocString( (XmlDocument)formatted);
            }
            else
            {
              XsdXmlFormatter formatter = (XsdXmlFormatter)_formatter;
              baos = XsdXmlFormatter.xmlDocString( (Document)formatted);
            }
            
            return baos.toString("UTF-8");
            
        }
        catch( Exception ex )
        {
            throw ex;
        }
    }

    /**
     * If the value begins with a single quote, its first and last characters are removed before
     * trimming, so "'abc '" becomes "abc". A non-null value must have at least one character,
     * since charAt(0) is read first.
     */
    private String strip( String s )
    {
        if( s==null )
        {
            return null;
        }
        if( s.charAt(0) == '\'' )
        {
            int i = s.length();
            s = s.substring(1, i-1);
        }
      
        return s.trim();
    }
    
    /**
     * Chooses the Java type from the column's type code: codes 5, 1 and 19 give a
     * ByteArrayInputStream over the bytes; 6, 7 and 8 give Integer; 9 Double; 10 Float; 11
     * Boolean; any other code gives the literal text passed through strip.
     */
    private Object getValueToObject( RepValue repValue, int i ) throws Exception
    {
        Object obj = null;
        
        // binary types
        if( repValue.getType(i) == 5 || 
            repValue.getType(i) == 1 ||
            repValue.getType(i) == 19 )
        {
           // Each call returns a fresh stream over the bytes, so a consumer reading it does not
           // affect another field's value.
           ByteArrayInputStream barray = new ByteArrayInputStream(repValue.getBytes(i, 2));
           obj = barray;
        }
        // integer types
        else if( repValue.getType(i) == 6 || 
                 repValue.getType(i) == 7 ||
                 repValue.getType(i) == 8 )
        {
           Integer intVal = new Integer(repValue.getInt(i, 2));
           obj = intVal;
        }
        else if( repValue.getType(i) == 9 )
        {
            Double doubleVal = new Double(repValue.getDouble(i, 2));
            obj = doubleVal;
        }
        else if( repValue.getType(i) == 10 )
        {
            Float floatVal = new Float(repValue.getFloat(i, 2));
            obj = floatVal;
        }
        else if( repValue.getType(i) == 11 )
        {
            Boolean bitVal = new Boolean( repValue.getBoolean(i, 2));
            obj = bitVal;
        }
        else
        {
            // The literal may carry surrounding single quotes, which strip removes along with
            // outer whitespace.
            String strVal = strip(repValue.getLiteral(i, 2));
            obj = strVal;
           
        }
        return obj;
        
    }
    
}
