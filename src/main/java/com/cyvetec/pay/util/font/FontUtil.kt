/*
 * Lazily loads two DIN typefaces from the app's assets and caches them in this singleton. Each
 * getter returns null for a null context and returns the cached typeface if one exists. Otherwise
 * it tries createFromAsset. If that fails, it logs the error and returns null.
 */
package com.cyvetec.pay.util.font

import android.content.Context
import android.graphics.Typeface
import com.cyvetec.client.library.kklog.KKLogger

/**
 *
 * 字体工具类
 */
object FontUtil {
    /**
     * Shared by every caller, and the first successful load is reused even when later calls pass a
     * different context. A failed load leaves it null, so the next call tries again.
     */
    private var dinTypeface: Typeface? = null

    fun getDinTypeface(context: Context?): Typeface? {
        if (context == null) {
           return null;
        }
        if (dinTypeface != null) {
           return dinTypeface;
        }
        try {
            dinTypeface = Typeface.createFromAsset(context.assets, "fonts/D-DIN.otf")
        } catch (e: Exception) {
            KKLogger.getLogger("PAY").logError("FONTUtil", "create D-DIN FromAsset fail")
        }

        return dinTypeface
    }

    private var dinBoldTypeface: Typeface? = null

    fun getDinBoldTypeface(context: Context?): Typeface? {
        if (context == null) {
           return null;
        }
        if (dinBoldTypeface != null) {
          return dinBoldTypeface;
        }
        try {
            dinBoldTypeface = Typeface.createFromAsset(context.assets, "fonts/D-DIN-Bold.otf")
        } catch (e: Exception) {
            KKLogger.getLogger("PAY").logError("FONTUtil", "create D-DIN-Bold FromAsset fail")
        }
        return dinBoldTypeface
    }
}
