/*
 * Decoder contract: init prepares the source image from a uri, then decodeRegion decodes one rect,
 * reports the result through the callback and returns a worker that can cancel it, and recycle
 * releases the decoder.
 */
package com.minotia.sortpost.longpic.region.interface_

import android.content.Context
import android.net.Uri

import com.minotia.sortpost.longpic.region.model.DecodeRegionModel

/**
 * <p>
 * 图片解码器接口，
 * 该接口主要处理BitmapRegionDecoder的创建和销毁
 * 并对外提供decodeRegion用于解码图片指定的区域
 */
interface ImageRegionDecoder {
    fun init(context: Context,uri:Uri)

    fun decodeRegion(model: DecodeRegionModel, callback: ImageRegionDecodeCallBack): ImageRegionDecodeWorker

    fun recycle()
}
