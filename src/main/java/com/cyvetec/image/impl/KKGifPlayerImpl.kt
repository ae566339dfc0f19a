/*
 * Wraps the player that KKGifPlayer.into returns and forwards play, stop, isPlaying and getUri to
 * it. Until into has run, play and stop do nothing, isPlaying is false and getUri gives Uri.EMPTY.
 */
package com.cyvetec.image.impl

import android.net.Uri
import com.cyvetec.library.image.callback.KKGifCallback
import com.cyvetec.library.image.proxy.IKKGifPlayer
import com.cyvetec.library.image.proxy.IKKSimpleDraweeView
import com.cyvetec.library.image.request.DynamicImageRequest

class KKGifPlayerImpl : IKKGifPlayer {

    var kkGifPlayer: IKKGifPlayer? = null

    override fun getUri(): Uri? = kkGifPlayer?.getUri() ?: Uri.EMPTY


    override fun into(
        view: IKKSimpleDraweeView,
        request: DynamicImageRequest,
        callback: KKGifCallback?
    ): IKKGifPlayer {
        // The cast throws ClassCastException unless the real view is a KKSimpleDraweeView.
        val simpleView =
            view.getRealSimpleDraweeView() as KKSimpleDraweeView
        val gifPlayer = KKGifPlayer.into(simpleView, request, callback)
        // Stored so the later forwarding calls reach the player created here.
        kkGifPlayer = gifPlayer
        return gifPlayer!!
    }

    override val isPlaying: Boolean
        get() = kkGifPlayer?.isPlaying == true

    override fun play() {
        kkGifPlayer?.play()
    }

    override fun stop() {
        kkGifPlayer?.stop()
    }
}
