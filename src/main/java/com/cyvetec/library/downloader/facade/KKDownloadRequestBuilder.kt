/*
 * Collects download settings through fluent setters that each return the same builder, then copies
 * them into a fresh KKDownloadRequest in build(). The properties can be read from outside but only
 * changed through those setters, except trackJson and the interceptor list, which stay publicly
 * assignable. The register overloads add start, resume, pause, open, install and cancel
 * interceptors, in both plain and UI variants, to one shared list in the order they are called.
 * build() is internal, so callers outside the module configure a builder and hand it to module
 * code that builds the request.
 */
package com.cyvetec.library.downloader.facade

import com.cyvetec.library.base.inteceptor.Interceptor
import com.cyvetec.library.downloader.interceptor.types.CancelDownloadTaskInterceptor
import com.cyvetec.library.downloader.interceptor.types.CancelDownloadTaskUiInterceptor
import com.cyvetec.library.downloader.interceptor.types.InstallApkInterceptor
import com.cyvetec.library.downloader.interceptor.types.InstallApkUiInterceptor
import com.cyvetec.library.downloader.interceptor.types.OpenApkInterceptor
import com.cyvetec.library.downloader.interceptor.types.OpenApkUiInterceptor
import com.cyvetec.library.downloader.interceptor.types.PauseDownloadInterceptor
import com.cyvetec.library.downloader.interceptor.types.PauseDownloadUIInterceptor
import com.cyvetec.library.downloader.interceptor.types.ResumeDownloadInterceptor
import com.cyvetec.library.downloader.interceptor.types.ResumeDownloadUIInterceptor
import com.cyvetec.library.downloader.interceptor.types.StartDownloadInterceptor
import com.cyvetec.library.downloader.interceptor.types.StartDownloadUIInterceptor
import org.json.JSONObject

/**
 *
 * 下载请求构造器
 */
class KKDownloadRequestBuilder {

    /**
     * 下载的id
     */
    var downloadId = 0
        /**
         * The private setter routes every change through the fluent methods below, and the same
         * holds for each property declared the same way.
         */
        private set

    /**
     * 标题
     */
    var title: String? = null
        private set

    /**
     * 描述
     */
    var content: String? = null
        private set

    /**
     * 图标地址
     */
    var iconUrl: String? = null
        private set

    /**
     * 下载的url地址
     */
    var downloadUrl: String? = null
        private set
    /**
     * 下载文件的hash
     */
    var hash: String? = null
        private set

    /**
     * 应用的包名
     */
    var packageName: String? = null
        private set

    /**
     * 签名信息
     */
    var apkSignDigest: String? = null
        private set

    /**
     * 应用版本号
     */
    var version: Long = 0
        private set

    /**
     * 下载的保存目录
     */
    var path: String? = null
        private set

    /**
     * 下载的总字节数
     */
    var totalFileSize: Long = 0
        private set

    /**
     * 是否手动停止了下载
     */
    var manualPaused = true
        /**
         * This defaults to true here, while KKDownloadRequest defaults to false. A request made by
         * build() therefore starts with manualPaused = true unless manualPaused(false) is called
         * first.
         */
        private set

    /**
     * 文件类型。用于标识是视频还是apk
     */
    var fileType: Int = 0
        private set

    /**
     * 下载埋点
     */
    var trackJson = JSONObject()

    /**
     * 仅仅下载，不安装
     */
    var downloadOnly = false
        private set

    /**
     * 是否需要toast提示
     */
    var needToast: Boolean = false
        private set

    /**
     * 安装完成后是否主动打开App
     */
    var openWhenInstalled = true
        private set
    /**
     * 静默下载
     */
    var isSilentDownload: Boolean = false
        private set

    /**
     * 用来显示是否自己处理安装过程的弹框
     */
    var needInstallLoading = false
        private set

    /**
     * 下载来源
     */
    var downloadSource: String? = null
        private set

    /**
     * 启用移动网络
     */
    var enableMobileNet: Boolean = false
        private set

    /**
     * 是否为更新
     */
    var isVersionUpdate: Boolean = false
        private set

    /**
     * 下载状态回调接口
     */
    var downloadInterceptorsBuilder: MutableList<Interceptor<KKDownloadRequest>> = arrayListOf()

    /**
     * 应用包名
     */
    fun packageName(packageName: String?): KKDownloadRequestBuilder {
        // This setter and the others like it store the value unchanged, with no validation, and
        // return this so calls can be chained; null is accepted and simply stored.
        this.packageName = packageName
        return this
    }


    /**
     * 下载的id
     */
    fun downloadId(downloadId: Int): KKDownloadRequestBuilder {
        this.downloadId = downloadId
        return this
    }

    /**
     * A null interceptor is skipped without error. A non-null one is appended, so registering the
     * same instance twice adds it twice. Every register overload below follows this pattern and
     * shares one list, so the final order mixes all interceptor kinds exactly as they were
     * registered.
     */
    fun registerStartDownloadInterceptors(interceptor: StartDownloadInterceptor?): KKDownloadRequestBuilder {
        if (interceptor != null) {
            this.downloadInterceptorsBuilder.add(interceptor)
        }
        return this
    }

    /**
     * The overload is chosen by the argument's static type, so a UI interceptor and a plain one
     * end up in the same list with no separation.
     */
    fun registerStartDownloadInterceptors(interceptor: StartDownloadUIInterceptor?): KKDownloadRequestBuilder {
        if (interceptor != null) {
            this.downloadInterceptorsBuilder.add(interceptor)
        }
        return this
    }

    fun registerResumeDownloadInterceptors(interceptor: ResumeDownloadInterceptor?): KKDownloadRequestBuilder {
        if (interceptor != null) {
            this.downloadInterceptorsBuilder.add(interceptor)
        }
        return this
    }

    fun registerResumeDownloadInterceptors(interceptor: ResumeDownloadUIInterceptor?): KKDownloadRequestBuilder {
        if (interceptor != null) {
            this.downloadInterceptorsBuilder.add(interceptor)
        }
        return this
    }

    fun registerPauseDownloadInterceptors(interceptor: PauseDownloadInterceptor?): KKDownloadRequestBuilder {
        if (interceptor != null) {
            this.downloadInterceptorsBuilder.add(interceptor)
        }
        return this
    }

    fun registerPauseDownloadInterceptors(interceptor: PauseDownloadUIInterceptor?): KKDownloadRequestBuilder {
        if (interceptor != null) {
            this.downloadInterceptorsBuilder.add(interceptor)
        }
        return this
    }

    fun registerOpenAPkInterceptors(interceptor: OpenApkInterceptor?): KKDownloadRequestBuilder {
        if (interceptor != null) {
            this.downloadInterceptorsBuilder.add(interceptor)
        }
        return this
    }

    fun registerOpenAPkInterceptors(interceptor: OpenApkUiInterceptor?): KKDownloadRequestBuilder {
        if (interceptor != null) {
            this.downloadInterceptorsBuilder.add(interceptor)
        }
        return this
    }

    fun registerInstallApkInterceptors(interceptor: InstallApkInterceptor?): KKDownloadRequestBuilder {
        if (interceptor != null) {
            this.downloadInterceptorsBuilder.add(interceptor)
        }
        return this
    }

    fun registerInstallApkInterceptors(interceptor: InstallApkUiInterceptor?): KKDownloadRequestBuilder {
        if (interceptor != null) {
            this.downloadInterceptorsBuilder.add(interceptor)
        }
        return this
    }

    fun registerCancelDownloadInterceptors(interceptor: CancelDownloadTaskInterceptor?): KKDownloadRequestBuilder {
        if (interceptor != null) {
            this.downloadInterceptorsBuilder.add(interceptor)
        }
        return this
    }

    fun registerCancelDownloadInterceptors(interceptor: CancelDownloadTaskUiInterceptor?): KKDownloadRequestBuilder {
        if (interceptor != null) {
            this.downloadInterceptorsBuilder.add(interceptor)
        }
        return this
    }

    /**
     * 下载的总字节数
     */
    fun totalFileSize(totalFileSize: Long): KKDownloadRequestBuilder {
        this.totalFileSize = totalFileSize
        return this
    }

    /**
     * 应用版本号
     */
    fun version(version: Long): KKDownloadRequestBuilder {
        this.version = version
        return this
    }

    fun needInstallLoading(needInstallLoading: Boolean): KKDownloadRequestBuilder {
        this.needInstallLoading = needInstallLoading
        return this
    }

    /**
     * This writes into the current trackJson object. Under org.json rules, a null value removes
     * any existing entry for the key instead of storing null. A later setTrackJson call replaces
     * the whole object, dropping keys added here, so call setTrackJson before trackData.
     */
    fun trackData(key: String, o: Any?): KKDownloadRequestBuilder {
        this.trackJson.put(key, o)
        return this
    }

    /**
     * 设置trackJson
     */
    fun setTrackJson(jsonString: String?): KKDownloadRequestBuilder {
        // If the JSONObject constructor throws for any reason, such as malformed text, trackJson
        // becomes a new empty object. Either way, any entries previously added through trackData
        // are discarded.
        try {
            val json = JSONObject(jsonString)
            trackJson = json
        } catch (e: Exception) {
            this.trackJson = JSONObject()
        }

        return this
    }

    /**
     * 是否静默下载
     */
    fun isSilentDownload(isSilentDownload: Boolean): KKDownloadRequestBuilder {
        this.isSilentDownload = isSilentDownload
        return this
    }

    /**
     * Stored as given; nothing here checks the value against a set of known file types.
     */
    fun setFileType(fileType: Int): KKDownloadRequestBuilder {
        this.fileType = fileType
        return this
    }

    fun versionUpdate(isVersionUpdate: Boolean): KKDownloadRequestBuilder {
        this.isVersionUpdate = isVersionUpdate
        return this
    }

    fun downloadSource(downloadSource: String?): KKDownloadRequestBuilder {
        this.downloadSource = downloadSource
        return this
    }

    fun apkSignDigest(apkSignDigest:String?):KKDownloadRequestBuilder {
        this.apkSignDigest = apkSignDigest
        return this
    }

    fun hash(hash: String?):KKDownloadRequestBuilder {
        this.hash = hash
        return this
    }

    fun downloadUrl(downloadUrl: String?):KKDownloadRequestBuilder {
        this.downloadUrl = downloadUrl
        return this
    }

    fun iconUrl(iconUrl: String?):KKDownloadRequestBuilder {
        this.iconUrl = iconUrl
        return this
    }

    fun openWhenInstalled(openWhenInstalled:Boolean): KKDownloadRequestBuilder {
        this.openWhenInstalled = openWhenInstalled
        return this
    }

    fun content(content: String?):KKDownloadRequestBuilder{
        this.content = content
        return this
    }

    /**
     * Passing false is the only way to clear the true default this builder gives manualPaused.
     */
    fun manualPaused(manualPaused: Boolean):KKDownloadRequestBuilder{
        this.manualPaused = manualPaused
        return this
    }

    fun title(title: String?):KKDownloadRequestBuilder{
        this.title = title
        return this
    }

    fun path(path: String?):KKDownloadRequestBuilder{
        this.path = path
        return this
    }

    fun downloadOnly(downloadOnly: Boolean):KKDownloadRequestBuilder{
        this.downloadOnly = downloadOnly
        return this
    }

    fun needToast(needToast:Boolean):KKDownloadRequestBuilder{
        this.needToast = needToast
        return this
    }

    fun enableMobileNet(enableMobileNet:Boolean):KKDownloadRequestBuilder{
        this.enableMobileNet = enableMobileNet
        return this
    }

    /**
     * 构造KKDownloadRequest对象
     */
    internal fun build(): KKDownloadRequest {
        // Each call creates a new request and copies every builder property into it, but
        // distinctId is not set, so it keeps the request's own default.
        val request = KKDownloadRequest()
        request.downloadId = downloadId
        request.title = title
        request.content = content
        request.iconUrl = iconUrl
        request.downloadUrl = downloadUrl
        request.fileType = fileType
        request.hash = hash
        request.apkSignDigest = apkSignDigest
        request.downloadSource = downloadSource
        request.isVersionUpdate = isVersionUpdate
        request.packageName = packageName
        request.version = version

        request.isSilentDownload = isSilentDownload
        request.needInstallLoading = needInstallLoading
        request.totalFileSize = totalFileSize
        request.path = path
        request.manualPaused = manualPaused
        // The JSONObject is assigned by reference, so the request and this builder share one
        // object, and a trackData call after build() also changes the built request's tracking
        // data.
        request.trackJson = trackJson
        // The same mutable list is handed over, not a copy, so interceptors registered after
        // build() also appear in the request's downloadInterceptors.
        request.downloadInterceptors = downloadInterceptorsBuilder
        request.openWhenInstalled = openWhenInstalled
        request.downloadOnly = downloadOnly
        request.needToast = needToast
        request.enableMobileNet = enableMobileNet
        return request
    }

    companion object {
        @JvmStatic
        fun create(): KKDownloadRequestBuilder {
            return KKDownloadRequestBuilder()
        }
    }
}
