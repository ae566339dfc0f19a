/*
 * Tracks how many times each tagged ExposureModel has been shown and forwards visible and
 * invisible events to the model's viewExposure callback, then recycles the model. reportVisible
 * stamps endTime, increments the per-tag count in viewCounts and reports that count.
 * reportInvisible stamps endTime, computes a duration from startTime to endTime and reports only
 * when that duration is positive. The count map lives in a singleton that nothing here clears, so
 * models sharing a tag share one count.
 */
package com.cyvetec.library.view.exposure.util

import androidx.collection.ArrayMap

import com.cyvetec.library.view.exposure.model.ExposureModel

/**
 * 曝光缓存及count计算管理
 */
internal object ExposureDataManager {
    private var viewCounts: MutableMap<Any, Int> = ArrayMap()

    private fun getExposureCount(model: ExposureModel?, increment: Boolean): Int {
        if (increment) {
            incrementCount(model)
        }

        // A model with no tag, or a tag that was never counted, reports 1.
        return viewCounts[model?.tag] ?: 1
    }

    private fun incrementCount(model: ExposureModel?) {
        /**
         * 曝光缓存
         */
        model?.tag?.let {
            if (!viewCounts.containsKey(it)) {
                viewCounts[it] = 1
            } else {
                viewCounts[it]?.let { count ->
                    viewCounts[it] = count + 1
                }
            }
        }
    }

    private fun getExposureDuration(model: ExposureModel?): Long {
        if (model == null) return 0

        // For example, start 1000 and end 4000 give 3000 ms; unset or out-of-order times give 0.
        if (model.startTime > 0 && model.endTime > 0 && model.endTime > model.startTime) {
            val duration = model.endTime - model.startTime
            // 上限两小时
            if (duration < 7200000L) {
                // Durations at or above the cap fall through to 0, so reportInvisible sends
                // nothing for them.
                return duration
            }
        }

        return 0
    }

    fun reportInvisible(model: ExposureModel?) {
        if (model == null) return

        model.endTime = System.currentTimeMillis()
        val duration = getExposureDuration(model)
        if (duration > 0) {
            // The count does not advance here; only visible reports increment it.
            val count = getExposureCount(model, false)
            model.viewExposure?.onViewInVisible(model.view, count, duration, model.extras)
            model.recycle()
        }
    }

    fun reportVisible(model: ExposureModel?) {
        if (model == null) return

        model.endTime = System.currentTimeMillis()
        val count = getExposureCount(model, true)
        model.viewExposure?.onViewVisible(model.view, count, model.extras)
        model.recycle()
    }
}
