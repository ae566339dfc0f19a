package com.cyvetec.community.zhibo.common

/**
 * 直播状态：直播中 / 回放
 */
enum class LiveStatus(@JvmField val status: Int) {
    /**
     * status is the numeric code that goes with each state: 1 for live, 2 for replay.
     */
    play(1),
    vod(2)
}
