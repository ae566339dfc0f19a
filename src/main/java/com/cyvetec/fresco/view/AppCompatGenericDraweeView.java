package com.cyvetec.fresco.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvetec.fresco.stub.ImageStubFactory;
import com.cyvetec.fresco.stub.KKDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater;

/**
 * 带 GenericDraweeHierarchy 的 [AppCompatDraweeView]，层级从 xml 属性生成，对外以 [KKDraweeHierarchy] 暴露。
 */
public class AppCompatGenericDraweeView extends AppCompatDraweeView {

    private KKDraweeHierarchy mHierarchy;

    public AppCompatGenericDraweeView(Context context, KKDraweeHierarchy hierarchy) {
        super(context);
        // A hierarchy given here replaces xml inflation.
        setHierarchy(hierarchy);
    }

    public AppCompatGenericDraweeView(Context context) {
        super(context);
        inflateHierarchy(context, null);
    }

    public AppCompatGenericDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateHierarchy(context, attrs);
    }

    public AppCompatGenericDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateHierarchy(context, attrs);
    }

    protected void inflateHierarchy(Context context, AttributeSet attrs) {
        GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyInflater.inflateBuilder(context, attrs);
        // The aspect ratio comes from the xml attributes before the hierarchy is built from the
        // same builder.
        setAspectRatio(builder.getDesiredAspectRatio());
        setHierarchy(ImageStubFactory.createDraweeHierarchy(builder.build()));
    }

    public void setHierarchy(KKDraweeHierarchy hierarchy) {
        mHierarchy = hierarchy;
        setDraweeHierarchy(hierarchy.getGenericDraweeHierarchy());
    }

    public KKDraweeHierarchy getHierarchy() {
        GenericDraweeHierarchy current = getDraweeHierarchy();
        // The wrapper is rebuilt when the holder's hierarchy no longer matches it, so the returned
        // wrapper always matches the current hierarchy.
        if (mHierarchy == null || mHierarchy.getGenericDraweeHierarchy() != current) {
            mHierarchy = ImageStubFactory.createDraweeHierarchy(current);
        }
        return mHierarchy;
    }
}
