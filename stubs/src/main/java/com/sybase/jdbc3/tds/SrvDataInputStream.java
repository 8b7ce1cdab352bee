// Stand-in for the TDS server library's bulk data stream: the payload of one BULK frame, read
// by the receiver's handleBulk.
package com.sybase.jdbc3.tds;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class SrvDataInputStream extends DataInputStream {
	SrvDataInputStream(byte[] payload) {
		super(new ByteArrayInputStream(payload));
	}
}
