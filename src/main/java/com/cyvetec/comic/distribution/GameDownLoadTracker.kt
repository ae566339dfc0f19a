/*
 * Records game download outcomes through DownloadTracker: download success, download failure,
 * hash-check failure and install success. Each callback first checks that the response comes from
 * a game source and returns early otherwise, so downloads from other sources are ignored.
 */
package com.cyvetec.comic.distribution

import com.cyvetec.comic.business.game.GameManager
import com.cyvetec.comic.business.tracker.DownloadTracker
import com.cyvetec.library.downloader.facade.DownloadTaskStatusChangeAdapter
import com.cyvetec.library.downloader.facade.KKDownloadResponse

/**
 * 游戏下载监听类
 * 每个游戏下载成功或者失败，都会有相应的下载成功回调和失败回调
 */
class GameDownLoadTracker : DownloadTaskStatusChangeAdapter() {
    override fun onDownLoadSucceed(result: KKDownloadResponse) {
        if (!isGameDownload(result)) {
            return
        }
        DownloadTracker.trackDownloadSuccess(result)
    }

    override fun onDownLoadFailed(result: KKDownloadResponse) {
        if (!isGameDownload(result)) {
            return
        }
        DownloadTracker.trackDownloadFailed(result)
    }

    override fun onCheckHashFailed(result: KKDownloadResponse) {
        if (!isGameDownload(result)) {
            return
        }
        DownloadTracker.trackDiffMd5(result)
    }

    override fun onInstallSucceed(result: KKDownloadResponse) {
        if (!isGameDownload(result)) {
            return
        }
        DownloadTracker.trackInstallSuccess(result)
    }

    /**
     * Uses exact equality with GameManager.gameStr, so a null or differently spelled source counts
     * as non-game.
     */
    private fun isGameDownload(result: KKDownloadResponse): Boolean {
        return result.downloadSource == GameManager.gameStr
    }
}
