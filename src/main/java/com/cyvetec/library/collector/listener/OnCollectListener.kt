package com.cyvetec.library.collector.listener

import com.cyvetec.library.collector.model.CollectInput
import com.cyvetec.library.collector.model.CollectOutput

/**
 * 采集过程
 */
interface OnCollectListener {

    /**
     * 采集开始前
     */
    fun onStart(input: CollectInput) {}

    /**
     * 采集完成后（子线程中进行回调，注意不要进行UI 绑定操作了），但不进行上报打点操作。
     */
    fun onCompleteInWorkerThread(output: CollectOutput) {}

    /**
     * 采集完成后（主线程回调），但不进行上报打点操作。
     */
    fun onCompleteInMainThread(output: CollectOutput) {}
}
