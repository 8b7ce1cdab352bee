package com.sybase.connector.repra.util;

public class RepraCipherUtil2
{
	public static final int BAD_TYPE = -999;

	/** The max length of a User Identifier */
	private static final int MAX_IDENT_LEN_C = 30;

	/** The length of an Encryption Key */
	private static final int ENC_KEY_LEN_C = 32;

	/**
	 * A Password is not encrypted
	 */
	private static final int ENCRYPT_NONE_C = 0;

	/** A Password is encrypted. */
	private static final int ENCRYPT_RS1010_C = 1;

	/** The minimum identifier for an PASSWORD encryption 'method' */
	private static final int MIN_ENCRYPT_C = ENCRYPT_NONE_C;

	/** The maximum identifier for an PASSWORD encryption 'method' */
	private static final int MAX_ENCRYPT_C = ENCRYPT_RS1010_C;

	/** The 'index' into the encryption string for the encrypt version. */
	private static final int ENCRYPT_VER_INDEX = 0;

	/** The 'index' into the encryption string for the encrypt data length. */
	private static final int ENCRYPT_LEN_INDEX = 1;

	/** The 'index' into the encryption string for the encrypt data. */
	private static final int ENCRYPT_DAT_INDEX = 2;

	/** Set to an empty string */
	public static final String NULL_PASSWORD = "";

	/** The encryption keys */
	private static char _enckeys[] = new char[0];

	/**
	 * the pathname of the 'use-local' standard name where the security files
	 * are located
	 */
	private static String _securityDir = ".";

	public static final char[] encrypt(char[] a, int seed, int length)
	{
		char[] out = new char[length];
		if (length <= 0)
			return out;
		out[0] = (char) (seed ^ a[0]);

		for (int i = 1; i < length; i++)
		{
			out[i] = (char) (out[i - 1] ^ a[i]);
		}
		return out;
	}

	public static final char[] decrypt(char[] a, int seed, int length)
	{
		char[] out = new char[length];
		if (length <= 0)
			return out;
		out[0] = (char) (seed ^ a[0]);
		for (int i = 1; i < length; i++)
			out[i] = (char) (a[i - 1] ^ a[i]);
		return out;

	}

	public static final String encrypt_pwd(String pwd)
	{
		int length = pwd.length();
		char[] pwd_a = new char[MAX_IDENT_LEN_C];
		pwd.getChars(0, length, pwd_a, 0);
		System.arraycopy(_enckeys, 0, pwd_a, length, MAX_IDENT_LEN_C - length);
		for (int i = 0; i < MAX_IDENT_LEN_C; i++)
		{
			pwd_a[i] = (char) (pwd_a[i] ^ _enckeys[i % ENC_KEY_LEN_C]);
		}
		char[] e = encrypt(pwd_a, _enckeys[length], MAX_IDENT_LEN_C);
		char[] epwd = new char[MAX_IDENT_LEN_C + 2];
		epwd[ENCRYPT_VER_INDEX] = 1;
		epwd[ENCRYPT_LEN_INDEX] = (char) length;
		System.arraycopy(e, 0, epwd, ENCRYPT_DAT_INDEX, e.length);
		return new String(epwd);
	}

	public static final String decrypt_pwd(String fpwd)
	{
		if ((fpwd == null) || (fpwd.length() == 0))
			return new String();
		else
		{
			char length = fpwd.charAt(ENCRYPT_LEN_INDEX);
			char seed = (char) (_enckeys[length]);
			char[] fpwd_a = new char[MAX_IDENT_LEN_C];
			fpwd.getChars(ENCRYPT_LEN_INDEX + 1, fpwd.length(), fpwd_a, 0);
			char[] pwd = decrypt(fpwd_a, seed, MAX_IDENT_LEN_C);
			char[] dpwd = new char[length];
			for (int i = 0; i < length; i++)
				dpwd[i] = (char) (pwd[i] ^ _enckeys[i % ENC_KEY_LEN_C]);
			return new String(dpwd);
		}
	}

	public static final String conv_to_char(String bin)
	{
		StringBuffer chr = new StringBuffer("");
		if (bin != null && bin.length() >= 1)
		{
			char[] b = bin.toCharArray();
			for (int x = 0; x < b.length; x++)
			{

				chr.append(Character.forDigit((byte) (b[x] >> 4), 16));
				chr.append(Character.forDigit((byte) (b[x] & 0x0F), 16));
			}
		} else
		{
			chr.append("0");
		}
		return new String(chr);

	}

	public static final String conv_to_bin(String chr)
	{

		if ((chr == null) || (chr.equals("")))
			return "";
		char[] c = chr.toCharArray();
		int out_char;
		StringBuffer out_s = new StringBuffer();
		if (c.length >= 2)
		{
			if (c[0] == '0' && (c[1] == 'x' || c[1] == 'X'))
			{
				int x = 2;
				while (x < c.length && !(x + 1 == c.length))
				{
					out_char = Character.digit(c[x++], 16) << 4;
					if (x + 1 == c.length)
						break;
					out_char += Character.digit(c[x++], 16);
					out_s.append((char) out_char);
				}
			}
		}

		return new String(out_s);

	}

	public static final String encrypt_ascii_pwd(String pwd)
	{
		if ((pwd == null) || (pwd.equals("")) || (pwd.equals("\"\"")) || (pwd.equals("''")))
			return "";
		if (pwd.equals(""))
		{
			return pwd;
		}
		String chr;
		chr = conv_to_char(encrypt_pwd(pwd));
		if (chr == null || chr.equals(""))
			return pwd;
		return chr;

	}

	public static final String decrypt_ascii_pwd(String pwd)
	{
		if ((pwd == null) || (pwd.equals("")) || (pwd.equals("\"\"")) || (pwd.equals("''")))
			return "";
		if (pwd.equals(""))
			return "";
		String dec = decrypt_pwd(conv_to_bin(pwd));
		if (dec == null || dec.equals(""))
			return pwd;
		return dec;
	}
}
