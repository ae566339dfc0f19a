package com.cyvetec.library.view.exposure.holder

import com.cyvetec.library.view.exposure.model.ExposureInner

/**
 * View Exposure Holder
 */
internal interface ExposureHolder {
    /**
     * 处理全部曝光 View
     * @param exposureInner 当前 View 曝光信息模型
     */
    fun handleVisible(exposureInner: ExposureInner)

    /**
     * 只处理两次曝光之间发生变化的 View
     * @param exposureInner 当前 View 曝光信息模型
     */
    fun handleInVisible(exposureInner: ExposureInner)
}
