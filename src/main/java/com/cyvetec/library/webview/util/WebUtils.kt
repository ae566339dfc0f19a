/*
 * Helpers for classifying URL strings and choosing a browser engine version. The http check tests
 * the lowercased prefix, the web-link check also admits file links, and the scheme normalizer is
 * built on the http check. The host check parses the URL and accepts a listed domain or any
 * subdomain of one. The version property reads installed package versions and returns the lower
 * one when both exist.
 */
package com.cyvetec.library.webview.util

import android.text.TextUtils
import com.cyvetec.library.base.utils.PackageUtils
import com.cyvetec.library.base.utils.VersionUtils
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

object WebUtils {
    private val trustedHosts = arrayOf(
        "kuaikanmanhua.com",
        "youzan.com",
        "koudaitong.com",
        "kkmh.com"
    )

    val preferredWebViewVersion: String
        get() {
            val webViewVersion = PackageUtils.getApkVersion("com.google.android.webview")
            val chromeVersion = PackageUtils.getApkVersion("com.android.chrome")
            // When both packages report a version, the lower one wins. A positive compare means
            // the WebView version is newer, so Chrome's is returned. When only one is present,
            // that one is returned. When neither is present, Chrome's empty value is returned.
            return if (webViewVersion.isNotEmpty() && chromeVersion.isNotEmpty()) {
                val diff = VersionUtils.compareVersions(webViewVersion, chromeVersion)
                if (diff > 0) chromeVersion else webViewVersion
            } else {
                if (webViewVersion.isEmpty()) chromeVersion else webViewVersion
            }
        }

    fun isHttpUrl(url: String?): Boolean {
        return !url.isNullOrEmpty() && (url.lowercase(Locale.getDefault()).let {
            it.startsWith("http://") || it.startsWith("https://")
        })
    }

    fun isTrustedUrl(url: String?): Boolean {
        try {
            val host = URL(url).host
            if (TextUtils.isEmpty(host)) {
                return false
            }
            // Lowercasing and trimming a trailing dot make "A.Com." compare equal to "a.com". The
            // endsWith test needs the leading dot, so "x.a.com" matches "a.com" but "xa.com" does
            // not.
            val normalizedHost = host.lowercase(Locale.ROOT).trimEnd('.')
            trustedHosts.forEach {
                if (normalizedHost == it || normalizedHost.endsWith(".$it")) {
                    return true
                }
            }
        } catch (ignore: MalformedURLException) {
        }
        // Any parse failure caught above, an empty host, or no list match ends here as false.
        return false
    }

    /**
     * 确保scheme是http或https
     *
     * @param url url
     * @return http://... 或 https://...
     */
    fun ensureHttpScheme(url: String): String {
        return if (!isHttpUrl(url)) {
            "http://$url"
        } else url
    }

    /**
     * 是否是网页链接
     * http:// https:// file://
     */
    fun isWebLink(url: String): Boolean {
        if (TextUtils.isEmpty(url)) return false
        url.lowercase(Locale.getDefault()).let {
            return it.startsWith("http://")
                || it.startsWith("https://")
                || it.startsWith("file://")
        }
    }
}
