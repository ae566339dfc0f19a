/*
 * Creates hybrid fragments and opens hybrid pages through the IBaseWebPageService that
 * KKServiceLoader returns for the name from getServiceName. createFragment also writes the
 * navigation start time and the config id into the new fragment's arguments.
 */
package com.cyvetec.client.library.page.manager

import android.content.Context
import com.cyvetec.client.library.page.api.IBaseWebPageService
import com.cyvetec.client.library.page.ui.BaseWebFragment
import com.cyvetec.library.base.KKServiceLoader
import com.cyvetec.library.webview.model.HybridParam

/**
 * 通过一个新的Manager来统一进行WebView的生成与管理职责
 */
object HybridPageManager {

    /**
     * Returns null when param is null or no service is found under the name.
     */
    fun createFragment(param: HybridParam?, navigationStartTime: Long, configId: String): BaseWebFragment? {
        var baseWebFragment: BaseWebFragment? = null
        if (param != null) {
            val fragmentService = KKServiceLoader.getServiceByClass(IBaseWebPageService::class.java, getServiceName(param))
            if (fragmentService != null) {
                baseWebFragment = fragmentService.newWebFragment(param)
            }
            // A zero time is treated as not given, so the current time is used instead.
            val tempNavigationStartTime = if (navigationStartTime == 0L) System.currentTimeMillis() else navigationStartTime
            baseWebFragment?.let {
                // The values go into the fragment's existing arguments bundle; if it has none,
                // they are not stored.
                val bundle = it.arguments
                bundle?.let { it1->
                    it1.putLong("__kk_router_navigationStartTime", tempNavigationStartTime)
                    it1.putString("param_config_id", configId)
                }
            }
        }
        return baseWebFragment
    }

    /**
     * Does nothing when param is null or no service is found.
     */
    fun openPage(context: Context?, param: HybridParam?, configId: String) {
        if (param != null) {
            val fragmentService = KKServiceLoader.getServiceByClass(IBaseWebPageService::class.java, getServiceName(param))
            fragmentService?.openHybridPage(context, param, configId)
        }
    }

    /**
     * Ignores param and returns the same service name for every page.
     */
    private fun getServiceName(param: HybridParam?): String {
        return "kkhybrid"
    }

}
