// Stand-in for the TDS server library's text/image value: a text pointer, its timestamp and
// the data, sent as one result value (tag VTEXT in SrvFrames).
package com.sybase.jdbc3.tds;

public class SrvTextImageData {
	final byte[] _textptr;
	final long _timestamp;
	final byte[] _data;
	String _table;

	public SrvTextImageData(byte[] textptr, long timestamp, byte[] data) {
		_textptr = textptr;
		_timestamp = timestamp;
		_data = data;
	}

	public void setTableName(String table) {
		_table = table;
	}
}
