/*
 * Builds the Fresco scale matrix that scales an image uniformly to cover its parent rectangle.
 * When the parent is relatively wider than the image, the image is fitted to the width, centred
 * horizontally, and shifted up so its bottom edge lines up with the parent's bottom. Otherwise it
 * is fitted to the height and centred on both axes.
 */
package com.cyvetec.fresco;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * 底部CROP
 */
public class BottomCrop implements ScalingUtils.ScaleType {
    /**
     * The class has no fields, so one shared instance can serve every view.
     */
    public static final ScalingUtils.ScaleType INSTANCE = new BottomCrop();

    @Override
    public Matrix getTransform(Matrix outTransform, Rect parentRect, int childWidth,
                               int childHeight, float focusX, float focusY) {
        float scaleX = (float) parentRect.width() / childWidth;
        float scaleY = (float) parentRect.height() / childHeight;
        float scale;
        float dx = 0;
        float dy = 0;
        // Compares aspect ratios. For a 100x100 parent and a 100x200 child, 1 > 0.5 takes this
        // branch: the scale is 1 and dy = 100 - 200 = -100, so the top half is cropped off. Equal
        // ratios go to the else branch.
        if ((float) parentRect.width() / parentRect.height() > childWidth / (float) childHeight) {
            scale = scaleX;
            dx = parentRect.left + (parentRect.width() - childWidth * scale) * 0.5f;
            dy = parentRect.top + (parentRect.height() - childHeight * scale);
            // only a negative offset is kept, anything else becomes 0
            if (!(dy < 0)) {
                dy = 0;
            }
            outTransform.setScale(scale, scale);
            // Adding 0.5 before the int cast rounds a positive offset such as 12.6 to 13, which
            // keeps the translation on whole pixels.
            outTransform.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        } else {
            // For a 100x100 parent and a 200x100 child, the scale is 1 and dx = (100 - 200) * 0.5
            // = -50, so both sides are cropped equally.
            scale = scaleY;
            dx = parentRect.left + (parentRect.width() - childWidth * scale) * 0.5f;
            dy = parentRect.top + (parentRect.height() - childHeight * scale) * 0.5f;
            outTransform.setScale(scale, scale);
            outTransform.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        }
        return outTransform;
    }
}
