// Stand-in for a replication server's DSI (the client that logs in to a replicate database and
// sends it each transaction as language batches), speaking the TDS server stand-in's framing
// (SrvFrames). For trying the connector's DSI receiver by hand and from tests.
//
// Usage: java com.sybase.jdbc3.tds.DsiClient host port user password clienthost charset packetsize file
// The file holds language batches, each ended by a line "go" (any case, blanks around it
// allowed); text after the last "go" is sent as a last batch. The client logs in, sends each
// batch as one language request, logs out, and prints one line for each thing that came back:
//   login accepted by <server>, packet size <n>   |   login refused by <server>
//   columns: <name>, ...
//   row: <value> | ...            (null, text, a number, or 0x<hex> for bytes)
//   message <number> (severity <n>): <text>
//   done: count <n>[, error][, final]
//   attention acknowledged
// Exit status 1 when the login was refused or a done carried the error flag.
package com.sybase.jdbc3.tds;

import com.sybase.jdbc3.utils.HexConverts;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class DsiClient implements Closeable {
	/** Capability bits the client announces; the stand-in framing has one capability set. */
	private static final int CAPABILITIES = 1;

	private final Socket _socket;
	private final SrvFrames.In _in;
	private boolean _loggedIn = false;

	public DsiClient(String host, int port) throws IOException {
		_socket = new Socket(host, port);
		// a server that never ends its reply fails the read instead of hanging the caller
		_socket.setSoTimeout(60000);
		_in = new SrvFrames.In(_socket.getInputStream());
	}

	/** Sends a login and returns the line of the server's answer. */
	public String login(String user, String password, String host, String charset, int packetSize)
			throws IOException {
		SrvFrames.Out f = new SrvFrames.Out(SrvFrames.LOGIN);
		f.writeString(user);
		f.writeString(password);
		f.writeString(host);
		f.writeString(charset);
		f.writeString("");
		f.writeInt(packetSize);
		f.writeInt(CAPABILITIES);
		f.send(_socket.getOutputStream());
		int type = _in.readType();
		if (type != SrvFrames.LOGINACK) {
			throw new SrvProtocolException("expected a login ack, got frame " + type);
		}
		_loggedIn = _in.readBoolean();
		String server = _in.readString();
		int size = _in.readInt();
		_in.readInt(); // capability bits echoed by the server
		return _loggedIn ? "login accepted by " + server + ", packet size " + size : "login refused by " + server;
	}

	public boolean isLoggedIn() {
		return _loggedIn;
	}

	/** Sends one language batch and returns the lines of the reply, up to its final done. */
	public List<String> language(String batch) throws IOException {
		SrvFrames.Out f = new SrvFrames.Out(SrvFrames.LANGUAGE);
		f.writeString(batch);
		f.send(_socket.getOutputStream());
		return readReply();
	}

	private List<String> readReply() throws IOException {
		List<String> lines = new ArrayList<String>();
		while (true) {
			int type = _in.readType();
			switch (type) {
			case SrvFrames.ROWFMT:
				StringBuilder cols = new StringBuilder("columns: ");
				int n = _in.readInt();
				for (int i = 0; i < n; i++) {
					cols.append(i > 0 ? ", " : "").append(_in.readString());
					_in.readInt(); // column type
				}
				lines.add(cols.toString());
				break;
			case SrvFrames.ROW:
				StringBuilder row = new StringBuilder("row: ");
				int m = _in.readInt();
				for (int i = 0; i < m; i++) {
					row.append(i > 0 ? " | " : "").append(show(_in.readValue()));
				}
				lines.add(row.toString());
				break;
			case SrvFrames.MESSAGE:
				int number = _in.readInt();
				int severity = _in.readInt();
				String text = _in.readString();
				_in.readString(); // procedure
				lines.add("message " + number + " (severity " + severity + "): " + text);
				break;
			case SrvFrames.ATTNACK:
				lines.add("attention acknowledged");
				break;
			case SrvFrames.DONE:
				int count = _in.readInt();
				boolean error = _in.readBoolean();
				boolean last = _in.readBoolean();
				_in.readBoolean(); // rpc
				lines.add("done: count " + count + (error ? ", error" : "") + (last ? ", final" : ""));
				if (last) {
					return lines;
				}
				break;
			default:
				throw new SrvProtocolException("unexpected reply frame " + type);
			}
		}
	}

	private static String show(Object v) {
		if (v instanceof byte[]) {
			return "0x" + HexConverts.hexConvert((byte[]) v);
		}
		if (v instanceof SrvTextImageData) {
			SrvTextImageData t = (SrvTextImageData) v;
			return "textptr 0x" + HexConverts.hexConvert(t._textptr) + " of " + t._table;
		}
		return String.valueOf(v);
	}

	/** Logs out (when logged in) and closes the connection. */
	public void close() throws IOException {
		try {
			if (_loggedIn) {
				new SrvFrames.Out(SrvFrames.LOGOUT).send(_socket.getOutputStream());
			}
		} finally {
			_socket.close();
		}
	}

	/** Splits a script into batches at lines "go". */
	public static List<String> batches(Reader script) throws IOException {
		List<String> batches = new ArrayList<String>();
		BufferedReader r = new BufferedReader(script);
		StringBuilder batch = new StringBuilder();
		for (String line = r.readLine(); line != null; line = r.readLine()) {
			if (line.trim().equalsIgnoreCase("go")) {
				batches.add(batch.toString());
				batch.setLength(0);
			} else {
				batch.append(line).append('\n');
			}
		}
		if (batch.toString().trim().length() > 0) {
			batches.add(batch.toString());
		}
		return batches;
	}

	/**
	 * Logs in, sends each batch of the script, logs out; returns every line that came back (only
	 * the login line when the login is refused).
	 */
	public static List<String> run(String host, int port, String user, String password, String clientHost,
			String charset, int packetSize, Reader script) throws IOException {
		List<String> lines = new ArrayList<String>();
		try (DsiClient c = new DsiClient(host, port)) {
			lines.add(c.login(user, password, clientHost, charset, packetSize));
			if (c.isLoggedIn()) {
				for (String batch : batches(script)) {
					lines.addAll(c.language(batch));
				}
			}
		}
		return lines;
	}

	/** run(...) over a string script. */
	public static List<String> run(String host, int port, String user, String password, String script)
			throws IOException {
		return run(host, port, user, password, "localhost", "utf8", 2048, new StringReader(script));
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 8) {
			System.err.println("usage: DsiClient host port user password clienthost charset packetsize file");
			System.exit(2);
		}
		List<String> lines;
		try (Reader script = new FileReader(args[7])) {
			lines = run(args[0], Integer.parseInt(args[1]), args[2], args[3], args[4], args[5],
					Integer.parseInt(args[6]), script);
		}
		boolean failed = false;
		for (String line : lines) {
			System.out.println(line);
			failed |= line.startsWith("login refused") || (line.startsWith("done:") && line.contains(", error"));
		}
		System.exit(failed ? 1 : 0);
	}
}
