package com.cyvetec.ad.view.innerfullview

/**
 * 漫画内全屏广告的启动来源
 */
enum class StartSource {
    /**
     * The only start source this enum defines.
     */
    SCROLL
}
