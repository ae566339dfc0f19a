/*
 * Opens the PictureSelector gallery for a hybrid request and returns one picked file to the page.
 * handle reads the key string and a type array of mime types, configures the selector and
 * registers a result callback. The callback replies with pending data when nothing was chosen, or
 * with BIZ_ERROR when the first file can't be read. Otherwise it converts the file on a
 * ThreadPoolUtils thread through the base class's toHybridImageData and replies with the key
 * attached.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.content.Intent
import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.comic.hybrid.ui.view.image.HybridImageData
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.arch.base.BaseArchActivity
import com.cyvetec.library.base.ui.IActivity
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import org.json.JSONArray
import unnamed.ProtocolError

@HybridEvent
class StartAlbumHandler : BasePictureHandler() {

    companion object {
        private const val KEY_TYPE = "type"
    }

    override fun handle(request: Request, callback: EventCallback) {
        checkParamType(request.data, "key", String::class.java)
        checkParamType(request.data, KEY_TYPE, JSONArray::class.java)
        val activity = presenter.getContext() as BaseArchActivity
        val typeArray = request.data!!.optJSONArray(KEY_TYPE)
        val typeList = mutableListOf<String>()
        // Each array element is turned into its string form, so entries that are not strings still
        // become mime type strings.
        for (i in 0 until typeArray.length()) {
            typeList.add(typeArray.get(i).toString())
        }
        PictureSelector.create(activity)
            .openGallery(1)
            .previewImage(true)
            .isGif(true)
            .selectionMode(1)
            .mimeTypes(typeList)
            .enableCrop(false)
            .compress(false)
            .maxFileSize(1024 * 1024 * 20)
            .isCamera(true)
            .isZoomAnim(true)
            .imagePreviewClickCallback(PictureSelectionModel.ImagePreviewClickCallback { images, position ->
                showImagePreview(activity, images, position)
            })
            .forResult(object : IActivity.StartResultCallback {
                override fun onResult(intent: Intent?, resultCode: Int) {
                    val result = PictureSelector.obtainMultipleResult(intent)
                    // An empty result still counts as success: the reply carries only the request
                    // key and the pending mark.
                    if (CollectionUtils.isEmpty(result)) {
                        val data = HybridImageData().apply {
                            key = request.data?.optString("key")
                            markPending()
                        }
                        sendSuccessResponse(data.toJson())
                        return
                    }
                    // Only the first chosen item is used.
                    val media = result[0]
                    if (!isLocalFileReadable(media)) {
                        sendResponse(ProtocolError.BIZ_ERROR.code, "文件异常")
                        return
                    }

                    // 在后台线程中把选中的图片转成返回数据
                    ThreadPoolUtils.execute {
                        val image = toHybridImageData(media)
                        // The key is set after conversion, replacing whatever toHybridImageData
                        // put there, so every successful reply carries the caller's key.
                        image.key = request.data?.optString("key")
                        sendSuccessResponse(image.toJson())
                    }
                }
            })
    }
}
