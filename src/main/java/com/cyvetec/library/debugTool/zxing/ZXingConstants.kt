package com.cyvetec.library.debugTool.zxing

/**
 * Description: ZXing 相关常量
 */
object ZXingConstants {

    /**
     * 解码后的 Bitmap
     */
    const val DECODED_CONTENT_BITMAP = "codedBitmap"
    /**
     * Key under which the decoded text is stored, alongside the bitmap under
     * DECODED_CONTENT_BITMAP.
     */
    const val DECODED_CONTENT_KEY = "codedContent"
}
