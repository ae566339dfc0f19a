/*
 * Adapts a DynamicImageRequest whose target view is a CompatSimpleDraweeView to
 * IDynamicImageDraweeViewProxy. The init block loads the request, the player and the view's
 * hierarchy into the inherited CommonDynamicDraweeLayer state. It also sets a builder callback
 * that installs a freshly built pipeline controller on the view. After that, each interface call
 * is forwarded to the matching inherited *Internal method, while animatables are read from the
 * view's current controller.
 */
package com.cyvetec.fresco.dynamic.proxy

import android.graphics.drawable.Animatable
import android.net.Uri
import android.view.View

import com.cyvetec.fresco.stub.ImageStubFactory
import com.cyvetec.fresco.view.CompatSimpleDraweeView
import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.library.image.request.DynamicImageRequest

/**
 * 封装DraweeView动图播放状态的管理
 */
internal class DynamicCompatDraweeViewProxy(request: DynamicImageRequest, gifPlayer: KKGifPlayer) :
    CommonDynamicDraweeLayer(), IDynamicImageDraweeViewProxy {

    override fun getUri(): Uri? {
        return dynamicImageRequest.uri
    }

    init {
        dynamicImageRequest = request
        this.gifPlayer = gifPlayer
        // The target view must be a CompatSimpleDraweeView here, since this cast is unchecked and
        // throws otherwise; DynamicImageLoadProxy checks the type before constructing this class.
        hierarchy = (dynamicImageRequest.getTargetView() as CompatSimpleDraweeView).hierarchy
        // The inherited layer calls this with an argument, which is passed to ImageStubFactory;
        // the resulting builder replaces the view's controller.
        thumbAndDynamicControllerBuild = {
            (dynamicImageRequest.getTargetView() as? CompatSimpleDraweeView)?.controller =
                ImageStubFactory.createPipelineDraweeControllerBuilder(it)
        }
    }

    override fun play() {
        playInternal()
    }

    override fun stop() {
        stopInternal()
    }

    override fun forceStop() {
        stopInvalidAnimInternal()
    }

    override fun isPlaying(): Boolean {
        return isPlayingInternal()
    }

    override fun getPlayerView(): View? {
        return getPlayerViewInternal()
    }

    override fun loadThumb() {
        loadThumbInternal()
    }

    override fun canLoadGif(): Boolean {
        return canLoadGifInternal()
    }

    override fun isTooBigGif(): Boolean {
        return isTooBigGifInternal()
    }

    override fun isFinishing(): Boolean {
        return isFinishingInternal()
    }

    /**
     * The view argument is ignored; the result is null when there is no controller or it has no
     * animatable.
     */
    override fun getAnimatable(view: View?): Animatable? {
        return (dynamicImageRequest.getTargetView() as? CompatSimpleDraweeView)?.controller?.animatable
    }

    override fun getAnimatableForLoad(view: View?): Animatable? {
        (dynamicImageRequest.getTargetView() as? CompatSimpleDraweeView)?.apply {
            // Stops with null when no controller is attached yet.
            val currentController = controller ?: return null
            // The controller's animatable is returned only while isSameUri() holds.
            if (!isSameUri()) {
                return null
            }
            return currentController.animatable
        }
        // Reached only when the target view is not a CompatSimpleDraweeView.
        return null
    }

}
