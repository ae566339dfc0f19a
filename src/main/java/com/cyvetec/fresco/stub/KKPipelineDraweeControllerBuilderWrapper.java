/*
 * Serves two cases with one type: wrapping a PipelineDraweeControllerBuilder that is configured
 * through fluent setters, or wrapping an already built DraweeController. Each package-private
 * constructor sets one of the two fields and leaves the other null. build() returns the held
 * controller when there is one and otherwise builds from the builder; setOldController passes
 * another wrapper's controller to this builder.
 */
package com.cyvetec.fresco.stub;

import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.facebook.common.internal.ImmutableList;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.backends.pipeline.info.ImageOriginListener;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.cyvetec.fresco.FrescoImageHelper;

/**
 * 文件描述: com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder的存根类
 */
public class KKPipelineDraweeControllerBuilderWrapper {

    static {
        // Runs when the class is first initialized, before any constructor or method, so
        // FrescoImageHelper.waitInit comes before every builder and controller call here.
        FrescoImageHelper.waitInit();
    }

    private PipelineDraweeControllerBuilder builder;
    private DraweeController controller;

    KKPipelineDraweeControllerBuilderWrapper(PipelineDraweeControllerBuilder builder) {
        this.builder = builder;
    }

    KKPipelineDraweeControllerBuilderWrapper(DraweeController controller) {
        this.controller = controller;
    }

    /**
     * Setters dereference builder without a check, so they need an instance made with the builder
     * constructor.
     */
    public KKPipelineDraweeControllerBuilderWrapper setUri(Uri uri) {
        builder.setUri(uri);
        return this;
    }

    /**
     * Null when this wraps a controller or the builder has no image request yet; otherwise it is
     * the request's source URI.
     */
    public Uri getImageUri() {
        if (builder != null && builder.getImageRequest() != null) {
            return builder.getImageRequest().getSourceUri();
        } else {
            return null;
        }
    }

    /**
     * Reports the builder's auto-play setting, or false for a controller-only wrapper, which has
     * no builder to read.
     */
    public boolean getSupportAnimations() {
        if (builder == null) {
            return false;
        }
        return builder.getAutoPlayAnimations();
    }

    public KKPipelineDraweeControllerBuilderWrapper setUri(String uriString) {
        builder.setUri(uriString);
        return this;
    }

    public KKPipelineDraweeControllerBuilderWrapper setCustomDrawableFactories(ImmutableList<DrawableFactory> customDrawableFactories) {
        builder.setCustomDrawableFactories(customDrawableFactories);
        return this;
    }

    public KKPipelineDraweeControllerBuilderWrapper setCustomDrawableFactories(DrawableFactory... customDrawableFactories) {
        builder.setCustomDrawableFactories(customDrawableFactories);
        return this;
    }

    public KKPipelineDraweeControllerBuilderWrapper setCustomDrawableFactory(DrawableFactory factory) {
        builder.setCustomDrawableFactory(factory);
        return this;
    }

    public KKPipelineDraweeControllerBuilderWrapper setImageOriginListener(ImageOriginListener imageOriginListener) {
        builder.setImageOriginListener(imageOriginListener);
        return this;
    }

    public KKPipelineDraweeControllerBuilderWrapper setCallerContext(Object callerContext) {
        builder.setCallerContext(callerContext);
        return this;
    }

    public KKPipelineDraweeControllerBuilderWrapper setTapToRetryEnabled(boolean enable) {
        builder.setTapToRetryEnabled(enable);
        return this;
    }

    public KKPipelineDraweeControllerBuilderWrapper setRetainImageOnFailure(boolean enabled) {
        builder.setRetainImageOnFailure(enabled);
        return this;
    }

    public KKPipelineDraweeControllerBuilderWrapper setAutoPlayAnimations(boolean enabled) {
        builder.setAutoPlayAnimations(enabled);
        return this;
    }

    /**
     * ImageStubConverter converts the KK listener into the listener type the library builder
     * accepts.
     */
    public KKPipelineDraweeControllerBuilderWrapper setControllerListener(KKControllerListener kkControllerListener) {
        builder.setControllerListener(ImageStubConverter.convertKKControllerListener(kkControllerListener));
        return this;
    }

    public KKPipelineDraweeControllerBuilderWrapper setContentDescription(String contentDescription) {
        builder.setContentDescription(contentDescription);
        return this;
    }

    /**
     * Only the other wrapper's controller field is used, and for a builder-based wrapper that
     * field is null.
     */
    public KKPipelineDraweeControllerBuilderWrapper setOldController(KKPipelineDraweeControllerBuilderWrapper controller) {
        builder.setOldController(controller.controller);
        return this;
    }

    public AbstractDraweeController build() {
        // A held controller must be an AbstractDraweeController, because both branches are cast to
        // that type.
        return (AbstractDraweeController) (controller != null ? controller : builder.build());
    }

    public DraweeController getController() {
        return controller;
    }

    /**
     * Only a controller-based wrapper can return an Animatable. A builder-based wrapper returns
     * null even after build(), because build() does not store its result.
     */
    public Animatable getAnimatable() {
        if (controller != null) {
            return controller.getAnimatable();
        }
        return null;
    }
}
