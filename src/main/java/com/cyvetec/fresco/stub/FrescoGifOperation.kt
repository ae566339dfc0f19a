/*
 * Adapts an optional AnimatedDrawable2 to KKGifOperation by starting or stopping its playback;
 * with a null drawable both calls do nothing.
 */
package com.cyvetec.fresco.stub

import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.cyvetec.library.image.proxy.KKGifOperation

class FrescoGifOperation(var animatable: AnimatedDrawable2?) : KKGifOperation {

    fun start() {
        animatable?.start()
    }

    fun stop() {
        animatable?.stop()
    }
}
