/*
 * Quadratic ease-in-out on progress 0..1, e.g. 0.25 gives 0.125 and 0.75 gives 0.875.
 */
package com.cyvetec.auto.animation

import android.view.animation.Interpolator
import kotlin.math.pow

class EaseInOutQuadInterpolator : Interpolator {
    override fun getInterpolation(x: Float): Float {
        return if (x < 0.5) {
            2 * x.pow(2)
        } else {
            1 - (-2 * x + 2).pow(2) / 2
        }
    }
}
