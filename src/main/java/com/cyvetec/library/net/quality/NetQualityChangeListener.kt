/*
 * Callback receiving the new NetSpeedQuality when network quality changes.
 */
package com.cyvetec.library.net.quality

import com.cyvetec.library.net.quality.speed.NetSpeedQuality

/**
 * 描述：网络质量状态改变的监听器
 */
interface NetQualityChangeListener {
    fun onQualityChanged(netSpeedQuality: NetSpeedQuality)
}
