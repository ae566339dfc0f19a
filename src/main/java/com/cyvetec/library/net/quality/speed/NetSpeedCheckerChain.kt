/*
 * Combines several speed checkers into one estimate by taking the highest speed any of them
 * reports, and maps that speed to a NetSpeedQuality level. collectSample first lets each checker
 * that is also a BaseSample take its own sample, then runs updateQuality. updateQuality changes
 * currentQuality only after a candidate level has persisted and the speed has left the current
 * level's range, and it notifies NetQualityManager on each change.
 */
package com.cyvetec.library.net.quality.speed

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.net.quality.BaseSample
import com.cyvetec.library.net.quality.NetQualityManager

import java.util.concurrent.CopyOnWriteArrayList

class NetSpeedCheckerChain : BaseSample, BaseSpeedChecker {

    /**
     * True while a differing level is being watched. candidateQuality and candidateCount describe
     * that level.
     */
    @Volatile
    private var switchPending: Boolean = false

    private var candidateQuality: NetSpeedQuality? = null

    private var candidateCount = 0

    private val checkers = CopyOnWriteArrayList<BaseSpeedChecker>()

    var currentQuality: NetSpeedQuality = NetSpeedQuality.UNKNOWN
        private set(value) {
            field = value
        }

    constructor() {
        checkers.add(OkHttpSpeedSpeedChecker)
        // TrafficSpeedChecker is a BaseSample, so collectSample polls it. The OkHttp checker
        // updates itself from network callbacks instead.
        checkers.add(TrafficSpeedChecker() as BaseSpeedChecker)
    }

    companion object {

    }

    override fun collectSample() {
        checkers.forEach {
            if (it is BaseSample) {
                it.collectSample()
            }
        }
        updateQuality()
    }

    // Switch only once the new quality has held for three samples and the speed has left the current range
    private fun updateQuality() {
        val currentCalculateQuality = currentSpeedQuality()
        if (switchPending) {
            candidateCount++
            if (currentCalculateQuality != this.candidateQuality) {
                LogUtils.trace("NetSpeedCheckerChain", "currentCalculateQuality != nextQuality， reset")
                switchPending = false
                candidateCount = 1
            }
            // candidateCount starts at 0 and is reset to 1, so a switch needs three pending
            // samples the first time and only two after a reset.
            val enableTime = candidateCount >= 3.0
            val outBound = isSpeedOutOfRange()
            if (LogUtils.isEnable()) {
                LogUtils.trace("NetSpeedCheckerChain", "enableTime: $enableTime && outBound: $outBound ")
            }
            if (enableTime && outBound) {
                switchPending = false
                candidateCount = 1
                this.currentQuality = currentCalculateQuality
                NetQualityManager.notifyQualityChanged(this.currentQuality)
            }
        } else {
            if (this.currentQuality != currentCalculateQuality) {
                switchPending = true
                candidateQuality = currentCalculateQuality
                if (LogUtils.isEnable()) {
                    LogUtils.trace("NetSpeedCheckerChain", "currentCalculateQuality != nextQuality， try count。。")
                }
            }
        }
    }

    private fun isSpeedOutOfRange(): Boolean {
        if (currentQuality == NetSpeedQuality.UNKNOWN) {
            return true
        }
        val minNetSpeed = currentQuality.minNetSpeed
        val maxNetSpeed = currentQuality.maxNetSpeed
        val currentSpeed = getSpeed()
        // The range is open at both ends. With current level GOOD (550 to 2000), a speed of
        // exactly 550 counts as out of range, even though forSpeed maps 550 to GOOD.
        return !(currentSpeed > minNetSpeed && currentSpeed < maxNetSpeed)
    }

    private fun currentSpeedQuality(): NetSpeedQuality {
        return NetSpeedQuality.forSpeed(getSpeed())
    }

    override fun getSpeed(): Double {
        // Starting at 0.0 ignores negative readings, such as the -1.0 the traffic average reports
        // before its first sample.
        var maxSpeed = 0.0
        checkers.forEach {
            if (it.getSpeed() > maxSpeed) {
                maxSpeed = it.getSpeed()
            }
        }
        return maxSpeed
    }

}
