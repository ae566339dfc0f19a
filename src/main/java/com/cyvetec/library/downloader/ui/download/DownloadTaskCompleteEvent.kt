package com.cyvetec.library.downloader.ui.download

/**
 * 下载列表中有任务完成（安装、删除等）后刷新下载管理页的事件
 */
class DownloadTaskCompleteEvent
