// Stand-in for the TDS server library's session: one client connection. run() reads the
// client's requests (framing in SrvFrames) and calls the listeners for each; the SrvReceiver
// send methods write the answers through it.
package com.sybase.jdbc3.tds;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class SrvSession implements Runnable {
	private final SrvFrames.In _in;
	private final OutputStream _out;
	private final Vector<SrvRequestListener> _listeners = new Vector<SrvRequestListener>();
	private SrvCapability _capability;
	private volatile boolean _loggedIn = false;
	private volatile boolean _closed = false;

	/** The stand-in has no request or reply trace: the connector turns both off. */
	public SrvSession(InputStream in, OutputStream out, boolean traceRequests, boolean traceReplies) {
		_in = new SrvFrames.In(in);
		_out = out;
	}

	public void addSrvRequestListener(SrvRequestListener l) {
		_listeners.add(l);
	}

	/** The capability the client sent with its login; null before the login. */
	public SrvCapability getClientCapability() {
		return _capability;
	}

	/** Nothing in the stand-in reads session data back. */
	public void setSessionData(String key, Object value) {
	}

	/** Answers an attention request. */
	public void sendAttention() throws IOException {
		send(new SrvFrames.Out(SrvFrames.ATTNACK));
	}

	/**
	 * Serves requests until the client logs out, the connection ends or fails, or close() is
	 * called; a failure goes to the listeners' handleError.
	 */
	public void run() {
		try {
			while (!_closed) {
				int type = _in.readType();
				if (type != SrvFrames.LOGIN && type != SrvFrames.LOGOUT && !_loggedIn) {
					throw new SrvProtocolException("request " + type + " before an accepted login");
				}
				switch (type) {
				case SrvFrames.LOGIN:
					login();
					break;
				case SrvFrames.LANGUAGE:
					String text = _in.readString();
					for (SrvRequestListener l : _listeners) {
						l.handleLanguage(this, text, new Object[0]);
					}
					break;
				case SrvFrames.RPC:
					SrvDbrpcToken rpc = new SrvDbrpcToken(_in.readString());
					Object[] params = new Object[_in.readInt()];
					for (int i = 0; i < params.length; i++) {
						params[i] = _in.readValue();
					}
					for (SrvRequestListener l : _listeners) {
						l.handleRPC(this, rpc, params);
					}
					break;
				case SrvFrames.BULK:
					byte[] payload = _in.readBytes();
					for (SrvRequestListener l : _listeners) {
						l.handleBulk(this, new SrvDataInputStream(payload));
					}
					break;
				case SrvFrames.ATTENTION:
					for (SrvRequestListener l : _listeners) {
						l.handleAttention(this);
					}
					break;
				case SrvFrames.LOGOUT:
					for (SrvRequestListener l : _listeners) {
						l.handleDisconnect(this, new SrvLogoutToken());
					}
					close();
					break;
				default:
					throw new SrvProtocolException("unknown request type " + type);
				}
			}
		} catch (IOException e) {
			if (!_closed) {
				for (SrvRequestListener l : _listeners) {
					l.handleError(this, e);
				}
				close();
			}
		}
	}

	private void login() throws IOException {
		SrvLoginToken lt = new SrvLoginToken(_in.readString(), _in.readString(), _in.readString(),
				_in.readString(), _in.readString(), _in.readInt());
		_capability = new SrvCapability(_in.readInt());
		for (SrvRequestListener l : _listeners) {
			l.handleLogin(this, lt.getUser(), lt.getPassword(), lt.getHost(), lt.getLocale(), lt.getPacketSize());
			l.connect(this, lt);
		}
	}

	void setLoggedIn(boolean accepted) {
		_loggedIn = accepted;
	}

	synchronized void send(SrvFrames.Out frame) throws IOException {
		frame.send(_out);
	}

	/** Ends the session: run() returns and both streams are closed. */
	void close() {
		_closed = true;
		try {
			_in.close();
		} catch (IOException e) {
			// already closed
		}
		try {
			_out.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
