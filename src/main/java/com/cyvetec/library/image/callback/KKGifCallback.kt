package com.cyvetec.library.image.callback

import android.graphics.drawable.Animatable
import com.cyvetec.library.image.proxy.IKKGifPlayer
import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo

/**
 * KKGifCallback
 * gif回调
 *
 */


interface KKGifCallback {

    /**
     * onStart
     *
     * @param mainThread 是否在主线程中
     * @param player     播放器
     */
    fun onStart(mainThread: Boolean, player: IKKGifPlayer)

    /**
     * onRepeat
     *
     * @param mainThread 是否在主线程中
     */
    fun onRepeat(mainThread: Boolean, gifAnimation: Animatable, repeatCount: Int)

    /**
     * onEnd
     *
     * @param mainThread 是否在主线程中
     * @param player     播放器
     */
    fun onEnd(mainThread: Boolean, player: IKKGifPlayer)

    /**
     * onRelease
     *
     * @param player 播放器
     */
    fun onRelease(player: IKKGifPlayer)

    /**
     * onFailure
     *
     * @param player    播放器
     * @param throwable 错误信息
     */
    fun onFailure(player: IKKGifPlayer, throwable: Throwable)

    /**
     * onImageSet
     *
     * @param mainThread           是否在主线程中
     * @param playerImageInfo      帧image信息
     * @param animatedImageResult  动画information
     * @param imageOriginInfoExtra 额外参数
     */
    fun onImageSet(
        mainThread: Boolean,
        playerImageInfo: KKImageInfo?,
        animatedImageResult: KKAnimationInformation?,
        imageOriginInfoExtra: String?
    )
}
