package com.cyvetec.library.downloader.facade

/**
 * 下载任务状态监听接口的空实现
 */
open class DownloadTaskStatusChangeAdapter : DownLoadTaskStatusChangeListener {

    /***
     * 下载任务进入连接中状态
     * @param result 下载响应
     */
    override fun onConnecting(result: KKDownloadResponse) {

    }

    /***
     * 启动下载任务
     */
    override fun onDownloadStart(result: KKDownloadResponse) {

    }

    /***
     * 任务下载中
     */
    override fun onDownloading(result: KKDownloadResponse) {

    }

    /***
     * 当下载失败的时候回调
     * @param result 返回的数据实体
     */
    override fun onDownLoadFailed(result: KKDownloadResponse) {

    }

    /***
     * 当下载成功的时候回调
     * @param result 返回的数据实体
     */
    override fun onDownLoadSucceed(result: KKDownloadResponse) {

    }

    /***
     * 当下载恢复的时候回调
     * @param result 返回的数据实体
     */
    override fun onDownLoadResume(result: KKDownloadResponse) {

    }

    /***
     * 当下载【暂停】的时候回调
     * @param result 下载响应
     */
    override fun onDownloadPause(result: KKDownloadResponse) {

    }

    /***
     * 当下载【Hash校验失败】的时候回调
     * @param result 下载响应
     */
    override fun onCheckHashFailed(result: KKDownloadResponse) {

    }

    /***
     * 满足条件开始安装
     * @param result 数据实体
     */
    override fun onStartInstall(result: KKDownloadResponse) {

    }

    /***
     * 当下载【安装失败】的时候回调
     * @param result 下载响应
     */
    override fun onInstallFailed(result: KKDownloadResponse) {

    }

    /***
     * 当下载【安装成功】的时候回调
     * @param result 下载响应
     */
    override fun onInstallSucceed(result: KKDownloadResponse) {

    }

    /**
     * 满足条件，准备打开应用
     */
    override fun onStartOpenApk(result: KKDownloadResponse) {

    }

    /**
     * 下载任务，应用打开失败
     */
    override fun onOpenAPkFailed(result: KKDownloadResponse) {

    }

    /**
     * 下载任务，应用打开成功
     */
    override fun onOpenApkSucceed(result: KKDownloadResponse) {

    }

    /***
     * 当应用【卸载】的时候回调
     * @param result 下载响应
     */
    override fun onApkUninstall(result: KKDownloadResponse) {

    }

    /***
     * 当下载任务【取消】的时候回调
     * @param response 下载响应
     */
    override fun onDownloadTaskCancel(response: KKDownloadResponse) {

    }

    /**
     * Default no-op. Subclasses override only the events they need.
     */
    override fun onWaitWifi(response: KKDownloadResponse) {

    }

    override fun onNetWorkDisable(response: KKDownloadResponse) {

    }
}
