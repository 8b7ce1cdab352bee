/*
 * Turns passwords into a printable form and back for storage in property files. encrypt_pwd pads
 * the password to a fixed-width buffer, XORs it with a fixed key table, and chains each character
 * to the one before it through encrypt. It then prefixes a version mark and the length.
 * conv_to_char renders the result as "0x" hex, and encrypt_ascii_pwd chains these steps.
 * decrypt_ascii_pwd runs the inverse path: conv_to_bin, then decrypt_pwd, which relies on the same
 * key table and salt rule.
 */
package com.sybase.connector.repra.util;

public class RepraCipherUtil2 {
  public static final int BAD_TYPE = -999;

  /**
   * Width of the working buffer, so a password may have at most 30 characters; a longer one makes
   * getChars in encrypt_pwd throw.
   */
  private static final int MAX_IDENT_LEN_C = 30;
  /**
   * Length of _enckeys; key positions wrap modulo this value.
   */
  private static final int ENC_KEY_LEN_C = 32;

  private static final int ENCRYPT_NONE_C = 0;
  private static final int ENCRYPT_RS1010_C = 1;
  private static final int MIN_ENCRYPT_C = 0;
  private static final int MAX_ENCRYPT_C = 1;

  /**
   * Layout of the encrypted buffer: version mark at index 0, password length at index 1, and the
   * 30 encrypted characters from index 2.
   */
  private static final int ENCRYPT_VER_INDEX = 0;
  private static final int ENCRYPT_LEN_INDEX = 1;
  private static final int ENCRYPT_DAT_INDEX = 2;

  public static final String NULL_PASSWORD = "";

  
  private static char [] _enckeys =
  {
    0xe7, 0xa8, 0xdc, 0xda, 0xa4, 0xcc, 0x28, 0x33, 0x73, 0xe6, 0xcc, 0x7e, 0x24, 0x87, 0x62, 0x60,
    0x84, 0x17, 0x5b, 0x5b, 0x68, 0x6f, 0x87, 0x40, 0xd2, 0xc3, 0x3d, 0x8b, 0xc4, 0x3f, 0x16, 0x45
  };

  private static String _securityDir = ".";

  /**
   * Each output character is the previous output XORed with the plaintext character, and the first
   * uses salt. For example, salt 5 and plaintext {3, 6} give {6, 0}. A len of zero or less returns
   * an empty array.
   */
  public static final char[] encrypt( char[] plaintext, int salt , int len )
  {
    char[] ciphertext = new char[len];
    if (len <= 0)
      return ciphertext;
    ciphertext[0] = (char)(salt ^ plaintext[0]);
    for (int i = 1; i < len; i++)
    {
      ciphertext[i] = (char)(ciphertext[i-1] ^ plaintext[i]);
    }
    return ciphertext;
  }
  
  /**
   * Undoes encrypt by XORing each ciphertext character with the one before it, and the first with
   * salt. Ciphertext {6, 0} with salt 5 gives back {3, 6}.
   */
  public static final char[] decrypt( char[] ciphertext, int salt , int len )
  {
    char[] plaintext = new char[len];
    if (len <= 0)
      return plaintext;
    plaintext[0] = (char)(salt ^ ciphertext[0]);
    for (int i = 1; i < len ; i++)
    {
      plaintext[i] = (char)(ciphertext[i-1] ^ ciphertext[i]);
    }
    return plaintext;
  }
  
  public static final String encrypt_pwd(String pwd)
  {
    char [] tmp_area;
    char[] encr_buf;
    char salt;
    int i;
    
    int pwd_len = pwd.length();
    tmp_area = new char[MAX_IDENT_LEN_C];
    pwd.getChars(0, pwd_len,tmp_area,0);
    
    // Fills the unused tail of the buffer with key-table characters, so all 30 positions carry
    // data whatever the password length.
    System.arraycopy( _enckeys, 0, tmp_area, pwd_len, (MAX_IDENT_LEN_C - pwd_len) );
    
    for( i = 0 ; i < MAX_IDENT_LEN_C ; i++ )
      tmp_area[i] = (char)(tmp_area[i] ^ _enckeys[i % ENC_KEY_LEN_C]);
    
    // The salt is picked by the password length, which is stored in the clear, so decrypt_pwd can
    // derive the same salt.
    salt = _enckeys[pwd_len];
    
    tmp_area = encrypt(tmp_area,salt,MAX_IDENT_LEN_C);
    
    // Result is 32 characters: two header characters plus the 30 encrypted ones.
    encr_buf = new char[MAX_IDENT_LEN_C + ENCRYPT_DAT_INDEX];
    encr_buf[ENCRYPT_VER_INDEX] = (char)ENCRYPT_RS1010_C;
    encr_buf[ENCRYPT_LEN_INDEX] = (char)pwd_len;
    
    System.arraycopy(tmp_area, 0, encr_buf, ENCRYPT_DAT_INDEX, tmp_area.length);
    
    return new String(encr_buf);
    
  }
  
  /**
   * Reads the length from index 1 to recover the salt, chain-decrypts the 30 data characters, and
   * undoes the key XOR only for the first pwd_len of them. The version mark at index 0 is not
   * checked. Data longer than 30 characters makes getChars throw.
   */
  public static final String decrypt_pwd(String cipher)
  {
    char [] tmp_area;
    char[] pwd;
    char salt;
    int i;
    int pwd_len;
  
    if( cipher == null || cipher.length() == 0 )
      return new String();
  
    pwd_len  = cipher.charAt(ENCRYPT_LEN_INDEX);
    salt     = _enckeys[pwd_len];
  
    tmp_area = new char[MAX_IDENT_LEN_C];
  
    cipher.getChars(ENCRYPT_DAT_INDEX,
                    cipher.length(),
                    tmp_area,0);
  
    tmp_area = decrypt(tmp_area,salt, MAX_IDENT_LEN_C );
  
    pwd = new char[pwd_len];
  
    for( i = 0 ; i < pwd_len ; i++ )
      pwd[i] = (char)(tmp_area[i] ^ _enckeys[i % ENC_KEY_LEN_C]);
  
    return new String(pwd);
    
  }
  
  /**
   * Writes each character as two lowercase hex digits after "0x", for example char 0x2A gives
   * "0x2a". Null or empty input gives "0". Only the low eight bits of each character are encoded.
   */
  public static final String conv_to_char(String src)
  {
    char [] chars;
    
    StringBuffer sb = new StringBuffer("");
    
    if( src == null || src.length() < 1 )
    {
      sb.append("0");
    }
    else
    {
      chars = src.toCharArray();
      sb.append("0x");
      
      for( int i = 0 ; i < chars.length ; i++ )
      {
        sb.append(Character.forDigit((byte)(chars[i] >> 4), 16));
        sb.append(Character.forDigit((byte)(chars[i] & 0xf), 16));
      }
    }
    
    return new String(sb);
    
  }
  
  
  /**
   * Accepts only text starting with "0x" or "0X"; anything else gives an empty result. Each
   * following pair of hex digits becomes one character, so "0x2a41" gives chars 0x2A and 0x41.
   */
  public static final String conv_to_bin(String src)
  {
    int i = 2;
    int bin;
    
    if( src == null || src.equals("") )
      return "";
    
    char[] ca = src.toCharArray();
    StringBuffer sb = new StringBuffer();
    
    if( ca.length < 2 || ca[0] != '0' || ( ca[1] != 'x' && ca[1] != 'X' ))
    {
      return new String(sb);
    }
    
    while (true)
    {
      // A trailing odd hex digit is dropped rather than read past the end.
      if( i >= ca.length || i + 1 == ca.length)
      {
        break;
      }
      bin = Character.digit(ca[i++], 16) << 4;
      
      bin += Character.digit(ca[i++], 16);
      
      sb.append((char) bin);
    }
    
    return new String(sb);
    
  }
  
  //to encrypt a password
  public static final String encrypt_ascii_pwd(String pwd)
  {
    // Null, empty, or the two-character quoted forms "\"\"" and "''" all become empty. Any other
    // value is encrypted and hex-encoded, giving a 66-character string.
    if(pwd==null||pwd.equals("")||pwd.equals("\"\"")||pwd.equals("''"))
      return "";

    if (pwd.equals("")) {
      return pwd;
    }
    else {
      
      String encpwd = conv_to_char(encrypt_pwd(pwd));//encrypted password
      if(encpwd == null || encpwd.equals("") )
          //if failed to encrypt return the original password
          return pwd;
      else
          return encpwd;
    }
  }
  
  //to decrypt a password
  public static final String decrypt_ascii_pwd(String pwd)
  {
    // Values without the "0x" prefix decode to empty and are returned unchanged, so a password
    // still in plain text passes through decryption untouched.
    if(pwd==null||pwd.equals("")||pwd.equals("\"\"")||pwd.equals("''"))
      return "";
    
        
    if (pwd.equals(NULL_PASSWORD)) {

      return NULL_PASSWORD; 
    }
    else {
        
      String decpwd= decrypt_pwd(conv_to_bin(pwd));
      
      if(decpwd==null||decpwd.equals(""))
          //if failed to decrypt return the original password
          return pwd;
      else
          return decpwd;
    }
  }
}
