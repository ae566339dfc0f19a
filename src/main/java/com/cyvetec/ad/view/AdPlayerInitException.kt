package com.cyvetec.ad.view

/**
 * 播放器初始化异常
 */
class AdPlayerInitException : RuntimeException()
