/*
 * Builds a gif player by reflectively creating an implementation class from its name, then binds
 * it to a view, a request and an optional state callback.
 */
package com.cyvetec.library.image.proxy

import com.cyvetec.library.base.utils.ReflectUtils
import com.cyvetec.library.image.callback.KKGifCallback
import com.cyvetec.library.image.request.DynamicImageRequest

/**
 *  gif proxy manager
 */
object KKGifPlayerManager {
    /**
     * produce KKGifPlayer & set view & params
     */
    fun createPlayer(simpleDraweeView: IKKSimpleDraweeView, request: DynamicImageRequest, stateCallback: KKGifCallback? = null): IKKGifPlayer {
        val player = ReflectUtils.newInstance<IKKGifPlayer>(ReflectUtils.findConstructor("com.cyvetec.image.impl.KKGifPlayerImpl"))
        // If no player was created, the !! throws NullPointerException.
        return player?.into(simpleDraweeView, request, stateCallback)!!
    }
}
