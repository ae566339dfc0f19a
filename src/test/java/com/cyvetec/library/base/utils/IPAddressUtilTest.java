package com.cyvetec.library.base.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Telling a literal IP host from a domain name, as the URL handling does. */
public class IPAddressUtilTest {

    @Test
    public void parsesDottedIPv4() {
        assertArrayEquals(new byte[]{(byte) 192, (byte) 168, 1, 20}, IPAddressUtil.parseIPv4("192.168.1.20"));
        // In order: an octet over 255, too few parts, too many parts, an empty part, non-digits,
        // an empty string, a host name.
        for (String bad : new String[]{"256.1.1.1", "1.2.3", "1.2.3.4.5", "1..2.3", "a.b.c.d", "", "hk-api.comic.example"}) {
            assertFalse(bad, IPAddressUtil.isIPv4(bad));
        }
    }

    @Test
    public void parsesIPv6WithCompressionScopeAndMappedIPv4() {
        byte[] loopback = new byte[16];
        loopback[15] = 1;
        assertArrayEquals(loopback, IPAddressUtil.parseIPv6("::1"));
        byte[] linkLocal = new byte[16];
        linkLocal[0] = (byte) 0xfe;
        linkLocal[1] = (byte) 0x80;
        linkLocal[15] = 1;
        // The zone after '%' is dropped, leaving the plain 16 address bytes.
        assertArrayEquals(linkLocal, IPAddressUtil.parseIPv6("fe80::1%wlan0"));
        // An IPv4-mapped address comes back as its 4 IPv4 bytes, not 16.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, IPAddressUtil.parseIPv6("::ffff:1.2.3.4"));
        assertTrue(IPAddressUtil.isIPv6("2001:db8:0:0:0:0:0:1"));
    }

    @Test
    public void rejectsMalformedIPv6() {
        // Two "::", a group of five hex digits, a non-hex digit, a lone leading colon, nine
        // groups, an empty zone.
        for (String bad : new String[]{"1::2::3", "12345::1", "2001:db8::g", ":1:2", "1:2:3:4:5:6:7:8:9", "fe80::1%"}) {
            assertNull(bad, IPAddressUtil.parseIPv6(bad));
        }
    }
}
