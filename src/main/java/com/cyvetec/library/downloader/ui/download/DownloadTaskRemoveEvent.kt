package com.cyvetec.library.downloader.ui.download

/**
 * 下载列表中第 [pos] 项的任务被移除的事件
 */
class DownloadTaskRemoveEvent(val pos: Int)
