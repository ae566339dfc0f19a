/*
 * Holds an optional detach callback that its view invokes, plus a logger and the slide animation
 * choices.
 */
package com.cyvetec.library.ui.guide

import com.cyvetec.client.library.kklog.KKLogger

class KKAnimatedPopupGuide {
    internal var onDetached: (() -> Unit)? = null

    companion object {
        private val LOGGER = KKLogger.getLogger("KKPopupGuide")
    }

    enum class LocalAnimation {
        SLIDE_UP, SLIDE_RIGHT
    }
}
