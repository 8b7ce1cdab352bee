// Stand-in helper (no vendor counterpart): the framing the TDS server stand-in and the DSI
// client stand-in share on their TCP socket instead of TDS 5.0.
//
// Every frame is one type byte followed by its fields, written with DataOutputStream:
// int = 4 bytes big-endian, boolean = 1 byte, long = 8 bytes, string = int byte length
// (-1 for null) then UTF-8 bytes, bytes = int length (-1 for null) then the bytes, value = a
// tag byte (VNULL, VSTRING, VLONG, VBYTES, VTEXT) then the value.
// Client -> server: LOGIN user password host charset locale packetSize(int) capability(int);
// LANGUAGE text; RPC name count(int) value...; BULK length(int) then that many bytes (the data
// handleBulk reads); ATTENTION; LOGOUT.
// Server -> client: LOGINACK accepted(boolean) serverId packetSize(int) capability(int);
// ROWFMT count(int) (name type(int))...; ROW count(int) value...; DONE count(int)
// error(boolean) final(boolean) rpc(boolean); MESSAGE number(int) severity(int) text proc;
// ATTNACK.
package com.sybase.jdbc3.tds;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class SrvFrames {

	static final int LOGIN = 1;
	static final int LANGUAGE = 2;
	static final int RPC = 3;
	static final int BULK = 4;
	static final int ATTENTION = 5;
	static final int LOGOUT = 6;

	static final int LOGINACK = 0x11;
	static final int ROWFMT = 0x12;
	static final int ROW = 0x13;
	static final int DONE = 0x14;
	static final int MESSAGE = 0x15;
	static final int ATTNACK = 0x16;

	static final int VNULL = 0;
	static final int VSTRING = 1;
	static final int VLONG = 2;
	static final int VBYTES = 3;
	static final int VTEXT = 4;

	private SrvFrames() {
	}

	/**
	 * One frame being built; send() writes it to a stream in one piece.
	 */
	static final class Out extends DataOutputStream {
		Out(int type) throws IOException {
			super(new ByteArrayOutputStream());
			writeByte(type);
		}

		void writeString(String s) throws IOException {
			writeBytes(s == null ? null : s.getBytes(StandardCharsets.UTF_8));
		}

		void writeBytes(byte[] b) throws IOException {
			if (b == null) {
				writeInt(-1);
			} else {
				writeInt(b.length);
				write(b);
			}
		}

		void writeValue(Object v) throws IOException {
			if (v == null) {
				writeByte(VNULL);
			} else if (v instanceof String) {
				writeByte(VSTRING);
				writeString((String) v);
			} else if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
				writeByte(VLONG);
				writeLong(((Number) v).longValue());
			} else if (v instanceof Number || v instanceof Boolean || v instanceof java.util.Date) {
				writeByte(VSTRING);
				writeString(v.toString());
			} else if (v instanceof byte[]) {
				writeByte(VBYTES);
				writeBytes((byte[]) v);
			} else if (v instanceof SrvTextImageData) {
				SrvTextImageData t = (SrvTextImageData) v;
				writeByte(VTEXT);
				writeString(t._table);
				writeBytes(t._textptr);
				writeLong(t._timestamp);
				writeBytes(t._data);
			} else {
				throw new SrvTypeException("no wire type for " + v.getClass().getName());
			}
		}

		void send(OutputStream os) throws IOException {
			flush();
			((ByteArrayOutputStream) out).writeTo(os);
			os.flush();
		}
	}

	/**
	 * Reads the fields of incoming frames.
	 */
	static final class In extends DataInputStream {
		In(InputStream is) {
			super(is);
		}

		/** The next frame type; EOFException when the peer has closed. */
		int readType() throws IOException {
			int type = read();
			if (type < 0) {
				throw new java.io.EOFException("connection closed by peer");
			}
			return type;
		}

		String readString() throws IOException {
			byte[] b = readBytes();
			return b == null ? null : new String(b, StandardCharsets.UTF_8);
		}

		byte[] readBytes() throws IOException {
			int n = readInt();
			if (n < 0) {
				return null;
			}
			byte[] b = new byte[n];
			readFully(b);
			return b;
		}

		Object readValue() throws IOException {
			int tag = readUnsignedByte();
			switch (tag) {
			case VNULL:
				return null;
			case VSTRING:
				return readString();
			case VLONG:
				return Long.valueOf(readLong());
			case VBYTES:
				return readBytes();
			case VTEXT:
				String table = readString();
				SrvTextImageData t = new SrvTextImageData(readBytes(), readLong(), readBytes());
				t.setTableName(table);
				return t;
			default:
				throw new SrvProtocolException("unknown value tag " + tag);
			}
		}
	}
}
