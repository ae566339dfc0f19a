/*
 * Reads the "eventCollect" JSON from KKConfigManager, using "{}" when the key is absent and an
 * all-off TrackCloudConfig when parsing yields null, then answers collection questions from it.
 * Every per-type check is ANDed with the main switch, so a main switch of 0 turns all of them off.
 */
package com.cyvetec.track.horadric.config

import com.cyvetec.app.KKConfigManager
import com.cyvetec.library.base.utils.GsonUtil

/**
 * 埋点收集相关云控
 */
object TrackCloudProvider {
    private const val KEY_EVENT_COLLECT_CONFIG = "eventCollect"
    /**
     * This is evaluated lazily on the first check and then cached for the life of this object, so
     * later changes to the stored config string are not picked up.
     */
    private val collectConfig: TrackCloudConfig by lazy {
        val configString = KKConfigManager.getInstance()
            .getString(KEY_EVENT_COLLECT_CONFIG, "{}")
        // The parse falls back to a default config with every switch at 0 and no page list, which
        // makes every check below return false.
        GsonUtil.fromJson<TrackCloudConfig>(configString, TrackCloudConfig::class.java)
            ?: TrackCloudConfig()
    }

    /**
     * 用户行为收集开关
     */
    fun isEventCollectOpen(): Boolean {
        return collectConfig.mainSwitchOpen()
    }

    /**
     * app级别的埋点收集总开关
     */
    fun isAppCollectOpen(): Boolean {
        return isEventCollectOpen() && collectConfig.appSwitchOpen()
    }

    /**
     * 按钮埋点收集总开关
     */
    fun isClickCollectOpen(): Boolean {
        return isEventCollectOpen() && collectConfig.clickSwitchOpen()
    }

    /**
     * 页面埋点收集开关
     */
    fun isPageCollectOpen(page: String?): Boolean {
        //判断开关是否开启并且目标页面需在配置列表中
        return isEventCollectOpen() && collectConfig.pageSwitchOpen() && collectConfig.collectorTrackThisPage(
            page
        )
    }

    /**
     * 网络请求埋点收集开关
     */
    fun requestCollectOpen(): Boolean {
        return isEventCollectOpen() && collectConfig.requestSwitchOpen()
    }

    /**
     * 曝光埋点收集总开关
     */
    fun exposureCollectOpen(): Boolean {
        return isEventCollectOpen() && collectConfig.exposureSwitchOpen()
    }

}
