/*
 * Maintains a geometric moving average by blending each sample with the current average in log
 * space. The newest sample's weight starts high and shrinks to smoothingFactor once count passes
 * windowSize.
 */
package com.cyvetec.library.net.quality.measure

import com.cyvetec.library.base.utils.LogUtils
import kotlin.math.ceil
import kotlin.math.exp

class ExponentialGeometricAverage(currentWeight: Double) {

    /**
     * Stays -1.0 until the first sample arrives.
     */
    var average = -1.0
        private set(value) {
            field = value
        }
    private val smoothingFactor: Double
    private var count = 0
    private val windowSize: Int

    private fun updateAverage(measurement: Double): Double {
        val curWeight = 1 - smoothingFactor
        if (count > windowSize) {
            // Both the samples and the average must be positive, because the log of zero or a
            // negative number is not finite.
            average = exp(curWeight * Math.log(average) + smoothingFactor * Math.log(measurement))
        } else if (count > 0) {
            // Warm-up weighting. With a factor of 0.05 and count 1, the old average gets 0.475 and
            // the new sample gets 0.525.
            val weight = curWeight * count / (count + 1.0)
            average = exp(weight * Math.log(average) + (1.0 - weight) * Math.log(measurement))
        } else {
            average = measurement
        }
        LogUtils.trace(
            "TrafficChecker",
            "current measurement speed is $measurement, after measure, speed is -> $average, count -> $count"
        )
        return average
    }

    fun addSample(d: Double) {
        updateAverage(d)
        ++count
    }

    init {
        smoothingFactor = currentWeight
        // A factor of 0.05 gives ceil(20.0) = 20 warm-up samples. A factor of zero keeps the
        // warm-up formula forever.
        windowSize = if (currentWeight == 0.0) Integer.MAX_VALUE else ceil(1 / currentWeight).toInt()
    }
}
