/*
 * Picks the processor for a request. It builds BitmapInfo from the in-memory bitmap (degree 0, not
 * JPEG) or from the file at sourcePath, and returns null when neither gives info.
 */
package com.cyvetec.library.base.utils.imageprocess

import android.os.Build
import com.cyvetec.library.base.utils.ImageUtils
import com.cyvetec.library.base.utils.MemoryUtils

/**
 * Title: BitmapProcessorFactory
 */
internal object BitmapProcessorFactory {
    fun createProcessor(request: BitmapProcessRequest): IProcessor? {
        val info = request.bitmap?.let { bitmap ->
            return@let BitmapInfo(0, bitmap.width, bitmap.height, false)
        } ?: ImageUtils.getBitmapInfo(request.sourcePath) ?: return null
        if (request.bitmap != null) {
            return LocalProcessor(info)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return LocalProcessor(info)
        }
        val isJpeg = info.isJpeg
        // Below API 26 the estimated size decides. A 4000x3000 JPEG gives 4000*3000*2 =
        // 24,000,000, which is under 100 MiB, so LocalProcessor is used if availableMemory()
        // exceeds that plus 2 MiB; otherwise RemoteProcessor is used.
        val colorBytes = if (isJpeg) 2 else 4
        val needMemory = info.width * info.height * colorBytes
        return if (needMemory < 100 * 1024 * 1024 &&
            MemoryUtils.availableMemory() > (needMemory + 2 * 1024 * 1024)
        ) {
            LocalProcessor(info)
        } else {
            RemoteProcessor()
        }
    }
}
