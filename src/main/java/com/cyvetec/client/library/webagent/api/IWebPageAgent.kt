/*
 * The contract for closing a web page, opening one described by a HybridConfig, or embedding it as
 * a Fragment; KKWebAgent forwards its calls to an implementation of it.
 */
package com.cyvetec.client.library.webagent.api

import android.content.Context
import androidx.fragment.app.Fragment
import com.cyvetec.library.webview.controller.HybridConfig

interface IWebPageAgent {
    /**
     * 关闭页面
     */
    fun close()

    /**
     * 打开页面
     */
    fun open(context: Context?, hybridConfig: HybridConfig)

    /**
     * 根据传递的参数，创建页面Fragment
     */
    fun createFragment(hybridConfig: HybridConfig): Fragment?
}
