// Stand-in for the TDS server library's login token: what the client sent in its LOGIN frame.
package com.sybase.jdbc3.tds;

public class SrvLoginToken {
	private final String _user;
	private final String _password;
	private final String _host;
	private final String _charset;
	private final String _locale;
	private final int _packetSize;

	SrvLoginToken(String user, String password, String host, String charset, String locale, int packetSize) {
		_user = user;
		_password = password;
		_host = host;
		_charset = charset;
		_locale = locale;
		_packetSize = packetSize;
	}

	public String getUser() {
		return _user;
	}

	public String getPassword() {
		return _password;
	}

	public String getHost() {
		return _host;
	}

	public String getCharset() {
		return _charset;
	}

	public String getLocale() {
		return _locale;
	}

	public int getPacketSize() {
		return _packetSize;
	}
}
