/*
 * Broadcasts each KKImageLoadCallback event to a list of delegates, in the order they were passed
 * to the constructor. Null entries stay in the list and are skipped at call time, so passing no
 * delegates or only nulls makes every event a no-op. Subclasses read the protected list to forward
 * extra events.
 */
package com.cyvetec.library.image.callback

import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo

/**
 * KKImageLoadCallbackAdapter
 * KKImageLoadCallback的适配器，将消息转发至已定义的callback上
 *
 */
open class KKImageLoadCallbackAdapter(vararg delegates: KKImageLoadCallback?) : KKImageLoadCallback {

    /**
     * delegates
     */
    protected val delegates: MutableList<KKImageLoadCallback?> = ArrayList()

    init {
        // The vararg array is copied into this mutable list, so changes to the list do not touch
        // the caller's array.
        this.delegates.addAll(delegates.asIterable())
    }

    override fun onImageSet(
        isSingleImage: Boolean,
        imageInfo: KKImageInfo?,
        imageInformation: KKAnimationInformation?
    ) {
        for (inner in delegates) {
            inner?.onImageSet(isSingleImage, imageInfo, imageInformation)
        }
    }


    override fun onStart(isSingleImage: Boolean) {
        for (inner in delegates) {
            inner?.onStart(isSingleImage)
        }
    }

    override fun onEnd(isSingleImage: Boolean) {
        for (inner in delegates) {
            inner?.onEnd(isSingleImage)
        }
    }

    override fun onRelease() {
        for (inner in delegates) {
            inner?.onRelease()
        }
    }

    override fun onFailure(throwable: Throwable?) {
        for (inner in delegates) {
            inner?.onFailure(throwable)
        }
    }
}
