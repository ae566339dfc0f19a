/*
 * Reports exposure models as visible to ExposureDataManager; KKExposureManager gets this holder
 * when isFirst is true. As KKExposureManager.dispatchExposure fills ExposureInner, visibleViews
 * holds the previous pass and lastVisibleViews the current one.
 */
package com.cyvetec.library.view.exposure.holder

import androidx.collection.ArrayMap
import com.cyvetec.library.view.exposure.model.ExposureInner
import com.cyvetec.library.view.exposure.model.ExposureModel
import com.cyvetec.library.view.exposure.util.ExposureDataManager

/**
 * On View visible Holder
 */
internal class VisibleExposureHolder : ExposureHolder {
    /**
     * Reports only tags that are new in the current pass; e.g. previous {A,B} and current {B,C}
     * reports C alone. Null models are skipped.
     */
    override fun handleInVisible(exposureInner: ExposureInner) {
        val needPerformVisible: MutableMap<Any, ExposureModel?> = ArrayMap()
        val tempLastVisible: MutableMap<Any, ExposureModel?> = ArrayMap()
        if (exposureInner.lastVisibleViews != null) {
            tempLastVisible.putAll(exposureInner.lastVisibleViews.orEmpty())
        }
        if (exposureInner.visibleViews != null) {
            needPerformVisible.putAll(exposureInner.visibleViews.orEmpty())
        }
        for (key in tempLastVisible.keys) {
            if (!needPerformVisible.containsKey(key)) {
                val model: ExposureModel? = tempLastVisible[key]
                if (model != null) {
                    ExposureDataManager.reportVisible(model)
                }
            }
        }
    }

    /**
     * Reports every model of the current pass as visible, whether or not it was already seen in
     * the previous pass.
     */
    override fun handleVisible(exposureInner: ExposureInner) {
        val tempLastVisible: MutableMap<Any, ExposureModel?> = ArrayMap()
        if (exposureInner.lastVisibleViews != null) {
            tempLastVisible.putAll(exposureInner.lastVisibleViews.orEmpty())
        }
        for (key in tempLastVisible.keys) {
            val model: ExposureModel? = tempLastVisible[key]
            if (model != null) {
                ExposureDataManager.reportVisible(model)
            }
        }
    }
}
