// Stand-in for the driver library's hex helper: bytes to upper-case hex digits, two a byte.
package com.sybase.jdbc3.utils;

public class HexConverts {
	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	public static String hexConvert(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
		}
		return sb.toString();
	}
}
