/*
 * Classifies launch intents by their data URI. There is a scheme check, three host checks for
 * open, topic and comic built on it, and a deep-link check that also needs the source and backurl
 * query parameters. handleDeepLink connects that last check to DeepLinkFloatLayer and adds the
 * back button only when it passes.
 */
package com.cyvetec.comic.business.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class SchemeManager {
    private static SchemeManager instance;

    /**
     * True only for intents whose data URI uses the scheme "cyvetec".
     */
    public static boolean isCyvetecScheme(Intent intent){
        // A null intent or an intent without data gives false rather than an error.
        if (intent != null && intent.getData() != null){
            Uri data = intent.getData();
            return data != null && "cyvetec".equals(data.getScheme());
        }
        return false;
    }

    public static boolean isOpenHost(Intent intent){
        // The host comparison is exact and case-sensitive, and a URI with no host gives false.
        if (isCyvetecScheme(intent) && intent.getData() != null){
            return "open".equals(intent.getData().getHost());
        }
        return false;
    }

    public static boolean isTopicHost(Intent intent){
        if (isCyvetecScheme(intent) && intent.getData() != null){
            return "topic".equals(intent.getData().getHost());
        }
        return false;
    }

    public static boolean isComicHost(Intent intent) {
        if (isCyvetecScheme(intent) && intent.getData() != null){
            return "comic".equals(intent.getData().getHost());
        }
        return false;
    }

    /**
     * Needs a "cyvetec" URI whose source is "toutiao" (case ignored) and whose backurl is
     * non-empty; the back button relies on that backurl.
     */
    public static boolean isToutiaoDeepLink(Intent intent) {
        if (intent == null) return false;
        Uri schemeUri = intent.getData();
        if (schemeUri != null && "cyvetec".equals(schemeUri.getScheme())) {
            String source = schemeUri.getQueryParameter("source");
            if (source != null && source.equalsIgnoreCase("toutiao") &&
                    !TextUtils.isEmpty(schemeUri.getQueryParameter("backurl"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The check ensures a non-null data URI with a backurl before the float layer reads it. The
     * layer still adds nothing if the content root is not a FrameLayout.
     */
    public static void handleDeepLink(Activity activity, Intent intent) {
        if (isToutiaoDeepLink(intent)) {
            DeepLinkFloatLayer.showBackButton(activity, intent.getData());
        }
    }
}
