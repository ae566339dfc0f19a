/*
 * Receives a web page's name and level from its script and registers them with the page tracker
 * against the page object that the helper set. hasWebPage records whether the script gave a name;
 * once it has, the native fallback setPage does nothing.
 */
package com.cyvetec.library.tracker.route

import android.webkit.JavascriptInterface

import com.cyvetec.library.base.utils.ObjectUtils

/**
 * js调用java的网页页面设置
 */
internal class KKWebTrackPageSetter {
    private var hasWebPage: Boolean = false
    var page: Any? = null

    @JavascriptInterface
    fun setTrackPage(pageName: String?, level: String?) {
        // A missing or unparsable level falls back to NORMAL's number. Only DYNAMIC and LEVEL1 to
        // LEVEL3 are recognised, and every other number maps to NORMAL.
        val levelInt = ObjectUtils.parseIntOrDefault(level, Level.NORMAL.getLevel())
        val levelReal: Level = when (levelInt) {
            Level.DYNAMIC.getLevel() -> Level.DYNAMIC
            Level.LEVEL1.getLevel() -> Level.LEVEL1
            Level.LEVEL2.getLevel() -> Level.LEVEL2
            Level.LEVEL3.getLevel() -> Level.LEVEL3
            else -> Level.NORMAL
        }
        // An empty name re-enables the native fallback in setPage.
        if (pageName.isNullOrEmpty()) {
            hasWebPage = false
            return
        }
        hasWebPage = true
        // This requires page to have been set first, or the !! throws.
        KKTrackPageManger.addNewPage(page!!, pageName, levelReal)

    }

    fun setPage(pageName: String?) {
        if (!hasWebPage) {
            if (!pageName.isNullOrEmpty()) {
                KKTrackPageManger.addNewPage(page!!, pageName)
            }
        }
    }
}
