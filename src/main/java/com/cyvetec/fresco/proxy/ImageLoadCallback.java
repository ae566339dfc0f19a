/*
 * Lifecycle hooks for an image load: set with image and animation info, start, end, release and
 * failure.
 */
package com.cyvetec.fresco.proxy;

import com.cyvetec.library.image.request.param.KKAnimationInformation;
import com.cyvetec.library.image.request.param.KKImageInfo;

/**
 * Description: 设置外部回调，向外暴露生命周期
 * <p>
 */
@Deprecated
public interface ImageLoadCallback {
    void onImageSet(KKImageInfo imageInfo, KKAnimationInformation animationInformation);

    void onStart();

    void onEnd();

    void onRelease();

    void onFailure(Throwable throwable);
}
