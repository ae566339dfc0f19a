/*
 * Runs one queued exposure job. Type 0 carries a whole ExposureInner and forwards it to the holder
 * according to its exposureType. Type 1 carries a single ExposureModel, which is reported as
 * invisible.
 */
package com.cyvetec.library.view.exposure.manager

import com.cyvetec.library.view.exposure.holder.ExposureHolder
import com.cyvetec.library.view.exposure.model.ExposureInner
import com.cyvetec.library.view.exposure.model.ExposureModel
import com.cyvetec.library.view.exposure.util.ExposureDataManager

/**
 * Exposure Handler
 */
internal class ExposureHandlerRunnable(private val holder: ExposureHolder?, private val type: Int, private val payload: Any?) : Runnable {
    override fun run() {
        when (type) {
            // 分发一次完整的曝光记录
            0 -> {
                // A payload of the wrong type ends the job silently.
                val inner: ExposureInner = payload as? ExposureInner ?: return
                val visible: Int? = inner.exposureType
                // An exposureType other than 1 or 0, or a null holder, produces no report.
                if (visible == 1) {
                    holder?.handleVisible(inner)
                } else if (visible == 0) {
                    holder?.handleInVisible(inner)
                }
            }
            // 上报单个 View 不可见
            1 -> {
                // The holder is not used here, and a payload that is not a model passes null to
                // reportInvisible.
                val model: ExposureModel? = payload as? ExposureModel
                ExposureDataManager.reportInvisible(model)
            }
            else -> {
            }
        }
    }

}
