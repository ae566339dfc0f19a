package com.cyvetec.client.library.page.api

import android.content.Context
import com.cyvetec.client.library.page.ui.BaseWebFragment
import com.cyvetec.library.webview.model.HybridParam

/**
 * Web页面的统一包装接口
 * @see com.cyvetec.client.library.kkpage.impl.IBaseWebPageServiceImpl
 */
interface IBaseWebPageService{

    /**
     * 通过[HybridParam]来创建出一个新的[BaseWebFragment]
     */
    fun newWebFragment(param: HybridParam?): BaseWebFragment

    /**
     * 通过[HybridParam]来打开一个WebView的页面
     */
    fun openHybridPage(context: Context?, param: HybridParam?, configId: String)
}
