// Stand-in for the TDS server library's receiver: the base of a server that serves client
// sessions (see SrvSession) and answers them with login acks, results, dones and messages
// (framing in SrvFrames). Subclasses accept the sockets, create the sessions and implement the
// request callbacks.
package com.sybase.jdbc3.tds;

import java.io.IOException;
import java.util.Hashtable;

public abstract class SrvReceiver implements SrvRequestListener {
	/** The sessions being served, kept by the subclass that creates them. */
	protected Hashtable _sessions = new Hashtable();
	private final String _serverId;

	public SrvReceiver(String serverId) {
		_serverId = serverId;
	}

	/** Forgets the session and ends it. */
	public void removeSession(SrvSession s) {
		_sessions.remove(s);
		s.close();
	}

	/** A failed session is removed. */
	public void handleError(SrvSession s, IOException e) {
		removeSession(s);
	}

	/**
	 * Answers a login; a refused session may send nothing else. A null serverId sends the one
	 * this receiver was built with.
	 */
	public void sendLogin(SrvSession s, SrvCapability capability, String serverId, boolean accepted, int packetSize)
			throws IOException {
		SrvFrames.Out f = new SrvFrames.Out(SrvFrames.LOGINACK);
		f.writeBoolean(accepted);
		f.writeString(serverId == null ? _serverId : serverId);
		f.writeInt(packetSize);
		f.writeInt(capability == null ? 0 : capability._bits);
		s.setLoggedIn(accepted);
		s.send(f);
	}

	public int sendResults(SrvSession s, SrvDataFormat[] formats, Object[][] rows) throws IOException {
		SrvFrames.Out f = new SrvFrames.Out(SrvFrames.ROWFMT);
		f.writeInt(formats.length);
		for (SrvDataFormat d : formats) {
			f.writeString(d._name);
			f.writeInt(d._type);
		}
		s.send(f);
		return sendRows(s, rows);
	}

	/** Results whose columns have names only (type 0). */
	public int sendResults(SrvSession s, String[] header, Object[][] rows) throws IOException {
		SrvDataFormat[] formats = new SrvDataFormat[header.length];
		for (int i = 0; i < header.length; i++) {
			formats[i] = new SrvDataFormat(header[i], 0, 0, 0, null);
		}
		return sendResults(s, formats, rows);
	}

	public int sendResults(SrvSession s, SrvRowFormatToken format, Object[][] rows) throws IOException {
		return sendResults(s, format._formats.toArray(new SrvDataFormat[0]), rows);
	}

	private int sendRows(SrvSession s, Object[][] rows) throws IOException {
		if (rows == null) {
			return 0;
		}
		for (Object[] row : rows) {
			SrvFrames.Out f = new SrvFrames.Out(SrvFrames.ROW);
			f.writeInt(row.length);
			for (Object v : row) {
				f.writeValue(v);
			}
			s.send(f);
		}
		return rows.length;
	}

	/** Ends a reply (isFinal false: more results or messages follow for the same request). */
	public void sendDone(SrvSession s, int count, boolean error, boolean isFinal, boolean rpc) throws IOException {
		SrvFrames.Out f = new SrvFrames.Out(SrvFrames.DONE);
		f.writeInt(count);
		f.writeBoolean(error);
		f.writeBoolean(isFinal);
		f.writeBoolean(rpc);
		s.send(f);
	}

	public void sendMessage(SrvSession s, int number, String text, String proc, int severity) throws IOException {
		SrvFrames.Out f = new SrvFrames.Out(SrvFrames.MESSAGE);
		f.writeInt(number);
		f.writeInt(severity);
		f.writeString(text);
		f.writeString(proc);
		s.send(f);
	}
}
