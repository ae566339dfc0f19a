/*
 * Adapts a plain KKControllerListener to the library's BaseControllerListener. Each library
 * callback forwards to the wrapped listener with the same id, and image info is first turned into
 * the KK form by ImageStubFactory.
 */
package com.cyvetec.fresco.stub;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 文件描述: com.facebook.drawee.controller.ControllerListener的代理类
 */
public class KControllerListener extends BaseControllerListener<ImageInfo> {

    /**
     * Receives every forwarded callback; it must be non-null, because each callback dereferences
     * it without a check.
     */
    private KKControllerListener controllerListener;

    public KControllerListener(KKControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        controllerListener.onSubmit(id, callerContext);
    }

    @Override
    public final void onFinalImageSet(
            String id,
            ImageInfo imageInfo,
            Animatable animatable) {
        // A null ImageInfo is passed on as null rather than converted, so ImageStubFactory only
        // ever sees a real info object; the Animatable goes through unchanged.
        controllerListener.onFinalImageSet(id, imageInfo == null ? null : ImageStubFactory.createImageInfo(imageInfo), animatable);
    }

    @Override
    public final void onIntermediateImageSet(String id, ImageInfo imageInfo) {
        controllerListener.onIntermediateImageSet(id, imageInfo == null ? null : ImageStubFactory.createImageInfo(imageInfo));
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
        controllerListener.onIntermediateImageFailed(id, throwable);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        controllerListener.onFailure(id, throwable);
    }

    @Override
    public void onRelease(String id) {
        controllerListener.onRelease(id);
    }

}
