package com.cyvetec.library.net.dns.dnscache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the dns cache, set before {@link DNSCache#Init}.
 */
public final class DNSCacheConfig {
    /**
     * Hosts resolved ahead of their first request.
     */
    public static final ArrayList<String> domainSupportList = new ArrayList<>();
    /**
     * How long a resolved address is kept, in milliseconds.
     */
    public static long ttlMillis = 5 * 60 * 1000L;

    static int versionCode;
    static String configApiUrl;
    static final Map<String, String> configApiHeaders = new HashMap<>();

    private DNSCacheConfig() {
    }

    public static void SetVersionCode(int code) {
        versionCode = code;
    }

    public static void SetConfigApiUrl(String url, Map<String, String> headers) {
        configApiUrl = url;
        // Clearing first makes each call replace the headers; null leaves none.
        configApiHeaders.clear();
        if (headers != null) {
            configApiHeaders.putAll(headers);
        }
    }
}
