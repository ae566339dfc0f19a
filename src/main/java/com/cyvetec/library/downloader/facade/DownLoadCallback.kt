package com.cyvetec.library.downloader.facade

/**
 * 下载回调，会回调每一个downId 的状态值
 */
interface DownLoadCallback {
    /***
     * 下载信息加载
     * @param downInfo 下载信息
     */
    fun onDownInfoLoad(downInfo: List<KKDownloadResponse>)

}
