/*
 * Keeps one IWebPageBizService, looked up through KKServiceLoader the first time it is requested.
 */
package com.cyvetec.client.library.page.manager

import com.cyvetec.client.library.webagent.api.IWebPageBizService
import com.cyvetec.library.base.KKServiceLoader

/**
 * HybridWebView中的Controller，负责Page的统一管理与持有等
 */
object HybridWebViewController{

    /** 单个的bizService实例 */
    private var bizService : IWebPageBizService?= null

    fun getBizService(): IWebPageBizService? {
        // A null lookup result is not cached, so later calls repeat the lookup until a service is
        // found.
        if(bizService == null){
            bizService = KKServiceLoader.getServiceByClass(IWebPageBizService::class.java, "iwebpage_biz_service_name")
        }
        return bizService
    }

}
