/*
 * Switch that decides whether sensor events are sent through the collection path, read from a
 * remote config integer.
 */
package com.cyvetec.track.sonsor

import com.cyvetec.app.KKConfigManager

/**
 * sensor 采集逻辑升级标志
 *
 */
object SensorTrackConfig {

    private const val KEY_SENSOR_TRACK_FROM_COLLECT = "sensorTrackFromCollect"

    /**
     * 从收集里面发送sensor
     */
    val enableSensorTrack: Boolean by lazy {
        var result = false
        // Only a stored value of 1 enables it; a missing key yields the default 0, which disables
        // it. Because of lazy, later config changes are not seen in the same process.
        KKConfigManager.getInstance().getInt(KEY_SENSOR_TRACK_FROM_COLLECT, 0).let {
            result =  it == 1
        }
        result
    }


}
