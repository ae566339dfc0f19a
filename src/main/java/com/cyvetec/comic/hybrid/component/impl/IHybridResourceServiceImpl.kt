/*
 * Answers the hybrid resource-path query with the user agent string from WebUAManager.
 */
package com.cyvetec.comic.hybrid.component.impl

import com.cyvetec.comic.hybrid.manager.WebUAManager
import com.cyvetec.library.webview.biz.processor.localsource.IHybridResourceService

class IHybridResourceServiceImpl : IHybridResourceService {

    override fun getResourcePath(): String {
        return WebUAManager.INSTANCE.getUserAgent()
    }
}
