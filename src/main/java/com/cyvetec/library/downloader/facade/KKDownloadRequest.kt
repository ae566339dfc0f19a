/*
 * Holds every setting for one download as plain mutable fields, and build() turns the request into
 * the IDownLoaderOperation that acts on it. KKDownloadRequestBuilder fills these fields, and
 * KKDownloadResponse reads them back through its getters.
 */
package com.cyvetec.library.downloader.facade

import com.cyvetec.library.base.inteceptor.Interceptor
import com.cyvetec.library.downloader.manager.DownloaderOperation
import org.json.JSONObject

/**
 *
 * 下载请求对象
 */
class KKDownloadRequest {

    /**
     * Internal-only id. Neither builder nor response in this package writes or reads it, so it
     * keeps its default of 0 unless something else in the module sets it.
     */
    internal var distinctId: Long = 0

    /**
     * 下载的id
     */
    var downloadId = 0

    /**
     * 标题
     */
    var title: String? = null

    /**
     * 描述
     */
    var content: String? = null

    /**
     * 图标地址
     */
    var iconUrl: String? = null

    /**
     * 下载的url地址
     */
    var downloadUrl: String? = null

    /**
     * 下载文件的hash
     */
    var hash: String? = null

    /**
     * 应用的包名
     */
    var packageName: String? = null

    /**
     * 签名信息
     */
    var apkSignDigest: String? = null

    /**
     * 应用版本号
     */
    var version: Long = 0

    /**
     * 下载埋点信息
     */
    var trackJson = JSONObject()

    /**
     * 下载的总字节数
     */
    var totalFileSize: Long = 0

    /**
     * 文件类型。用于标识是视频还是apk
     */
    var fileType = 0

    /**
     * 下载的保存目录
     */
    var path: String? = null

    /**
     * 是否手动停止了下载
     */
    var manualPaused = false

    /**
     * 下载状态回调接口
     */
    var downloadInterceptors: List<Interceptor<KKDownloadRequest>> = arrayListOf()

    /**
     * 是否静默下载
     */
    var isSilentDownload = false

    /**
     * 安装完成后是否主动打开App
     */
    var openWhenInstalled = true

    /**
     * 仅下载，不安装
     */
    var downloadOnly = false

    /**
     * 下载操作弹提示框
     */
    var needToast: Boolean = false

    /**
     * 用来显示是否自己处理安装过程的弹框
     */
    var needInstallLoading: Boolean = false

    /**
     * 下载来源
     */
    var downloadSource: String? = null

    /**
     * 是否为更新
     */
    var isVersionUpdate: Boolean = false

    /**
     * 启用移动网络
     */
    var enableMobileNet: Boolean = false

    /**
     * 构造DownloaderOperation对象
     */
    fun build(): IDownLoaderOperation {
        // Each call creates a new DownloaderOperation from this request, so calling build() twice
        // gives two separate operation objects for the same request instance.
        return DownloaderOperation(this)
    }
}
