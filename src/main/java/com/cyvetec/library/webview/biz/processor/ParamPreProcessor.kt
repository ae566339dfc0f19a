/*
 * Hook that can read and change a HybridParam before its page opens.
 */
package com.cyvetec.library.webview.biz.processor

import com.cyvetec.library.webview.model.HybridParam

/**
 * 参数预处理
 */
interface ParamPreProcessor {

    fun preProcess(param: HybridParam)
}
