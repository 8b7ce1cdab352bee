// Stand-in for the TDS server library's client capability token: the capability bits the
// client sent with its login; the server's login ack sends them back (see SrvFrames).
package com.sybase.jdbc3.tds;

public class SrvCapability {
	final int _bits;

	SrvCapability(int bits) {
		_bits = bits;
	}
}
