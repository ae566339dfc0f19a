/*
 * A drawee view that is also its own IKKSimpleDraweeView handle. getRealSimpleDraweeView returns
 * this view, which KKGifPlayer's interface into casts to CompatSimpleDraweeView, and loadStatic
 * sends a static request through a new ImageLoadProxy that loads into this view. The constructors
 * only pass through to the superclass.
 */
package com.cyvetec.image.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.fresco.proxy.ImageLoadProxy;
import com.cyvetec.fresco.stub.KKDraweeHierarchy;
import com.cyvetec.fresco.stub.KKPipelineDraweeControllerBuilderWrapper;
import com.cyvetec.fresco.view.CompatSimpleDraweeView;
import com.cyvetec.library.image.proxy.IKKSimpleDraweeView;
import com.cyvetec.library.image.request.Request;

public class KKSimpleDraweeView extends CompatSimpleDraweeView implements IKKSimpleDraweeView {

    public KKSimpleDraweeView(Context context, KKDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public KKSimpleDraweeView(Context context) {
        super(context);
    }

    public KKSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void loadStatic(Request request) {
        // A new proxy per call; the view keeps no reference to it.
        new ImageLoadProxy<>(request).loadImage(this);
    }

    @Override
    public View getRealSimpleDraweeView() {
        return this;
    }

    /** A fresh controller builder for this view; callers set it back with setController. */
    public KKPipelineDraweeControllerBuilderWrapper getControllerBuilder() {
        return FrescoImageHelper.newDraweeControllerBuilder();
    }
}
