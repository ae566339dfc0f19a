package com.cyvetec.fresco;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * Scale type that scales the image to cover the parent and keeps the top edge. The smaller sides
 * are centered, and the cast after adding 0.5 rounds the offsets to whole pixels.
 */
public class TopCrop implements ScalingUtils.ScaleType {
    public static final ScalingUtils.ScaleType INSTANCE = new TopCrop();

    public TopCrop() {
    }

    /**
     * 获取宽高等比例的matrix
     *
     * @param inout     需要调整并返回的matrix
     * @param parent    目标区域
     * @param imgSize   图片宽度
     * @param imgHeight 图片高度
     * @param focusX    焦点x
     * @param focusY    焦点y
     * @return inout
     */
    @Override
    public Matrix getTransform(Matrix inout, Rect parent, int imgSize, int imgHeight, float focusX, float focusY) {
        //宽度缩放比
        float scaleX = 1.0f * parent.width() / imgSize;
        //高度缩放比
        float scaleY = 1.0f * parent.height() / imgHeight;
        // Example: a 200x100 parent and a 100x100 image give 2 > 1. The scale is 2 and the image
        // becomes 200x200; translateX is parent.left and the bottom half is cut off.
        boolean needCenterPicture = 1.0f * parent.width() / parent.height() > 1.0f * imgSize / imgHeight;
        if (needCenterPicture) {
            //区域宽高比比图片的宽高比大,以宽度缩放比为准缩放
            float translateX = parent.left + (parent.width() - scaleX * imgSize) * 0.5f;
            // The vertical offset follows parent.top only when it is negative, and is 0 otherwise.
            float translateY = parent.top < 0 ? parent.top : 0.0f;
            inout.setScale(scaleX, scaleX);
            inout.postTranslate((int) (translateX + 0.5f), (int) (translateY + 0.5f));
        } else {
            //区域宽高比比图片的宽高比小,以高度缩放比为准缩放
            float translateX = parent.left + (parent.width() - scaleY * imgSize) * 0.5f;
            // Example: a 100x200 parent and a 100x100 image take this branch. With scale 2 the
            // 200-wide image shifts by left - 50, so it is centered horizontally and its top sits
            // at parent.top.
            float translateY = parent.top;
            inout.setScale(scaleY, scaleY);
            inout.postTranslate((int) (translateX + 0.5f), (int) (translateY + 0.5f));
        }
        return inout;
    }

    @Override
    public String toString() {
        return "TopCrop";
    }
}
