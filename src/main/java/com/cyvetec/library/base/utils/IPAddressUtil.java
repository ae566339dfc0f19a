/*
 * Parses textual IP addresses into network-order bytes, returning null for input it rejects.
 * parseIPv4 takes exactly four decimal parts. parseIPv6 reads 16-bit hex groups with at most one
 * "::" gap, an optional dotted IPv4 tail and an optional "%" scope. parseIPv6 returns an
 * IPv4-mapped result as its 4 IPv4 bytes. isIPv4 and isIPv6 only test whether parsing succeeds.
 */
package com.cyvetec.library.base.utils;

public class IPAddressUtil {
  public static byte[] parseIPv4(String ipAddress) {
    byte[] addressBytes = new byte[4];
    int length = ipAddress.length();
    // 15 characters is the length of the longest dotted form, 255.255.255.255.
    if (length == 0 || length > 15) {
      return null;
    }
    long j = 0L;
    boolean needsNewNumber = true;
    int i = 0;
    int b = 0;
    while (i < length) {
      char c = ipAddress.charAt(i);
      if (c == '.') {
        // A dot is rejected after an empty part, after a part above 255, or when three dots were
        // already seen.
        if (needsNewNumber || j < 0L || j > 255L || b == 3) {
          return null;
        }
        addressBytes[b++] = (byte) (j & 0xFF);
        j = 0L;
        needsNewNumber = true;
      } else {
        int d = Character.digit(c, 10);
        if (d < 0) {
          return null;
        }
        j *= 10;
        j += d;
        needsNewNumber = false;
      }
      i++;
    }

    if (needsNewNumber || j < 0 || j >= (1L << ((4 - b) * 8)) || b == 0 || b == 1 || b == 2) {
      return null;
    }

    switch (b) {
    case 3:
      addressBytes[3] = (byte) ((j >> 0) & 0xFF);
      break;
    }

    return addressBytes;
  }

  public static byte[] parseIPv6(String ipAddress) {
    if (ipAddress.length() < 2) {
      return null;
    }

    final char[] addressCharArray = ipAddress.toCharArray();
    final byte[] tmpDstBinary = new byte[16];
    int length = addressCharArray.length;

    int index = ipAddress.indexOf( "%");

    // Only the part before "%" is parsed, and a "%" at the very end is rejected.
    if (index == length - 1) {
      // ipaddress ends with %
      return null;
    }

    if (index != -1) {
      // drop the '%' scope suffix
      length = index;
    }

    int i = 0;

    int redStart;
    int compressLengthBytes = -1;

    // A leading colon must be half of "::". Skipping the first one lets the second open the
    // compression in the loop.
    if (addressCharArray[0] == ':') {
      if (addressCharArray[1] != ':') {
        return null;
      }

      // Eat the first colon of a possible compression
      i = 1;
    }

    // redStart marks where the current group began, so a dotted IPv4 tail can be cut out from
    // there.
    redStart = i;
    int number = 0;
    boolean needsNewWord = true;
    int b=0;
    while (i < length) {
      char c = addressCharArray[i++];
      int hexValue = Character.digit(c, 16);

      // check for a hex digit
      if (hexValue != -1) {
        // Each hex digit shifts in 4 bits. A value above 0xFFFF rejects the group.
        number <<= 4;
        number |= hexValue;
        if (number > 0xFFFF) {
          return null;
        }

        needsNewWord = false;
        continue;
      }

      if (c == ':') {
        // An empty group means "::". Its byte position is recorded, and a second "::" is rejected.
        if (needsNewWord) {
          if (compressLengthBytes != -1) {
            return null;
          }

          compressLengthBytes = b;
          redStart = i;
          continue;
        }

        // A single colon after a group may not end the address.
        if (i== length) {
          return null;
        }

        if (b + 2 > 16) {
          return null;
        }

        tmpDstBinary[b++] = (byte) ((number >> 8) & 0xFF);
        tmpDstBinary[b++] = (byte) (number & 0xFF);
        number = 0;
        needsNewWord = true;
        redStart = i;
        continue;
      }

      // A dot means the current group began an IPv4 tail. The whole rest of the text from redStart
      // is parsed as IPv4 and appended as 4 bytes, and parsing then stops.
      if (c == '.') {

        if (b + 4 > 16) {
          return null;
        }

        String ipv4Buffer = ipAddress.substring(redStart, length);

        int dotCount = 0, index2 = 0;
        while ((index2 = ipv4Buffer.indexOf('.', index2)) != -1) {
          dotCount++;
          index2++;
        }

        if (dotCount != 3) {
          return null;
        }

        byte[] dstBinary = parseIPv4(ipv4Buffer);

        if (dstBinary == null) {
          return null;
        }

        for (byte element : dstBinary) {
          tmpDstBinary[b++] = element;
        }

        needsNewWord = true;
        break;
      }

      // invalid character
      return null;
    }

    // Flushes the final group when the text ended on hex digits.
    if (!needsNewWord) {
      if (b + 2 > 16) {
        return null;
      }

      tmpDstBinary[b++] = (byte) ((number >> 8) & 0xFF);
      tmpDstBinary[b++] = (byte) (number & 0xFF);
    }

    // Moves the bytes written after "::" to the end of the 16-byte array and zeroes their old
    // place. For "::1", compression starts at byte 0 and the 2 bytes of group 1 move to positions
    // 14 and 15. The result is fifteen zero bytes followed by 1.
    if (compressLengthBytes != -1) {
      final int size = b - compressLengthBytes;

      // A "::" alongside eight full groups has no room to stand for, so it is rejected.
      if (b == 16) {
        return null;
      }

      for (int l = 1; l <= size; l++) {
        tmpDstBinary[16 - l] = tmpDstBinary[compressLengthBytes + size - l];
        tmpDstBinary[compressLengthBytes + size - l] = 0;
      }

      b = 16;
    }

    if (b != 16) {
      return null;
    }

    // IPv4-mapped addresses are returned as 4 bytes
    byte[] newDstBinary = extractIPv4Mapped(tmpDstBinary);
    if (newDstBinary != null) {
      return newDstBinary;
    }
    return tmpDstBinary;
  }

  public static boolean isIPv4(String ipAddress) {
    return parseIPv4(ipAddress) != null;
  }

  public static boolean isIPv6(String ipAddress) {
    return parseIPv6(ipAddress) != null;
  }

  public static byte[] extractIPv4Mapped(byte[] ipAddressBinaryFormat) {

    if (!isIPv4Mapped(ipAddressBinaryFormat)) {
      return null;
    }

    byte[] ipV4Mapped = new byte[4];
    System.arraycopy(ipAddressBinaryFormat, 12, ipV4Mapped, 0, 4);
    return ipV4Mapped;
  }

  private static boolean isIPv4Mapped(byte[] address) {

    if (address.length < 16) {
      return false;
    }

    // The mapped form is ten zero bytes followed by two 0xff bytes.
    return (address[0] == 0x0) && (address[1] == 0x0) &&
        (address[2] == 0x0) && (address[3] == 0x0) &&
        (address[4] == 0x0) && (address[5] == 0x0) &&
        (address[6] == 0x0) && (address[7] == 0x0) &&
        (address[8] == 0x0) && (address[9] == 0x0) &&
        (address[10] == (byte) 0xff) && (address[11] == (byte) 0xff);
  }
}
