/*
 * Holds per-platform ad SDK settings that Gson fills from the sdk_configs array, one SDKConfig per
 * platform, matched by the SerializedName keys.
 */
package com.cyvetec.library.ad.model

import com.google.gson.annotations.SerializedName

/**
 * 广告平台配置信息
 *
 */
class AdGlobalConfig {
    @SerializedName("sdk_configs")
    private var sdkConfigs: List<SDKConfig>? = null

    /**
     * Gson sets these private fields directly; only the platform ID and app ID can also be set
     * from code.
     */
    class SDKConfig {
        /**
         * 平台ID
         */
        @SerializedName("ad_platform_id")
        private var adPlatformId = 0

        /**
         * 平台APPID
         */
        @SerializedName("app_id")
        private var appId: String? = null

        /**
         * 平台APPKEY
         */
        @SerializedName("app_key")
        private var appKey: String? = null

        /**
         * 平台广告策略ID
         */
        @SerializedName("unit_ids")
        private var unitIds: Map<String, String>? = null

        fun setAdPlatformId(adPlatformId: Int) {
            this.adPlatformId = adPlatformId
        }

        fun setAppId(appId: String?) {
            this.appId = appId
        }
    }
}
