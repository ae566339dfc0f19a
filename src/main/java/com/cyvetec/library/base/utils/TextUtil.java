package com.cyvetec.library.base.utils;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Null-safe string helpers.
 */
public class TextUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String emptyIfNull(String text) {
        return nullToEmpty(text);
    }

    public static String safeString(String text) {
        return nullToEmpty(text);
    }

    public static String nonNullString(String text) {
        return nullToEmpty(text);
    }

    public static String safeText(String text) {
        return nullToEmpty(text);
    }

    /** Joins the parts with the separator, skipping null and empty parts. */
    public static String join(String separator, Object... parts) {
        // Example: join(",", "a", null, "", "b") gives "a,b"; a null parts array gives "".
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                // Emptiness is judged on toString(), so any object that prints as "" is skipped
                // too.
                if (part == null || part.toString().isEmpty()) {
                    continue;
                }
                // The separator goes only between kept parts, never leading or trailing.
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    public static boolean containsUrl(String text) {
        // find() accepts a URL anywhere inside the text, not only the whole text.
        return !TextUtils.isEmpty(text) && Patterns.WEB_URL.matcher(text).find();
    }

    /** The web addresses in the text, in order. */
    public static List<String> findUrls(String text) {
        List<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            Matcher matcher = Patterns.WEB_URL.matcher(text);
            while (matcher.find()) {
                urls.add(matcher.group());
            }
        }
        return urls;
    }

    public static List<String> extractUrls(String text) {
        return findUrls(text);
    }

    /** Compares dotted versions part by part as numbers: negative, 0 or positive. */
    public static int compareVersion(String version1, String version2) {
        // Example: "1.10" vs "1.9" gives 1, and "1.2" vs "1.2.0" gives 0, as missing parts count
        // as 0.
        String[] parts1 = nullToEmpty(version1).split("\\.");
        String[] parts2 = nullToEmpty(version2).split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            int v1 = i < parts1.length ? parseInt(parts1[i]) : 0;
            int v2 = i < parts2.length ? parseInt(parts2[i]) : 0;
            if (v1 != v2) {
                return v1 < v2 ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Blank, non-numeric or out-of-int-range parts count as 0, so "1.a" equals "1.0".
     */
    private static int parseInt(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
