/*
 * Fetches the latest web package description, downloads its zip and unpacks it into a versioned
 * folder under the hybrid directory. fetchResource returns only once the response is in.
 * loadResource deletes any stale zip, registers a download status listener and starts the
 * download. The WebResourceLoadListener receives the resource only after the files are unzipped
 * and pass SyncResourceUtils, and receives null for every other outcome.
 */
package com.cyvetec.library.webview.biz.processor.localsource.net

import android.app.Application
import android.text.TextUtils
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.base.utils.SyncResourceUtils
import com.cyvetec.library.downloader.facade.DownLoaderStatusChangeManager
import com.cyvetec.library.downloader.facade.DownloadTaskStatusChangeAdapter
import com.cyvetec.library.downloader.facade.KKDownloadRequestBuilder
import com.cyvetec.library.downloader.facade.KKDownloadResponse
import com.cyvetec.library.downloader.facade.KKDownloaderFacade
import com.cyvetec.library.webview.model.HybridResource
import com.cyvetec.library.webview.model.HybridResourceResponse
import java.io.File

/**
 * Web资源文件管理
 */
class WebNetManager {

    /**
     * Both are created on first use, so constructing a WebNetManager builds no client.
     */
    private val restClient: WebRestClient by lazy { WebRestClient() }

    private val restInst : HybridResourceInterface by lazy { restClient.createApi(HybridResourceInterface::class.java) }

    /**
     * 获取资源信息
     */
    fun fetchResource(): HybridResource? {
        var resource: HybridResource? = null
        // A failed response or an absent body leaves resource null.
        val response = restInst.getHybridResourceResponse().execute<HybridResourceResponse>()
        if (response.isSuccess) {
            val hybridResourceResponse = response.data
            resource = hybridResourceResponse?.getHybridResource()
        }
        return resource
    }

    fun fetchAndLoad(listener: WebResourceLoadListener?) {
        val resource = fetchResource()
        loadResource(resource, listener)
    }

    /**
     * 加载web资源
     */
    fun loadResource(resource: HybridResource?, listener: WebResourceLoadListener?) {
        // A null resource is reported as null at once, without downloading.
        if (resource == null) {
            listener?.onResourceLoaded(null)
            return
        }

        val downloadUrl = resource.getPackageUpdateUrl()
        if (TextUtils.isEmpty(downloadUrl)) {
            listener?.onResourceLoaded(null)
        } else {
            // For version 12 this gives folder "hybrid_12" under the hybrid directory and a zip
            // named "hybrid_12.zip" in the app's Download directory.
            val folderName = buildFolderName(resource.version)
            val folderPath = getFolderPath(folderName)

            val context: Application = Global.getApplication()
            val parentPath = FileUtils.getAppDirPath(context, "Download")
            val childPath = folderName + ".zip"
            val file = File(parentPath, childPath)
            // Removes a leftover zip of the same name before downloading again.
            FileUtils.deleteFile(file)
            // TextUtils.isEmpty has ruled out a null URL. packageCode is passed as the expected
            // hash, and the !! throws if it is null.
            startDownloadResource(resource, downloadUrl!!, file, resource.packageCode!!, folderPath, listener)
        }


    }

    private fun startDownloadResource(
        resource: HybridResource, downloadUrl: String, file: File,
        hash: String, folderPath: String, listener: WebResourceLoadListener?
    ) {
        // Silent download that allows mobile data and only fetches the file.
        val downloader = KKDownloaderFacade.create(
            KKDownloadRequestBuilder
                .create().downloadUrl(downloadUrl).path(file.getAbsolutePath()).hash(hash).enableMobileNet(true).isSilentDownload(true).setFileType(0).downloadOnly(true))

        // Registered globally before the download starts, and removes itself after its first
        // success or failure callback.
        DownLoaderStatusChangeManager.addTaskStatusChangeListener(object : DownloadTaskStatusChangeAdapter() {
            override fun onDownLoadSucceed(result: KKDownloadResponse) {
                super.onDownLoadSucceed(result)
                val folder = File(folderPath)
                if (!folder.exists()) {
                    folder.mkdirs()
                }

                FileUtils.unzip(file, folderPath)

                // The zip is deleted only when the unpacked folder passes the check; otherwise it
                // stays on disk.
                if (SyncResourceUtils.checkResources(folderPath)) {
                    file.delete()
                    listener?.onResourceLoaded(resource)
                } else {
                    listener?.onResourceLoaded(null)
                }

                DownLoaderStatusChangeManager.removeDownLoadTaskChangeListener(this)
            }

            override fun onDownLoadFailed(result: KKDownloadResponse) {
                super.onDownLoadFailed(result)
                listener?.onResourceLoaded(null)

                DownLoaderStatusChangeManager.removeDownLoadTaskChangeListener(this)
            }
        })

        // Starts only after the status listener is in place.
        downloader.startDownload()
    }

    /**
     * 获取web资源文件夹路径
     */
    fun getHybridDir(): String {
        return FileUtils.getStorageDirPath("hybrid")
    }

    /**
     *
     * @param version 版本号
     * @return 文件夹名
     */
    fun buildFolderName(version: Int): String {
        // Version 7 gives "hybrid_7".
        return "hybrid_$version"
    }

    /**
     * 获取文件夹路径
     *
     * @param hybridFolderName 文件夹名
     */
    fun getFolderPath(hybridFolderName: String): String {
        // Joins with the platform separator, for example the hybrid directory followed by
        // "/hybrid_7".
        return getHybridDir() + File.separator + hybridFolderName
    }

    fun getVersionFolderPath(version: Int): String {
        return getFolderPath(buildFolderName(version))
    }
}
