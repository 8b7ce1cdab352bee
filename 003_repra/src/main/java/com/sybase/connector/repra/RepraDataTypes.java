package com.sybase.connector.repra;

import java.util.Hashtable;

/**
 * Two lookup tables for the same type codes, one for each direction. Both tables must be edited
 * together, or a round trip breaks. Example: DATATYPE_INTS.get("VARCHAR") gives 18, and
 * DATATYPE_STRINGS.get(new Integer(18)) gives "VARCHAR" back.
 */
public class RepraDataTypes implements RepraConst {

	/**
	 * Keys are Integer objects, so look up with an Integer, not an int or Long. Codes that are not
	 * listed, such as 2, 3, 20 to 24, 26 and 34 to 109, return null.
	 */
	public static final Hashtable DATATYPE_STRINGS = new Hashtable(
			100);
	public static final Hashtable DATATYPE_INTS =  new Hashtable(100);
	static {
		DATATYPE_STRINGS.put(new Integer(0), "CHAR");// sybase/tds/"char"
		DATATYPE_STRINGS.put(new Integer(1), "BINARY");// sybase/tds/"binary"
		DATATYPE_STRINGS.put(new Integer(4), "TEXT");// sybase/tds/"text"
		DATATYPE_STRINGS.put(new Integer(5), "IMAGE");// sybase/tds/"image"
		DATATYPE_STRINGS.put(new Integer(6), "TINYINT");// sybase/tds/"tinyint"
		DATATYPE_STRINGS.put(new Integer(7), "SMALLINT");// sybase/tds/"smallint"
		DATATYPE_STRINGS.put(new Integer(8), "INT");// sybase/tds/"int"
		DATATYPE_STRINGS.put(new Integer(9), "REAL");// sybase/tds/"real"
		DATATYPE_STRINGS.put(new Integer(10), "FLOAT");// sybase/tds/"float"
		DATATYPE_STRINGS.put(new Integer(11), "BIT");// sybase/tds/"bit"
		DATATYPE_STRINGS.put(new Integer(12), "DATETIME");// sybase/tds/"datetime"
		DATATYPE_STRINGS.put(new Integer(13), "SMALLDATETIME");// sybase/tds/"smalldatetime"
		DATATYPE_STRINGS.put(new Integer(14), "MONEY");// sybase/tds/"money"
		DATATYPE_STRINGS.put(new Integer(15), "SMALLMONEY");// sybase/tds/"smallmoney"
		DATATYPE_STRINGS.put(new Integer(16), "NUMERIC");// sybase/tds/"numeric"
		DATATYPE_STRINGS.put(new Integer(17), "DECIMAL");// sybase/tds/"decimal"
		DATATYPE_STRINGS.put(new Integer(18), "VARCHAR");// sybase/tds/"varchar"
		DATATYPE_STRINGS.put(new Integer(19), "VARBINARY");// sybase/tds/"varbinary"
		DATATYPE_STRINGS.put(new Integer(25), "UNICHAR");// sybase/tds/"unichar"
		DATATYPE_STRINGS.put(new Integer(27), "DATE");// sybase/tds/"date"
		DATATYPE_STRINGS.put(new Integer(28), "TIME");// sybase/tds/"time"
		DATATYPE_STRINGS.put(new Integer(29), "UNITEXT");// sybase/tds/"unitext"
		DATATYPE_STRINGS.put(new Integer(30), "BIGINT");// sybase/tds/"bigint"
		DATATYPE_STRINGS.put(new Integer(31), "USMALLINT");// sybase/tds/"usmallint"
		DATATYPE_STRINGS.put(new Integer(32), "UINT");// sybase/tds/"uint"
		DATATYPE_STRINGS.put(new Integer(33), "UBIGINT");// sybase/tds/"ubigint"
		DATATYPE_STRINGS.put(new Integer(110), "UNIVARCHAR");// sybase/tds/"univarchar"

	}

	static {
	// Keys are case-sensitive upper-case names, so "varchar" returns null. Every name here must
	// match a value in DATATYPE_STRINGS exactly.
	DATATYPE_INTS.put("CHAR", new Integer(0));// sybase/tds/"char"
	DATATYPE_INTS.put("BINARY", new Integer(1));// sybase/tds/"binary"
	DATATYPE_INTS.put("TEXT", new Integer(4));// sybase/tds/"text"
	DATATYPE_INTS.put("IMAGE", new Integer(5));// sybase/tds/"image"
	DATATYPE_INTS.put("TINYINT", new Integer(6));// sybase/tds/"tinyint"
	DATATYPE_INTS.put("SMALLINT", new Integer(7));// sybase/tds/"smallint"
	DATATYPE_INTS.put("INT", new Integer(8));// sybase/tds/"int"
	DATATYPE_INTS.put("REAL", new Integer(9));// sybase/tds/"real"
	DATATYPE_INTS.put("FLOAT", new Integer(10));// sybase/tds/"float"
	DATATYPE_INTS.put("BIT", new Integer(11));// sybase/tds/"bit"
	DATATYPE_INTS.put("DATETIME", new Integer(12));// sybase/tds/"datetime"
	DATATYPE_INTS.put("SMALLDATETIME", new Integer(13));// sybase/tds/"smalldatetime"
	DATATYPE_INTS.put("MONEY", new Integer(14));// sybase/tds/"money"
	DATATYPE_INTS.put("SMALLMONEY", new Integer(15));// sybase/tds/"smallmoney"
	DATATYPE_INTS.put("NUMERIC", new Integer(16));// sybase/tds/"numeric"
	DATATYPE_INTS.put("DECIMAL", new Integer(17));// sybase/tds/"decimal"
	DATATYPE_INTS.put("VARCHAR", new Integer(18));// sybase/tds/"varchar"
	DATATYPE_INTS.put("VARBINARY", new Integer(19));// sybase/tds/"varbinary"
	DATATYPE_INTS.put("UNICHAR", new Integer(25));// sybase/tds/"unichar"
	DATATYPE_INTS.put("DATE", new Integer(27));// sybase/tds/"date"
	DATATYPE_INTS.put("TIME", new Integer(28));// sybase/tds/"time"
	DATATYPE_INTS.put("UNITEXT", new Integer(29));// sybase/tds/"unitext"
	DATATYPE_INTS.put("BIGINT", new Integer(30));// sybase/tds/"bigint"
	DATATYPE_INTS.put("USMALLINT", new Integer(31));// sybase/tds/"usmallint"
	DATATYPE_INTS.put("UINT", new Integer(32));// sybase/tds/"uint"
	DATATYPE_INTS.put("UBIGINT", new Integer(33));// sybase/tds/"ubigint"
	DATATYPE_INTS.put("UNIVARCHAR", new Integer(110));// sybase/tds/"univarchar"

	}

}
