/*
 * Opens the PictureSelector camera for images only and returns the captured photo to the hybrid
 * page. Once the result arrives, the flow matches the album handler: an empty result replies with
 * a pending HybridImageData keyed by the request, and an unreadable file replies BIZ_ERROR. A
 * readable file is converted on a ThreadPoolUtils thread and sent with the key. Each early exit
 * also writes a log line under the class tag.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.app.Activity
import android.content.Intent
import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.comic.hybrid.ui.view.image.HybridImageData
import com.cyvetec.comic.hybrid.uitls.HybridLogger
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.base.ui.IActivity
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import unnamed.ProtocolError

@HybridEvent
class StartCameraHandler : BasePictureHandler() {

    companion object {
        private const val TAG = "StartCameraHandler"
    }

    override fun handle(request: Request, callback: EventCallback) {
        checkParamType(request.data, "key", String::class.java)
        // The context is cast to Activity without a check, so a context that is not an activity
        // throws ClassCastException here.
        val activity = presenter.getContext() as Activity
        PictureSelector.create(activity)
            .openCamera(PictureMimeType.ofImage())
            .isCamera(false)
            .compress(false)
            .previewImage(false)
            .imagePreviewClickCallback(PictureSelectionModel.ImagePreviewClickCallback { images, position ->
                showImagePreview(activity, images, position)
            })
            .enableCrop(false)
            .forResult(object : IActivity.StartResultCallback {
                override fun onResult(intent: Intent?, resultCode: Int) {
                    val result = PictureSelector.obtainMultipleResult(intent)
                    if (CollectionUtils.isEmpty(result)) {
                        HybridLogger.logWarn(TAG, "onResult, but the medias is empty")
                        val data = HybridImageData().apply {
                            key = request.data?.optString("key")
                            // The reply is still a success, carrying only the request key and the
                            // pending mark.
                            markPending()
                        }
                        sendSuccessResponse(data.toJson())
                        return
                    }

                    val media = result[0]
                    if (!isLocalFileReadable(media)) {
                        HybridLogger.logInfo(TAG, "onResult, but the medias is invalid")
                        sendResponse(ProtocolError.BIZ_ERROR.code, "文件异常")
                        return
                    }

                    // 在后台线程中把拍摄的图片转成返回数据
                    ThreadPoolUtils.execute {
                        val data = toHybridImageData(media)
                        data.key = request.data?.optString("key")
                        // Conversion runs off the main thread, and the reply is sent from that
                        // worker thread.
                        sendSuccessResponse(data.toJson())
                    }
                }
            })
    }
}
