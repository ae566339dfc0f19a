/*
 * Wraps a GenericDraweeHierarchyBuilder behind a fluent API that takes and returns KK scale types
 * and rounding parameters, converting them with ImageStubConverter and ImageStubFactory. The
 * constructor creates no library builder; builder.get() supplies one through the LazyObject, whose
 * onInit calls FrescoImageHelper.waitInit() and then creates it with the stored Resources. Setters
 * return this for chaining, getters read back from the library builder, and build() turns the
 * configured builder into a KKDraweeHierarchy.
 */
package com.cyvetec.fresco.stub;

import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.fresco.KKFrescoRoundingParam;
import com.cyvetec.library.base.utils.LazyObject;
import com.cyvetec.library.image.request.param.KKRoundingParam;
import com.cyvetec.library.image.request.param.KKScaleType;

import java.util.List;

/**
 * 文件描述: com.facebook.drawee.generic.GenericDraweeHierarchyBuilder类对应的存根类
 */
public class KKDraweeHierarchyBuilder {
    /**
     * onInit reads the resources field, which the constructor sets after this initializer has run,
     * so onInit must not run before construction finishes. The methods below reach the builder
     * only through get().
     */
    private LazyObject<GenericDraweeHierarchyBuilder> builder = new LazyObject<GenericDraweeHierarchyBuilder>() {
        @Override
        protected GenericDraweeHierarchyBuilder onInit() {
            // Called first, so whatever FrescoImageHelper.waitInit does happens before the library
            // builder exists, on the thread that makes the first builder call.
            FrescoImageHelper.waitInit();
            return new GenericDraweeHierarchyBuilder(resources);
        }
    };

    /**
     * Resources handed to the library builder when it is created; apart from onInit, this class
     * never reads the field.
     */
    private Resources resources;

    /**
     * Creates a new builder.
     */
    public KKDraweeHierarchyBuilder(Resources resources) {
        this.resources = resources;
    }

    /**
     * Creates a new instance of the builder.
     */
    public static KKDraweeHierarchyBuilder newInstance(Resources resources) {
        return new KKDraweeHierarchyBuilder(resources);
    }

    /**
     * Resets the builder to its initial values.
     */
    public KKDraweeHierarchyBuilder reset() {
        // If no library builder exists yet, this call creates one through get() and then resets
        // it.
        builder.get().reset();
        return this;
    }

    /**
     * Returns the library builder's Resources rather than this field, so calling it also triggers
     * creation of the builder.
     */
    public Resources getResources() {
        return builder.get().getResources();
    }

    public KKDraweeHierarchyBuilder setFadeDuration(int fadeDuration) {
        builder.get().setFadeDuration(fadeDuration);
        return this;
    }

    public int getFadeDuration() {
        return builder.get().getFadeDuration();
    }

    public KKDraweeHierarchyBuilder setDesiredAspectRatio(float desiredAspectRatio) {
        builder.get().setDesiredAspectRatio(desiredAspectRatio);
        return this;
    }

    public float getDesiredAspectRatio() {
        return builder.get().getDesiredAspectRatio();
    }

    public KKDraweeHierarchyBuilder setPlaceholderImage(Drawable drawable) {
        builder.get().setPlaceholderImage(drawable);
        return this;
    }

    public KKDraweeHierarchyBuilder setPlaceholderImage(int resourceId) {
        builder.get().setPlaceholderImage(resourceId);
        return this;
    }

    public Drawable getPlaceholderImage() {
        return builder.get().getPlaceholderImage();
    }

    /**
     * The scale type is converted to the library type on the way in. The matching getter returns
     * what ImageStubFactory.createScaleType builds from the library value, not the object that was
     * passed to this setter.
     */
    public KKDraweeHierarchyBuilder setPlaceholderImageScaleType(KKScaleType scaleType) {
        builder.get().setPlaceholderImageScaleType(ImageStubConverter.convertKKScaleType(scaleType));
        return this;
    }

    public KKScaleType getPlaceholderImageScaleType() {
        return ImageStubFactory.createScaleType(builder.get().getPlaceholderImageScaleType());
    }

    public KKDraweeHierarchyBuilder setPlaceholderImage(Drawable drawable, KKScaleType scaleType) {
        builder.get().setPlaceholderImage(drawable, ImageStubConverter.convertKKScaleType(scaleType));
        return this;
    }

    /**
     * The resource id and the converted scale type go to the matching library overload; the
     * library resolves the resource, not this class.
     */
    public KKDraweeHierarchyBuilder setPlaceholderImage(int resourceId, KKScaleType scaleType) {
        builder.get().setPlaceholderImage(resourceId, ImageStubConverter.convertKKScaleType(scaleType));
        return this;
    }

    public KKDraweeHierarchyBuilder setRetryImage(Drawable drawable) {
        builder.get().setRetryImage(drawable);
        return this;
    }

    public KKDraweeHierarchyBuilder setRetryImage(int resourceId) {
        builder.get().setRetryImage(resourceId);
        return this;
    }

    public Drawable getRetryImage() {
        return builder.get().getRetryImage();
    }

    /**
     * Same round trip as the placeholder scale type: converted on set, rebuilt by ImageStubFactory
     * on get.
     */
    public KKDraweeHierarchyBuilder setRetryImageScaleType(KKScaleType scaleType) {
        builder.get().setRetryImageScaleType(ImageStubConverter.convertKKScaleType(scaleType));
        return this;
    }

    public KKScaleType getRetryImageScaleType() {
        return ImageStubFactory.createScaleType(builder.get().getRetryImageScaleType());
    }

    public KKDraweeHierarchyBuilder setRetryImage(Drawable drawable, KKScaleType scaleType) {
        builder.get().setRetryImage(drawable, ImageStubConverter.convertKKScaleType(scaleType));
        return this;
    }

    public KKDraweeHierarchyBuilder setRetryImage(int resourceId, KKScaleType scaleType) {
        builder.get().setRetryImage(resourceId, ImageStubConverter.convertKKScaleType(scaleType));
        return this;
    }

    public KKDraweeHierarchyBuilder setFailureImage(Drawable drawable) {
        builder.get().setFailureImage(drawable);
        return this;
    }

    public KKDraweeHierarchyBuilder setFailureImage(int resourceId) {
        builder.get().setFailureImage(resourceId);
        return this;
    }

    public Drawable getFailureImage() {
        return builder.get().getFailureImage();
    }

    /**
     * Same conversion round trip as the placeholder and retry scale types.
     */
    public KKDraweeHierarchyBuilder setFailureImageScaleType(KKScaleType scaleType) {
        builder.get().setFailureImageScaleType(ImageStubConverter.convertKKScaleType(scaleType));
        return this;
    }

    public KKScaleType getFailureImageScaleType() {
        return ImageStubFactory.createScaleType(builder.get().getFailureImageScaleType());
    }

    public KKDraweeHierarchyBuilder setFailureImage(Drawable drawable, KKScaleType scaleType) {
        builder.get().setFailureImage(drawable, ImageStubConverter.convertKKScaleType(scaleType));
        return this;
    }

    public KKDraweeHierarchyBuilder setFailureImage(int resourceId, KKScaleType scaleType) {
        builder.get().setFailureImage(resourceId, ImageStubConverter.convertKKScaleType(scaleType));
        return this;
    }

    public KKDraweeHierarchyBuilder setProgressBarImage(Drawable drawable) {
        builder.get().setProgressBarImage(drawable);
        return this;
    }

    public KKDraweeHierarchyBuilder setProgressBarImage(int resourceId) {
        builder.get().setProgressBarImage(resourceId);
        return this;
    }

    public Drawable getProgressBarImage() {
        return builder.get().getProgressBarImage();
    }

    public KKDraweeHierarchyBuilder setProgressBarImageScaleType(KKScaleType scaleType) {
        builder.get().setProgressBarImageScaleType(ImageStubConverter.convertKKScaleType(scaleType));
        return this;
    }

    public KKScaleType getProgressBarImageScaleType() {
        return ImageStubFactory.createScaleType(builder.get().getProgressBarImageScaleType());
    }

    public KKDraweeHierarchyBuilder setProgressBarImage(Drawable drawable, KKScaleType scaleType) {
        builder.get().setProgressBarImage(drawable, ImageStubConverter.convertKKScaleType(scaleType));
        return this;
    }

    public KKDraweeHierarchyBuilder setProgressBarImage(int resourceId, KKScaleType scaleType) {
        builder.get().setProgressBarImage(resourceId, ImageStubConverter.convertKKScaleType(scaleType));
        return this;
    }

    /**
     * Same conversion round trip for the actual image scale type, which the matching getter
     * rebuilds through ImageStubFactory.
     */
    public KKDraweeHierarchyBuilder setActualImageScaleType(KKScaleType scaleType) {
        builder.get().setActualImageScaleType(ImageStubConverter.convertKKScaleType(scaleType));
        return this;
    }

    public KKScaleType getActualImageScaleType() {
        return ImageStubFactory.createScaleType(builder.get().getActualImageScaleType());
    }

    /**
     * The PointF is handed to the library builder without conversion, and getActualImageFocusPoint
     * reads it back from there.
     */
    public KKDraweeHierarchyBuilder setActualImageFocusPoint(PointF actualImageFocusPoint) {
        builder.get().setActualImageFocusPoint(actualImageFocusPoint);
        return this;
    }

    public PointF getActualImageFocusPoint() {
        return builder.get().getActualImageFocusPoint();
    }

    public KKDraweeHierarchyBuilder setActualImageColorFilter(ColorFilter actualImageColorFilter) {
        builder.get().setActualImageColorFilter(actualImageColorFilter);
        return this;
    }

    public ColorFilter getActualImageColorFilter() {
        return builder.get().getActualImageColorFilter();
    }

    public KKDraweeHierarchyBuilder setBackground(Drawable background) {
        builder.get().setBackground(background);
        return this;
    }

    public Drawable getBackground() {
        return builder.get().getBackground();
    }

    /**
     * setOverlays and setOverlay both go to the library builder, which holds the overlays;
     * getOverlays returns whatever list the library builder reports.
     */
    public KKDraweeHierarchyBuilder setOverlays(List<Drawable> overlays) {
        builder.get().setOverlays(overlays);
        return this;
    }

    public KKDraweeHierarchyBuilder setOverlay(Drawable overlay) {
        builder.get().setOverlay(overlay);
        return this;
    }

    public List<Drawable> getOverlays() {
        return builder.get().getOverlays();
    }

    public KKDraweeHierarchyBuilder setPressedStateOverlay(Drawable pressedStateOverlay) {
        builder.get().setPressedStateOverlay(pressedStateOverlay);
        return this;
    }

    public Drawable getPressedStateOverlay() {
        return builder.get().getPressedStateOverlay();
    }

    /**
     * Converted through ImageStubConverter, the same conversion that
     * KKDraweeHierarchy.setRoundingParams uses.
     */
    public KKDraweeHierarchyBuilder setRoundingParams(KKRoundingParam roundingParams) {
        builder.get().setRoundingParams(ImageStubConverter.convertKKRoundingParams(roundingParams));
        return this;
    }

    /**
     * Unlike KKDraweeHierarchy.getRoundingParams, this substitutes no default. Whatever the
     * library builder holds, null included, is wrapped in a new KKFrescoRoundingParam.
     */
    public KKRoundingParam getRoundingParams() {
        return new KKFrescoRoundingParam(builder.get().getRoundingParams());
    }

    /**
     * Builds our generic Drawee hierarchy using the parameters set previously in the builder.
     */
    public KKDraweeHierarchy build() {
        // Builds a GenericDraweeHierarchy from the current settings and wraps it through
        // ImageStubFactory.
        return ImageStubFactory.createDraweeHierarchy(builder.get().build());
    }

}
