package com.cyvetec.library.downloader.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.downloader.facade.KKDownloadRequest
import com.cyvetec.library.downloader.facade.KKDownloadRequestBuilder
import com.cyvetec.library.downloader.facade.KKDownloadResponse
import com.cyvetec.library.downloader.manager.DownloadInfoOperation

/**
 * As a data class, equals, hashCode, copy and toString use only these primary-constructor
 * properties. Every field has a default, so DownloadInfo() builds an empty record that
 * createFromRequest then fills in.
 */
data class DownloadInfo(
        var status: Int = 0,
        var downloadId: Int = 0,
        var downloadUrl: String? = null,
        var localFilePath: String? = null,
        var hash: String? = null,
        var apkSignDigest: String? = null,
        var title: String? = null,
        var packageName: String? = null,
        var trackJson: String? = null,
        var isManualPaused: Boolean = false,
        var fileType: Int = 0,
        var description: String? = null,
        var downloadBeginTime: Long = 0L,
        var downloadCompleteTime: Long = 0L,
        var downLoadSource: String? = null,// 下载来源
        var iconUrl: String? = null,
        var isSilentDownload: Boolean = false,
        var versionCode: Long = 0L,
        var isNeedInstallLoading: Boolean = true,
        var totalFileSize: Long = 0L,
        var currentDownloadSized: Long = 0L,
        var downloadedProgress: Float = 0F,
        var isVersionUpdate: Boolean = false,
        var fileDownloadId: Int = 0,
        var stateChangeReason: Int = 0,// 当前状态变化原因
        var downloadOnly: Boolean = false,
        var needToast: Boolean = false // 是否需要toast用户
) : Parcelable {
    var clientHash: String? = null

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DownloadInfo> = object : Parcelable.Creator<DownloadInfo> {
            override fun createFromParcel(source: Parcel) = DownloadInfo(source)

            // The array starts with every slot null; the caller fills it.
            override fun newArray(size: Int): Array<DownloadInfo?> = arrayOfNulls(size)
        }

        /**
         * 将[downloadRequest] 信息拷贝到[DownloadInfo]中
         * 从数据库中根据[KKDownloadRequest.downloadId]获取[DownloadInfo]，
         * 如果获取不到，就用[KKDownloadRequest]中的相关数据填充[DownloadInfo]
         * 如果获取到，就直接使用
         */
        fun createFromRequest(downloadRequest: KKDownloadRequest): DownloadInfo {
            // 从数据库中根据DownloadId获取DownloadInfo
            var downloadInfo: DownloadInfo? = DownloadInfoOperation.get(downloadRequest.downloadId)
            // A stored record is returned unchanged: the request's title, URL, path and flags are
            // not copied onto it, even when they differ.
            if (downloadInfo == null) {
                // 获取不到DownloadInfo
                LogUtils.trace("KK-DOWNLOADER-DownloadInfoOperation", "没有获取到之前的downloadInfo，新建一个downloadInfo")
                downloadInfo = DownloadInfo()
                downloadInfo.title = downloadRequest.title
                downloadInfo.downloadUrl = downloadRequest.downloadUrl
                downloadInfo.downLoadSource = downloadRequest.downloadSource
                downloadInfo.apkSignDigest = downloadRequest.apkSignDigest
                downloadInfo.iconUrl = downloadRequest.iconUrl
                downloadInfo.description = downloadRequest.content
                downloadInfo.downloadId = downloadRequest.downloadId
                downloadInfo.packageName = downloadRequest.packageName
                downloadInfo.fileType = downloadRequest.fileType
                downloadInfo.hash = downloadRequest.hash
                downloadInfo.versionCode = downloadRequest.version
                downloadInfo.trackJson = downloadRequest.trackJson.toString()
                // A null or empty request path falls back to
                // DownloadInfoOperation.getApkDefaultPath. It is called after the fields above are
                // set, so whatever it reads from downloadInfo is already filled in.
                downloadInfo.localFilePath = if (TextUtils.isEmpty(downloadRequest.path)) DownloadInfoOperation.getApkDefaultPath(downloadInfo) else downloadRequest.path
                // A downloadId of 0 means the request carried none, and the lookup by 0 above
                // found nothing. A new id is then generated from the record as it stands, with
                // URL, package and path already set, before the remaining flags are copied.
                if (downloadInfo.downloadId == 0) downloadInfo.downloadId = DownloadInfoOperation.generateDownloadId(downloadInfo)
                downloadInfo.isManualPaused = downloadRequest.manualPaused
                downloadInfo.isNeedInstallLoading = downloadRequest.needInstallLoading
                downloadInfo.totalFileSize = downloadRequest.totalFileSize
                downloadInfo.isSilentDownload = downloadRequest.isSilentDownload
                downloadInfo.isVersionUpdate = downloadRequest.isVersionUpdate
                downloadInfo.downloadOnly = downloadRequest.downloadOnly
                downloadInfo.needToast = downloadRequest.needToast
            } else {
                LogUtils.trace("KK-DOWNLOADER-DownloadInfoOperation", "从数据库中获取出downloadInfo， downloadInfo为： ${GsonUtil.toPrettyJson(downloadInfo)}")
            }
            return downloadInfo
        }

    }

    /**
     * 根据当前DownloadInfo生成[KKDownloadRequest]
     */
    fun toDownloadRequest(): KKDownloadRequest {
        // This maps the same fields that createFromRequest copies from a request. Runtime fields
        // are left out: status, times, byte counts, progress, fileDownloadId and
        // stateChangeReason.
        return KKDownloadRequestBuilder.create()
                .title(title)
                .downloadUrl(downloadUrl)
                .content(description)
                .hash(hash)
                .apkSignDigest(apkSignDigest)
                .needInstallLoading(isNeedInstallLoading)
                .totalFileSize(totalFileSize)
                .packageName(packageName)
                .version(versionCode)
                .downloadSource(downLoadSource)
                .iconUrl(iconUrl)
                .downloadId(downloadId)
                .manualPaused(isManualPaused)
                .setTrackJson(trackJson)
                .path(localFilePath)
                .isSilentDownload(isSilentDownload)
                .versionUpdate(isVersionUpdate)
                .downloadOnly(downloadOnly)
                .needToast(needToast)
                .setFileType(fileType)
                .build()
    }

    /**
     * 根据当前DownloadInfo生成[KKDownloadResponse]
     */
    fun toDownloadResponse(): KKDownloadResponse {
        // The response wraps a freshly built request and adds the runtime values the request
        // lacks: begin and complete times, clientHash, downloaded bytes, status and progress.
        return KKDownloadResponse.create()
                .withKKDownloadRequest(toDownloadRequest())
                .downloadBeginTime(downloadBeginTime)
                .downloadCompleteTime(downloadCompleteTime)
                .clientMd5(clientHash)
                .downloadedFileSize(currentDownloadSized)
                .downloadStatus(status)
                .progress(downloadedProgress)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * This write order is the parcel format and must match the read order in the private
     * constructor field by field. Each Boolean is written as an Int, 1 for true and 0 for false,
     * because Parcel is written with writeInt here.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.status)
        dest.writeInt(this.downloadId)
        dest.writeString(this.downloadUrl)
        dest.writeString(this.localFilePath)
        dest.writeString(this.hash)
        dest.writeString(this.apkSignDigest)
        dest.writeString(this.title)
        dest.writeString(this.packageName)
        dest.writeString(this.trackJson)
        dest.writeInt(if (this.isManualPaused) 1 else 0)
        dest.writeInt(this.fileType)
        dest.writeString(this.description)
        dest.writeLong(this.downloadBeginTime)
        dest.writeLong(this.downloadCompleteTime)
        dest.writeString(this.downLoadSource)
        dest.writeString(this.iconUrl)
        dest.writeInt(if (this.isSilentDownload) 1 else 0)
        dest.writeLong(this.versionCode)
        dest.writeInt(if (this.isNeedInstallLoading) 1 else 0)
        dest.writeLong(this.totalFileSize)
        dest.writeLong(this.currentDownloadSized)
        dest.writeFloat(this.downloadedProgress)
        dest.writeInt(if (this.isVersionUpdate) 1 else 0)
        dest.writeInt(this.fileDownloadId)
        dest.writeInt(this.stateChangeReason)
        dest.writeInt(if (this.downloadOnly) 1 else 0)
        dest.writeInt(if (this.needToast) 1 else 0)
    }

    /**
     * Values are read in primary-constructor parameter order, which is the same order
     * writeToParcel uses. Each Boolean is rebuilt with readInt() != 0, so any non-zero value
     * counts as true. Adding, removing or reordering a field needs the same change here and in
     * writeToParcel, or later values are read into the wrong parameters.
     */
    private constructor(`in`: Parcel) : this(`in`.readInt(), `in`.readInt(), `in`.readString(), `in`.readString(), `in`.readString(), `in`.readString(), `in`.readString(), `in`.readString(), `in`.readString(), `in`.readInt() != 0, `in`.readInt(), `in`.readString(), `in`.readLong(), `in`.readLong(), `in`.readString(), `in`.readString(), `in`.readInt() != 0, `in`.readLong(), `in`.readInt() != 0, `in`.readLong(), `in`.readLong(), `in`.readFloat(), `in`.readInt() != 0, `in`.readInt(), `in`.readInt(), `in`.readInt() != 0, `in`.readInt() != 0)

}
