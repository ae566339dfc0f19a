package com.cyvetec.library.image.callback

/**
 * FetchBitmapUiCallback
 * 主线程回调
 *
 */
interface FetchBitmapUiCallback : FetchBitmapCallback
