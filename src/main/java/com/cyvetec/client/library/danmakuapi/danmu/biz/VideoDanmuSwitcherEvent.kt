package com.cyvetec.client.library.danmakuapi.danmu.biz

import com.cyvetec.library.base.proguard.IKeepClass

/**
 * 描述：视频弹幕开关事件
 */
data class VideoDanmuSwitcherEvent(var isOpen: Boolean) : IKeepClass
