/*
 * Lets a web page pick images on the device, upload them through QiniuController and receive
 * status objects tagged with the page's request key. handleRequest validates the parameters, sends
 * status 2, builds a suffix filter and picker settings, and opens the picker. The picker callback
 * turns each result into an ImageInfo and calls uploadImages. uploadImages sends status 4, wraps
 * each file upload in an Observable and zips them, so one merged object, or status 1 on any error,
 * is delivered on the main thread. handleRequest sets requestKey, multiMedia and
 * thumbBase64Enabled for each request, and the result builders read them, so handleRequest must
 * run first.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Base64
import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.comic.business.qinniu.QiniuController
import com.cyvetec.comic.ui.photo.album.ImageInfo
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.base.ui.IActivity
import com.cyvetec.library.base.utils.Base64Utils
import com.cyvetec.library.base.utils.BitmapUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.luck.picture.lib.config.PictureMimeType
import com.minotia.GetMediaFileManager
import com.minotia.MediaConstant
import com.minotia.MediaLibType
import com.minotia.builder.base.RequestBaseParams
import com.minotia.builder.pic.RequestPicParams
import com.minotia.resultbean.MediaResultBean
import com.yalantis.ucrop.util.BitmapLoadUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ProtocolError
import java.io.File

/**
 * 上传图片
 */
@HybridEvent
class UploadImageHandler : AbsHybridHandler() {
    /**
     * Echoed under key in every status and result object. It is lateinit, so buildStatusJson must
     * not run before handleRequest assigns it.
     */
    private lateinit var requestKey: String //请求标示
    private var thumbBase64Enabled: Boolean = false //缩略图base64
    /**
     * Set once status 2 is sent. It is cleared when the failed, uploading or error status goes out
     * or when the zipped results arrive. isPersistent reports its negation.
     */
    private var uploadPending: Boolean = false
    /**
     * True when media_count is above 1. It switches the final payload to list form and adds
     * media_base to each result.
     */
    private var multiMedia: Boolean = false


    override fun isPersistent(): Boolean = !uploadPending

    @Suppress("DefaultLocale")
    override fun handleRequest(request: Request, callback: EventCallback) {
        checkParamType(request.params, PARAM_REQUEST_KEY, String::class.java)
        checkParamType(request.params, SIZE, Long::class.java, false)
        checkParamType(request.params, TYPE, JSONArray::class.java)
        checkParamType(request.params, WIDTH, Int::class.java, true)
        checkParamType(request.params, HEIGHT, Int::class.java, true)
        checkParamType(request.params, SPACE, String::class.java)
        checkParamType(request.params, MEDIA_COUNT, Int::class.java, true)
        checkParamType(request.params, NEED_LOCATION_PATH, Boolean::class.java, true)
        checkParamType(request.params, NEED_THUMB_BASE64, Boolean::class.java, true)
        checkParamType(request.params, WH_SCALE, Double::class.java, true)
        checkParamType(request.params, ALBUM_TYPE, Int::class.java, true)
        checkParamType(request.params, LEAST_WIDTH, Int::class.java, true)

        val params = request.params!!
        val space = params.getString(SPACE)
        // An empty space string is rejected with BAD_REQUEST before any state is set or any status
        // is sent.
        if (space.isNullOrEmpty()) {
            sendResponse(ProtocolError.BAD_REQUEST.getCode(),
                    "Unsupported space: $space")
            return
        }
        requestKey = params.getString(PARAM_REQUEST_KEY)
        // getBoolean throws when the key is missing or its value is not boolean, so the flag then
        // falls back to false.
        thumbBase64Enabled = try {
            params.getBoolean(NEED_THUMB_BASE64)
        } catch (e: Exception) {
            false
        }
        // Defaults to 1, so an absent media_count gives the single-image result form.
        val mediaCount = params.optInt(MEDIA_COUNT, 1)
        multiMedia = mediaCount > 1

        // Status 2 goes out before the picker opens, and the later statuses for this key follow
        // it.
        sendSuccessResponse(buildStatusJson(STATUS_UPLOAD_IN_PROCESS))

        uploadPending = true
        val allowSuffix: MutableList<String> = mutableListOf()
        val typeArray = params.optJSONArray(TYPE)
        val length = typeArray.length()

        //验证各个type是否合法
        if (length > 0) {
            var i = 0
            do {
                val type = typeArray.optString(i)
                // An empty type entry ends handling here, after status 2 was sent and before the
                // picker opens.
                if (TextUtils.isEmpty(type)) return
                val t = typeArray.optString(i).toLowerCase()
                var newType = t
                // Normalizes each entry to a lowercase dot suffix: jpg becomes .jpg, image.PNG
                // becomes .png, a.b.png becomes .b.png (cut at the first dot), and .gif, whose dot
                // is at index 0, is kept as is.
                if (0 > t.indexOf(".")) {
                    newType = ".$newType"
                } else if (0 < t.indexOf(".")) {
                    newType = newType.substring(t.indexOf("."))
                }
                // Each suffix is added only once.
                if (!allowSuffix.contains(newType)) allowSuffix.add(newType)
                i++
            } while (i < length)
        }

        val picSelectParam = RequestPicParams()
        picSelectParam.apply {
            this.allowSuffix = ArrayList(allowSuffix)
            maxFileSize = params.optLong("size").toInt()
            minSelectCount = params.optInt("least_width")
            isShowCamera = false
            columnCount = mediaCount
            // Width and height limits are set only for positive values; otherwise the picker keeps
            // its own defaults.
            if (params.optInt(WIDTH) > 0) {
                maxWidth = params.optInt(WIDTH)
            }
            if (params.optInt(HEIGHT) > 0) {
                maxHeight = params.optInt(HEIGHT)
            }
        }

        val param = RequestBaseParams()
        param.libIndex = 2342
        param.libType = MediaLibType.PIC_FOR_POST_NEW_H5

        // The presenter context is cast to Activity, so this call needs an Activity-backed
        // presenter.
        GetMediaFileManager.openPicSelector(presenter.getContext() as Activity, picSelectParam, null, null, null, param, object: IActivity.StartResultCallback {
            override fun onResult(data: Intent?, resultCode: Int) {
                // No result data is treated as nothing picked, so status 3 is sent and the pending
                // flag is cleared.
                if (data == null) {
                    sendStatusFailed()
                    return
                }
                // A null result list returns without sending any further status.
                val resultList = GetMediaFileManager.getMediaResults(data) ?: return
                val list = ArrayList<ImageInfo>()
                resultList.forEach {
                    list.add(toImageInfo(it))
                }
                // Status 3 also covers a selection that produced no ImageInfo.
                if (list.isEmpty()) {
                    sendStatusFailed()
                    return
                }
                // The action bar state set to true here is set back to false in both the success
                // and the error branches of the zipped upload.
                presenter.setActionBarState(true, 1)
                uploadImages(space, list)
            }
        })
    }

    /**
     * Each of these three helpers clears uploadPending before sending its status code.
     */
    private fun sendStatusFailed() {
        uploadPending = false
        sendSuccessResponse(buildStatusJson(STATUS_FAILED))
    }

    private fun sendStatusUploading() {
        uploadPending = false
        sendSuccessResponse(buildStatusJson(STATUS_UPLOADING))
    }

    private fun sendStatusError() {
        uploadPending = false
        sendSuccessResponse(buildStatusJson(STATUS_ERROR))
    }

    /**
     * Every status payload carries the request key and a code, for example key plus status 4 when
     * uploading starts.
     */
    private fun buildStatusJson(status: Int): JSONObject {
        val result: JSONObject = JSONObject()
        result.put(KEY,requestKey)
        result.put(STATUS,status)
        return result
    }


    /**
     * Builds the result for one uploaded file: status 0 plus image_base and qiniu_key, both taken
     * from the upload callback. media_base repeats the url in multi-image mode, and thumb_base64
     * is added only when the page asked for it.
     */
    private fun buildUploadResult(realPath: String?, key: String, url: String): JSONObject {
        val result = buildStatusJson(STATUS_UPLOAD_SUCCESS)
        if (multiMedia)
            result.put("media_base", url)
        result.put(IMAGE_BASE, url)
        result.put(QINIU_KEY, key)
        if (thumbBase64Enabled) {
            // Runs on the thread-pool thread that uploadFileObservable uses, so decoding and
            // compressing stay off the upload callback thread.
            result.put(THUMB_BASE64, reduceImageSizeAndBase64(realPath))
        }
        return result
    }

    /**
     * Builds the file from the picker result's edit path and sets the checked flag from whether
     * the picture type is GIF.
     */
    fun toImageInfo(resultBean: MediaResultBean): ImageInfo {
        val imageInfo = ImageInfo()
        imageInfo.file = File(MediaConstant.getImageEditPath(resultBean))
        imageInfo.setChecked(PictureMimeType.isGif(resultBean.image?.pictureType))
        imageInfo.setSelectedInternal(true)
        return imageInfo
    }

    private fun reduceImageSizeAndBase64(path: String?): String {
        var base64Image = ""
        val options = BitmapLoadUtils.getImageWH(path)
        // options holds the source width and height, and the sample size is computed against a 300
        // by 300 target.
        BitmapUtils.decodeSampled(path, null, BitmapUtils.calculateInSampleSize(options[0], options[1], 300, 300), object : BitmapUtils.BitmapCallback {
            override fun onSuccess(bitmap: Bitmap, index: Int) {
                val maxSize = 1036800
                BitmapUtils.compressBitmap(bitmap, Bitmap.CompressFormat.JPEG, maxSize, object : BitmapUtils.CompressCallback {
                    override fun onSuccess(byteArray: ByteArray, index: Int) {
                        // Only a successful compress step assigns the string. An error in decoding
                        // or compressing leaves it empty, and the value returned is whatever was
                        // assigned by the time decodeSampled returns.
                        base64Image = Base64Utils.encodeToString(byteArray, Base64.NO_WRAP)
                    }

                    override fun onError(errorType: String, errorMsg: String?) {
                    }
                })
            }

            override fun onError(errorType: String, errorMsg: String) {}
        })
        return base64Image
    }

    /**
     * Sends status 4 first, which also clears uploadPending. Entries with a null file are skipped,
     * and if none remain, nothing more is sent.
     */
    private fun uploadImages(space: String, list: List<ImageInfo>) {
        val qiniu = QiniuController(space)
        sendStatusUploading()
        val observableList = ArrayList<Observable<JSONObject>>()
        list.forEach { imageInfo ->
            if (imageInfo.file == null) return@forEach
            observableList.add(uploadFileObservable(qiniu, imageInfo.file))
        }
        //合并所有上传结果
        if (observableList.size > 0) {
            // zip waits for one item from every upload and passes them in source order to
            // mergeUploadResults. The first error from any upload goes to onError instead.
            Observable.zip(observableList, Function<Array<Any>, JSONObject?> {
                mergeUploadResults(it)
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<JSONObject?>{
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(t: JSONObject) {
                            handleData(t)
                        }

                        // On error the loading indicator is hidden here as well.
                        override fun onError(e: Throwable) {
                            presenter.setActionBarState(false, 1)
                            // Status 1 replaces all per-file results, so one failed upload reports
                            // the whole batch as an error.
                            sendStatusError()
                        }

                        // Clears the pending flag, resets the action bar and sends the merged
                        // object as the final response.
                        private fun handleData(data: JSONObject) {
                            uploadPending = false
                            presenter.setActionBarState(false, 1)
                            sendSuccessResponse(data)
                        }

                    })
        }
    }

    /**
     * Multi-image mode wraps every JSONObject item in an array under list next to the request key.
     * Single-image mode returns only the first item, or null if that item is not a JSONObject.
     */
    private fun mergeUploadResults(t: Array<Any>?): JSONObject? {
        if (t.isNullOrEmpty()) return null
        return if (multiMedia) {
            val result = JSONObject()
            result.put(KEY, requestKey)
            val list = JSONArray()
            for (json in t) {
                if (json is JSONObject) {
                    list.put(json)
                }
            }
            result.put("list", list)
            result
        } else {
            if (t[0] is JSONObject) {
                t[0] as JSONObject
            } else {
                null
            }
        }
    }

    /**
     * Each subscription starts one upload and emits one result without onComplete, which is enough
     * for zip. An upload error emits a bare Throwable, and the listener's message is not passed
     * on.
     */
    private fun uploadFileObservable(qiniu: QiniuController, file: File): Observable<JSONObject> = Observable.create(ObservableOnSubscribe<JSONObject> {

        qiniu.uploadAsync(file, null, object : QiniuController.OnUploadListener {
            override fun onSuccess(realPath: String, key: String, url: String) {
                ThreadPoolUtils.execute(Runnable {
                    it.onNext(buildUploadResult(realPath, key, url) )
                })
            }

            override fun onError(msg: String) {
                it.onError(Throwable())
            }

            override fun onProgress(path: String, percent: Double) {
            }
        })
    })

    private companion object {
        // PARAM_REQUEST_KEY and KEY share the same value, so the request key is read and echoed
        // under the same name.
        const val PARAM_REQUEST_KEY = "key"
        const val KEY = "key"
        const val SIZE = "size"
        const val TYPE = "type"
        const val WIDTH = "width"
        const val HEIGHT = "height"
        const val SPACE = "space"
        const val MEDIA_COUNT = "media_count"
        const val NEED_LOCATION_PATH = "need_location_path"
        const val NEED_THUMB_BASE64 = "need_thumb_base64"
        const val WH_SCALE = "wh_scale"
        const val ALBUM_TYPE = "album_type"
        const val LEAST_WIDTH = "least_width"
        const val STATUS = "status"
        const val IMAGE_BASE = "image_base"
        const val QINIU_KEY = "qiniu_key"
        const val THUMB_BASE64 = "thumb_base64"

        // Status codes sent to the page: 2 on acceptance, 4 when uploading starts, then 0 for
        // results, 1 on an upload error, or 3 when the picker yields nothing.
        const val STATUS_UPLOAD_SUCCESS = 0
        const val STATUS_ERROR = 1
        const val STATUS_UPLOAD_IN_PROCESS = 2
        const val STATUS_FAILED = 3
        const val STATUS_UPLOADING = 4
    }

}
