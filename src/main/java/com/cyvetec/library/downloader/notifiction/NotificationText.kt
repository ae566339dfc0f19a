package com.cyvetec.library.downloader.notifiction

/**
 * 下载通知栏中各状态的描述文字
 */
object NotificationText {
    const val DOWNLOADING = 1
    const val ERROR = 2
    const val PAUSED = 3
    const val COMPLETED = 4
    const val WARN = 5
    const val OUT_OF_SPACE = 6

    @JvmStatic
    fun getText(key: Int): String = when (key) {
        DOWNLOADING -> "下载中"
        ERROR -> "下载失败"
        PAUSED -> "已暂停"
        COMPLETED -> "下载完成"
        WARN -> "下载任务已存在"
        OUT_OF_SPACE -> "存储空间不足"
        else -> ""
    }
}
