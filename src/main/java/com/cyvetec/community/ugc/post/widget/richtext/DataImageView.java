/*
 * Extends KKSimpleDraweeView with two values set by callers, an absolute path and a Bitmap, that
 * other code can read back from the view; nothing here loads or draws them. The two-argument
 * constructor passes a default style of 0.
 */
package com.cyvetec.community.ugc.post.widget.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.cyvetec.image.impl.KKSimpleDraweeView;

public class DataImageView extends KKSimpleDraweeView {

    private String absolutePath;
    private Bitmap bitmap;

    public DataImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
