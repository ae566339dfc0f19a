/*
 * Fans load callbacks out to delegates; animation-set events reach only those delegates that also
 * implement AnimImageLoadCallback.
 */
package com.cyvetec.library.image.callback

import android.graphics.drawable.Animatable

/**
 * AnimImageLoadCallbackAdapter
 * AnimImageLoadCallback的适配器，将消息转发至已定义的callback上
 *
 */
open class AnimImageLoadCallbackAdapter(vararg delegates: KKImageLoadCallback?) :
    KKImageLoadCallbackAdapter(*delegates), AnimImageLoadCallback {

    override fun onAnimationSet(animatable: Animatable, loopCount: Int) {
        // Null delegates and plain KKImageLoadCallback delegates are skipped.
        delegates.forEach { (it as? AnimImageLoadCallback)?.onAnimationSet(animatable, loopCount) }
    }
}
