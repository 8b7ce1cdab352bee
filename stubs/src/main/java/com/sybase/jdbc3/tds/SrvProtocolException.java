// Stand-in for the TDS server library's protocol error: a request that breaks the framing
// (unknown frame type or value tag, a request before an accepted login).
package com.sybase.jdbc3.tds;

import java.io.IOException;

public class SrvProtocolException extends IOException {
	public SrvProtocolException(String message) {
		super(message);
	}
}
