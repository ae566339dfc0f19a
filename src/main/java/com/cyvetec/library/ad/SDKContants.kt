/*
 * Defines numeric channel ids for ad networks, a display-name lookup keyed by those ids, and one
 * lazily built SDKConfig per network that pairs its id with an app id. Each config is created on
 * the first read of its public val and then reused, because lazy caches its first result. Lazy's
 * default synchronized mode means concurrent first reads still build only one instance.
 */
package com.cyvetec.library.ad

import com.cyvetec.library.ad.model.AdGlobalConfig

const val CHANNEL_GDT:Int = 2
const val CHANNEL_GDT_BIDDING:Int = 38
const val CHANNEL_KLEVIN:Int = 22
const val CHANNEL_BAIDU:Int = 8
const val CHANNEL_JIANYUNKA = 34
const val CHANNEL_MEISHU = 26
const val CHANNEL_TOUTIAON = 12
const val CHANNEL_KUAISHOU = 18
const val CHANNEL_MI = 23


/**
 * Both GDT ids map to the same name, so the name alone cannot tell bidding from non-bidding. Id 6,
 * used by MOB_TECH_CONFIG, has no entry, so channelNames[6] is null.
 */
val channelNames = mapOf(
    CHANNEL_GDT to "腾讯",
    CHANNEL_GDT_BIDDING to "腾讯",
    CHANNEL_KLEVIN to "游可赢",
    CHANNEL_TOUTIAON to "穿山甲",
    CHANNEL_BAIDU to "百度",
    CHANNEL_KUAISHOU to "快手",
    CHANNEL_MI to "华为",
    CHANNEL_MEISHU to "美数",
    CHANNEL_JIANYUNKA to "京东"
)

/**
 * The Lazy holders stay private, and only the by-delegated vals below expose them, so callers
 * receive the built SDKConfig and never the Lazy itself.
 */
private val gdtConfigLazy = lazy {
    AdGlobalConfig.SDKConfig().apply {
        this.setAdPlatformId(CHANNEL_GDT)
        this.setAppId("<GDT_APP_ID>")
    }
}
/**
 * Uses the same app id as the plain GDT config; only the platform id differs.
 */
private val gdtBiddingConfigLazy = lazy {
    AdGlobalConfig.SDKConfig().apply {
        this.setAdPlatformId(CHANNEL_GDT_BIDDING)
        this.setAppId("<GDT_APP_ID>")
    }
}
private val klevinConfigLazy = lazy {
    AdGlobalConfig.SDKConfig().apply {
        this.setAdPlatformId(CHANNEL_KLEVIN)
        this.setAppId("<KLEVIN_APP_ID>")
    }
}

private val meishuConfigLazy = lazy {
    AdGlobalConfig.SDKConfig().apply {
        this.setAdPlatformId(CHANNEL_MEISHU)
        this.setAppId("<MEISHU_APP_ID>")
    }
}

/**
 * Sets only the platform id, as a bare literal with no matching constant, and never calls
 * setAppId.
 */
private val mobTechConfigLazy = lazy {
    AdGlobalConfig.SDKConfig().apply {
        this.setAdPlatformId(6)
    }
}

private val baiDuConfigLazy = lazy {
    AdGlobalConfig.SDKConfig().apply {
        this.setAdPlatformId(CHANNEL_BAIDU)
        this.setAppId("<BAIDU_APP_ID>")
    }
}

private val ttConfigLazy = lazy {
    AdGlobalConfig.SDKConfig().apply {
        this.setAdPlatformId(CHANNEL_TOUTIAON)
        this.setAppId("<TT_APP_ID>")
    }
}

private val ksConfigLazy = lazy {
    AdGlobalConfig.SDKConfig().apply {
        this.setAdPlatformId(CHANNEL_KUAISHOU)
        this.setAppId("<KS_APP_ID>")
    }
}


private val jadyunConfigLazy = lazy {
    AdGlobalConfig.SDKConfig().apply {
        this.setAdPlatformId(CHANNEL_JIANYUNKA)
        this.setAppId("<JADYUN_APP_ID>")
    }
}

/**
 * Each read returns the same cached instance, so any change made through its setters is seen by
 * every later reader.
 */
val GDT_CONFIG by gdtConfigLazy
val GDT_BIDDING_CONFIG by gdtBiddingConfigLazy
val KLEVIN_CONFIG by klevinConfigLazy
val MEISHU_CONFIG by meishuConfigLazy
val MOB_TECH_CONFIG by mobTechConfigLazy
val BAI_DU_CONFIG by baiDuConfigLazy
val TT_CONFIG by ttConfigLazy
val KS_CONFIG by ksConfigLazy

val JADYUN_CONFIG by jadyunConfigLazy
