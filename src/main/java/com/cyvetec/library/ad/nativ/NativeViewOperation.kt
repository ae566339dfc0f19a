/*
 * Lifecycle hooks for a native ad view, each a no-op by default.
 */
package com.cyvetec.library.ad.nativ

interface NativeViewOperation {

    fun onAttach() {

    }

    fun onShow() {

    }

    fun onHide() {

    }

    fun onClick() {

    }

    fun onRelease() {

    }

}
