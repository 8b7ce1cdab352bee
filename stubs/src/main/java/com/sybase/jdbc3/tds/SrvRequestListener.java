// Stand-in for the TDS server library's request listener: what a session calls for each
// request a client sends (see SrvSession.run).
package com.sybase.jdbc3.tds;

import java.io.IOException;

public interface SrvRequestListener {
	/** A LOGIN arrived; the listener answers with SrvReceiver.sendLogin. */
	void connect(SrvSession s, SrvLoginToken login);

	/** A LOGIN arrived (called before connect). */
	void handleLogin(SrvSession s, String user, String password, String host, String locale, int packetSize);

	void handleLanguage(SrvSession s, String text, Object[] params);

	void handleRPC(SrvSession s, SrvDbrpcToken rpc, Object[] params);

	void handleBulk(SrvSession s, SrvDataInputStream data);

	void handleAttention(SrvSession s);

	void handleDisconnect(SrvSession s, SrvLogoutToken logout);

	/** Reading or answering a request failed; the session ends after this call. */
	void handleError(SrvSession s, IOException e);
}
