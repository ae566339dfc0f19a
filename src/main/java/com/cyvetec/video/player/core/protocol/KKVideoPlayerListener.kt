/*
 * Callback for play events, carrying the player, an integer event code and an optional bundle,
 * plus events that carry only a bundle.
 */
package com.cyvetec.video.player.core.protocol

import android.os.Bundle
import com.cyvetec.video.player.core.KKAsyncVideoPlayer

interface KKVideoPlayerListener {

    fun onPlayEvent(player: KKAsyncVideoPlayer?, event: Int, bundle: Bundle?)

    fun onBundleEvent(player: KKAsyncVideoPlayer?, bundle: Bundle?)
}
