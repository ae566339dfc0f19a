/*
 * Null-tolerant wrappers over the nineoldandroids ViewHelper. Each method returns without doing
 * anything when the view is null, and otherwise forwards the alpha or translation value unchanged.
 */
package com.cyvetec.comic.util;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * 防止空指针
 */
public final class SafelyViewHelper {

    public static void setAlphaSafely(View view, float alpha) {
        if (view == null) {
            return;
        }
        ViewHelper.setAlpha(view, alpha);
    }

    public static void setTranslationXSafely(View view, float x) {
        if (view == null) {
            return;
        }
        ViewHelper.setTranslationX(view, x);
    }

    /**
     * Has the same null guard as the other two methods, despite lacking the Safely suffix.
     */
    public static void setTranslationY(View view, float y) {
        if (view == null) {
            return;
        }
        ViewHelper.setTranslationY(view, y);
    }
}
