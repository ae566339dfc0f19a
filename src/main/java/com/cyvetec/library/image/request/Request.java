/*
 * Mutable set of parameters for one image load, extending BaseImageRequest with blur, corner,
 * scale, priority, callback, post-processing and placeholder settings. All fields are public with
 * no accessors, so they are set and read directly.
 */
package com.cyvetec.library.image.request;

import android.graphics.drawable.Drawable;

import com.cyvetec.library.image.callback.BlurImageSaveCallback;
import com.cyvetec.library.image.callback.KKImageLoadCallback;
import com.cyvetec.library.image.callback.KKImagePostProcessor;
import com.cyvetec.library.image.request.param.BlurParam;
import com.cyvetec.library.image.request.param.KKPriority;
import com.cyvetec.library.image.request.param.KKRequestLevel;
import com.cyvetec.library.image.request.param.KKScaleType;

/**
 * 图片加载Request实体
 */
public class Request extends BaseImageRequest {
    public float aspectRatio;
    public boolean blurEnabled;
    public boolean autoPlay;
    public boolean disableAnimation;
    /**
     * Nothing here links blurParam to blurEnabled, so each one has to be set separately.
     */
    public BlurParam blurParam;
    public float blurRadius2;
    public float cornerRadius2;
    public KKImagePostProcessor postProcessor;
    public KKScaleType scaleType2;
    public KKPriority priority2;
    public KKImageLoadCallback loadCallback;
    public BlurImageSaveCallback blurSaveCallback;
    public KKRequestLevel requestLevel;
    /**
     * 加载过程显示的占位图片Drawable或者LayerDrawable
     */
    public Drawable placeholder;
    /**
     * Fade-in is off unless it is set; every other field keeps the Java default of false, 0 or
     * null.
     */
    public boolean fadeIn = false;
}
