/*
 * Reports one download's state back to callers by pairing a KKDownloadRequest with runtime results
 * such as times, status, progress, md5, size, code and message. The results are set through
 * chained methods that each return this. Request-derived getters such as downloadId or title read
 * live from the attached request. withKKDownloadRequest must therefore be called before any of
 * those getters, or reading them throws.
 */
package com.cyvetec.library.downloader.facade

import org.json.JSONObject

/**
 *
 * 下载回调响应对象
 */
class KKDownloadResponse {
    /**
     * 下载报文
     */
    lateinit var downloadRequest: KKDownloadRequest
        /**
         * This field is lateinit, so reading it, or any getter below that delegates to it, before
         * withKKDownloadRequest throws UninitializedPropertyAccessException.
         */
        private set

    /**
     * 下载的开始时间
     */
    var downloadBeginTime: Long = 0
        private set

    /**
     * 下载结束时间
     */
    var downloadCompleteTime: Long = 0
        private set

    /**
     * 下载状态
     */
    var downloadStatus: Int = 0
        private set

    /**
     * 下载进度
     */
    var progress: Float = 0.toFloat()
        /**
         * Stored exactly as given; nothing here limits it to a range.
         */
        private set

    /**
     * 客户端下载文件的md5值。
     */
    var clientMd5: String? = null
        private set

    /**
     * 下载失败的信息
     */
    var message: String? = null
        private set

    /**
     * 下载的文件的大小
     */
    var downloadedFileSize: Long = 0
        private set

    /**
     * 下载的状态码
     */
    var code = 0
        private set
    /**
     * 下载的结果
     */
    var result = false
        private set

    /**
     * Unlike the other result fields, this one has a public setter, so it can be assigned directly
     * or through from(); it starts as an empty string.
     */
    var from : String = ""
    /**
     * 下载的数据 id
     */
    val downloadId: Int
        get() = downloadRequest.downloadId

    /**
     * 应用包名
     */
    val packageName: String?
        get() = downloadRequest.packageName

    /**
     * 下载的来源
     */
    val downloadSource: String?
        get() = downloadRequest.downloadSource

    /**
     * 下载的数据标题
     */
    val title: String?
        get() = downloadRequest.title

    /**
     * 下载的说明
     */
    val description: String?
        get() = downloadRequest.content

    /**
     * 下载的地址
     */
    val downloadUrl: String?
        get() = downloadRequest.downloadUrl

    /**
     * 下载的文件的hash值
     */
    val hash: String?
        get() = downloadRequest.hash

    /**
     * 埋点的跟踪数据
     */
    val trackJson: JSONObject
        get() = downloadRequest.trackJson

    /**
     * 应用的图标
     */
    val iconUrl: String?
        get() = downloadRequest.iconUrl

    /**
     * APK签名信息
     */
    val apkSignDigest: String?
        get() = downloadRequest.apkSignDigest

    /**
     * 文件的路径
     */
    val path: String?
        get() = downloadRequest.path

    /**
     * 文件的类型
     */
    val fileType: Int
        get() = downloadRequest.fileType

    /**
     * 文件的总大小
     */
    val totalFileSize: Long
        get() = downloadRequest.totalFileSize

    /**
     * 设置下载的请求
     */
    fun withKKDownloadRequest(downloadRequest: KKDownloadRequest): KKDownloadResponse {
        // Only the reference is stored, not a copy. Calling this again swaps every request-derived
        // getter over to the new request.
        this.downloadRequest = downloadRequest
        return this
    }

    /**
     * 设置下载的开始时间
     */
    fun downloadBeginTime(downloadBeginTime: Long): KKDownloadResponse {
        this.downloadBeginTime = downloadBeginTime
        return this
    }

    /**
     * 设置下载结束的时间
     */
    fun downloadCompleteTime(downloadCompleteTime: Long): KKDownloadResponse {
        this.downloadCompleteTime = downloadCompleteTime
        return this
    }

    /**
     * 设置下载的状态
     */
    fun downloadStatus(downloadStatus: Int): KKDownloadResponse {
        this.downloadStatus = downloadStatus
        return this
    }

    /**
     * 设置下载的进度
     */
    fun progress(progress: Float): KKDownloadResponse {
        // Progress is stored exactly as passed; no ordering against earlier values or clamping is
        // applied.
        this.progress = progress
        return this
    }

    /**
     * 设置文件md5
     */
    fun clientMd5(clientMd5: String?): KKDownloadResponse {
        this.clientMd5 = clientMd5
        return this
    }

    /**
     * 设置异常信息
     */
    fun message(message: String?): KKDownloadResponse {
        this.message = message
        return this
    }

    /**
     * 已经下载的文件的字节大小
     */
    fun downloadedFileSize(downloadedFileSize: Long): KKDownloadResponse {
        this.downloadedFileSize = downloadedFileSize
        return this
    }

    /**
     * 下载的结果
     */
    fun result(result: Boolean): KKDownloadResponse {
        this.result = result
        return this
    }

    /**
     * 下载的状态码
     */
    fun code(code: Int): KKDownloadResponse {
        this.code = code
        return this
    }

    fun from(from : String):KKDownloadResponse{
        this.from = from
        return this
    }

    companion object {

        @JvmStatic
        fun create(): KKDownloadResponse {
            // Each call returns a new, empty response whose downloadRequest is still
            // uninitialized, so attach a request before using it.
            return KKDownloadResponse()
        }
    }
}
