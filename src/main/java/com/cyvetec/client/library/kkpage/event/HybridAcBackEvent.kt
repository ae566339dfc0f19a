package com.cyvetec.client.library.kkpage.event

/**
 * 原生页面接收到安卓设备的返回按钮事件
 */
class HybridAcBackEvent
