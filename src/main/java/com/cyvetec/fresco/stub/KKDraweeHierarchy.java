/*
 * Wraps a GenericDraweeHierarchy and forwards each call to it, translating KK scale types and
 * rounding parameters to and from the library's own types through ImageStubConverter and
 * ImageStubFactory. Only code in this package can create one, because the constructor is
 * package-private. getGenericDraweeHierarchy hands the wrapped object back for code that needs the
 * library type directly. Apart from that reference the wrapper keeps no state, so every change
 * lands on the wrapped hierarchy.
 */
package com.cyvetec.fresco.stub;

import android.graphics.ColorFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.cyvetec.fresco.KKFrescoRoundingParam;
import com.cyvetec.library.image.request.param.KKRoundingParam;
import com.cyvetec.library.image.request.param.KKScaleType;

/**
 * 文件描述: com.facebook.drawee.generic.GenericDraweeHierarchy对应的存根类
 */
public class KKDraweeHierarchy {

    /**
     * Wrapped hierarchy; every method dereferences it, so it must be non-null.
     */
    private GenericDraweeHierarchy hierarchy;

    KKDraweeHierarchy(GenericDraweeHierarchy hierarchy) {
        this.hierarchy = hierarchy;
    }

    public GenericDraweeHierarchy getGenericDraweeHierarchy() {
        return hierarchy;
    }

    public void setFadeDuration(int durationMs) {
        hierarchy.setFadeDuration(durationMs);
    }

    public int getFadeDuration() {
        return hierarchy.getFadeDuration();
    }

    /**
     * A null scale type selects the one-argument library overload instead of converting null. The
     * other scale-type overloads below have no such check and convert whatever they receive.
     */
    public void setPlaceholderImage(int resourceId, KKScaleType scaleType) {
        if (scaleType != null) {
            hierarchy.setPlaceholderImage(resourceId, ImageStubConverter.convertKKScaleType(scaleType));
        } else {
            hierarchy.setPlaceholderImage(resourceId);
        }
    }

    public void setProgressBarImage(Drawable progressBarImage) {
        hierarchy.setProgressBarImage(progressBarImage);
    }

    /**
     * The KK progress drawable is converted by ImageStubConverter before it is set as the
     * hierarchy's progress bar image.
     */
    public void setKKProgressBarDrawable(KKProgressBarDrawable kkProgressBarDrawable) {
        hierarchy.setProgressBarImage(ImageStubConverter.convertKKProgressBarDrawable(kkProgressBarDrawable));
    }

    public void setFailureImage(Drawable failureImage) {
        hierarchy.setFailureImage(failureImage);
    }

    public void setActualImageColorFilter(ColorFilter actualImageColorFilter) {
        hierarchy.setActualImageColorFilter(actualImageColorFilter);
    }

    public void setPlaceholderImage(Drawable placeholderImage) {
        hierarchy.setPlaceholderImage(placeholderImage);
    }

    public void setPlaceholderImage(Drawable placeholderImage, KKScaleType scaleType) {
        hierarchy.setPlaceholderImage(placeholderImage, ImageStubConverter.convertKKScaleType(scaleType));
    }

    public void setPlaceholderImageFocusPoint(PointF focusPoint) {
        hierarchy.setPlaceholderImageFocusPoint(focusPoint);
    }

    public void setPlaceholderImage(int resourceId) {
        hierarchy.setPlaceholderImage(resourceId);
    }

    public void setFailureImage(Drawable drawable, KKScaleType scaleType) {
        hierarchy.setFailureImage(drawable, ImageStubConverter.convertKKScaleType(scaleType));
    }

    public void setFailureImage(int resourceId) {
        hierarchy.setFailureImage(resourceId);
    }

    public void setFailureImage(int resourceId, KKScaleType scaleType) {
        hierarchy.setFailureImage(resourceId, ImageStubConverter.convertKKScaleType(scaleType));
    }

    public void setRetryImage(Drawable drawable) {
        hierarchy.setRetryImage(drawable);
    }

    public void setRetryImage(Drawable drawable, KKScaleType scaleType) {
        hierarchy.setRetryImage(drawable, ImageStubConverter.convertKKScaleType(scaleType));
    }

    public void setRetryImage(int resourceId) {
        hierarchy.setRetryImage(resourceId);
    }

    public void setRetryImage(int resourceId, KKScaleType scaleType) {
        hierarchy.setRetryImage(resourceId, ImageStubConverter.convertKKScaleType(scaleType));
    }

    public void setProgressBarImage(Drawable drawable, KKScaleType scaleType) {
        hierarchy.setProgressBarImage(drawable, ImageStubConverter.convertKKScaleType(scaleType));
    }

    public void setProgressBarImage(int resourceId) {
        hierarchy.setProgressBarImage(resourceId);
    }

    public void setProgressBarImage(int resourceId, KKScaleType scaleType) {
        hierarchy.setProgressBarImage(resourceId, ImageStubConverter.convertKKScaleType(scaleType));
    }

    public void setBackgroundImage(Drawable backgroundImage) {
        hierarchy.setBackgroundImage(backgroundImage);
    }

    public void setOverlayImage(int index, Drawable overlayImage) {
        hierarchy.setOverlayImage(index, overlayImage);
    }

    /**
     * Shortcut for the overlay slot at index 0.
     */
    public void setOverlayImage(Drawable overlayImage) {
        setOverlayImage(0, overlayImage);
    }

    public void setRoundingParams(KKRoundingParam roundingParams) {
        hierarchy.setRoundingParams(ImageStubConverter.convertKKRoundingParams(roundingParams));
    }

    /**
     * Never returns null. When the hierarchy has no rounding params, it wraps a fresh
     * RoundingParams with a corner radius of 0, so callers get a square-corner value without a
     * null check. Each call builds a new KKFrescoRoundingParam wrapper.
     */
    public KKRoundingParam getRoundingParams() {
        if (hierarchy.getRoundingParams() == null) {
            return new KKFrescoRoundingParam(RoundingParams.fromCornersRadius(0.0F));
        } else {
            return new KKFrescoRoundingParam(hierarchy.getRoundingParams());
        }
    }

    public void setActualImageScaleType(KKScaleType scaleType) {
        hierarchy.setActualImageScaleType(ImageStubConverter.convertKKScaleType(scaleType));
    }

    /**
     * Converts the hierarchy's current library scale type back into a KK type through
     * ImageStubFactory, the reverse of the conversion the setters use.
     */
    public KKScaleType getActualImageScaleType() {
        return ImageStubFactory.createScaleType(hierarchy.getActualImageScaleType());
    }

    /**
     * Fills the caller's RectF instead of returning a new one, so the caller supplies and owns the
     * output object.
     */
    public void getActualImageBounds(RectF outBounds) {
        hierarchy.getActualImageBounds(outBounds);
    }

    public void setActualImageFocusPoint(PointF actualImageFocusPoint) {
        hierarchy.setActualImageFocusPoint(actualImageFocusPoint);
    }

    /**
     * Sets the shown image drawable on the hierarchy directly; strength and immediate go to the
     * library unchanged.
     */
    public void setImage(Drawable drawable, float strength, boolean immediate) {
        hierarchy.setImage(drawable, strength, immediate);
    }

}
