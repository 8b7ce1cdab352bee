// Stand-in for the TDS server library's column format: the name and type of one result column
// (the framing sends those two; status, length and the last argument are not sent).
package com.sybase.jdbc3.tds;

public class SrvDataFormat {
	final String _name;
	final int _type;

	public SrvDataFormat(String name, int type, int status, int length, Object unused) {
		_name = name;
		_type = type;
	}
}
