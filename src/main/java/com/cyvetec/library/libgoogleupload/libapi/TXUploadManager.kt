/*
 * Uploads a local file to Tencent COS and reports state and progress to a single shared
 * UpLoadListener. upload signals START, then fetches temporary credentials from a token request
 * chosen by FileType. On success the callback builds an HTTPS CosXmlService for the ap-hongkong
 * region with those credentials, and uploadFile starts a TransferManager upload to the bucket and
 * path given in the response. Each progress event sends a percentage followed by UPLOADING,
 * success sends COMPLETED with the object path, and a failed token request or transfer sends
 * FAILED. The listener must be set before upload is called, or none of these reports reach it.
 */
package com.cyvetec.library.libgoogleupload.libapi

import android.content.Context

import com.cyvetec.library.libgoogleupload.libapi.net.UploadBean
import com.cyvetec.library.libgoogleupload.libapi.net.UploadInterface
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials

import java.io.File

import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

object TXUploadManager {
    /**
     * One listener is shared by all uploads; setting it replaces the previous one, and while it is
     * null nothing is reported.
     */
    var listener: UpLoadListener? = null
    /**
     * 上传文件
     */
    fun upload(context: Context,fileType: FileType, sourceFile: File) {
        listener?.uploadState(UpLoadState.START)
        when (fileType) {
            // Images and logs fetch their tokens through different calls, but both responses
            // continue in syncCallback with the same file.
            FileType.Image -> UploadInterface.getInstance().getToken("").enqueue(syncCallback(context,sourceFile))
            FileType.Log -> UploadInterface.getH5Instance().getMediaToken("13").enqueue(syncCallback(context,sourceFile))
        }
    }

    @Synchronized
    private fun syncCallback(context: Context,file: File): UiCallBack<UploadBean> {
        return object : UiCallBack<UploadBean> {
            override fun onSuccessful(response: UploadBean) {
                // Temporary credentials issued by the server for this upload
                val myCredentialProvider = object : BasicLifecycleCredentialProvider() {
                    // Builds session credentials from the secret id, secret key, token and
                    // validity window of the token response this closure captured.
                    override fun fetchNewCredentials(): QCloudLifecycleCredentials {
                        return SessionQCloudCredentials(response.secretId,
                                response.secretKey,
                                response.token,
                                response.startTime,
                                response.expiredTime)
                    }
                }
                val serviceConfig = CosXmlServiceConfig.Builder()
                        .setRegion("ap-hongkong")
                        .isHttps(true) // 使用 HTTPS 请求
                        .builder()
                val cosXmlService = CosXmlService(context, serviceConfig, myCredentialProvider)
                uploadFile(cosXmlService, response, file)
            }

            override fun onFailure(e: NetException) {
                // The token request failed, so no transfer starts and only FAILED is reported.
                listener?.uploadState(UpLoadState.FAILED)
            }
        }
    }

    private fun uploadFile(cosXmlService: CosXmlService, response: UploadBean, file: File) {
        val transferConfig = TransferConfig.Builder().build()
        val transferManager = TransferManager(cosXmlService, transferConfig)
        val bucketName = response.bucket
        // The object key is the server-given folder plus the local file name, so a cosPath of
        // uploads and a file a.png give uploads/a.png.
        val cosPath = response.cosPath + "/" + file.name
        // A mutable holder, so the progress callback can record the upload id that the task
        // assigns.
        val uploadId = Ref.ObjectRef<String?>()
        val cosxmlUploadTask = transferManager.upload(bucketName, cosPath, file.toString(), uploadId.element)
        cosxmlUploadTask.setCosXmlProgressListener( { complete, target ->
            onUploadProgress(uploadId, cosxmlUploadTask, complete, target)
        })
        cosxmlUploadTask.setCosXmlResultListener(object : CosXmlResultListener {
            override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
                listener?.uploadState(UpLoadState.COMPLETED, cosPath)
            }

            override fun onFail(request: CosXmlRequest, clientException: CosXmlClientException?, serviceException: CosXmlServiceException?) {
                listener?.uploadState(UpLoadState.FAILED)
                clientException?.printStackTrace()
                serviceException?.printStackTrace()
            }

        })
    }

    /**
     * Called on each progress event; it records the task's current upload id, then reports the
     * percentage before UPLOADING.
     */
    private fun onUploadProgress(uploadId: Ref.ObjectRef<String?>,cosxmlUploadTask: COSXMLUploadTask, complete: Long, target: Long) {
        uploadId.element = cosxmlUploadTask.getUploadId()
        // Percent rounded to an int, e.g. 512 of 1024 bytes gives 50; a target of 0 reports 0.
        val progress = if (target > 0) (complete.toDouble() / target * 100).roundToInt() else 0
        listener?.onProgress(progress)
        listener?.uploadState(UpLoadState.UPLOADING)
    }

}
