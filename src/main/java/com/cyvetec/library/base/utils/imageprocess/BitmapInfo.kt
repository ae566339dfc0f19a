package com.cyvetec.library.base.utils.imageprocess

/**
 * Title: BitmapInfo
 * <p/>
 * @see [IProcessor]
 */
data class BitmapInfo(
    val degree: Int,
    val width: Int,
    val height: Int,
    val isJpeg: Boolean
)
