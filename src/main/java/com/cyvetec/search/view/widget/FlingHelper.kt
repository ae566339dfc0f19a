/*
 * Converts between a fling's initial velocity and the distance it travels, using a spline
 * deceleration model. The model is scaled by screen density, gravity, scroll friction and fixed
 * constants. getFlingDistance and getFlingVelocity are inverses of each other, up to truncation to
 * Int.
 */
package com.cyvetec.search.view.widget

import android.content.Context
import android.view.ViewConfiguration

/**
 * 计算滑动速度
 */
internal class FlingHelper(context: Context) {
    private var physicalCoeff: Float
    private fun splineDeceleration(velocity: Int): Double {
        // Taking the absolute value makes direction irrelevant. Velocity 0 gives log(0) =
        // -infinity, which makes getFlingDistance return 0.
        return Math.log((INFLEXION * Math.abs(velocity) / (scrollFriction * physicalCoeff)).toDouble())
    }

    private fun splineDecelerationFromDistance(distance: Double): Double {
        return ((decelerationRate - 1.0) * Math.log(distance / (scrollFriction * physicalCoeff))
                / decelerationRate)
    }

    fun getFlingDistance(velocity: Int): Double {
        val l = splineDeceleration(velocity)
        val decelMinusOne = decelerationRate - 1.0
        // decelerationRate is about 2.358, so the exponent factor is about 1.736 times the log
        // value.
        return scrollFriction * physicalCoeff * Math.exp(decelerationRate / decelMinusOne * l)
    }

    fun getFlingVelocity(distance: Double): Int {
        // Reverses getFlingDistance. The result is truncated toward zero before the absolute value
        // is taken.
        return Math.abs((Math.exp(splineDecelerationFromDistance(distance)) * scrollFriction * physicalCoeff / INFLEXION).toInt())
    }

    companion object {
        private val decelerationRate = (Math.log(0.78) / Math.log(0.9)).toFloat()
        private const val INFLEXION = 0.35f
        private val scrollFriction = ViewConfiguration.getScrollFriction()
    }

    init {
        // Density 1.0 corresponds to 160 pixels per inch.
        val ppi = context.resources.displayMetrics.density * 160.0f
        // 386.0878 = GRAVITY_EARTH * INCHES_PER_METER
        physicalCoeff = ppi * 386.0878f * 0.84f
    }
}
