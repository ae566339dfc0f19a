package com.cyvetec.library.image.proxy

import android.net.Uri
import com.cyvetec.library.image.callback.KKGifCallback
import com.cyvetec.library.image.request.DynamicImageRequest

/**
 *  KKGifPlayer Interface
 */
interface IKKGifPlayer {
    /**
     * play gif
     */
    fun play()

    /**
     * gif is playing
     */
    val isPlaying: Boolean

    /**
     * stop gif
     */
    fun stop()

    /**
     * gif uri
     */
    fun getUri(): Uri?

    /**
     * set gif play target view & listener
     */
    fun into(simpleDraweeView: IKKSimpleDraweeView, request: DynamicImageRequest, stateCallback: KKGifCallback?): IKKGifPlayer
}
