package com.cyvetec.client.library.page.util;

import android.text.TextUtils;

import com.cyvetec.library.webview.util.WebUtils;

public class WebPageUtils {
    /**
     * 判断是否是H5页面的URL
     */
    public static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return WebUtils.INSTANCE.isHttpUrl(url) || url.startsWith("file://");
    }
}
