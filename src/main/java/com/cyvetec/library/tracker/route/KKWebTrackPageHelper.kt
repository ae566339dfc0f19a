/*
 * Connects an ITrackWeb page to the page tracker. Construction registers a KKWebTrackPageSetter as
 * a JavaScript interface. The first setPage runs a script that reads the page's pageName and
 * pageLevel elements and calls back into the setter. The second sets a name from native code,
 * which the setter applies only if the script has not supplied one.
 */
package com.cyvetec.library.tracker.route

import com.cyvetec.library.tracker.api.ITrackWeb

/**
 * 包裹h5页面，导出ITrackWeb接口，同时导出getter接口
 */
class KKWebTrackPageHelper(var mWebView: ITrackWeb) {

    companion object {
        private const val GETTER_INTERFACE_NAME = "kkWebTrackPageSetter"

        private const val ELEMENT_ID_PAGE_NAME = "pageName"
        private const val ELEMENT_ID_PAGE_LEVEL = "pageLevel"
    }


    /**
     * The page object is stored here before any script runs, because the setter registers names
     * against it.
     */
    private val mSetter = KKWebTrackPageSetter()

    init {
        //注入JS-JAVA接口方法
        mWebView.addJavaScriptInterface(mSetter, GETTER_INTERFACE_NAME)
    }

    /**
     * 设置上层web页面
     */
    fun setPage(page: Any?) {
        if (page == null) {
            return
        }
        mSetter.page = page
        // The page answers asynchronously through setTrackPage on the injected interface.
        mWebView.loadUrl(setTrackPageJS())
    }

    fun setPage(page: Any?, pageName: String?) {
        if (page == null) {
            return
        }
        mSetter.page = page
        mSetter.setPage(pageName)
    }


    private fun setTrackPageJS(): String {
        return "javascript:window.$GETTER_INTERFACE_NAME.setTrackPage(" + getElementById(ELEMENT_ID_PAGE_NAME) + ", " +
                getElementById(ELEMENT_ID_PAGE_LEVEL) + ");"
    }

    private fun getElementById(id: String): String {
        // Evaluates to null when no element has that id, and to the element's value otherwise.
        return "document.getElementById('$id') && document.getElementById('$id').value"
    }
}
