/*
 * Small I/O helpers: the platform path separator, the line terminator PrintWriter.println writes,
 * quiet closing of input streams and byte-to-String decoding.
 */
package com.cyvetec.library.businessbase.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class IOUtils {

    public static final char SEPARATOR_CHAR          = File.separatorChar;

    /**
     * 获取换行符
     */
    public static final String LINE_SEPARATOR = getLineSeparator();

    /**
     * A null stream is ignored, and an IOException from close is swallowed.
     */
    public static void closeQuietly(InputStream inputStream) {
        if (null != inputStream) {
            try {
                inputStream.close();
            } catch (IOException e) {
                // do nothing
            }
        }
    }

    /**
     * Decodes with the platform's default charset.
     */
    public static String bytesToString(byte[] contents) throws IOException {
        return new String(contents);
    }

    /**
     * Captures the separator by letting a PrintWriter print one empty line into a StringWriter.
     */
    private static String getLineSeparator() {
        StringWriter buf = new StringWriter(4);
        PrintWriter out = new PrintWriter(buf);
        out.println();
        return buf.toString();
    }

}
