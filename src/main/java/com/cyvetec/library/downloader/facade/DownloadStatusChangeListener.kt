package com.cyvetec.library.downloader.facade

import com.cyvetec.library.downloader.lifecycle.DownloadStatusChangeInfo

/**
 * 下载状态变化监听接口
 */
interface DownloadStatusChangeListener {

    /***
     * 当下载状态有变化的时候回调
     * 如果 preStatus和currentStatus一样的时候，不会做回调
     * @param statusChangeInfo 状态变化信息
     */
    fun onStatusChange(statusChangeInfo: DownloadStatusChangeInfo)
}
