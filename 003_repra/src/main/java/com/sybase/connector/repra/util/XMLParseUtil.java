package com.sybase.connector.repra.util;

import com.sybase.connector.repra.RepraDataTypes;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

/**
 * The implementation of the DBEventParser interface that uses dom4j to parse
 * an xml document.
 * 
 */
public class XMLParseUtil implements DBEventParser 
{
	//tags at element level of the parsed xml
	private static final int DBEVENT_TAG = 0;
	private static final int PROCEXEC_TAG = 1;
    private static final int DBTRANSACTION_TAG = 2;

	//xpath filters for node selection
	private static final String XPATH_ALL_ELEMS = "./*";
    private static final String XPATH_ALL_CELLS = "//cell";
    private static final String XPATH_ALL_DATA_CELLS = "./values/cell | ./inValues/cell";
    private static final String XPATH_ALL_KEY_CELLS = "./oldValues/cell";
    private static final String XPATH_ALL_KEY_CELLGROUPS = "./oldValues/cellgroup";

    //attribute names in dbEvent xml
    private static final String ATTR_ENVIRONMENT = "environment";

	//element names in dbEvent xml
	private static final String ELEM_DBEVENT = "dbEvent";
    private static final String ELEM_DBTRANSACTION = "tran";
	private static final String ELEM_PROCEXEC = "exec";
	private static final String ATTR_EVENTID = "eventId";
	private static final String ATTR_SCHEMA = "schema";
	private static final String ATTR_OWNER = "owner";
	private static final String ELEM_DELETE = "delete";
	private static final String ELEM_INSERT = "insert";
	private static final String ELEM_UPDATE = "update";
	private static final String ELEM_VALUES = "values";
	private static final String ELEM_OLDVALUES = "oldValues";
	private static final String ELEM_INVALUES = "inValues";
	private static final String ELEM_CELL = "cell";
	private static final String ATTR_COLNAME = "name";
	private static final String ATTR_COLTYPE = "type";
    private static final String ATTR_CONDITION = "condition";
    private static final String ATTR_OPERATOR = "operator";
	
	//SQL Statements
	private static final String EXEC_STR = "exec ";
	private static final String INSERT_STR = "insert into ";
	private static final String DELETE_STR = "delete from ";
	private static final String UPDATE_STR = "update ";
	private static final String VALUES_STR = " values ";
	private static final String SET_STR = " set ";
	private static final String LEFT_PAREN_STR = "(";
	private static final String RIGHT_PAREN_STR = ")";
	private static final String EQUAL_STR = "=";
	private static final String WHERE_STR = " where ";
	private static final String AND_STR = " and ";

	private static final String NEWLINE = "\n";
	
	private static final String AT_CHAR  = "@";
	
	private static final String COMMA = ",";
	private static final String SPACE = " ";
	
	//datetime pattern for date parsing.
	private static final String DT_PATTERN = "yyyyMMdd HH:mm:ss:SSS";
	private static final String DT_NOMS_PATTERN = "yyyyMMdd HH:mm:ss";
  /**
   * This is Oracle's spelling of DT_NOMS_PATTERN, where MI is minutes and HH24 the 24-hour clock,
   * so text produced by DT_NOMS_FORMAT matches what to_date expects.
   */
  private static final String ORA_DATETIME_PATTERN = "yyyymmdd HH24:MI:SS";
  private static final String ORA_DATE_PATTERN = "yyyymmdd";
  private static final String ORA_DEFAULT_DATE = "47120101";

	private static final SimpleDateFormat DT_FORMAT = new SimpleDateFormat(DT_PATTERN);
  private static final SimpleDateFormat DT_NOMS_FORMAT = new SimpleDateFormat(DT_NOMS_PATTERN);

  private static final String ORA_TO_DATE_COMMAND = "to_date";
    
	private String _xmlString;
	private SAXReader _reader;
	private Document _document;
	private Element _docRoot;
	private Element _topElem;
	private int _topElemType;
	private String _dsName;
	private String _dbName;
	private String _eventId;
	private String _dsiConnName = null;
    
	private int _count = 0;
	private boolean _validate = false;

    private Logger _log = null;

    private int _databaseType = 0;
    private ResourceBundle _bundle = null;

	XMLParseUtil()
	{
		_reader = new SAXReader();
		_document = null;
		_docRoot = null;
		_topElem = null;
        _bundle = ResourceBundle.getBundle("com.sybase.connector.repra.RepraBundle");
	}
	
	XMLParseUtil(Object src) throws Exception
	{
        _reader = new SAXReader();
		_document = null;
		_docRoot = null;
		_topElem = null;

        _bundle = ResourceBundle.getBundle("com.sybase.connector.repra.RepraBundle");

        try
        {
            setSource(src);
        }
        catch (Exception ex)
        {
            throw ex;
        }
	}

    public void setDatabaseType(int databaseType)
    {
        _databaseType = databaseType;
    }

    public int getDatabaseType()
    {
        return _databaseType;
    }

    public void setLogger(Logger log)
    {
        _log = log;
    }

	public void validate(boolean value)
	{
		_validate = value;
	}

	/**
	 * Parses the input object for processing; should be called in the constructor.
	 * 
	 * @param src
	 *		The object to be parsed.  Current type must be a String.
	 */
	public void setSource(Object src) throws Exception
	{
		//only support source as XML string for now.
		if (src instanceof String)
		{
			_xmlString = (String)src;
			SAXReader reader = new SAXReader(_validate);
			
			byte[] doc = _xmlString.getBytes();			            
			ByteArrayInputStream bs = new ByteArrayInputStream(doc);
			InputSource is = new InputSource(bs);            
			//the JDK's own parser: crimson, on the classpath, registers itself as the JAXP default and knows no such features
			_reader.setXMLReader(SAXParserFactory.newDefaultInstance().newSAXParser().getXMLReader());
			//external entities are not resolved
			_reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			_reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = _reader.read(new StringReader(_xmlString));
			_docRoot = document.getRootElement();

			if (_docRoot == null)
			{
				throw new Exception(_bundle.getString("XMLParseUtil.setSource.noRootElemen"));
            }

			//assume one - only one of the known elements would be child; and it represents the whole transaction.
			List elems = _docRoot.elements();
			Iterator it = elems.iterator();
			
			//there should be only one top-level element, one of dbEvent, exec, tran.
			while (it.hasNext())
			{
				Element elem = (Element)it.next();

				if (elem.getQualifiedName().equals(ELEM_DBEVENT))
				{
					_topElemType = DBEVENT_TAG;					
				}
                else if(elem.getQualifiedName().equals(ELEM_PROCEXEC))
				{
					_topElemType = PROCEXEC_TAG;
				}
				else if(elem.getQualifiedName().equals(ELEM_DBTRANSACTION))
				{
					_topElemType = DBTRANSACTION_TAG;
				}
				
				_topElem = elem;
			}
		}
		else
		{
			throw new Exception(_bundle.getString("XMLParseUtil.setSource.noSupportedSource"));
		}
	}
	
	/**
	 * Returns the size of the list of the child elements, i.e. the number of operations.  
	 * For the exec type, this returns 1.
	 */
	 public int size()
	 {
		int numberOfEvents = 1;
		
		//if parsed object is not an exec, then there could be several operations.
		if (_topElemType != PROCEXEC_TAG)
		{
			// Counts every child element of _topElem whatever its name, each one taken as an
			// operation.
			List tranList = getAllChildren(_topElem);
			if (tranList != null)
			{
				numberOfEvents = tranList.size();
			}
		}
		 
		 return numberOfEvents;
	 }

	/**
	 * Retrieves the datasource name from the parsed object.
	 */	
	public String getDSName() throws Exception
	{
    	String dsName = null;

        //format is "@environment='<DS.DB>'"  e.g USA.pdbs1
        // and get the first portion.
		if (_dsiConnName == null)
		{
            _dsiConnName = _docRoot.attributeValue(ATTR_ENVIRONMENT);

			if (_dsiConnName == null )
			{
				throw new Exception(_bundle.getString("XMLParseUtil.setSource.noDSName"));
            }
        }
		// For environment USA.pdbs1 this returns USA; a value with no dot is an error. The
		// attribute is cached in _dsiConnName and shared with getDBName.
		int strIndex = _dsiConnName.indexOf(".");
		if (strIndex != -1)
		{
			dsName = _dsiConnName.substring(0,strIndex);
		}
		if (dsName == null)
		{
			throw new Exception(_bundle.getString("XMLParseUtil.setSource.noDSName"));
		}
		
		return dsName;
	}

	/**
	 * Retrieves the database name from the parsed object.
	 */	
	public String getDBName() throws Exception
	{
		String dbName = null;
        
        //and the get the second portion (if there is) -- note that it can be NULL
		if (_dsiConnName == null)
		{
            _dsiConnName = _docRoot.attributeValue(ATTR_ENVIRONMENT);

			if (_dsiConnName == null )
			{
				throw new Exception(_bundle.getString("XMLParseUtil.setSource.noAttribute") + "'" + ATTR_ENVIRONMENT + "'" + ".");
            }
        }
		int strIndex = _dsiConnName.indexOf(".");
		if (strIndex != -1)
		{
			// This takes everything after the first dot: USA.pdbs1 gives pdbs1, a.b.c gives b.c,
			// and USA. gives an empty string rather than an error.
			dbName = _dsiConnName.substring((_dsiConnName.indexOf(".")+1), _dsiConnName.length());
		}
		if (dbName == null)
		{
			throw new Exception(_bundle.getString("XMLParseUtil.setSource.noDSName"));
		}
		
		return dbName;
	}
	
	/**
	 * Retrieves the eventid on the parsed object.
	 */	
	public String getEventId() throws Exception
	{
		// Read from the top-level element, not the root, and re-read on each call.
		_eventId = _topElem.attributeValue(ATTR_EVENTID);
			
		if (_eventId == null)
		{
			throw new Exception(_bundle.getString("XMLParseUtil.setSource.noEventid"));
		}
		
		return _eventId;
	}

	/**
	 * Constructs the SQL statements for all operations of the parsed object,
	 * separated by newlines; for the exec case there is only one.
	 */	
	public String getStatement() throws Exception
	{
		StringBuffer stmtBuffer = new StringBuffer();
		
		if (_topElemType == PROCEXEC_TAG)
		{
			stmtBuffer.append(getStatement(0));
		}
		else
		{
			for (int i = 0; i < size(); i++)
			{
				stmtBuffer.append(getStatement(i));
				//print separator for all but the last event statement
				if (i < size()-1)
				{
					stmtBuffer.append(NEWLINE);
				}
			}
		}
		
		return stmtBuffer.toString();
	}

	/**
	 * Retrieves the transaction type (insert, update, delete) for the operation
	 * given by the 0-based index of statements within the topElem.
	 */	
	public String getOperation(int elemAt) throws Exception
	{
		String opName = null;
				
		if (_topElemType == PROCEXEC_TAG)
		{
			//for PROCEXEC tag, this is the one and only operation
			opName = ELEM_PROCEXEC;
		}
		else
		{
			List elemList = getAllChildren(_topElem);
			if (elemList != null && elemList.size() > 0)
			{
				// Only an index past the end is checked here; a negative index fails in List.get.
				if (elemAt >= elemList.size())
				{
					throw new Exception(_bundle.getString("XMLParseUtil.setSource.noOperationAtIndex") + String.valueOf(elemAt));
				}
	
				Element elem = (Element)elemList.get(elemAt);
				if (elem != null)
				{
					opName = elem.getQualifiedName();
				}
			}
			else
			{
				throw new Exception(_bundle.getString("XMLParseUtil.setSource.noOperation"));
			}
		}

		return opName;
	}

	/**
	 * Retrieves the schema (or procedure) name for the operation
	 * given by the 0-based index of statements within the topElem.
	 */	
	public String getSchemaName(int elemAt) throws Exception
	{
		String name = null;
		
        //if at 0 - return own name
		if (_topElemType == PROCEXEC_TAG && elemAt == 0)
		{
			//for PROCEXEC tag, this is the one and only operation
			name = _topElem.attributeValue(ATTR_SCHEMA);
		}
		else
		{
			List elemList = getAllChildren(_topElem);
			if (elemList != null && elemList.size() > 0)
			{
				if (elemAt >= elemList.size())
				{
					throw new Exception("Unable to obtain name" + " at index " + String.valueOf(elemAt));
				}
	
				Element elem = (Element)elemList.get(elemAt);
				if (elem != null)
				{
					name = elem.attributeValue(ATTR_SCHEMA);
				}
			}
			else
			{
				throw new Exception(_bundle.getString("XMLParseUtil.setSource.noName"));
			}
		}

		return name;
	}
	   
	public String getOwner(int elemAt) throws Exception
	{
		String owner = null;
		
		if (_topElemType == PROCEXEC_TAG && elemAt==0)
		{
			owner = _topElem.attributeValue(ATTR_OWNER);
		}
		else
		{
			List elemList = getAllChildren(_topElem);
			if (elemList != null && elemList.size() > 0)
			{
				if (elemAt >= elemList.size())
				{
					throw new Exception("Unable to obtain owner" + " at index " + String.valueOf(elemAt));
				}
	
				Element elem = (Element)elemList.get(elemAt);
				if (elem != null)
				{
					owner = elem.attributeValue(ATTR_OWNER);
				}
			}
			else
			{
				throw new Exception(_bundle.getString("XMLParseUtil.setSource.noOwner"));
			}
		}

		return owner;
	}	
	   
	public Vector getData(int elemAt) throws Exception
	{
		Vector data = new Vector();
		int cellElemSize = 0;
		
		List cellElemList = null;
		
		List groupElemList = null;
		if (_topElemType == PROCEXEC_TAG)
		{
			//for procExec case, since we have to get values tags in multiple locaitons
			//of an operation xml, just get all the cells.
			cellElemList = getAllChildren(_topElem, XPATH_ALL_CELLS);
			if (cellElemList == null 
				|| (cellElemSize = cellElemList.size()) == 0)
			{
				throw new Exception(_bundle.getString("XMLParseUtil.setSource.noItems"));
			}
		}
        else 
		{
            List opElemList = getAllChildren(_topElem);

            //for non- procexec case, need to check whether value came from the 'values' or 
            //'inValues' tag, depending on the operation.
			if (opElemList != null && opElemList.size() > 0)
			{
				// The union yields values and inValues cells in document order. An elemAt beyond
				// the operation count fails in List.get rather than with a bundle message.
				cellElemList = getAllChildren((Element)opElemList.get(elemAt), XPATH_ALL_DATA_CELLS);
			}
		} 		
		
		if (cellElemList != null 
			&& cellElemList.size() > 0)
		{
			data = storeInTable(cellElemList);
		}

		return data;
	}

	   
	public Vector getKeys(int elemAt) throws Exception
	{
		Vector keys = new Vector();
		
        //procexec tag does not have a where clause
		if (_topElemType != PROCEXEC_TAG)
		{
			List opElemList = getAllChildren(_topElem);
			if (opElemList != null && opElemList.size() > 0)
			{
				// Only direct oldValues/cell children are read here; cells inside a cellgroup are
				// read by getGroups.
				List cellElemList = getAllChildren((Element)opElemList.get(elemAt), XPATH_ALL_KEY_CELLS);
				if (cellElemList != null 
					&& cellElemList.size() > 0)
				{
					keys = storeInTable(cellElemList);
				}
			}
		}

		return keys;
	}

	/**
	 * Retrieves the list of CellGroup objects representing the where clause groups
	 * within the cellgroup elements.
	 */	
	public List getGroups(int elemAt) throws Exception
	{
		List groups = new ArrayList();
		
        //procexec tag does not have a where clause
		if (_topElemType != PROCEXEC_TAG)
		{
			List opElemList = getAllChildren(_topElem);
			
			if (opElemList != null && opElemList.size() > 0)
			{
                List cgElemList = getAllChildren((Element)opElemList.get(elemAt), XPATH_ALL_KEY_CELLGROUPS);
                
				if (cgElemList != null 
					&& cgElemList.size() > 0)
				{
					//for each cellgroup, store the cell items into a CellGroup object.
					for (Iterator it = cgElemList.iterator(); it.hasNext(); )
					{
						//get the condition and operator attributes of the cellgroup.
						CellGroup cg = new CellGroup();						
						Element cgElem = (Element)it.next();
						cg.setCondition(cgElem.attributeValue(ATTR_CONDITION));
						cg.setOperator(cgElem.attributeValue(ATTR_OPERATOR));

						//get the list of cell items in the cellgroup and store in a Vector of Cell objects.
						List cellElems = cgElem.elements();
						Vector cells = storeInTable(cellElems);
						cg.setCells(cells);
						
						groups.add(cg);
					}
				}
			}
		}

		return groups;
	}

	/**
	 * Constructs a SQL statement given by the 0-based index of the statements within the topElem.
	 * 
	 * @param	elemAt
	 * 		The 0-based index position of the statement to be constructed.
	 */	
	public String getStatement(int elemAt) throws Exception
	{
		StringBuffer stmtBuffer = new StringBuffer();
		String owner = null;
		List cellGroup = new ArrayList();
		OldValues oldValue = new OldValues();
		String schemaName = null;
		String operation = null;
		Vector dataV = null;
		Vector keyV = null;
		
		//procExec always gets index 0
        //retrieve all the values independent of whether it is procexec, insert, update, or delete;
		// the correct set of data will be used during construction based on the inerrogated operation type.
		if (_topElemType == PROCEXEC_TAG)
		{
			schemaName = getSchemaName(0);
			owner = getOwner(0);
			operation = getOperation(0);
			dataV = getData(0);
			keyV = getKeys(0);			
		}
		else
		{
			schemaName = getSchemaName(elemAt);
			owner = getOwner(elemAt);
			operation = getOperation(elemAt);
			dataV = getData(elemAt);
			keyV = getKeys(elemAt);
			cellGroup = getGroups(elemAt);
			oldValue.setCellGroup(cellGroup);
			oldValue.setCell(keyV);
		}				
		
		// An owner of dbo turns schema t into dbo.t; an empty or missing owner leaves the name
		// bare.
		if (owner != null && !owner.equals(""))
		{
			schemaName = owner + "." + schemaName;
		}

		// An operation name other than the four known ones yields an empty statement. Examples:
		// insert into dbo.t (a,b) values (1,'x'); update dbo.t set a=1,b='x' where a=1; delete
		// from dbo.t  where a=1, with two spaces from the trailing blank plus WHERE_STR.
		if (operation.equals(ELEM_PROCEXEC))
		{
			stmtBuffer.append(EXEC_STR + schemaName + " ");
			stmtBuffer.append(constructExecData(dataV));
		}
		else if (operation.equals(ELEM_INSERT))
		{
			stmtBuffer.append(INSERT_STR + schemaName + " ");
			//oldValues not supported by insert operation
			stmtBuffer.append(constructInsertData(dataV));
		}
		else if (operation.equals(ELEM_UPDATE))
		{
			stmtBuffer.append(UPDATE_STR + schemaName + SET_STR);
			stmtBuffer.append(constructUpdateData(dataV));
			stmtBuffer.append(constructWhereData(oldValue));
		}
		else if (operation.equals(ELEM_DELETE))
		{
			stmtBuffer.append(DELETE_STR + schemaName + " ");
			stmtBuffer.append(constructWhereData(oldValue));
		}

		return stmtBuffer.toString();	
	}
	
	/**
	 * Retrieves the value for the 'FieldName' attribute.
	 */	
	public String getFieldName(Hashtable field)
	{
		return (String)field.get("FieldName");
	}
	
	/**
	 * Retrieves the value for the 'FieldType' attribute.
	 */	
	public int getFieldType(Hashtable field)
	{
		return ((Integer)field.get("FieldType")).intValue();
	}
	
	/**
	 * Retrieves the type name for the value mapped to the 'FieldType' attribute.
	 */	
	public String getFieldTypeString(Hashtable field)
	{
		int fieldType = getFieldType(field);
		return (String)RepraDataTypes.DATATYPE_STRINGS.get(new Integer(fieldType));
	}
	
	/**
	 * Retrieves the data mapped to the field.
	 */	
	public Object getFieldValue(Hashtable field)
	{
		return field.get("FieldValue");
	}

	public String getFieldCondition(Hashtable field)
	{
        return (String)field.get(ATTR_CONDITION);
	}

	public String getFieldOperator(Hashtable field)
	{
		return (String)field.get(ATTR_OPERATOR);
	}

	public String toXMLText(String dtdURL) throws Exception
	{
		return _xmlString;
	}

	/**
	 * Maps the type name used by the parser to its integer type code;
	 * returns -1 for unknown names.
	 */
	private static int getType(String type)
	{
		Integer typeCode = (Integer)RepraDataTypes.DATATYPE_INTS.get(type);
		if (typeCode == null)
		{
			return -1;
		}
		return typeCode.intValue();
	}

	/**
	 * Builds one Cell per element in list order. That order becomes the column order of the
	 * generated SQL.
	 */
	private Vector storeInTable(List cellElemList)
	{
		Vector data = new Vector();
		Iterator iter = cellElemList.iterator();
		
		while (iter.hasNext())
		{
            Element cellElem = (Element)iter.next();

			//store the child items of the cell tag in a Cell object.
			Cell field = new Cell();
			// Missing attributes come back null and are stored as null. The cell text becomes the
			// value, and the type name goes through getType, so an unknown or absent name is
			// stored as -1.
			String fieldName = cellElem.attributeValue(ATTR_COLNAME);
			String fieldType = cellElem.attributeValue(ATTR_COLTYPE);
            String operator = cellElem.attributeValue(ATTR_OPERATOR);
            String condition = cellElem.attributeValue(ATTR_CONDITION);
            String fieldValue = cellElem.getText();
            int fieldTypeCode = getType(fieldType);

			field.setName(fieldName);
			field.setType(new Integer(fieldTypeCode));
			field.setValue(fieldValue);
            field.setOperator(operator);
            field.setCondition(condition);
            
			data.add(field);
		}
		
		return data;
	}
	
	/**
	 * Uses the integer type code to determine the appropriate object representation of
	 * the field value.
	 */
	private Object getObjectFieldValue(int fieldType, String fieldValue)
	{	
		Object actualValue = null;

		switch (fieldType)
		{
			//byte stream types
		case BINARY:
		case IMAGE:
		case VARBINARY:
			actualValue = new ByteArrayInputStream(new String(fieldValue).getBytes());
			break;
			
			//integer types
		case TINYINT:
		case SMALLINT:
		case INT:
			actualValue = new Integer(fieldValue);
			break;

			//double
		case REAL:
			actualValue = new Double(fieldValue);
			break;
			
			//float
		case FLOAT:
			actualValue = new Float(fieldValue);
			break;

			//boolean
		case BIT:
			actualValue = new Boolean(fieldValue);
			break;

		default:
			actualValue = fieldValue;		
		}

		return actualValue;
	}

	private List getAllChildren(Element elem)
	{
		return elem.selectNodes(XPATH_ALL_ELEMS);
	}
	
	private List getAllChildren(Element elem, String pattern)
	{
		return elem.selectNodes(pattern);
	}	
	
	/**
	 * Constructs the portion of the SQL statement resulting from the values in the 
	 * vector,dataV.
	 */
	private String constructInsertData(Vector dataV)
	{
		StringBuffer stmtBufferColName = new StringBuffer();
		StringBuffer stmtBufferColVal = new StringBuffer();

		stmtBufferColName.append(LEFT_PAREN_STR);
		stmtBufferColVal.append(LEFT_PAREN_STR);

		if (dataV != null)
		{
			for (int index = 0; index < dataV.size(); index++)
			{
				Cell dataCell = (Cell)dataV.elementAt(index);
		
				String fieldName = dataCell.getName();
				int fieldType = dataCell.getType();
				Object fieldValue = dataCell.getValue();
				
				stmtBufferColName.append(fieldName);
                stmtBufferColVal.append(massageFieldValue(fieldType, fieldValue.toString()));

				if (index < dataV.size()-1)
				{
					stmtBufferColName.append(COMMA);
					stmtBufferColVal.append(COMMA);
				}
			}

			stmtBufferColName.append(RIGHT_PAREN_STR);
			stmtBufferColVal.append(RIGHT_PAREN_STR);

			// getData never returns null, so empty data yields "() values ()".
			return stmtBufferColName.toString() + VALUES_STR + stmtBufferColVal.toString();
		}
		else
		{
			return null;
		}
		
	}

	/**
	 * Constructs the portion of the SQL statement resulting from the values in the 
	 * vector,dataV.
	 */
    private String constructUpdateData(Vector dataV)
	{
		StringBuffer stmtBuffer = new StringBuffer();
		
		if (dataV != null)
		{
			for (int index = 0; index < dataV.size(); index++)
			{
				Cell dataCell = (Cell)dataV.elementAt(index);
			
				String fieldName = dataCell.getName();
				int fieldType = dataCell.getType();
				Object fieldValue = dataCell.getValue();			
				
				stmtBuffer.append(fieldName + EQUAL_STR);
                stmtBuffer.append(massageFieldValue(fieldType, fieldValue.toString()));
			
				if (index < dataV.size()-1)
				{
					stmtBuffer.append(COMMA);
				}
			}
		}
		
		// With no cells this is empty, leaving "set  where" in an update statement.
		return stmtBuffer.toString();
	}

	/**
	 * Constructs the portion of the SQL statement resulting from the values in the 
	 * vector,dataV.
	 */
	private String constructExecData(Vector dataV)
	{
		StringBuffer stmtBuffer = new StringBuffer();
        
        //Oracle takes positional parameters in parentheses, others named @parameters
        boolean isOracle = (getDatabaseType() == DBTYPE_ORACLE);

		if (dataV != null)
		{
            if (isOracle)
            {
                stmtBuffer.append(LEFT_PAREN_STR);
            }
			for (int index = 0; index < dataV.size(); index++)
			{
				Cell dataCell = (Cell)dataV.elementAt(index);
			
				String fieldName = dataCell.getName();
				int fieldType = dataCell.getType();
				Object fieldValue = dataCell.getValue();
                
				if (!isOracle)
				{
					// This is the named form, e.g. exec dbo.p  @a=1, @b='x'. The Oracle form of
					// the same call is exec dbo.p (1,'x'). Parameters follow the cells' document
					// order.
					stmtBuffer.append(SPACE + AT_CHAR + fieldName + EQUAL_STR);
				}
                stmtBuffer.append(massageFieldValue(fieldType, fieldValue.toString()));
			
				if (index < dataV.size()-1)
				{
					stmtBuffer.append(COMMA);
				}
			}
            if (isOracle)
            {
                stmtBuffer.append(RIGHT_PAREN_STR);
            }
		}
		
		return stmtBuffer.toString();
	}

	/**
	 * Constructs the where clause of the SQL statement from the cells and
	 * cell groups in value.
	 */
	private String constructWhereData(OldValues value) throws Exception
	{
		StringBuffer stmtBuffer = new StringBuffer();
		
		// The keyword is written before the emptiness check. With neither cells nor groups the
		// whole clause, keyword included, comes back as "", so the statement ends without a where
		// clause.
		stmtBuffer.append(WHERE_STR);

		List cells = value.getCells();
		if ((cells == null || cells.isEmpty())
			&& (value.getCellGroups() == null || value.getCellGroups().isEmpty()))
		{
			return "";
		}
		if (cells == null)
		{
			cells = new ArrayList();
		}
		
        // firstCell spans both plain cells and groups. The first item emitted must carry no
        // condition, and every later one is joined by its own condition or by and. For cells a=1,
        // b=2 and a group with condition or holding c=3 and d=4, all integer types, the result is
        // " where a=1  and  b=2 or (c=3  and  d=4)".
        boolean firstCell = true;

		Iterator cellsIt = cells.iterator();
		while(cellsIt.hasNext())
		{
			Cell cell = (Cell)cellsIt.next();
			String condition = cell.getCondition();

			if (firstCell)
			{
				if (condition != null && !condition.equals(""))
				{
					throw new Exception(_bundle.getString("XMLParseUtil.getStatement.invalidFirstCell") + cell.getString());
				}

				firstCell = false;
			}
			else
			{
				//provide default condition if cell is not firstCell and no condition is present.
				if (condition == null || condition.equals(""))
				{
					// The default is written back onto the Cell, so the condition stays on the
					// object after the statement is built.
					cell.setCondition(AND_STR);
				}
			}
			
			StringBuffer cellBuf = genGroupCondition(cell);
			stmtBuffer.append(cellBuf.toString());
		}
		
		//process CellGroups
		List cellGroups = value.getCellGroups();

		if (cellGroups == null || cellGroups.isEmpty())
		{
			return stmtBuffer.toString();
		}

		Iterator it = cellGroups.iterator();
		while(it.hasNext())
		{
			CellGroup group = (CellGroup)it.next();

			// A group with no cells is skipped without emitting a connector and without clearing
			// firstCell.
			if (group.getCellsSize() < 1)
			{
				continue;
			}

			String condition = group.getCondition();
			String operator = group.getOperator();

			if (firstCell)
			{
				firstCell = false;
			}
			else if (condition != null)
			{
				stmtBuffer.append(SPACE + condition + SPACE);
			}
			else
			{
				// Used only when a group follows another item and has no condition of its own.
				stmtBuffer.append("  and  ");
			}

			if (operator != null)
			{
				stmtBuffer.append(SPACE + operator + SPACE);
			}

			stmtBuffer.append("(");

			boolean firstInnerCell = true;

			List innerCells = group.getCells();

			Iterator innerCellsIt = innerCells.iterator();
			while(innerCellsIt.hasNext())
			{
				Cell cell = (Cell)innerCellsIt.next();
				
				condition = cell.getCondition();

				if (firstInnerCell)
				{
					if (condition != null && !condition.equals(""))
					{
						throw new Exception(_bundle.getString("XMLParseUtil.getStatement.invalidFirstCell") + cell.getString());
					}

					firstInnerCell = false;
				}
				else
				{
					//provide default condition if cell is not firstCell and no condition is present.
					if (condition == null || condition.equals(""))
					{
						cell.setCondition(" and ");
					}
				}

				StringBuffer buf = genGroupCondition(cell);
				stmtBuffer.append(buf.toString());
			}

			stmtBuffer.append(")");
		}

		return stmtBuffer.toString();
	}	

	private StringBuffer genGroupCondition(Cell cell)
	{
		StringBuffer stmtBuffer = new StringBuffer();
		
		String fieldName = cell.getName();
		int fieldType = cell.getType();
		Object fieldValue = cell.getValue(); 

		String condition = cell.getCondition();
		if (condition != null)
		{
			stmtBuffer.append(SPACE + condition + SPACE);
		}

		String operator = cell.getOperator();

		// An operator replaces the equals sign, giving a > 5 instead of a=5. The cell's condition,
		// when set, is placed in front, surrounded by spaces.
		if (operator != null)
		{
			stmtBuffer.append(fieldName + SPACE + operator + SPACE);
		}
		else
		{
			stmtBuffer.append(fieldName + EQUAL_STR);
		}

		stmtBuffer.append(massageFieldValue(fieldType, fieldValue.toString()));

		return stmtBuffer;
	}

    private String massageFieldValue(int fieldType, String dataValue) 
    {
        // This check comes before the type switch and is case-sensitive. The exact text NULL is
        // emitted bare, as SQL NULL, for every column type.
        if (dataValue.equals("NULL")) return dataValue; 
        
        switch (fieldType)
        {
            //byte stream types
        case BINARY:
        case IMAGE:
        case VARBINARY:
        case UNITEXT:
            return massageBinaryFieldValue(dataValue);
            
            //numeric -- don't enclose in quotes
        case TINYINT:
        case SMALLINT:
        case INT:
        case REAL:
        case FLOAT:
        case BIT:
        case NUMERIC:
        case DECIMAL:
        case BIGINT:
        case USMALLINT:
        case UINT:
        case UBIGINT:
            return dataValue;
            
            //date / time types
        case DATETIME:
        case SMALLDATETIME:
        case DATE:
        case TIME:
            return massageDateTimeFieldValue(fieldType, dataValue);
            
            //money/real type
        case MONEY:
        case SMALLMONEY:
            return massageMoneyFieldValue(dataValue);
        
        // Unknown type names map to -1 in getType and land here, so their values are quoted.
        default:
            return quoteLiteral(dataValue);
        }
    }

    /**
     * Encloses the value in single quotes, doubling any embedded single quote.
     */
    private static String quoteLiteral(String value)
    {
        // Each single quote is doubled, so O'Brien becomes 'O''Brien'.
        StringBuffer buf = new StringBuffer(value.length() + 2);
        buf.append('\'');
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '\'')
            {
                buf.append('\'');
            }
            buf.append(c);
        }
        buf.append('\'');
        return buf.toString();
    }

    private String massageMoneyFieldValue(String dataValue)
    {
        String moneyValue = dataValue;

        // if the column is money and the string representation starts
        // with $ and the database type is not Sybase, then need to
        // get rid of $ prior to construction.
        if (dataValue.startsWith("$") && (getDatabaseType() != DBTYPE_SYBASE))
        {
            moneyValue = dataValue.substring(dataValue.indexOf("$")+1);
        }
        return moneyValue;
    }

    private String massageBinaryFieldValue(String dataValue)
    {
        // The order matters: an empty value becomes '' and a bare 0x becomes NULL before the
        // Oracle handling. After that, Oracle gets 0x1A2B as '1A2B', while other databases get
        // 0x1A2B unquoted.
        if (dataValue.length() == 0)
        {
            return ("'" + dataValue + "'");
        }
        else if (dataValue.equals("0x"))
        {
            return "NULL";
        }

        // for Oracle, remove 0x in front of data string.
        if (getDatabaseType() == DBTYPE_ORACLE)
        {
            String newDataValue = dataValue;
            if (dataValue.startsWith("0x"))
            {
                newDataValue = dataValue.substring(dataValue.indexOf("0x")+2);
            }

            return quoteLiteral(newDataValue);
        }
        else
        {
            return dataValue;
        }
    }

    private String massageDateTimeFieldValue(int fieldType, String dataValue)
    {
        if (fieldType == TIME)
        {
            return massageTimeFieldValue(dataValue);
        }
        else if (fieldType == DATE)
        {
            return massageDateFieldValue(dataValue);
        }
        if (getDatabaseType() == DBTYPE_ORACLE)
        {
            String newDateValue = null;
            try 
            {
                // The value must match DT_PATTERN, including milliseconds, which are dropped
                // because the Oracle pattern has no fraction. On a parse failure the error is
                // logged and newDateValue stays null, so the text null ends up inside the to_date
                // quotes.
                newDateValue = DT_NOMS_FORMAT.format(DT_FORMAT.parse(dataValue));
            }
            catch (ParseException pe)
            {
                if (_log != null)
				{
					String msg = _bundle.getString("XMLParseUtil.massageDateTimeField.e1") + dataValue;

					_log.error(msg, pe);
				}
				else
				{
					pe.printStackTrace();
				}                
            }
            return (ORA_TO_DATE_COMMAND + LEFT_PAREN_STR + "'" + 
                newDateValue + "'" + COMMA + SPACE +
                "'" + ORA_DATETIME_PATTERN + "'" + RIGHT_PAREN_STR);
        }

        return quoteLiteral(dataValue);
    }

    private String massageDateFieldValue(String dataValue)
    {
        if (getDatabaseType() == DBTYPE_ORACLE)
        {
            // The value goes into to_date unchanged, so it must already be in yyyymmdd form with
            // no time part.
            return (ORA_TO_DATE_COMMAND + LEFT_PAREN_STR + 
                        quoteLiteral(dataValue) + COMMA + SPACE +
                        "'" + ORA_DATE_PATTERN + "'" + RIGHT_PAREN_STR);
        }

        return quoteLiteral(dataValue);
    }

    private String massageTimeFieldValue(String dataValue)
    {
        if (getDatabaseType() == DBTYPE_ORACLE)
        {
            // prefix the time with the default date.
            String massageTime = ORA_DEFAULT_DATE + " " +
                dataValue;
            
            String newDateValue = null;
            
            try 
            {
                newDateValue = DT_NOMS_FORMAT.format(DT_FORMAT.parse(massageTime));
            }
            catch (ParseException pe)
            {
                if (_log != null)
				{
					String msg = _bundle.getString("XMLParseUtil.massageDateTimeField.e1") + dataValue;

					_log.error(msg, pe);
				}
				else
				{
					pe.printStackTrace();
				}                
            }
            return (ORA_TO_DATE_COMMAND + LEFT_PAREN_STR + "'" + newDateValue + "'" + 
                COMMA + SPACE + "'" + ORA_DATETIME_PATTERN + "'" + RIGHT_PAREN_STR);
        }

        return quoteLiteral(dataValue);
    }
}
