/*
 * Supplies the network accelerator through LazyObject, where onInit returns the ECdnAccelerator
 * singleton via createAccelerator.
 */
package com.cyvetec.app.accelertor

import com.cyvetec.app.accelertor.ecdn.ECdnAccelerator
import com.cyvetec.library.base.utils.LazyObject

class InnerAcceleratorLazy :LazyObject<INetAccelerator>() {
    override fun onInit(): INetAccelerator {
        return createAccelerator()
    }

    protected fun createAccelerator(): INetAccelerator {
        return ECdnAccelerator
    }
}
