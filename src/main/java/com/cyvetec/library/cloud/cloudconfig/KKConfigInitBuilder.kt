package com.cyvetec.library.cloud.cloudconfig

import android.content.Context

/**
 * KKConfig 初始化配置
 */
class KKConfigInitBuilder {
    /**
     * 上下文
     */
    private var context: Context? = null

    /**
     * APPID 应用的标识
     */
    var appId: String? = null
        /**
         * Only the setters below change these values; readers such as the rest client see null
         * until the matching setter is called.
         */
        private set

    /**
     * APPKEY
     */
    var appKey: String? = null
        private set

    /**
     * CHANNEL:  APP的渠道
     */
    var channel: String? = null
        private set

    /**
     * App 平台
     */
    var platform: String? = null
        private set

    /**
     * 是否测试环境
     */
    var isDebugMode = false
        private set

    /**
     * 设置是否Debug环境
     *
     * @param debugMode 是否Debug环境
     */
    fun setDebugMode(debugMode: Boolean): KKConfigInitBuilder {
        // Selects the staging or the official address; CloudRestClient reads it once, on first use
        // of its base URL, so a later change does not move the address.
        isDebugMode = debugMode
        return this
    }

    /**
     * 后台定义：app名称
     *
     * @param appId 后台定义：app名称
     */
    fun setAppId(appId: String?): KKConfigInitBuilder {
        this.appId = appId
        return this
    }

    /**
     * 设置上下文
     *
     * @param context 上下文
     */
    fun setContext(context: Context?): KKConfigInitBuilder {
        // Kept but never read by anything in this class, as it has no getter.
        this.context = context
        return this
    }

    /**
     * 设置 APPKEY
     *
     * @param appKey APPKEY
     */
    fun setAppKey(appKey: String?): KKConfigInitBuilder {
        this.appKey = appKey
        return this
    }

    /**
     * 渠道标识
     *
     * @param channel 渠道标识
     */
    fun setChannel(channel: String?): KKConfigInitBuilder {
        this.channel = channel
        return this
    }

    /**
     * App 平台 android/ios
     *
     * @param platform App 平台 android/ios
     */
    fun setPlatform(platform: String?): KKConfigInitBuilder {
        this.platform = platform
        return this
    }
}
