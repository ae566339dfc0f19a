// Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml.transfer): uploads a file as one PUT to the
// configured endpoint, reporting progress and the outcome.
package com.tencent.cos.xml.transfer

import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlProgressListener
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Okio
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Executors

class TransferConfig private constructor() {
    class Builder {
        fun build(): TransferConfig = TransferConfig()
    }
}

class TransferManager(private val service: CosXmlService, private val config: TransferConfig) {

    fun upload(bucket: String, cosPath: String, srcPath: String, uploadId: String?): COSXMLUploadTask {
        val task = COSXMLUploadTask(service, CosXmlRequest(bucket, cosPath, srcPath), uploadId)
        executor.execute { task.run() }
        return task
    }

    private companion object {
        val executor = Executors.newSingleThreadExecutor()
    }
}

class COSXMLUploadTask internal constructor(
    private val service: CosXmlService,
    private val request: CosXmlRequest,
    uploadId: String?
) {
    @Volatile
    private var progressListener: CosXmlProgressListener? = null

    @Volatile
    private var resultListener: CosXmlResultListener? = null

    private val id: String = uploadId ?: UUID.randomUUID().toString()

    fun setCosXmlProgressListener(listener: CosXmlProgressListener?) {
        progressListener = listener
    }

    /** The upload's outcome, once it has ended: a listener set after that still hears it. */
    private var outcome: ((CosXmlResultListener) -> Unit)? = null

    @Synchronized
    fun setCosXmlResultListener(listener: CosXmlResultListener?) {
        resultListener = listener
        outcome?.let { report -> listener?.let(report) }
    }

    @Synchronized
    private fun finish(report: (CosXmlResultListener) -> Unit) {
        outcome = report
        resultListener?.let(report)
    }

    fun getUploadId(): String = id

    internal fun run() {
        val endpoint = service.config.endpoint
        if (endpoint == null) {
            finish { it.onFail(request, CosXmlClientException("no COS service configured"), null) }
            return
        }
        val file = File(request.srcPath)
        if (!file.isFile) {
            finish { it.onFail(request, CosXmlClientException("no such file: ${request.srcPath}"), null) }
            return
        }
        val url = "$endpoint/${request.bucket}/${request.cosPath}"
        val credentials = service.credentialProvider.getCredentials()
        val call = Request.Builder()
            .url(url)
            .header("x-cos-security-token", credentials.token.orEmpty())
            .put(ProgressBody(file))
            .build()
        try {
            client.newCall(call).execute().use { response ->
                if (response.isSuccessful) {
                    finish { it.onSuccess(request, CosXmlResult(response.code(), url)) }
                } else {
                    finish { it.onFail(request, null, CosXmlServiceException(response.code(), response.message())) }
                }
            }
        } catch (e: IOException) {
            finish { it.onFail(request, CosXmlClientException(e.message ?: "upload failed", e), null) }
        }
    }

    private inner class ProgressBody(private val file: File) : RequestBody() {
        override fun contentType(): MediaType? = MediaType.parse("application/octet-stream")

        override fun contentLength(): Long = file.length()

        override fun writeTo(sink: BufferedSink) {
            val total = file.length()
            var done = 0L
            Okio.source(file).use { source ->
                while (true) {
                    val read = source.read(sink.buffer(), 8 * 1024)
                    if (read < 0) break
                    done += read
                    sink.flush()
                    progressListener?.onProgress(done, total)
                }
            }
        }
    }

    private companion object {
        val client = OkHttpClient()
    }
}
