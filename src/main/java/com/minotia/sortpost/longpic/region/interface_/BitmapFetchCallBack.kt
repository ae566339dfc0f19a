/*
 * Receives the outcome of fetching an image by uri: an input stream on success, or a possibly null
 * cause on failure.
 */
package com.minotia.sortpost.longpic.region.interface_

import android.net.Uri

import java.io.InputStream

interface BitmapFetchCallBack {
    /**
     * 获取到需要解码的图片文件
     */
    fun onFetchSuccess(uri: Uri, inputStream: InputStream)

    /**
     * 获取解码图片文件失败
     */
    fun onFetchFailed(uri: Uri, throwable: Throwable?)
}
