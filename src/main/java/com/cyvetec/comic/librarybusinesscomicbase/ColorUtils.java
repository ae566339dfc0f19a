/*
 * Parses colour strings and falls back to a caller-chosen colour, or a fixed opaque dark grey,
 * when the input is empty or invalid.
 */
package com.cyvetec.comic.librarybusinesscomicbase;

import android.graphics.Color;
import android.text.TextUtils;

import com.cyvetec.library.businessbase.util.LogUtil;

public class ColorUtils {

    public static int parseColorOrDefault(String colorString, int defaultColor) {
        if (!TextUtils.isEmpty(colorString)) {
            // Spaces are removed first, so "#FF 00 00" parses as "#FF0000". Any parse failure is
            // logged and returns the default.
            colorString = colorString.replaceAll(" ", "");
            try {
                return Color.parseColor(colorString);
            }catch (Exception e) {
                LogUtil.d(" color error ");
            }
        }
        return defaultColor;
    }

    public static int parseColorDefault(String colorString) {
        return parseColorOrDefault(colorString, Color.parseColor("#FF333333"));
    }
}
