/*
 * Drives each feedback request through three persisted stages: processing by an optional per-type
 * handler, uploading files, and posting to the v1/feedbacks API. Each request's state is saved to
 * a JSON file in the cache directory before its stage starts. After a restart,
 * resumePendingRequests picks each loaded request up again at its recorded stage. A request and
 * its archived files are deleted only after a successful post. File uploads from all requests are
 * queued through runUpload/finishUpload, so that only one request uses TXUploadManager's single
 * listener at a time.
 */
package com.cyvetec.feedback

import android.text.TextUtils
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.kklog.LogManager
import com.cyvetec.comic.network.DomainConfig
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.IOUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ReflectUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.base.utils.ZipUtils
import com.cyvetec.library.common.userfeedback.FeedbackHandlerCallback
import com.cyvetec.library.common.userfeedback.FeedbackHandlerRequest
import com.cyvetec.library.common.userfeedback.FeedbackHandlerResponse
import com.cyvetec.library.common.userfeedback.IFeedbackHandler
import com.cyvetec.library.libgoogleupload.libapi.FileType
import com.cyvetec.library.libgoogleupload.libapi.TXUploadManager
import com.cyvetec.library.libgoogleupload.libapi.UpLoadListener
import com.cyvetec.library.libgoogleupload.libapi.UpLoadState
import com.cyvetec.library.net.callback.Callback
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.request.NetRequestBuilder
import com.cyvetec.library.net.response.NetResponse
import com.cyvetec.net.RestClient
import java.io.File
import java.util.ArrayDeque

/**
 * 反馈统一管理
 */
object FeedbackManager {

    /**
     * Holds the zipped handler files, exported logs and the requests file; init creates it before
     * first use.
     */
    private val cacheDir = File(Global.getContext().filesDir, "feedback_file_cache")
    private val requestCache = RequestCache()

    // TXUploadManager has a single listener, so uploads run one at a time in submission order.
    private val pendingUploads = ArrayDeque<() -> Unit>()
    /**
     * Guarded by the pendingUploads lock; set by runUpload when a task starts and cleared by
     * finishUpload only once the queue is empty.
     */
    private var uploadRunning = false

    /**
     * Either queues the task or claims the running flag and runs it on the calling thread, outside
     * the lock. Every task must call finishUpload once it ends, or all later uploads stay queued.
     */
    private fun runUpload(task: () -> Unit) {
        synchronized(pendingUploads) {
            if (uploadRunning) {
                pendingUploads.addLast(task)
                return
            }
            uploadRunning = true
        }
        task()
    }

    private fun finishUpload() {
        // The next task runs on the thread that delivered the finished upload's callback. Clearing
        // the flag under the same lock means a concurrent runUpload either queues behind this poll
        // or starts itself, never both.
        val next = synchronized(pendingUploads) {
            pendingUploads.pollFirst().also { if (it == null) uploadRunning = false }
        }
        next?.invoke()
    }

    init {
        FileUtils.mkdirs(FeedbackManager.cacheDir)
    }

    /**
     * Limits resuming to one run per process; it is set only after every cached request has been
     * dispatched.
     */
    private var resumed = false

    fun resumePendingRequests() {
        ThreadPoolUtils.execute {
            resumeCachedRequests()
        }
    }

    private fun resumeCachedRequests() {
        synchronized(this) {
            if (resumed) {
                LogUtils.warn(LOG_TAG, "duplicate resume, just ignore")
                return
            }
            // Only requests read back from disk carry resumable, so requests submitted in this
            // process are skipped. Any state outside the three constants, such as the default 0,
            // matches no branch and is left in the cache.
            val requestList = requestCache.getRequestList().filter { it.resumable }
            LogUtils.info(
                LOG_TAG,
                "try resume ${requestList.size} feedback task from cache"
            )
            requestList.forEach {
                when (it.state) {
                    // 表示处理中
                    FeedbackRequest.STATE_PROCESSING -> {
                        // Re-runs the handler when one is still available; otherwise falls
                        // straight through to archiving and upload.
                        resumeFeedback(it)
                    }
                    // 表示上传文件中
                    FeedbackRequest.STATE_UPLOADING_FILE -> {
                        // Retries the whole upload using the filePath and logPath saved earlier.
                        uploadFeedbackData(it)
                    }
                    // 表示上传反馈到服务器中
                    FeedbackRequest.STATE_POSTING_TO_SERVER -> {
                        // Files were already uploaded, so only the post is repeated, using the
                        // saved fileKeys.
                        postFeedbackToServer(it) { result ->
                            removeIfSucceeded(it, result)
                        }
                    }
                }
            }
            resumed = true
        }
    }

    fun submitFeedback(request: FeedbackRequest) {
        // The request is persisted as processing before the handler runs, so a crash mid-handling
        // leaves it resumable from the start.
        request.state = FeedbackRequest.STATE_PROCESSING
        requestCache.addRequest(request)
        startFeedbackInner(request)
    }

    private fun resumeFeedback(request: FeedbackRequest) {
        val handler =
            findFeedbackHandler(request.feedbackType)
        // 找到了可用的hanlder，可以继续反馈流程
        if (handler != null && handler.isEnabled()) {
            LogUtils.info(LOG_TAG, "resume feedback handler for ${request.feedbackType}")
            startFeedbackInner(request)
        } else {
            LogUtils.info(
                LOG_TAG,
                "No recoverable feedback handler found for type ${request.feedbackType}, upload feedback data now!"
            )
            archiveFiles(request, listOf())
            uploadFeedbackData(request)
        }
    }

    private fun startFeedbackInner(request: FeedbackRequest) {
        LogUtils.info(
            LOG_TAG,
            "start feedback: type=${request.feedbackType}, scene=${request.sceneType}"
        )
        val handler =
            findFeedbackHandler(request.feedbackType)
        // With no handler, the feedback still goes out, carrying only an exported log when
        // uploadLog is set.
        if (handler == null) {
            LogUtils.info(
                LOG_TAG,
                "No feedback handler found for type ${request.feedbackType}, upload feedback data now!"
            )
            archiveFiles(request, listOf())
            uploadFeedbackData(request)
            return
        }
        val handlerCallback = object : FeedbackHandlerCallback {
            override fun onResponse(response: FeedbackHandlerResponse) {
                LogUtils.info(
                    LOG_TAG,
                    "feedback process success for type ${request.feedbackType}!"
                )
                archiveFiles(request, response.files)
                uploadFeedbackData(request)
            }

            // A failed handler is treated like one that returned no files; the request still
            // proceeds to upload and post.
            override fun onFailure(e: Throwable) {
                LogUtils.error(
                    LOG_TAG,
                    e,
                    "feedback process failed for type ${request.feedbackType}!"
                )
                archiveFiles(request, listOf())
                uploadFeedbackData(request)
            }
        }
        handler.handle(
            FeedbackHandlerRequest(request.feedbackType, request.sceneType),
            handlerCallback
        )
    }

    private fun findFeedbackHandler(feedbackType: String): IFeedbackHandler? {
        // A missing route yields null. Otherwise a new handler instance is built by reflection
        // from the route's destination class on every lookup.
        val handlerClazz =
            ARouter.getInstance()
                .getPostcard("user_feedback_handler", feedbackType) ?: return null
        return ReflectUtils.newInstance(ReflectUtils.findConstructor(handlerClazz.destination.canonicalName))
    }

    private fun uploadFeedbackData(request: FeedbackRequest) {
        fun postToServer() {
            // State 3 is saved before posting, so a restart re-posts with the saved fileKeys
            // instead of uploading again.
            request.state = FeedbackRequest.STATE_POSTING_TO_SERVER
            requestCache.save()
            postFeedbackToServer(request) { result ->
                removeIfSucceeded(request, result)
            }
        }

        // 上传文件和日志
        if (FileUtils.getFileSize(request.filePath) > 0
            || FileUtils.getFileSize(request.logPath) > 0
        ) {
            // State 2 is saved first; if an upload fails, the request stays cached in this state
            // until resumeCachedRequests runs in a later process.
            request.state = FeedbackRequest.STATE_UPLOADING_FILE
            requestCache.save()

            uploadFiles(request, callback = { result ->
                if (result.isNullOrEmpty()) {
                    LogUtils.errorFormat(LOG_TAG, "上传文件失败，等待下次重启时重试")
                } else {
                    // The keys are written to disk by the save inside postToServer.
                    request.fileKeys = result
                    postToServer()
                }
            })
        } else {
            postToServer()
        }
    }

    private fun postFeedbackToServer(
        request: FeedbackRequest,
        callback: (result: Boolean) -> Unit
    ) {
        checkLogPath(request)
        val params = hashMapOf<String, String>()
        request.extras?.let {
            // Every extras entry becomes a form field, read with getString.
            it.keys().forEach { key ->
                params[key] = it.getString(key)
            }
        }
        request.fileKeys?.takeIf { it.isNotEmpty() }?.let {
            // For keys a and b this sends fb_file_url as the string ["a","b"]; with null or empty
            // keys the field is omitted.
            params["fb_file_url"] = "[${TextUtils.join(",", it.map { key -> "\"$key\"" })}]"
        }

        val netRequest =
            NetRequestBuilder.create().setUrl(DomainConfig.SERVER_API.baseUrl + "v1/feedbacks")
                .setFormParams("POST", params, true)
                .build()
        RestClient.createCall(netRequest).enqueue(object : Callback<NetResponse> {
            override fun onSuccessful(response: NetResponse) {
                LogUtils.info(LOG_TAG, "post feedback to server success!")
                // Only onSuccessful reports true; any NetException reports false, and the request
                // is kept for the next resume.
                callback(true)
            }

            override fun onFailure(e: NetException) {
                LogUtils.error(LOG_TAG, e.cause, "post feedback to server failed!")
                callback(false)
            }
        })
    }

    private fun checkLogPath(request: FeedbackRequest) {
        if (request.pendingUploadLogUrl.isEmpty()) return
    }

    /**
     * 收集[request]中[FeedbackRequest.filePath]和[FeedbackRequest.logPath]待上传的文件和日志
     * [callback] 上传结果，null或空表示失败
     */
    private fun uploadFiles(request: FeedbackRequest, callback: (result: List<String>?) -> Unit) {
        // Archive first, then log; files are uploaded in this order, and keys come back in the
        // same order. Callers reach here only when at least one size is above zero, so fileList[0]
        // exists.
        val fileList = arrayListOf<String>()
        if (FileUtils.getFileSize(request.filePath) > 0) {
            fileList.add(request.filePath)
        }
        if (FileUtils.getFileSize(request.logPath) > 0) {
            fileList.add(request.logPath)
        }

        LogUtils.info(LOG_TAG, "start upload file to server...")
        runUpload {
            val keys = arrayListOf<String>()
            // Each task replaces the shared listener, which is why tasks go through runUpload one
            // at a time.
            TXUploadManager.listener = object : UpLoadListener {
                override fun uploadState(state: UpLoadState, path: String?) {
                    when (state) {
                        UpLoadState.COMPLETED -> {
                            keys.add(path ?: "")
                            if (keys.size < fileList.size) {
                                // keys.size doubles as the index of the next file. With two files,
                                // the first completion gives size 1 and uploads fileList[1]; the
                                // second completion gives size 2 and finishes.
                                TXUploadManager.upload(Global.getContext(), FileType.Log, File(fileList[keys.size]))
                            } else {
                                // finishUpload starts the next queued task, which installs its own
                                // listener, before this request's callback runs.
                                finishUpload()
                                callback(keys)
                            }
                        }
                        UpLoadState.FAILED -> {
                            // The first failure abandons any remaining files and reports null,
                            // which the caller treats as upload failure.
                            finishUpload()
                            callback(null)
                        }
                        else -> {
                        }
                    }
                }

                override fun onProgress(progress: Int) {}
            }
            TXUploadManager.upload(Global.getContext(), FileType.Log, File(fileList[0]))
        }
    }

    /**
     * 归档[request]中日志和[fileList]文件
     *
     */
    private fun archiveFiles(
        request: FeedbackRequest,
        fileList: List<String>
    ) {
        // A failed or skipped export gives "", which keeps any logPath already stored on the
        // request.
        val logPath = if (request.uploadLog) createLogPath() else ""
        if (logPath.isNotEmpty()) {
            request.logPath = logPath
        }
        if (fileList.isNotEmpty()) {
            val outputFile = File(cacheDir, "feed_back_${System.currentTimeMillis()})")
            // On success the originals are deleted and only the zip is kept. On failure the
            // partial zip is removed, the originals stay and filePath is unchanged.
            if (ZipUtils.zipFiles(outputFile.absolutePath, fileList)
                && FileUtils.getFileLength(outputFile) > 0
            ) {
                request.filePath = outputFile.absolutePath
                // 删除原始file
                fileList.forEach { FileUtils.deleteFile(it) }
            } else {
                FileUtils.deleteFile(outputFile.absolutePath)
            }
        }
    }

    /**
     * 创建日志文件并返回日志路径，失败时返回空串
     */
    private fun createLogPath() =
        File(cacheDir, "kklog_${System.currentTimeMillis()}").absolutePath.takeIf {
            // The path is kept only when exportKKLog returns true; otherwise the caller gets "".
            LogManager.exportKKLog(
                it
            )
        } ?: ""

    private fun removeIfSucceeded(request: FeedbackRequest, result: Boolean) {
        if (result) {
            // Removing a request also deletes its archive and log files. A failed post leaves
            // everything cached.
            requestCache.removeRequest(request)
        }
    }

    /**
     * Keeps the in-memory request list and the requests file in step: each synchronized mutator
     * rewrites the whole file. getRequestList returns the live list without locking.
     */
    class RequestCache {
        private val requestsFile = File(FeedbackManager.cacheDir, "requests")

        /**
         * The JVM name keeps this private getter from clashing with getRequestList() below.
         */
        @get:JvmName("cachedRequestList")
        private val requestList: MutableList<FeedbackRequest> by lazy {
            mutableListOf<FeedbackRequest>().apply {
                val json = IOUtils.readFileToString(requestsFile.absolutePath)
                // A missing or empty file gives an empty list. Every request loaded here is marked
                // resumable.
                if (!json.isNullOrEmpty()) {
                    addAll(GsonUtil.fromJsonArray(json, Array<FeedbackRequest>::class.java))
                }
                forEach { it.resumable = true }
            }
        }

        @Synchronized
        fun addRequest(request: FeedbackRequest) {
            requestList.add(request)
            save()
        }

        @Synchronized
        fun removeRequest(request: FeedbackRequest) {
            requestList.remove(request)
            FileUtils.deleteFile(request.filePath)
            FileUtils.deleteFile(request.logPath)
            save()
        }

        @Synchronized
        fun save() {
            val json = GsonUtil.toJson(requestList)
            IOUtils.writeStringToFile(requestsFile.absolutePath, json)
        }

        fun getRequestList() = requestList
    }

    private const val LOG_TAG = "FeedbackManager"
}
