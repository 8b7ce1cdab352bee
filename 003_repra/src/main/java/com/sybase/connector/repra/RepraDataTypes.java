/*
 * Builds two lookup tables at class load that translate between the numeric data type codes
 * inherited from RepraConst and their upper-case names. DATATYPE_STRINGS maps each code to a name
 * and DATATYPE_INTS maps each name back to its code. Both hold the same 27 pairs, filled by the
 * two static blocks in the order they appear. There are no methods: callers read the public tables
 * directly and must cast the untyped values they get back.
 */
package com.sybase.connector.repra;

import java.util.Hashtable;

public class RepraDataTypes implements RepraConst {

	/**
	 * Keys are Integer objects, so a lookup must pass an Integer, or an int that boxes to one; a
	 * Long or a String with the same digits finds nothing. The capacity of 100 is well above the
	 * 27 entries, so no rehash happens while loading.
	 */
	public static final Hashtable DATATYPE_STRINGS = new Hashtable(
			100);
	/**
	 * Name-to-code table whose keys are compared with String.equals, so "char" or "Char" returns
	 * null and only the upper-case spellings below are found.
	 */
	public static final Hashtable DATATYPE_INTS =  new Hashtable(100);
	static {
		DATATYPE_STRINGS.put(new Integer(CHAR), "CHAR");// sybase/tds/"char"
		DATATYPE_STRINGS.put(new Integer(BINARY), "BINARY");// sybase/tds/"binary"
		DATATYPE_STRINGS.put(new Integer(TEXT), "TEXT");// sybase/tds/"text"
		DATATYPE_STRINGS.put(new Integer(IMAGE), "IMAGE");// sybase/tds/"image"
		DATATYPE_STRINGS.put(new Integer(TINYINT), "TINYINT");// sybase/tds/"tinyint"
		DATATYPE_STRINGS.put(new Integer(SMALLINT), "SMALLINT");// sybase/tds/"smallint"
		DATATYPE_STRINGS.put(new Integer(INT), "INT");// sybase/tds/"int"
		DATATYPE_STRINGS.put(new Integer(REAL), "REAL");// sybase/tds/"real"
		DATATYPE_STRINGS.put(new Integer(FLOAT), "FLOAT");// sybase/tds/"float"
		DATATYPE_STRINGS.put(new Integer(BIT), "BIT");// sybase/tds/"bit"
		DATATYPE_STRINGS.put(new Integer(DATETIME), "DATETIME");// sybase/tds/"datetime"
		DATATYPE_STRINGS.put(new Integer(SMALLDATETIME), "SMALLDATETIME");// sybase/tds/"smalldatetime"
		DATATYPE_STRINGS.put(new Integer(MONEY), "MONEY");// sybase/tds/"money"
		DATATYPE_STRINGS.put(new Integer(SMALLMONEY), "SMALLMONEY");// sybase/tds/"smallmoney"
		DATATYPE_STRINGS.put(new Integer(NUMERIC), "NUMERIC");// sybase/tds/"numeric"
		DATATYPE_STRINGS.put(new Integer(DECIMAL), "DECIMAL");// sybase/tds/"decimal"
		DATATYPE_STRINGS.put(new Integer(VARCHAR), "VARCHAR");// sybase/tds/"varchar"
		DATATYPE_STRINGS.put(new Integer(VARBINARY), "VARBINARY");// sybase/tds/"varbinary"
		DATATYPE_STRINGS.put(new Integer(UNICHAR), "UNICHAR");// sybase/tds/"unichar"
		DATATYPE_STRINGS.put(new Integer(DATE), "DATE");// sybase/tds/"date"
		DATATYPE_STRINGS.put(new Integer(TIME), "TIME");// sybase/tds/"time"
		DATATYPE_STRINGS.put(new Integer(UNITEXT), "UNITEXT");// sybase/tds/"unitext"
		DATATYPE_STRINGS.put(new Integer(BIGINT), "BIGINT");// sybase/tds/"bigint"
		DATATYPE_STRINGS.put(new Integer(USMALLINT), "USMALLINT");// sybase/tds/"usmallint"
		DATATYPE_STRINGS.put(new Integer(UINT), "UINT");// sybase/tds/"uint"
		DATATYPE_STRINGS.put(new Integer(UBIGINT), "UBIGINT");// sybase/tds/"ubigint"
		DATATYPE_STRINGS.put(new Integer(UNIVARCHAR), "UNIVARCHAR");// sybase/tds/"univarchar"

	}

	static {
	// Must list the same names as the block above; a type added to only one table converts in one
	// direction and returns null in the other.
	DATATYPE_INTS.put("CHAR", new Integer(CHAR));// sybase/tds/"char"
	DATATYPE_INTS.put("BINARY", new Integer(BINARY));// sybase/tds/"binary"
	DATATYPE_INTS.put("TEXT", new Integer(TEXT));// sybase/tds/"text"
	DATATYPE_INTS.put("IMAGE", new Integer(IMAGE));// sybase/tds/"image"
	DATATYPE_INTS.put("TINYINT", new Integer(TINYINT));// sybase/tds/"tinyint"
	DATATYPE_INTS.put("SMALLINT", new Integer(SMALLINT));// sybase/tds/"smallint"
	DATATYPE_INTS.put("INT", new Integer(INT));// sybase/tds/"int"
	DATATYPE_INTS.put("REAL", new Integer(REAL));// sybase/tds/"real"
	DATATYPE_INTS.put("FLOAT", new Integer(FLOAT));// sybase/tds/"float"
	DATATYPE_INTS.put("BIT", new Integer(BIT));// sybase/tds/"bit"
	DATATYPE_INTS.put("DATETIME", new Integer(DATETIME));// sybase/tds/"datetime"
	DATATYPE_INTS.put("SMALLDATETIME", new Integer(SMALLDATETIME));// sybase/tds/"smalldatetime"
	DATATYPE_INTS.put("MONEY", new Integer(MONEY));// sybase/tds/"money"
	DATATYPE_INTS.put("SMALLMONEY", new Integer(SMALLMONEY));// sybase/tds/"smallmoney"
	DATATYPE_INTS.put("NUMERIC", new Integer(NUMERIC));// sybase/tds/"numeric"
	DATATYPE_INTS.put("DECIMAL", new Integer(DECIMAL));// sybase/tds/"decimal"
	DATATYPE_INTS.put("VARCHAR", new Integer(VARCHAR));// sybase/tds/"varchar"
	DATATYPE_INTS.put("VARBINARY", new Integer(VARBINARY));// sybase/tds/"varbinary"
	DATATYPE_INTS.put("UNICHAR", new Integer(UNICHAR));// sybase/tds/"unichar"
	DATATYPE_INTS.put("DATE", new Integer(DATE));// sybase/tds/"date"
	DATATYPE_INTS.put("TIME", new Integer(TIME));// sybase/tds/"time"
	DATATYPE_INTS.put("UNITEXT", new Integer(UNITEXT));// sybase/tds/"unitext"
	DATATYPE_INTS.put("BIGINT", new Integer(BIGINT));// sybase/tds/"bigint"
	DATATYPE_INTS.put("USMALLINT", new Integer(USMALLINT));// sybase/tds/"usmallint"
	DATATYPE_INTS.put("UINT", new Integer(UINT));// sybase/tds/"uint"
	DATATYPE_INTS.put("UBIGINT", new Integer(UBIGINT));// sybase/tds/"ubigint"
	DATATYPE_INTS.put("UNIVARCHAR", new Integer(UNIVARCHAR));// sybase/tds/"univarchar"

	}

}
