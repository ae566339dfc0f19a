package com.minotia.sortpost.longpic.region.model

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.net.Uri

/**
 * <p>
 * 描述该次解码请求的数据模型
 */
data class DecodeRegionModel(
    @SuppressLint("StaticFieldLeak") val context: Context, // 解码上下文
    val uri: Uri,   // 待解码的图片
    val rect: Rect, // 图片上待解码的区域
    val requestWidth: Int,
    val requestHeight: Int
)
