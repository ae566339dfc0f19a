package com.minotia

/**
 * 媒体库上报到 Bugly 的异常
 */
class MediaLibForBuglyException(message: String?) : Exception(message)
