/*
 * Builds a request signature from the parameters. They are kept in a key-sorted map and flattened
 * into bytes, then prefixed with the device id, a fixed string and two 8-byte longs. That whole
 * buffer is rendered as decimal byte text and digested. One lazily created instance is shared, and
 * the class holds no other state, so its methods need no call order.
 */
package com.cyvetec.comic.manager;

import com.cyvetec.app.Client;
import com.cyvetec.library.base.utils.IOUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.MDUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class KKSignManager {
    private static KKSignManager instance;

    private KKSignManager() {
    }

    /**
     * Double-checked creation: the second null test inside the class lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static KKSignManager getInstance() {
        if (instance == null) {
            synchronized (KKSignManager.class) {
                if (instance == null) {
                    instance = new KKSignManager();
                }
            }
        }
        return instance;
    }

    // Concatenates key and whitespace-stripped value of each entry, values cut to 80 bytes
    private byte[] buildSignPayload(SortedMap<String, String> params) {
        if (params == null) {
            return null;
        }
        byte[] payload = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.reset();
        // A SortedMap iterates in key order, so the same parameters give the same payload whatever
        // order they were inserted in.
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Entries with a null key or value are skipped entirely rather than written as empty.
            if (!(param == null || param.getKey() == null || param.getValue() == null)) {
                // Strips whitespace, tabs and line breaks from the value, so "a b\n" becomes "ab";
                // the pattern is compiled anew for each entry.
                String value = Pattern.compile("\\s*\\p{Zs}*|\t|\r|\n").matcher(param.getValue()).replaceAll("");
                try {
                    bos.write(param.getKey().getBytes(Charset.forName("UTF-8")));
                    byte[] strb = value.getBytes(Charset.forName("UTF-8"));
                    // The cap counts UTF-8 bytes, not characters: a value of 100 ASCII letters
                    // keeps only its first 80.
                    if (strb.length > 80) {
                        strb = Arrays.copyOf(strb, 80);
                    }
                    bos.write(strb);
                } catch (IOException e) {
                    LogUtil.logWarn("KKSignManager", "exception is :" + e.getMessage());
                }
            }
        }
        // An empty map, or one whose entries were all skipped, gives an empty array, not null.
        payload = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException e2) {
            LogUtil.logWarn("KKSignManager", "exception is :" + e2.getMessage());
        }
        return payload;
    }

    // Sign input: device id, secret, user id, time and the parameter payload
    public String generateSign(long userId, long mtime, SortedMap<String, String> params) {
        byte[] signPayload = buildSignPayload(params);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            out.write(Client.getPrefixedAndroidId().getBytes(Charset.forName("UTF-8")));
            out.write("SIGN_SECRET_PLACEHOLDER".getBytes(Charset.forName("UTF-8")));
            // Each long adds exactly 8 bytes, so the user id and time sit at fixed widths after
            // the two strings.
            out.write(longToBytes(userId));
            out.write(longToBytes(mtime));
            out.write(signPayload);
            return md5Hex(out.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    private static String md5Hex(byte[] b) {
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Each byte is appended as its signed decimal value, so bytes {65, -1} become the text
        // "65-1", and that text is what gets digested.
        for (int i = 0; i < b.length; i++) {
            sb.append(b[i]);
        }
        // The decimal text is digested with UTF-8 as the charset, and the result is logged before
        // it is returned.
        String md5digest = MDUtils.digestString(sb.toString(), "UTF-8");
        LogUtil.logWarn("KKSignManager", "验签字符串加密后的MD5为: " + md5digest);
        return md5digest;
    }

    // Arguments are alternating keys and values
    public Map<String, String> buildSortedParams(String... args) {
        // A null array or an odd count throws before any map is built; an empty array gives an
        // empty map.
        if (args == null || args.length % 2 != 0) {
            throw new IllegalStateException("IllegalStateException in args");
        }
        SortedMap<String, String> compareMap = new TreeMap();
        SortedMap<String, String> genSignMap = new TreeMap();
        int j = -1;
        int i = -2;
        // i walks the keys at 0, 2, 4 and j the values at 1, 3, 5; for ("b","2","a","1") the
        // result is {a=1, b=2}, and a repeated key keeps its last value.
        for (int len = args.length; len > 0; len -= 2) {
            i += 2;
            j += 2;
            compareMap.put(args[i], args[j]);
            if (!"sa_event".equals(args[i])) {
                genSignMap.put(args[i], args[j]);
            }
        }
        return compareMap;
    }

    private byte[] longToBytes(long values) {
        byte[] buffer = new byte[8];
        // Fills from the last byte backwards, giving big-endian order: 258 becomes 00 00 00 00 00
        // 00 01 02. Negative values keep their sign bits because >>= is an arithmetic shift.
        for (int i = 7; i >= 0; i--) {
            buffer[i] = (byte) ((int) (255 & values));
            values >>= 8;
        }
        return buffer;
    }
}
