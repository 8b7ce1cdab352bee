// Stand-in for the TDS server library's type error: a result value the framing has no type for.
package com.sybase.jdbc3.tds;

import java.io.IOException;

public class SrvTypeException extends IOException {
	public SrvTypeException(String message) {
		super(message);
	}
}
