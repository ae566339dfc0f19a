/*
 * Keeps a map from config keys to web page links and builds the URLs the pay screens open.
 * initConfigInfo fills the map from a server config list in the background. Until that request
 * succeeds, or if it fails, each getter falls back to a fixed path appended to the normal or
 * webapp host. Both hosts are looked up through the environment service via ARouter. getUrl
 * instead falls back to a forwarding page that carries the key as a query parameter.
 */
package com.cyvetec.pay.ext

import android.text.TextUtils
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.manager.WebConfigResponse
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.UriUtils
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.callback.Callback
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.net.PayInterface
import java.util.concurrent.ConcurrentHashMap

/**
 * 网页链接配置化管理服务
 */

object WebUrlConfigManager {
    /**
     * Written from the network callback and read by the getters. Entries are only added or
     * overwritten, never removed, so calling init again merges new links over old ones.
     */
    private val webUrlConfigMap: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    fun initConfigInfo() {
        // Returns at once, and the map fills later in onSuccessful, so lookups made before that
        // get the host-based defaults.
        PayInterface.inst.getPayConfigList().enqueueCallback(object : Callback<WebConfigResponse> {
            override fun onSuccessful(response: WebConfigResponse) {
                val staticUrls = response.staticUrls
                if (staticUrls != null) {
                    for (info in staticUrls) {
                        val urlKey = info.urlKey
                        // Entries with a null key or an empty link are skipped, so those keys keep
                        // their fallback URLs.
                        if (urlKey != null && !TextUtils.isEmpty(info.urlValue?.linkUrl)) {
                            webUrlConfigMap[urlKey] = info.urlValue?.linkUrl!!
                        }
                    }
                }
            }

            // A failure leaves the map unchanged, and the getters go on using their host-based
            // defaults.
            override fun onFailure(e: NetException) {}
        })
    }

    fun getNormalHost(): String? {
        // The service is resolved on every call, and the result is null when no implementation is
        // registered.
        return ARouter.getInstance().navigation<INetEnvironmentService>(INetEnvironmentService::class.java)?.getNormalHost()
    }

    fun getWebappHost(): String? {
        return ARouter.getInstance().navigation<INetEnvironmentService>(INetEnvironmentService::class.java)?.getWebAppHost()
    }

    fun getMineHelpCenterUrl(): String? {
        return webUrlConfigMap["mine_help_center_702000"]
                ?: "${getNormalHost()}normal/faq"
    }


    /**
     * 获取支付帮助中心URL
     */
    fun getPayHelpCenterUrl(): String? {
        return webUrlConfigMap["pay_help_center_702000"] ?: "${getWebappHost()}webapp/pay_faq.html"
    }

    /**
     * 获取VIP续费管理URL
     */
    fun getVipRenewManagementUrl(): String {
        return webUrlConfigMap["vip_renewmanagement_565000"]
                ?: "${getWebappHost()}anim/vip/renew_management.html"
    }

    /**
     * 获取VIP等级信息URL
     */
    fun getVipGradeUrl(): String? {
        return webUrlConfigMap["vip_vipgrade_594000"]
                ?: "${getWebappHost()}webapp/pay/vipgrade.html"
    }


    /**
     * For example, getUrl("abc") with no stored link returns the normal host plus "normal/forward"
     * with key=abc appended. An empty key is logged and gives "".
     */
    fun getUrl(key: String): String {
        if (TextUtils.isEmpty(key)) {
            LogUtils.trace("WebUrlConfigManager", " 不能为空key")
            return ""
        }
        // A key that is not in the map counts as empty here.
        val isEmpty = webUrlConfigMap[key].isNullOrEmpty()
        var result = ""
        //兼容为空的情况，调用H5中间页
        if (isEmpty) {
            val content = "normal/forward"
            result = UriUtils.appendQueryParam("${getNormalHost()}${content}", "key", key)
        }
        if (!isEmpty) {
            result = webUrlConfigMap[key]!!
        }

        LogUtils.trace("WebUrlConfigManager", " result = $result")
        return result
    }
}
