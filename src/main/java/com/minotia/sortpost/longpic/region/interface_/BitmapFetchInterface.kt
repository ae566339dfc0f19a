/*
 * Contract for a loader that fetches an image by its uri and reports the stream or the failure to
 * the callbacks that are registered with it.
 */
package com.minotia.sortpost.longpic.region.interface_

import android.content.Context
import android.net.Uri

/**
 * <p>
 *实现该接口根据图片uri获取图片
 */
interface BitmapFetchInterface {
    fun load(context: Context, uri: Uri)
    fun addCallback(callback: BitmapFetchCallBack)
    fun removeCallback(callback: BitmapFetchCallBack)
    fun release()
}
