// Stand-in for the TDS server library's RPC token: the procedure name of an RPC request.
package com.sybase.jdbc3.tds;

public class SrvDbrpcToken {
	private final String _name;

	SrvDbrpcToken(String name) {
		_name = name;
	}

	public String toString() {
		return _name;
	}
}
