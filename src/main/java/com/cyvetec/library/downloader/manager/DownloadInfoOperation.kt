/*
 * Wraps KKDownloaderCache so that DownloadInfo records can be looked up, updated and given local
 * file names. Reading `all` checks each record's local file and removes records whose file cannot
 * be read, so getByDownloadUrl and getTheSameTask also prune the cache. get, getDownloadInfo and
 * getByFileDownloadId read the cache directly, with no file check. Every update method changes the
 * record in place and then saves it through tryUpdateCacheInfo. A new record needs its
 * localFilePath before generateDownloadId can return a non-zero id, because the id is computed
 * from both the url and the path.
 */
package com.cyvetec.library.downloader.manager

import android.net.Uri
import android.text.TextUtils
import com.kkliulishuo.filedownloader.BaseDownloadTask
import com.kkliulishuo.filedownloader.util.FileDownloadUtils
import com.cyvetec.library.base.utils.PackageUtils
import com.cyvetec.library.downloader.cache.KKDownloaderCache
import com.cyvetec.library.downloader.model.DownloadInfo
import com.cyvetec.library.businessbase.util.Coder
import com.cyvetec.library.downloader.util.DownloadLogger
import com.cyvetec.library.downloader.util.FileUtil
import java.io.File

/**
 * DownloadInfo 相关操作
 */
object DownloadInfoOperation {
    /**
     * Used to replace dots and dashes in package names and generated file names.
     */
    private const val FILE_NAME_REPLACEMENT = "_"
    private const val APK_EXT = ".apk"
    const val TAG = "KK-DOWNLOADER-DownloadInfoOperation"

    /**
     * 获取所有下载过的DownloadInfo
     *
     */
    @JvmStatic
    val all: List<DownloadInfo>
        get() = KKDownloaderCache.getAll()
                .mapNotNull {
                    // Each read of `all` checks the disk once per record and removes failing
                    // records from the cache, so reading this list can shrink the cache.
                    if (!canRead(it)) {
                        DownloadLogger.e(TAG, "${it.title}的下载文件被删除，移除这个DownloadInfo")
                        KKDownloaderCache.remove(it.downloadId)
                        return@mapNotNull null
                    }
                    return@mapNotNull it
                }

    /**
     * 根据下载地址查找对应的DownloadInfo
     *
     * @param downloadUrl 下载地址
     * @return 返回对应的DownloadInfo，如果找不到，返回null
     */
    @JvmStatic
    fun getByDownloadUrl(downloadUrl: String?): DownloadInfo? {
        return downloadUrl?.let {
            // A null url returns null without reading the cache; if several records share the url,
            // the first one wins.
            all.firstOrNull { item -> item.downloadUrl == downloadUrl }
        }
    }

    /**
     * 根据下载Id移除用户的下载记录
     *
     * @param downloadId 下载ID
     */
    @JvmStatic
    fun remove(downloadId: Int): DownloadInfo? {
        return KKDownloaderCache.remove(downloadId)
    }

    /**
     * 获取指定下载ID的用户下载记录
     *
     * @param downloadId 下载ID
     */
    @JvmStatic
    operator fun get(downloadId: Int): DownloadInfo? {
        return KKDownloaderCache.get(downloadId)
    }

    /**
     * 根据新的 [DownloadInfo] 获取旧的 [DownloadInfo]
     * download url 和 id 都相同，那么我们认为这是同样的任务
     */
    @JvmStatic
    fun getTheSameTask(newInfo: DownloadInfo?): DownloadInfo? {
        return newInfo?.let {
            // A record counts as the same task only when both the id and the url match.
            all.firstOrNull { each ->
                newInfo.downloadId == each.downloadId && newInfo.downloadUrl == each.downloadUrl
            }
        }
    }

    /**
     * 查找指定下载ID的Downloader的相关信息
     */
    @JvmStatic
    fun getDownloadInfo(downloadId: Int): DownloadInfo? {
        // Same lookup as get; unlike `all`, it does not check whether the file is readable.
        return KKDownloaderCache.get(downloadId)
    }

    /**
     * 查找指定下载ID的Downloader的相关信息
     *
     * @param fileDownloadId filedown下载的id
     * @return 返回DownloadInfo
     */
    @JvmStatic
    fun getByFileDownloadId(fileDownloadId: Int): DownloadInfo? {
        return KKDownloaderCache.getByFileDownloadId(fileDownloadId)
    }

    /**
     * 更新DownloadInfo该下载ID的包名
     *
     * @param downloadInfo 传入的DownloadInfo
     * @param packageName  需要更新的包名
     */
    @JvmStatic
    fun updateDownloadInfoPackageName(downloadInfo: DownloadInfo?, packageName: String?) {
        if (downloadInfo != null) {
            // A null or empty packageName leaves the record unchanged and skips the cache write.
            if (packageName.orEmpty().isNotEmpty()) {
                downloadInfo.packageName = packageName
            } else {
                return
            }
            tryUpdateCacheInfo(downloadInfo)
        }
    }

    /**
     * 更新下载状态
     *
     * @param downloadInfo 下载的相关信息
     */
    @JvmStatic
    fun updateDownloadInfoStatus(downloadInfo: DownloadInfo?, status: Int) {
        if (downloadInfo != null) {
            downloadInfo.status = status
            tryUpdateCacheInfo(downloadInfo)
        }
    }

    /**
     * 更新是否手动暂停
     *
     * @param downloadInfo 下载的相关信息
     */
    @JvmStatic
    fun updateIsManual(downloadInfo: DownloadInfo?, isManual: Boolean) {
        if (downloadInfo != null) {
            downloadInfo.isManualPaused = isManual
            tryUpdateCacheInfo(downloadInfo)
        }
    }

    /**
     * update Downloading State
     */
    private fun tryUpdateCacheInfo(downloadInfo: DownloadInfo?) {
        if (downloadInfo != null) {
            // A status of 0 removes the record instead of storing it, so any update made through
            // this method while the status is 0 deletes the record from the cache.
            if (downloadInfo.status == 0) {
                KKDownloaderCache.remove(downloadInfo)
            } else {
                KKDownloaderCache.update(downloadInfo)
            }
        }
    }

    /**
     * 更新下载信息中的下载进度
     *
     * @param downloadInfo 用户本地下载记录对象
     * @param task         BaseDownloadTask
     */
    fun updateDownloadProgress(downloadInfo: DownloadInfo?, task: BaseDownloadTask) {
        downloadInfo?.also {
            val downloadedSize = task.h()
            val totalSize = task.j()
            // Progress only moves forward. If the stored currentDownloadSized is 500 and
            // downloadedSize is 300, the method returns without changing the size, the total or
            // the cache.
            if (downloadedSize < downloadInfo.currentDownloadSized) {
                return
            }
            downloadInfo.currentDownloadSized = downloadedSize
            downloadInfo.totalFileSize = totalSize
            // This check prevents division by zero. With 250 of 1000, progress becomes 0.25, a
            // fraction rather than a percent; when the total is 0, the previous progress is kept.
            if (totalSize != 0L) {
                downloadInfo.downloadedProgress = downloadedSize * 1.0f / totalSize
            }
            tryUpdateCacheInfo(downloadInfo)
        }
    }

    /**
     * 生成当前的下载的下载ID
     *
     * @param downloadInfo 未创建下载id的DownloadInfo
     * @return 正常为真实的downloadId，异常返回0
     */
    fun generateDownloadId(downloadInfo: DownloadInfo?): Int {
        // Returns 0 when the url or the local path is missing, so set localFilePath (for example
        // from getApkDefaultPath) before asking for the id.
        return if (downloadInfo == null
                || downloadInfo.downloadUrl.orEmpty().isEmpty()
                || downloadInfo.localFilePath.orEmpty().isEmpty()) {
            0
        } else FileDownloadUtils.b(downloadInfo.downloadUrl, downloadInfo.localFilePath)
    }

    /**
     * 修改下载文件文件名
     *
     * @param downloadInfo DownloadInfo
     * @param newPath      新文件名路径
     */
    fun updateLocalFilePath(downloadInfo: DownloadInfo?, newPath: String?) {
        // A null path is ignored, but an empty string is stored.
        if (downloadInfo != null && null != newPath) {
            downloadInfo.localFilePath = newPath
            tryUpdateCacheInfo(downloadInfo)
        }
    }

    /**
     * 可以读本地文件吗?
     *
     * @param downloadInfo  DownloadInfo
     * @return 读取文件结果: true为读取成功
     */
    fun canRead(downloadInfo: DownloadInfo?): Boolean {
        // Uses `let` rather than `?.let`, so a null downloadInfo gives a null path, which fails
        // the empty check and returns false.
        downloadInfo?.localFilePath.let {
            if (TextUtils.isEmpty(it)) {
                return false
            }
            val apkFile = File(it!!)
            return apkFile.exists() && apkFile.canRead()
        }
    }

    /**
     * 判断download type是否是Apk类型
     */
    fun downloadFileIsApk(downloadInfo: DownloadInfo?): Boolean {
        if (downloadInfo == null) {
            return false
        }
        // The file counts as an APK when fileType is 1 or when PackageUtils.isApkFile accepts the
        // local path.
        return downloadInfo.fileType == 1 || PackageUtils.isApkFile(
                downloadInfo.localFilePath
        )
    }

    /**
     * 根据下载路径，创建文件名称
     *
     * @param downloadInfo DownloadInfo
     * @return String
     */
    private fun generateFileName(downloadInfo: DownloadInfo?): String {
        // Fallback name: the current nanoTime plus a fixed suffix. It is returned when the url is
        // empty or when there is no hash, APK identity or path segment to build a name from.
        var fileName = System.nanoTime().toString() + ".unkown"
        if (downloadInfo != null) {
            val url = downloadInfo.downloadUrl
            if (TextUtils.isEmpty(url)) {
                return fileName
            }
            val uri = Uri.parse(url)
            val lastPathSegment = uri.lastPathSegment

            val fileNameSb = StringBuilder()
            fileNameSb.ensureCapacity(100)
            var needExtracted = true
            // Name sources are tried in order: hash, then package name plus versionCode for APKs,
            // then the md5 of the last url path segment.
            if (!TextUtils.isEmpty(downloadInfo.hash)) {
                fileNameSb.append(downloadInfo.hash)
            } else if (downloadFileIsApk(downloadInfo) && !TextUtils.isEmpty(downloadInfo.packageName)
                    && downloadInfo.versionCode > 0) {
                // Example: package com.example.app with versionCode 12 becomes
                // com_example_app_12.apk; needExtracted is set to false, so no url extension is
                // added.
                fileNameSb.append(downloadInfo.packageName?.replace("\\.".toRegex(),
                        FILE_NAME_REPLACEMENT))
                fileNameSb.append(FILE_NAME_REPLACEMENT)
                fileNameSb.append(downloadInfo.versionCode)
                fileNameSb.append(APK_EXT)
                needExtracted = false
            } else if (!TextUtils.isEmpty(lastPathSegment)) {
                fileNameSb.append(Coder.md5(lastPathSegment))
            } else {
                return fileName
            }
            if (needExtracted) {
                // Copies everything from the first dot of the segment. For "app.v2.apk", ".v2.apk"
                // is added after the hash. startIdx > 0 skips a segment with no dot (-1) or a
                // leading dot (0), and a null segment gives 0.
                val startIdx = lastPathSegment?.indexOf(".") ?: 0
                if (startIdx > 0) {
                    fileNameSb.append(lastPathSegment?.substring(startIdx))
                }
            }
            fileName = fileNameSb.toString()
            // An APK whose name does not end in .apk has its dots and dashes turned into
            // underscores, then .apk appended, so "abc.zip" becomes "abc_zip.apk".
            if (downloadFileIsApk(downloadInfo)
                    && !fileName.toLowerCase().endsWith(APK_EXT)) {
                fileName = fileName.replace("\\.".toRegex(), FILE_NAME_REPLACEMENT)
                fileName = fileName.replace("-".toRegex(), FILE_NAME_REPLACEMENT)
                fileName = fileName.replace("——".toRegex(), FILE_NAME_REPLACEMENT)
                fileName += APK_EXT
            }
        } else {
            // A null record gives an empty name, not the nanoTime fallback.
            fileName = ""
        }
        return fileName
    }

    /**
     * 获取APK的默认保存路径
     *
     * @param downloadInfo 下载记录
     * @return String 默认apk保存路径
     */
    fun getApkDefaultPath(downloadInfo: DownloadInfo?): String? {
        return if (downloadInfo != null) {
            val isApk = downloadFileIsApk(downloadInfo)
            // APKs use the APK storage root and everything else uses the common path; the result
            // is the root, a separator and the generated name, and a null record returns null.
            val fileRootPath = if (isApk) FileUtil.getDefaultApkStoragePath() else FileUtil.getCommonPath()
            fileRootPath + File.separator + generateFileName(downloadInfo)
        } else null
    }
}
