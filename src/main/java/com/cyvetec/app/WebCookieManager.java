/*
 * Copies the account cookies from CookieMgr into the hybrid WebView cookie store for every domain
 * in DOMAINS. Each cookie is written once per domain, with the matching entry in DOTTED_DOMAINS as
 * its Domain attribute. resetCookies removes all stored cookies before writing the account cookies
 * again.
 */
package com.cyvetec.app;

import android.content.Context;

import com.cyvetec.KKMHApp;
import com.cyvetec.library.businessbase.CookieMgr;

import java.util.List;

public class WebCookieManager {

    private static final String TAG = "KKMH" + WebCookieManager.class.getSimpleName();

    /**
     * Each entry pairs with the entry at the same index in DOTTED_DOMAINS, and setCookie loops
     * over this array's length, so both arrays must keep the same length and order.
     */
    public static final String[] DOMAINS = {
            "site-one.example",
            "site-two.example",
            "site-three.example",
            "site-four.example",
            "site-five.example",
            "site-six.example"
    };

    public static final String[] DOTTED_DOMAINS = {
            ".site-one.example",
            ".site-two.example",
            ".site-three.example",
            ".site-four.example",
            ".site-five.example",
            ".site-six.example"
    };

    private static volatile WebCookieManager instance;

    private WebCookieManager() {
        //do nothing
    }

    /**
     * Double-checked locking; the field is volatile, so other threads see a fully constructed
     * instance.
     */
    public static WebCookieManager getInstance() {
        if (instance == null) {
            synchronized (WebCookieManager.class) {
                if (instance == null) {
                    instance = new WebCookieManager();
                }
            }
        }
        return instance;
    }

    private Context appContext = KKMHApp.getInstance();

    public void syncAccountCookies(Context context) {
        final List<CookieMgr.CookieNameValue> cookieList = CookieMgr.getInstance().getCookieList();
        // A null list from CookieMgr writes nothing.
        if (cookieList != null) {
            for (CookieMgr.CookieNameValue cookie : cookieList) {
                setCookie(context, cookie.name, cookie.value);
            }
        }
    }

    public void clearCookies(Context context) {
        com.library.hybrid.sdk.webview.CookieManager.INSTANCE.removeAllCookies();
    }

    public void resetCookies(Context context) {
        // Clearing comes first, so the removal cannot wipe the cookies that were just written.
        clearCookies(context);
        syncAccountCookies(context);
    }

    private void setCookie(Context context, String name, String value) {
        com.library.hybrid.sdk.webview.CookieManager.INSTANCE.setAcceptCookie(true);
        for (int i = 0; i < DOMAINS.length; i++) {
            // For example, name "a", value "b" and i = 0 give "a=b; Domain=.site-one.example;
            // Path=/", which is stored for site-one.example.
            String c = name + "=" + value + "; Domain=" + DOTTED_DOMAINS[i] + "; Path=/";
            com.library.hybrid.sdk.webview.CookieManager.INSTANCE.setCookie(DOMAINS[i], c);
        }
        // Flush runs once after every domain has been written for this cookie.
        com.library.hybrid.sdk.webview.CookieManager.INSTANCE.flush();
    }

}
