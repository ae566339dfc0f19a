/*
 * A facade object that implements IWebPageAgent by forwarding close, open and createFragment to an
 * implementation found through KKServiceLoader. The lookup runs lazily on first use and its
 * result, including null, is cached. When no implementation is registered, the calls do nothing
 * and createFragment returns null.
 */
package com.cyvetec.client.library.webagent

import android.content.Context
import androidx.fragment.app.Fragment
import com.cyvetec.client.library.webagent.api.IWebPageAgent
import com.cyvetec.library.base.KKServiceLoader
import com.cyvetec.library.webview.controller.HybridConfig

object KKWebAgent : IWebPageAgent {

    /**
     * The lazy delegate runs the lookup once, so a service registered after the first call here is
     * never picked up.
     */
    private val iWebPageAgent: IWebPageAgent? by lazy {
        KKServiceLoader.getServiceByClass(IWebPageAgent::class.java, "IWEB_PAGE_AGENT_NAME_SERVICE")
    }

    override fun close() {
        iWebPageAgent?.close()
    }

    override fun open(context: Context?, config: HybridConfig) {
        iWebPageAgent?.open(context, config)
    }

    override fun createFragment(config: HybridConfig): Fragment? {
        return iWebPageAgent?.createFragment(config)
    }
}
