/*
 * Forwards every Fresco controller callback to two receivers, first the optional wrapped listener
 * and then the retry drawer. This lets existing listener behaviour stay in place while the drawer
 * sees the same load events. All six callbacks keep that order. A null originControllerListener
 * just skips its leg. Both fields are var, so either receiver can be replaced after construction.
 */
package com.cyvetec.fresco.retry

import android.graphics.drawable.Animatable

import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo

class RetryControllerListener(
    var imageLoadRetry: ImageRetryLoadDrawer,
    var originControllerListener: ControllerListener<ImageInfo>?
) : ControllerListener<ImageInfo> {
    override fun onRelease(id: String?) {
        originControllerListener?.onRelease(id)
        imageLoadRetry.onRelease(id)
    }

    override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {
        originControllerListener?.onIntermediateImageFailed(id, throwable)
        imageLoadRetry.onIntermediateImageFailed(id, throwable)
    }

    override fun onSubmit(id: String?, callerContext: Any?) {
        originControllerListener?.onSubmit(id, callerContext)
        imageLoadRetry.onSubmit(id, callerContext)
    }

    override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
        originControllerListener?.onIntermediateImageSet(id, imageInfo)
        imageLoadRetry.onIntermediateImageSet(id, imageInfo)

    }

    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        originControllerListener?.onFinalImageSet(id, imageInfo, animatable)
        imageLoadRetry.onFinalImageSet(id, imageInfo, animatable)

    }

    /**
     * On failure the wrapped listener is told before the drawer, so it sees the error first.
     */
    override fun onFailure(id: String?, throwable: Throwable?) {
        originControllerListener?.onFailure(id, throwable)
        imageLoadRetry.onFailure(id, throwable)
    }

}
