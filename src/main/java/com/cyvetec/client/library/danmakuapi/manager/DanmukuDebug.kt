package com.cyvetec.client.library.danmakuapi.manager

import com.cyvetec.android.arouter.facade.template.IProvider

/**
 * 弹幕服务内部协议
 */
interface DanmukuDebug : IProvider
