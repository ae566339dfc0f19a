package com.cyvetec.fresco.stub;

import android.graphics.drawable.Animatable;

import com.cyvetec.library.image.request.param.KKImageInfo;

/**
 * 文件描述: com.facebook.drawee.controller.ControllerListener的代理类
 */
public class KKControllerListener {

    /**
     * Called when the controller is submitted.
     */
    public void onSubmit(String id, Object callerContext) {
    }

    /**
     * Called when the final image is set.
     */
    public void onFinalImageSet(
            String id,
            KKImageInfo imageInfo,
            Animatable animatable) {
    }

    /**
     * Called when an intermediate image is set or received from
     * the data source.
     *
     * @param id        id of the controller
     * @param imageInfo image info object
     */
    public void onIntermediateImageSet(String id, KKImageInfo imageInfo) {
    }

    /**
     * Called when there was an error fetching intermediate results
     *
     * @param id        id of the controller
     * @param throwable failure
     */
    public void onIntermediateImageFailed(String id, Throwable throwable) {
    }

    /**
     * Called in case of an error.
     *
     * @param id        id of the controller
     * @param throwable failure
     */
    public void onFailure(String id, Throwable throwable) {
    }

    /**
     * Called when the controller needs to be released. This means
     * that no more callbacks are expected to arrive after this event has been
     * received.
     *
     * @param id id of the controller
     */
    public void onRelease(String id) {
    }

}
