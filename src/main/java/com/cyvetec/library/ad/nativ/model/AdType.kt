/*
 * Lists the ad formats, each with a numeric type code, an English name and a Chinese alias;
 * getAdType maps a code back to its constant.
 */
package com.cyvetec.library.ad.nativ.model

/**
 * 广告类型
 */
enum class AdType(var type: Int, var typeName: String, var alias: String) {
    BANNER(0, "Banner", "横幅"),//横幅
    FEED(1, "Feed", "信息流"),//信息流
    OPENING(2, "Opening", "开屏"),//开屏广告
    INCENTIVE_VIDEO(3, "Incentive Video", "激励视频"),//激励视频
    FULL_SCREEN(4, "Full Screen", "全屏"),//全屏
    FLOATING(5, "Floating", "浮标"),//浮标
    INTERSTITIAL(6, "Interstitial", "插屏"),//插屏
    DRAW_FEED(9, "DrawFeed", "Draw信息流");

    companion object {

        @JvmStatic
        fun getAdType(type: Int): AdType? {
            values().forEach {
                if (it.type == type) {
                    return it
                }
            }
            return null
        }
    }
}
