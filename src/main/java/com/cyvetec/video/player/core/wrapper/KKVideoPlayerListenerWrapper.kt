/*
 * Abstract listener for player events and network status; two private lambdas forward their
 * arguments to the abstract handlers that subclasses implement.
 */
package com.cyvetec.video.player.core.wrapper

import android.os.Bundle

abstract class KKVideoPlayerListenerWrapper {
    private val playEventCallback: (Int, Bundle) -> Unit = { event, bundle ->
        onPlayerEvent(event, bundle)
    }
    private val netStatusCallback: (Bundle) -> Unit = { bundle ->
        onNetStatus(bundle)
    }

    abstract fun onNetStatus(bundle: Bundle)

    abstract fun onPlayerEvent(event: Int, bundle: Bundle)
}
