package com.minotia

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 裁剪参数
 * @param cropEnabled 是否需要裁剪
 * @param outputUri 裁剪文件地址
 * @param inPutUri 裁剪的原文件地址
 * @param cropRatioX 压缩的X
 * @param cropRatioY 压缩的Y
 */
@Parcelize
class RequestPicCropParams(
    val cropEnabled: Boolean = false,
    val outputUri: String = MediaConstant.cropDirectory + "/" + System.currentTimeMillis() + ".jpg",
    private val inPutUri: String = "",
    val cropRatioX: Float = 0f,
    val cropRatioY: Float = 0f,
    val minWidth: Int = 0,
    val minHeight: Int = 0,
    val maxWidth: Int = 10000,
    val maxHeight: Int = 10000
) : Parcelable
