/*
 * Contract for any source that reports a current network speed estimate.
 */
package com.cyvetec.library.net.quality.speed

interface BaseSpeedChecker {

    fun getSpeed(): Double

    companion object {}

}
