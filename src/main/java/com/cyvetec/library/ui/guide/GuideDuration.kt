/*
 * Wraps a guide display time in milliseconds; instances come only from the preset constants or
 * from of(), because the constructor is private.
 */
package com.cyvetec.library.ui.guide

class GuideDuration private constructor(val durationMillis: Long) {

    companion object {
        private val SIXTEEN_SECONDS = GuideDuration(16000L)

        private val EIGHT_SECONDS = GuideDuration(8000L)

        @JvmStatic
        val fourSeconds = GuideDuration(4000L)

        @JvmStatic
        val twoSeconds = GuideDuration(2000L)

        @JvmStatic
        val zero = GuideDuration(0L)

        fun of(durationMillis: Long) = GuideDuration(durationMillis)
    }
}
