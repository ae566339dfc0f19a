/*
 * Draws a path on a canvas, first turning on bitmap filtering in the paint when the device runs
 * Android P or later.
 */
package com.cyvetec.aop;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;

public class FrescoAop {

    public static void drawPathFiltered(Canvas canvas, Path path, Paint paint) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            paint.setFilterBitmap(true);
        }
        canvas.drawPath(path, paint);
    }
}
