/*
 * Reads the screen orientation from a context's configuration, answering portrait when the context
 * is null.
 */
package com.cyvetec.comic.danmaku.utils;

import android.content.Context;
import android.content.res.Configuration;

public final class UIUtil {
    public static int getOrientation(Context context) {
        return null == context ? Configuration.ORIENTATION_PORTRAIT : context.getResources().getConfiguration().orientation;
    }
}
