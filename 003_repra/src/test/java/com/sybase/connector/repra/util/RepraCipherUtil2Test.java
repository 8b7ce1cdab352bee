/*
 * Checks two RepraCipherUtil2 round trips: char arrays through encrypt and decrypt with a salt,
 * and passwords through their stored hex form.
 */
package com.sybase.connector.repra.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RepraCipherUtil2Test {

  @Test
  public void charArrayEncryptChainsOnTheSaltAndDecryptsBack() {
    char[] plain = "secret".toCharArray();
    char[] cipher = RepraCipherUtil2.encrypt(plain, 0x5a, plain.length);
    // The first cipher char is the salt XORed with the first plain char, 0x5a ^ 's'.
    assertEquals((char) (0x5a ^ 's'), cipher[0]);
    assertArrayEquals(plain, RepraCipherUtil2.decrypt(cipher, 0x5a, plain.length));
  }

  @Test
  public void storedPasswordIsHexAndComesBackAsGiven() {
    String stored = RepraCipherUtil2.encrypt_ascii_pwd("rapassword");
    assertTrue(stored, stored.startsWith("0x"));
    assertNotEquals("rapassword", stored);
    assertEquals("rapassword", RepraCipherUtil2.decrypt_ascii_pwd(stored));
    // The input '' (two single quotes) is stored as the empty string.
    assertEquals("", RepraCipherUtil2.encrypt_ascii_pwd("''"));
  }
}
