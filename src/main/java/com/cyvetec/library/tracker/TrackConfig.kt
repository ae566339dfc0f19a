package com.cyvetec.library.tracker

import android.content.Context

/**
 * Track配置类
 *
 */
data class TrackConfig constructor(
    val context: Context, //上下文，必传
    val isDebugEnabled: Boolean, // action是否跟踪的直接写到日志控制台
    val isHttpEnabled: Boolean, // 是否指定产生的数据上传到后台
    val uuid: String,       //设备ID
    val uid: String,        // 用户ID
    val channel: String,    //渠道
    val flushDataSize: Int, //启动阈值
    val flushInterval: Int, //触发更新间隔
    val isTrackVerifierEnabled: Boolean //是否开启信息校验
)
