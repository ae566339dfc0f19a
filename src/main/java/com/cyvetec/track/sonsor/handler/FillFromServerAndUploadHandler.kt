package com.cyvetec.track.sonsor.handler

import com.cyvetec.library.collector.model.CollectOutput

/**
 * 最后一个处理器：采集结果已齐，交给上报回调
 */
class FillFromServerAndUploadHandler {
    /**
     * Not a BaseSensorEventHandler; it hands the same output to upload once.
     */
    fun onResult(output: CollectOutput, upload: (output: CollectOutput) -> Unit) {
        upload(output)
    }
}
