package com.cyvetec.library.image.callback

import android.graphics.drawable.Animatable

/**
 * AnimImageLoadCallback
 * 动画控制回调
 *
 */
interface AnimImageLoadCallback : KKImageLoadCallback {

    /**
     * 动画onSet
     *
     * @param animatable 动画
     * @param loopCount  动画loopcount
     */
    fun onAnimationSet(animatable: Animatable, loopCount: Int)
}
