/*
 * Finds the dominant color of an ad image. The image is fetched as a full-screen-width bitmap,
 * Palette picks its dominant swatch, and the callback receives that color or the default.
 */
package com.cyvetec.library.ad.utils

import android.graphics.Bitmap
import androidx.palette.graphics.Palette
import com.cyvetec.library.ad.R
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.image.callback.FetchBitmapCallback
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth

class AdPaletteUtil {
    companion object {
        fun generateMainColor(
            url: String?,
            defaultColor: Int,
            callback: ((mainColor: Int) -> Unit)?
        ) {
            // A null url reports the default at once, on the calling thread.
            if (url == null) {
                callback?.invoke(defaultColor)
                return
            }
            LogUtils.trace("AdPaletteUtil", "defaultColorInt: ${defaultColor}, ${ResourcesUtils.getColor(R.color.color_FF6860)}")
            // Urls ending in webp or gif skip suffix resolving.
            KKImageRequestBuilder.create(true)
                .setSkipSuffixResolve(AdUtils.isAnimatedImageUrl(url))
                .setUriFromString(url)
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .fetchBitmap(object : FetchBitmapCallback {
                    // The callback is invoked only from this success path, so if the fetch never
                    // succeeds the callback is never called.
                    override fun onSuccess(bitmap: Bitmap) {
                        // Palette generation runs asynchronously and reports its result in
                        // onGenerated.
                        Palette.Builder(bitmap).generate(object : Palette.PaletteAsyncListener {
                            override fun onGenerated(palette: Palette?) {
                                val mainColor = palette?.dominantSwatch?.rgb
                                // A missing palette or dominant swatch falls back to the default,
                                // invoked directly in the listener. A found color is delivered
                                // through ThreadPoolUtils.post, so the two cases may reach the
                                // callback on different threads.
                                if (mainColor == null) {
                                    callback?.invoke(defaultColor)
                                } else {
                                    LogUtils.trace("AdPaletteUtil", "domainColor: ${mainColor}, muteColor: ${palette?.getMutedColor(defaultColor)}")
                                    ThreadPoolUtils.post(Runnable {
                                        callback?.invoke(mainColor)
                                    })
                                }
                            }
                        })
                    }
                })
        }
    }
}
