/*
 * Chooses a Java or a native implementation for rotation and cropping. The Java one is used only
 * on API 26 and above when availableMemory() exceeds width × height × 4; otherwise the native one
 * is used.
 */
package com.cyvetec.library.base.utils.imageprocess

import android.os.Build
import com.cyvetec.library.base.utils.MemoryUtils

/**
 * Title: BitmapTransformFactory
 */
object BitmapTransformFactory {
    fun createRotateTransformer(request: BitmapProcessRequest, bitmapInfo: BitmapInfo): BitmapTransformer? {
        val needMemory = bitmapInfo.width * bitmapInfo.height * 4
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && MemoryUtils.availableMemory() > needMemory) {
            JavaRotateTransformer(bitmapInfo.degree)
        } else {
            NativeRotateTransformer(bitmapInfo.degree)
        }
    }

    fun createCropTransformer(request: BitmapProcessRequest, bitmapInfo: BitmapInfo): BitmapTransformer? {
        val region = request.region
        // Without a region no crop transformer is made; with one, a 1000x800 region needs
        // 3,200,000 for the Java path.
        return if (region != null) {
            val needMemory = region.width() * region.height() * 4
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && MemoryUtils.availableMemory() > needMemory) {
                JavaCropTransformer(region.left, region.top, region.width(), region.height())
            } else {
                NativeCropTransformer(region.left, region.top, region.width(), region.height())
            }
        } else {
            null
        }
    }
}
