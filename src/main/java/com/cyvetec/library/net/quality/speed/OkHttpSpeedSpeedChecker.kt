/*
 * Estimates download speed from completed response bodies and weights each estimate by how many
 * connections were active. onEvent counts connection acquisitions. onLifecycle decrements that
 * count and turns the body's byte count and duration into a speed. addMeasure blends that speed
 * into the running value that getSpeed returns.
 */
package com.cyvetec.library.net.quality.speed

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.net.event.INetEventListener
import com.cyvetec.library.net.event.INetLifecycleInfo
import com.cyvetec.library.net.event.INetLifecycleListener
import com.cyvetec.library.net.event.NetEventType
import com.cyvetec.library.net.event.NetRecordItemType
import com.cyvetec.library.net.request.NetRequest

import java.util.concurrent.atomic.AtomicLong

object OkHttpSpeedSpeedChecker : INetEventListener, INetLifecycleListener, BaseSpeedChecker {

    private var activeConnections = AtomicLong(0)
    private var recorder = NetSpeedRecorder()

    override fun onLifecycle(info: INetLifecycleInfo) {
        // Reads the count before decrementing, so the finishing request itself is included in the
        // weighting.
        val currentActive = activeConnections.getAndDecrement()
        val item = info.getCycleItem(NetRecordItemType.ResponseBody)
        if (item != null) {
            // finishTime is used as the body's byte count and receiveTime as its duration, which
            // is divided by 1000 to get seconds. Bodies under 30720 bytes, or with no positive
            // duration, are skipped.
            val byteCount = item.finishTime
            //转换成每秒速度
            val costTime = item.receiveTime.toDouble() / 1000
            if (byteCount < (1024 * 30)) {
                return
            }
            if (costTime <= 0) {
                return
            }
            // Gives KB per second: 102400 bytes over 0.5 s gives 200.
            val calculateSpeed = (byteCount / costTime) / 1024
            if (LogUtils.isEnable()) {
                LogUtils.trace("OkHttpSpeedChecker", "current speed is $calculateSpeed, from url ${info.getUrl()}, byteCount is -> $byteCount, costTime is -> $costTime ")
            }
            addMeasure(calculateSpeed, currentActive)
        }
    }

    override fun onEvent(event: NetEventType, request: NetRequest) {
        when (event) {
            NetEventType.CONNECTION_ACQUIRE -> activeConnections.getAndIncrement()
            else -> {}
        }
    }

    private var speed: Double = 0.0

    override fun getSpeed(): Double {
        if (LogUtils.isEnable()) {
            LogUtils.trace("BaseCheckerokSpeed", "current speed is $speed")
        }
        return speed
    }


    @Synchronized
    private fun addMeasure(calculateSpeed: Double, currentActive: Long) {
        // The first measurement replaces the initial 0 directly and is not added to the recorder.
        if (speed <= 0) {
            speed = calculateSpeed
            return
        }
        recorder.addSample(calculateSpeed)
        speed = blendSpeed(currentActive, speed, calculateSpeed)
        if (LogUtils.isEnable()) {
            LogUtils.trace("OkHttpSpeedChecker", "addMeasure, current count $currentActive, percent is -> ${calculateWeight(currentActive)},calculate speed is -> $speed")
        }
    }

    private fun blendSpeed(currentActive: Long, speed: Double, calculateSpeed: Double): Double {
        if (speed <= 0) {
            return calculateSpeed
        }
        val factor = calculateWeight(currentActive)
        return (1 - factor) * speed + factor * calculateSpeed
    }

    private fun calculateWeight(currentActive: Long) : Double {
        val realCurrentCount = if (currentActive <= 0) 1 else currentActive
        // A weight of 0.4 is divided among the active connections. With 2 active it is 0.2, so an
        // old speed of 500 and a new one of 1000 blend to 600. Zero or negative counts are treated
        // as 1.
        return (1 / realCurrentCount.toDouble()) * 0.4
    }

}
