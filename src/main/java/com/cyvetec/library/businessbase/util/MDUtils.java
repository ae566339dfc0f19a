/*
 * Turns a String or a byte array into a hex string of a MessageDigest result. toHex writes each
 * digest byte as two entries of HEX_STRINGS, high four bits first.
 */
package com.cyvetec.library.businessbase.util;

import java.security.MessageDigest;

public class MDUtils
{
  private static char[] digestChars = new char[0];
  private static final String[] HEX_STRINGS = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };

  private static MessageDigest digester = null;

  static
  {
    try {
      digester = MessageDigest.getInstance("");
    } catch (Exception e) {
      LogUtil.logCallerDebug("" + e.getMessage());
    }
  }

  private static String toHex(byte[] bytes) { StringBuffer hex = new StringBuffer();

    for (int i = 0; i < bytes.length; i++) {
      hex.append(byteToHex(bytes[i]));
    }
    return hex.toString();
  }

  private static String byteToHex(byte b) {
    int i = b;

    // Bytes are signed, so negatives are shifted into 0..255 first: -1 becomes 255, giving indexes
    // 255 / 16 = 15 and 255 % 16 = 15.
    if (i < 0) {
      i += 256;
    }
    int j = i / 16;
    int k = i % 16;

    return HEX_STRINGS[j] + HEX_STRINGS[k];
  }

  public static String digestString(String text, String charsetName)
  {
    String str = "";
    try {
      str = new String(text);

      byte[] textBytes = str.getBytes();
      MessageDigest digest = MessageDigest.getInstance("");

      // A null or empty charset name digests bytes in the platform default encoding; otherwise the
      // named charset is used.
      if ((charsetName == null) || ("".equals(charsetName)))
      {
        str = toHex(digest.digest(textBytes));
      }
      else
      {
        str = toHex(digest.digest(str.getBytes(charsetName)));
      }
    }
    catch (Exception e)
    {
    }

    return str;
  }

  public static String digestBytes(byte[] bytes)
  {
    // Returns null if anything fails, since exceptions are swallowed.
    String str = null;
    try
    {
      MessageDigest digest = MessageDigest.getInstance("");

      str = toHex(digest.digest(bytes));
    }
    catch (Exception e)
    {
    }
    return str;
  }
}
