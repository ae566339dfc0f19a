/*
 * Forwards each lifecycle callback to an optional delegate and does nothing when no delegate is
 * set, so it can act as a no-op base whose subclasses override only the hooks they need.
 */
package com.cyvetec.fresco.proxy;

import com.cyvetec.library.image.request.param.KKAnimationInformation;
import com.cyvetec.library.image.request.param.KKImageInfo;

/**
 * Description: 生命周期回调适配器
 * <p>
 */
@Deprecated
public class ImageLoadCallbackAdapter implements ImageLoadCallback {
    /**
     * Null when the no-argument constructor is used; every method checks it before forwarding.
     */
    private ImageLoadCallback delegate; // 外部回调代理

    public ImageLoadCallbackAdapter() {
    }

    public ImageLoadCallbackAdapter(ImageLoadCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onImageSet(KKImageInfo imageInfo, KKAnimationInformation animationInformation) {
        if (delegate != null) {
            delegate.onImageSet(imageInfo, animationInformation);
        }
    }

    @Override
    public void onStart() {
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onEnd() {
        if (delegate != null) {
            delegate.onEnd();
        }
    }

    @Override
    public void onRelease() {
        if (delegate != null) {
            delegate.onRelease();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        if (delegate != null) {
            delegate.onFailure(throwable);
        }
    }
}
