// Stand-in for the TDS server library's formatter that describes Java values as result
// columns: each addFormat appends one column to the row format token.
package com.sybase.jdbc3.tds;

public class SrvJavaTypeFormatter {
	private final SrvRowFormatToken _token;

	/**
	 * The framing has one capability set for every client, so the capability is not consulted.
	 */
	public SrvJavaTypeFormatter(SrvRowFormatToken token, SrvCapability capability) {
		_token = token;
	}

	/**
	 * Adds column name of the given type; the value, catalog, schema, table names and status
	 * are not part of the stand-in's row format.
	 */
	public void addFormat(Object value, String name, String catalog, String schema, String table,
			String baseTable, int type, int status) {
		_token._formats.add(new SrvDataFormat(name, type, status, 0, null));
	}
}
