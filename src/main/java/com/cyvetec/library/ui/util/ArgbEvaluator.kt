package com.cyvetec.library.ui.util

import android.animation.TypeEvaluator

/**
 * 颜色渐变的估值器：对 ARGB 四个分量分别线性插值。
 */
class ArgbEvaluator : TypeEvaluator<Any> {

    override fun evaluate(fraction: Float, startValue: Any, endValue: Any): Any {
        // Both values must be Int colours; anything else throws ClassCastException.
        val start = startValue as Int
        val end = endValue as Int
        val a = channel(start, 24, end, fraction)
        val r = channel(start, 16, end, fraction)
        val g = channel(start, 8, end, fraction)
        val b = channel(start, 0, end, fraction)
        return (a shl 24) or (r shl 16) or (g shl 8) or b
    }

    private fun channel(start: Int, shift: Int, end: Int, fraction: Float): Int {
        val s = (start shr shift) and 0xff
        val e = (end shr shift) and 0xff
        // Example: from 0xFF000000 to 0xFFFFFFFF at 0.5, each colour channel gives 127.5,
        // truncated to 127.
        return (s + fraction * (e - s)).toInt() and 0xff
    }

    companion object {
        private val instance = ArgbEvaluator()

        @JvmStatic
        fun getInstance(): ArgbEvaluator = instance
    }
}
