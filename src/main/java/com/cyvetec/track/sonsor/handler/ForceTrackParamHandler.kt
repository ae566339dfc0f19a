package com.cyvetec.track.sonsor.handler

import com.cyvetec.library.collector.model.CollectOutput

/**
 * 强制上报的参数：业务指定的 forceTrackParam 覆盖采集到的同名值
 */
class ForceTrackParamHandler : BaseSensorEventHandler() {
    override fun onResult(output: CollectOutput) {
        // A null forceTrackParam or paramMap leaves output unchanged.
        output.forceTrackParam?.paramMap?.forEach { (key, value) ->
            output.addData(key, value)
        }
    }
}
