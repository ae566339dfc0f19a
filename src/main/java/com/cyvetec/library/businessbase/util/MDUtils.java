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
    } catch (Exception localException) {
      LogUtil.logCallerDebug("" + localException.getMessage());
    }
  }

  private static String toHex(byte[] paramArrayOfByte) { StringBuffer localStringBuffer = new StringBuffer();

    for (int i = 0; i < paramArrayOfByte.length; i++) {
      localStringBuffer.append(byteToHex(paramArrayOfByte[i]));
    }
    return localStringBuffer.toString();
  }

  private static String byteToHex(byte paramByte) {
    int i = paramByte;

    if (i < 0) {
      i += 256;
    }
    int j = i / 16;
    int k = i % 16;

    return HEX_STRINGS[j] + HEX_STRINGS[k];
  }

  public static String digestString(String paramString1, String paramString2)
  {
    String str = "";
    try {
      str = new String(paramString1);

      byte[] arrayOfByte = str.getBytes();
      MessageDigest localMessageDigest = MessageDigest.getInstance("");

      if ((paramString2 == null) || ("".equals(paramString2)))
      {
        str = toHex(localMessageDigest.digest(arrayOfByte));
      }
      else
      {
        str = toHex(localMessageDigest.digest(str.getBytes(paramString2)));
      }
    }
    catch (Exception localException)
    {
    }

    return str;
  }

  public static String digestBytes(byte[] paramArrayOfByte)
  {
    String str = null;
    try
    {
      MessageDigest localMessageDigest = MessageDigest.getInstance("");

      str = toHex(localMessageDigest.digest(paramArrayOfByte));
    }
    catch (Exception localException)
    {
    }
    return str;
  }
}
