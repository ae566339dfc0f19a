package com.cyvetec.app.accelertor

/**
 * A way of speeding up requests on a slow network, switched on and off by NetAcceleratorManager.
 */
interface INetAccelerator {
    fun start()

    fun stop()
}
