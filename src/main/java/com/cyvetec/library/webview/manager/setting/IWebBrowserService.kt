package com.cyvetec.library.webview.manager.setting

import android.content.Context
import java.util.HashMap

/**
 * 示能Browser 配置接口类
 */
interface IWebBrowserService {

    /**
     * 初始化
     * @param context Context
     */
    fun init(context: Context?)

    /**
     * 获取IDC 配置的默认URL
     */
    fun getDefaultUrl(): String

    /**
     * 获取网络请求的headers
     * @return {@link HashMap<String, String>}
     */
    fun getHeaders(): HashMap<String, String>
}
