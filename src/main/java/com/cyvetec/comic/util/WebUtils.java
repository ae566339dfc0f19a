/*
 * String and WebView helpers for web URLs: scheme checks, quote escaping, host and IP extraction,
 * per-process WebView data directories, and a cached ASCII-only default user agent. Host lookups
 * turn every failure into null. WebView accepts a data directory suffix only before it is first
 * used in the process, so the two suffix setters catch and print any exception instead of
 * propagating it.
 */
package com.cyvetec.comic.util;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvetec.KKMHApp;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;

import java.net.InetAddress;
import java.net.URL;

public final class WebUtils {
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        url = url.toLowerCase();
        return url.startsWith("http://") || url.startsWith("https://");
    }

    private static final String[] trustedDomains = new String[]{
            "kuaikanmanhua.com",
            "youzan.com",
            "koudaitong.com",
            "kkmh.com"
    };

    public static String escapeQuotes(String url) {
        // url must be non-null. Each single quote becomes a backslash followed by the quote, so
        // it's becomes it\'s.
        if (url.contains("'")) {
            return url.replaceAll("'", "\\\\'");
        }
        return url;
    }

    public static String addHttpScheme(String url) {
        if (isHttpUrl(url)) {
            return url;
        } else {
            return "http://" + url;
        }
    }

    // Extract the host from a url.
    // e.g: http://www.youzan.com/test -> www.youzan.com
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            try {
                // java.net.URL rejects strings with no protocol, so a bare host such as a.b
                // without a scheme gives null.
                URL uri = new URL(url);
                return uri.getHost();
            } catch (Exception e) {
                if (LogUtil.enabled) {
                    e.printStackTrace();
                }
                return null;
            }
        } catch (Throwable t) {
            // errors other than exceptions also yield null
            return null;
        }
    }

    public static String getHostAddress(String url) {
        try {
            try {
                URL uri = new URL(url);
                // InetAddress.getByName may block on a DNS lookup. Any failure, including an
                // unknown host, yields null.
                InetAddress address = InetAddress.getByName(uri.getHost());
                return address.getHostAddress();
            } catch (Exception e) {
                if (LogUtil.enabled) {
                    e.printStackTrace();
                }
                return null;
            }
        } catch (Throwable t) {
            // errors other than exceptions also yield null
            return null;
        }
    }

    public static void setWebViewSuffixByProcess() {
        try {
            /**
             * API >= 28, 多进程在WebView setDataDirectorySuffix(String suffix)设置一个目录后缀
             * 用于各自进程数据完全隔离
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !Utility.isMainProcess()) {
                String processName = Utility.getProcessName();
                // Takes the part after the first colon, so pkg:web gives web. A name with no
                // colon, or one ending in a colon, is used whole.
                int i = processName != null ? processName.indexOf(":") : -1;
                if (i >= 0 && i + 1 < processName.length()) {
                    processName = processName.substring(i + 1);
                }
                if (LogUtil.enabled) {
                    LogUtil.v("setDataDirectorySuffixByProcess->" + processName);
                }
                // A null or empty name leaves the suffix unset.
                if (!TextUtils.isEmpty(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setWebViewSuffixByPid() {
        try {
            /**
             * API >= 28, 多进程在WebView setDataDirectorySuffix(String suffix)设置一个目录后缀
             * 用于各自进程数据完全隔离
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The suffix is the decimal process id, so pid 1234 uses suffix 1234 and the
                // directory changes whenever the pid does.
                WebView.setDataDirectorySuffix("" + android.os.Process.myPid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled by the first getUserAgent call and returned unchanged on later calls.
     */
    private static String cachedUserAgent;

    /**
     * 获取 Android 默认 UserAgent
     */
    public static String getUserAgent() {
        if (cachedUserAgent != null) {
            return cachedUserAgent;
        }
        String userAgent;
        // Falls back to the http.agent system property on API levels below 17, or when the
        // WebSettings lookup throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(KKMHApp.getInstance());
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return cachedUserAgent = sb.toString();
    }

    public static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return isHttpUrl(url) || url.startsWith("file://");
    }
}
