/*
 * Static helpers that read and rewrite URL strings: adding, removing and reading query parameters,
 * comparing URLs without their query, and extracting the host, scheme or path. Query edits use
 * plain string search and concatenation, while reads go through android.net.Uri or java.net.URL.
 * Most helpers turn empty input or a parse failure into "" or the caller's default instead of
 * throwing. The methods share no state.
 */
package com.cyvetec.library.base.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public class UriUtils {
    private static Pattern pattern;

    /**
     * Appends "key=value" after '?' if the URL has no '?' yet, otherwise after '&'. An empty key,
     * a null value or a value whose text is empty leaves the URL unchanged. Both parts go through
     * the platform-charset URLEncoder overload, so "a b" becomes "a+b".
     */
    public static String appendQueryParam(String url, String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            String turnedValue = String.valueOf(value);
            if (TextUtils.isEmpty(turnedValue)) return url;
            key = URLEncoder.encode(key);
            turnedValue = URLEncoder.encode(turnedValue);
            url += (url.contains("?") ? "&" : "?") + key + "=" + turnedValue;
        }
        return url;
    }

    /**
     * Removes only the first occurrence of the key, matched literally after the first '?'.
     * Example: "a?x=1&y=2" with "x" gives "a?y=2"; with "y" it cuts "y=2", leaving "a?x=1&", whose
     * trailing '&' is then dropped to give "a?x=1".
     */
    public static String removeQueryParam(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) return url;

        int queryStart = url.indexOf('?');
        if (queryStart < 0) {
            return url;
        } else {
            int start = url.indexOf("?" + key + "=", queryStart);
            if (start < 0) start = url.indexOf("&" + key + "=", queryStart);
            if (start < 0) return url;
            else {
                // the removed segment runs up to and including the next '&'
                int end = start + key.length() + 2;
                for (; end < url.length(); end++) {
                    if (url.charAt(end) == '&') {
                        end++;
                        break;
                    }
                }
                url = url.substring(0, start + 1) + url.substring(end);
                // Trims a separator left dangling when the last or only parameter goes, so "a?x=1"
                // without "x" becomes "a".
                if (url.endsWith("?") || url.endsWith("&")) {
                    return url.substring(0, url.length() - 1);
                } else {
                    return url;
                }
            }
        }
    }

    /**
     * Two nulls are equal and a single null is unequal. Otherwise only the text before each first
     * '?' is compared, so a fragment with no query still counts.
     */
    public static boolean isSameUrlIgnoringQuery(String url1, String url2) {
        if (url1 == null || url2 == null) {
            return TextUtils.equals(url1, url2);
        }

        int splitIndex = url1.indexOf('?');
        url1 = url1.substring(0, splitIndex < 0 ? url1.length() : splitIndex);

        splitIndex = url2.indexOf('?');
        url2 = url2.substring(0, splitIndex < 0 ? url2.length() : splitIndex);
        return url1.equals(url2);
    }

    /**
     * Encodes the whole string as one UTF-8 form component, so ':' and '/' are escaped too. Empty
     * input or an encoding failure yields "".
     */
    public static String encode(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            url = URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            url = "";
        }
        return url;
    }

    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String host = null;
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception e) {
            LogUtils.logWithThrowable("UriUtils", e, "");
        }
        // Covers both a failed parse and a URL with no host, such as a relative path, so callers
        // get "" and not null.
        if (TextUtils.isEmpty(host)) return "";

        return host;
    }

    public static String getScheme(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String scheme = null;
        try {
            scheme = Uri.parse(url).getScheme();
        } catch (Exception e) {
            LogUtils.logWithThrowable("UriUtils", e, "");
        }
        if (TextUtils.isEmpty(scheme)) return "";

        return scheme;
    }

    public static int getIntQueryParam(String url, String key, int defaultValue) {
        if (TextUtils.isEmpty(url)) return defaultValue;

        try {
            String param = Uri.parse(url).getQueryParameter(key);
            return ObjectUtils.parseIntOrDefault(param, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static String getQueryParamOrDefault(Uri uri, String key, String defaultString) {
        if (uri == null || key == null || key.isEmpty()) {
            return defaultString;
        }
        String param = uri.getQueryParameter(key);
        return (param != null) ? param : defaultString;
    }

    public static String parseQueryParamOrDefault(String url, String key, String defaultString) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return defaultString;
        }

        try {
            Uri uri = Uri.parse(url);
            return getQueryParamOrDefault(uri, key, defaultString);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultString;
        }
    }

    public static String replaceHost(String originalUrl, String newHost) {
        if (newHost == null) {
            return "";
        }
        try {
            URL originalUrlObj = new URL(originalUrl);
            URL newUrlObj = new URL("http://" + newHost);
            URL urlObj = new URL(originalUrlObj.getProtocol(), newUrlObj.getHost(),
                    newUrlObj.getPort(), originalUrlObj.getFile());
            return urlObj.toString();
        } catch (Exception e) {
            LogUtils.d("Couldn't replace host in url, originalUrl=" + originalUrl + ", newHost=" + newHost);
            return originalUrl == null ? "" : originalUrl;
        }
    }
    public static String getPath(String url) {
        if (TextUtils.isEmpty(url)) return "";

        try {
            return Uri.parse(url).getPath();
        } catch (Exception e) {
            LogUtils.e("UriUtils", "Failed to get path from url: " + url);
            return "";
        }
    }

    // supports exact matches and wildcard patterns like "*.domain.com"
    public static boolean matchesDomainPattern(String domainPattern, String host) {
        if (TextUtils.isEmpty(domainPattern) || TextUtils.isEmpty(host)) {
            return false;
        }

        if (domainPattern.equals(host)) {
            return true;
        }

        if (domainPattern.startsWith("*") && domainPattern.length() > 1) {
            String domainSuffix = domainPattern.substring(1);

            if (host.endsWith(domainSuffix)) {
                return true;
            }

            // A pattern such as "*.domain.com" also matches the bare "domain.com" here; the suffix
            // test above has already covered "a.domain.com".
            if (domainSuffix.startsWith(".") && domainSuffix.length() > 1) {
                return domainSuffix.substring(1).equals(host);
            }
        }

        return false;
    }

    public static boolean isIpHost(String url) {
        // A URL that cannot be parsed or has no host yields "", which is never treated as an IP
        // host.
        String host = getHost(url);
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        return IPAddressUtil.isIPv4(host) || IPAddressUtil.isIPv6(host);
    }
}
