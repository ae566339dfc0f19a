/*
 * Stores the last free-flow toast time in preferences and reports whether a full day has passed.
 * The scene argument is ignored, so all scenes share one timestamp.
 */
package com.cyvetec.video.player.util

import com.cyvetec.video.player.sp.SpPrefUtils

/**
 * 播放时所处的场景
 */
class MediaPlayScene {
    companion object {

        /**
         * 24 hours in milliseconds, which is 86,400,000.
         */
        private const val MIN_FREE_FLOW_TOAST_TIME_GAP: Long = 24 * 60 * 60 * 1000L

        /**
         * 是否应该display免流量提示toast
         */
        public fun isFreeFlowToastDue(scene: Int): Boolean {
            val lastShowTime = SpPrefUtils.getLastShowTime()
            return System.currentTimeMillis() - lastShowTime >= MIN_FREE_FLOW_TOAST_TIME_GAP
        }

        /**
         * 标记最近的显示免流量提示toast的时间
         */
        public fun markFreeFlowToastShown(scene: Int) {
            val currentTime = System.currentTimeMillis()
            SpPrefUtils.setLastShowTime(currentTime)

        }
    }
}
