/*
 * Callbacks for each stage of a download task's life: connecting, downloading, pause, resume,
 * cancel, success or failure, hash check, install, and opening the APK, plus losing the network
 * and waiting for Wi-Fi. Every callback gets the task's KKDownloadResponse, so a listener reads
 * all task details from that one object.
 */
package com.cyvetec.library.downloader.facade;

/**
 * 下载状态改变监听
 */

public interface DownLoadTaskStatusChangeListener {
    /**
     * Every event has the same signature, so a listener tells events apart only by which method is
     * called.
     */
    void onConnecting(KKDownloadResponse downloadResponse);
    void onDownloadStart(KKDownloadResponse downloadResponse);
    void onDownLoadSucceed(KKDownloadResponse downloadResponse);
    void onDownLoadFailed(KKDownloadResponse downloadResponse);
    void onInstallSucceed(KKDownloadResponse downloadResponse);
    void onInstallFailed(KKDownloadResponse downloadResponse);
    void onApkUninstall(KKDownloadResponse downloadResponse);
    void onStartOpenApk(KKDownloadResponse downloadResponse);
    void onOpenApkSucceed(KKDownloadResponse downloadResponse);
    void onOpenAPkFailed(KKDownloadResponse downloadResponse);
    void onCheckHashFailed(KKDownloadResponse downloadResponse);
    void onDownLoadResume(KKDownloadResponse downloadResponse);
    void onDownloadPause(KKDownloadResponse downloadResponse);
    void onDownloadTaskCancel(KKDownloadResponse downloadResponse);
    void onNetWorkDisable(KKDownloadResponse downloadResponse);
    void onDownloading(KKDownloadResponse downloadResponse);
    void onStartInstall(KKDownloadResponse downloadResponse);
    void onWaitWifi(KKDownloadResponse downloadResponse);
}
