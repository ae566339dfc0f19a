package com.cyvetec.android.arouter.utils;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * String helpers of the router.
 */
public final class TextUtils {
    private TextUtils() {
    }

    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * Parameters of an encoded query string as name to (decoded) value; a name given twice keeps its
     * first value.
     */
    public static Map<String, String> splitQueryParameters(String query) {
        if (isEmpty(query)) {
            return Collections.emptyMap();
        }
        Map<String, String> paramMap = new HashMap<>();
        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;
            int separator = query.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }
            String name = query.substring(start, separator);
            if (!isEmpty(name)) {
                String value = (separator == end ? "" : query.substring(separator + 1, end));
                if (!paramMap.containsKey(name)) {
                    paramMap.put(Uri.decode(name), Uri.decode(value));
                }
            }
            start = end + 1;
        } while (start < query.length());
        return Collections.unmodifiableMap(paramMap);
    }
}
