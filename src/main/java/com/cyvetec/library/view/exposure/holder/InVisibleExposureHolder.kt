/*
 * Reports exposure models as invisible to ExposureDataManager; KKExposureManager gets this holder
 * when isFirst is false. As KKExposureManager.dispatchExposure fills ExposureInner, visibleViews
 * carries the previous pass and lastVisibleViews the current one. Both maps are copied into local
 * ArrayMaps before they are iterated.
 */
package com.cyvetec.library.view.exposure.holder

import androidx.collection.ArrayMap
import com.cyvetec.library.view.exposure.model.ExposureInner
import com.cyvetec.library.view.exposure.model.ExposureModel
import com.cyvetec.library.view.exposure.util.ExposureDataManager

/**
 * On View inVisible Holder
 */
internal class InVisibleExposureHolder : ExposureHolder {
    /**
     * Reports every model from the previous pass as invisible, without looking at the current
     * pass.
     */
    override fun handleVisible(exposureInner: ExposureInner) {
        val needPerformInVisible: MutableMap<Any, ExposureModel?> = ArrayMap()
        if (exposureInner.visibleViews != null) {
            needPerformInVisible.putAll(exposureInner.visibleViews.orEmpty())
        }
        for (key in needPerformInVisible.keys) {
            val model: ExposureModel? = needPerformInVisible[key]
            if (model != null) {
                ExposureDataManager.reportInvisible(model)
            }
        }
    }

    /**
     * Reports only tags that were visible before and are absent now; e.g. previous {A,B} and
     * current {B,C} reports A alone. Null models are skipped.
     */
    override fun handleInVisible(exposureInner: ExposureInner) {
        val needPerformInVisible: MutableMap<Any, ExposureModel?> = ArrayMap()
        val tempLastVisible: MutableMap<Any, ExposureModel?> = ArrayMap()
        if (exposureInner.lastVisibleViews != null) {
            tempLastVisible.putAll(exposureInner.lastVisibleViews.orEmpty())
        }
        if (exposureInner.visibleViews != null) {
            needPerformInVisible.putAll(exposureInner.visibleViews.orEmpty())
        }
        for (key in needPerformInVisible.keys) {
            if (!tempLastVisible.containsKey(key)) {
                val model: ExposureModel? = needPerformInVisible[key]
                if (model != null) {
                    ExposureDataManager.reportInvisible(model)
                }
            }
        }
    }
}
