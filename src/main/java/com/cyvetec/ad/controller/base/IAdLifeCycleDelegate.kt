/*
 * Lifecycle hooks. Resume and pause default to doing nothing, while create and destroy must be
 * implemented.
 */
package com.cyvetec.ad.controller.base

interface IAdLifeCycleDelegate {
    fun onCreate()

    fun onResume() = Unit

    fun onPause() = Unit

    fun onDestroy()
}
