package com.luck.picture.lib.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Reads picker theme attributes.
 */
public class AttrsUtils {

    /** The drawable the current theme gives the attribute, null when it gives none. */
    public static Drawable getTypeValuePopWindowImg(Context context, int attr) {
        // Only one attribute is requested, so its value is at index 0.
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getDrawable(0);
        } finally {
            // Recycled on every path, after the value has been read.
            array.recycle();
        }
    }

    /** The colour the current theme gives the attribute, 0 when it gives none. */
    public static int getAttrColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }
}
