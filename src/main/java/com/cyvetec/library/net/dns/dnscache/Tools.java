package com.cyvetec.library.net.dns.dnscache;

import android.net.Uri;

/**
 * Helpers of the dns cache.
 */
public final class Tools {
    private Tools() {
    }

    /**
     * The host of a url ("https://a.b/c" gives "a.b"); a bare host name is returned as it is.
     */
    public static String getHostName(String url) {
        if (url == null) {
            return null;
        }
        // Without a scheme the text is cut at the first slash: "a.b/c" gives "a.b", and a port
        // stays, "a.b:80/c" giving "a.b:80".
        if (!url.contains("://")) {
            int end = url.indexOf('/');
            return end == -1 ? url : url.substring(0, end);
        }
        String host = Uri.parse(url).getHost();
        // Falls back to the whole url when no host can be parsed.
        return host == null ? url : host;
    }
}
