/*
 * Receives the result of one region decode: the bitmap, or the failure cause.
 */
package com.minotia.sortpost.longpic.region.interface_

import android.graphics.Bitmap

interface ImageRegionDecodeCallBack {
    fun onDecodeSuccess(bitmap: Bitmap)
    fun onDecodeFailed(exception: Throwable)
}
