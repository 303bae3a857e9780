package com.galreren.eAppsViewer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keyed, reversible encryption of passwords: AES-GCM under the SHA-256 of the key string, written
 * as "ZG" followed by the Base64 of the nonce and the cipher text, so it fits a properties file.
 */
public final class PasswordCipher {
  /**
   * Only text that starts with this marker is taken as cipher text; decrypt returns null for
   * anything else.
   */
  private static final String PREFIX = "ZG";

  /**
   * GCM nonce size; encrypt writes this many leading bytes and decrypt reads exactly as many back,
   * so both must agree.
   */
  private static final int NONCE_LENGTH = 12;

  private static Cipher cipher(String key, int mode, byte[] nonce) throws Exception {
    // The SHA-256 digest is always 32 bytes, so any key string yields a 256-bit AES key.
    byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    // 128-bit tag: a wrong key or altered text fails in doFinal, which decrypt turns into null.
    cipher.init(mode, new SecretKeySpec(hash, "AES"), new GCMParameterSpec(128, nonce));
    return cipher;
  }

  public static final String encrypt(String key, String text, int mode) {
    try {
      byte[] nonce = new byte[NONCE_LENGTH];
      // A fresh random nonce on every call, so the same password encrypts to a different text each
      // time.
      new SecureRandom().nextBytes(nonce);
      byte[] sealed = cipher(key, Cipher.ENCRYPT_MODE, nonce).doFinal(text.getBytes(StandardCharsets.UTF_8));
      // Nonce, then cipher text with its tag: a 5-byte text gives 12 + 5 + 16 = 33 bytes, 44
      // Base64 characters, 46 with the marker.
      byte[] all = new byte[nonce.length + sealed.length];
      System.arraycopy(nonce, 0, all, 0, nonce.length);
      System.arraycopy(sealed, 0, all, nonce.length, sealed.length);
      return PREFIX + Base64.getEncoder().encodeToString(all);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns the plain text, or null when the key is wrong or the text is no cipher text.
   */
  public static final String decrypt(String key, String text, boolean strict) {
    try {
      if (!text.startsWith(PREFIX))
        return null;
      byte[] all = Base64.getDecoder().decode(text.substring(PREFIX.length()));
      byte[] nonce = new byte[NONCE_LENGTH];
      // Decoded input shorter than 12 bytes throws here and ends as null.
      System.arraycopy(all, 0, nonce, 0, NONCE_LENGTH);
      byte[] plain = cipher(key, Cipher.DECRYPT_MODE, nonce).doFinal(all, NONCE_LENGTH, all.length - NONCE_LENGTH);
      return new String(plain, StandardCharsets.UTF_8);
    } catch (Exception e) {
      return null;
    }
  }
}
