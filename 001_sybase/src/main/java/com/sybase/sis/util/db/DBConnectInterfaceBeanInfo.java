/*
 * Describes DBConnectInterface to bean tools by declaring seven properties named by the
 * interface's own constants. It also gives dbType a drop-down editor that maps readable names to
 * the integer type codes.
 */
package com.sybase.sis.util.db;

import com.installshield.beans.editors.EnumerationPropertyEditor;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for the DBConnectInterface
 * 
 */
public class DBConnectInterfaceBeanInfo extends SimpleBeanInfo {
	
    /** @return PropertyDescriptors for the DBConnectInterface */
	public PropertyDescriptor[] getPropertyDescriptors(){

		try {
			
			// Each descriptor needs matching getX and setX methods on the interface, or the
			// constructor throws IntrospectionException. Order matters because dbType must stay at
			// index 6 for the editor setup below.
			PropertyDescriptor[] pds = new PropertyDescriptor[]{
			 new PropertyDescriptor(DBConnectInterface.PROPERTY_HOST,            DBConnectInterface.class)			
			,new PropertyDescriptor(DBConnectInterface.PROPERTY_PORT,            DBConnectInterface.class)			
			,new PropertyDescriptor(DBConnectInterface.PROPERTY_USER,            DBConnectInterface.class)
			,new PropertyDescriptor(DBConnectInterface.PROPERTY_PASSWORD,        DBConnectInterface.class)			
			,new PropertyDescriptor(DBConnectInterface.PROPERTY_ORACLE_INSTANCE, DBConnectInterface.class)			
			,new PropertyDescriptor(DBConnectInterface.PROPERTY_DATABASE,        DBConnectInterface.class)			
			,new PropertyDescriptor(DBConnectInterface.PROPERTY_DB_TYPE,         DBConnectInterface.class)
			};
		
			
			pds[6].setPropertyEditorClass(EnumerationPropertyEditor.class);
			// Values come in groups of three: the shown label, the stored Integer code and an
			// empty third entry. For example, picking "Oracle DB" stores 2.
			pds[6].setValue(
					"enumerationValues",
					new Object[] { 
							"Sybase ASE DB",new Integer(DBConnectInterface.DB_TYPE_SYBASE_ASE),"",
							"Sybase ASA DB",new Integer(DBConnectInterface.DB_TYPE_SYBASE_ASA),"",
							"Oracle DB",    new Integer(DBConnectInterface.DB_TYPE_ORACLE),    "",
							"SQL Server",   new Integer(DBConnectInterface.DB_TYPE_SQL_SVR),   "",	
							});
			
				return pds;
		}
		
		catch (IntrospectionException e){
			System.err.println(
					"Error getting property descriptors: " + e.getMessage());
			e.printStackTrace();
			// A null result tells the Introspector to fall back to automatic analysis of the
			// class.
			return  null;
		}
	}
}
