package com.cyvetec.app.accelertor

/**
 * The app's accelerator, created on first use.
 */
class NetAccelerator : INetAccelerator {

    private val accelerator = InnerAcceleratorLazy()

    override fun start() {
        accelerator.get().start()
    }

    override fun stop() {
        accelerator.get().stop()
    }
}
