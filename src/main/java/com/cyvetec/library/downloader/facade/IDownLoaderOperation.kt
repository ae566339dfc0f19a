package com.cyvetec.library.downloader.facade

/**
 * 下载任务操作接口
 */
interface IDownLoaderOperation {

    /***
     * 开始下载
     * @return downloadId 该任务的唯一标识
     */
    fun startDownload(): Int

    /***
     * 暂停
     */
    fun pause()

    /***
     * 暂停所有下载任务
     */
    fun pauseAll()

    /***
     * 重新开始下载
     */
    fun resume()

    /***
     * 恢复所有下载任务
     */
    fun resumeAll()

    /***
     * 删除下载任务
     */
    fun cancel()

    /***
     * 开始安装
     */
    fun install()

    /***
     * 开始打开应用
     */
    fun openApk()
}
