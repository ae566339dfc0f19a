/*
 * Supplies the WebView user-agent string from three tiers: an in-memory copy, a JSON record in
 * preferences, and finally a fresh query to the secondary process or WebUtils. The stored record
 * keeps the OS build id, SDK level and WebView package name and version code it was taken under.
 * It is reused only while all of these still match the device.
 */
package com.cyvetec.comic.hybrid.manager;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.util.WebUtils;
import com.cyvetec.library.base.utils.ErrorReporter;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.PackageUtils;
import com.cyvetec.secondaryproc.KKMHSecondaryManager;
import com.cyvetec.storage.kv.PreferencesStorageUtil;

public class WebUAManager {

    public static WebUAManager INSTANCE = new WebUAManager();

    private volatile UserAgent cachedAgent;


    public String getUserAgent() {
        if (null != cachedAgent) {
            return cachedAgent.ua;
        }
        UserAgent localAgent = buildLocalAgent();
        if (null == localAgent) {
            return "";
        }

        UserAgent savedAgent = loadSavedAgent();
        // Every field must match, so an OS update or a WebView or Chrome update forces a fresh
        // lookup; with no WebView package on either side, null and 0 still compare equal.
        boolean useSavedAgent = null != savedAgent
                && savedAgent.sdk == localAgent.sdk
                && savedAgent.webviewVersion == localAgent.webviewVersion
                && TextUtils.equals(savedAgent.buildId, localAgent.buildId)
                && TextUtils.equals(savedAgent.webViewPkg, localAgent.webViewPkg)
                && !TextUtils.isEmpty(savedAgent.ua);

        if (useSavedAgent) {
            cachedAgent = savedAgent;
            return savedAgent.ua;
        }

        // Falls back to WebUtils only when the secondary process yields an empty string.
        String ua = KKMHSecondaryManager.INSTANCE.getWebUA(3000L);
        if (TextUtils.isEmpty(ua)) {
            ua = WebUtils.getUserAgent();
        }
        // Reports the failure and returns "" without caching or saving, so the next call tries
        // again.
        if (TextUtils.isEmpty(ua)) {
            ErrorReporter.getInstance().handle(new RuntimeException("Failed to get Webview user agent"));
            return "";
        }

        localAgent.ua = ua;
        saveAgent(localAgent);
        cachedAgent = localAgent;
        return cachedAgent.ua;
    }


    private UserAgent buildLocalAgent() {

        UserAgent result = new UserAgent();
        result.buildId = Build.ID;
        result.sdk = Build.VERSION.SDK_INT;
        // Prefers the system WebView package, then Chrome; with neither installed, the package
        // stays null and the version 0.
        PackageInfo WEB_VIEW_PACKAGE_INFO = PackageUtils.getPackageInfo("com.google.android.webview");
        if (WEB_VIEW_PACKAGE_INFO == null) {
            WEB_VIEW_PACKAGE_INFO = PackageUtils.getPackageInfo("com.android.chrome");
        }
        if (null != WEB_VIEW_PACKAGE_INFO) {
            result.webViewPkg = WEB_VIEW_PACKAGE_INFO.packageName;
            result.webviewVersion = WEB_VIEW_PACKAGE_INFO.versionCode;
        }
        return result;
    }


    private UserAgent loadSavedAgent() {

        String savedAgent = PreferencesStorageUtil.getWebViewUserAgent();
        if (TextUtils.isEmpty(savedAgent)) {
            return null;
        }
        return GsonUtil.fromJsonLegacy(savedAgent, UserAgent.class);
    }


    private void saveAgent(UserAgent userAgent) {

        String agent = GsonUtil.toPrettyJsonLegacy(userAgent);
        PreferencesStorageUtil.setWebViewUserAgent(agent);
    }


    private static class UserAgent {

        /**
         * The saved record is read back by these keys; renaming one loads that field as a default,
         * so the match fails and the UA is fetched again.
         */
        @SerializedName("buildId")
        private String buildId;

        @SerializedName("sdk")
        private int sdk;

        @SerializedName("version")
        private int webviewVersion;

        @SerializedName("pkg")
        private String webViewPkg;

        @SerializedName("ua")
        private String ua;


        @Override
        public String toString() {
            return "build: " + buildId
                    + ", sdk: " + sdk
                    + ", webviewVersion: " + webviewVersion
                    + ", webViewPkg: " + webViewPkg
                    + ", ua: " + ua;
        }
    }
}
