// Stand-in for the TDS server library's row format token: the columns of a result, filled by
// SrvJavaTypeFormatter.addFormat.
package com.sybase.jdbc3.tds;

import java.util.ArrayList;
import java.util.List;

public class SrvRowFormatToken {
	final List<SrvDataFormat> _formats = new ArrayList<SrvDataFormat>();

	public SrvRowFormatToken() {
	}
}
