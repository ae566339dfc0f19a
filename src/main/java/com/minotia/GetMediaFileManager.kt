/*
 * Opens the image picker page with separate option objects for selection, compression, cropping,
 * camera and the base request, and reads the picked results back out of an Intent. openPicSelector
 * first validates the base params, which throws on an out-of-range libIndex or a null libType.
 * When storage read permission is held, it then loads the image list through MediaDataManager, and
 * finally starts PictureSelectorDefaultActivity. startPicSelectInternal and the stored lambda
 * build preset parameter sets and pass them to openPicSelector with no camera params and no
 * callback. getMediaResults unpacks the selected MediaResultBean list from an Intent.
 */
package com.minotia

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.ui.IActivity
import com.cyvetec.library.base.utils.ErrorReporter
import com.minotia.builder.base.RequestBaseParams
import com.minotia.builder.camera.RequestTakePhotoParams
import com.minotia.builder.pic.ImageQueryRequest
import com.minotia.builder.pic.RequestPicParams
import com.minotia.builder.piccompress.RequestPicCompressParams
import com.minotia.data.MediaDataManager
import com.minotia.localpic.default_pic.PictureSelectorDefaultActivity
import com.minotia.localpic.pic_base.PicActivityHelper
import com.minotia.resultbean.MediaResultBean

/**
 * 获取图片文件管理类
 * 获取图片
 * 裁剪图片
 */
@Suppress("MemberVisibilityCanPrivate")
class GetMediaFileManager {
    companion object {
        /**
         * 打开图片选择页面
         * @param startResultCallback 回调方法，最终由IActivity执行
         */
        fun openPicSelector(
            activity: Activity,
            requestPicParams: RequestPicParams,
            requestPicCompressParams: RequestPicCompressParams?,
            requestPicCropParams: RequestPicCropParams?,
            requestTakePhotoParams: RequestTakePhotoParams?,
            requestBaseParams: RequestBaseParams,
            startResultCallback: IActivity.StartResultCallback?
        ) {
            // Runs first, so invalid params throw before any query or page launch happens.
            validateRequestParams(requestBaseParams)

            val hasPermission = ActivityCompat.checkSelfPermission(
                Global.getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            // The query runs only when permission is granted, but the picker page is opened either
            // way, so without permission no image list is loaded here.
            if (hasPermission) {
                MediaDataManager.queryImages(
                    ImageQueryRequest(),
                    PicActivityHelper.getQueryCallback(),
                    PicActivityHelper.forceRefresh
                )
            }
            // A callback needs an IActivity host to be delivered; with a plain Activity the error
            // is reported and nothing opens, while a null callback lets any Activity through.
            if (activity !is IActivity && startResultCallback != null) {
                ErrorReporter.getInstance()
                    .handle(RuntimeException("Activity must be instance of IActivity!"))
                return
            }
            PictureSelectorDefaultActivity.start(
                activity,
                requestPicParams,
                requestPicCompressParams,
                requestPicCropParams,
                requestTakePhotoParams,
                requestBaseParams,
                startResultCallback
            )
        }

        /**
         * 获取选择的图片信息
         */
        fun getMediaResults(data: Intent?): java.util.ArrayList<MediaResultBean>? {
            // A null Intent gives null through the safe call, as does an Intent without this
            // extra, rather than an empty list.
            return data?.getParcelableArrayListExtra(
                "data_for_media_result"
            )
        }

        /**
         * 选图方法，校验参数后打开图片选择页面
         */
        private fun startPicSelectInternal(
            activity: Activity,
            requestPicParams: RequestPicParams,
            requestPicCompressParams: RequestPicCompressParams?,
            requestPicCropParams: RequestPicCropParams?,
            requestBaseParams: RequestBaseParams
        ) {
            // Throws here on invalid params; openPicSelector then runs the same check again.
            validateRequestParams(requestBaseParams)
            openPicSelector(
                activity,
                requestPicParams,
                requestPicCompressParams,
                requestPicCropParams,
                null,
                requestBaseParams,
                null
            )
        }

        /**
         * 检测参数
         */
        private fun validateRequestParams(requestBaseParams: RequestBaseParams) {
            // The accepted libIndex range is 1 through 10000 inclusive; for example 0 or 10001
            // throws, while 10000 passes.
            if (requestBaseParams.libIndex < 1 || requestBaseParams.libIndex > 10000) {
                throw Exception("RequestId must be between 1 - 9999")
            }
            if (requestBaseParams.libType == null) {
                throw Exception("PicMimeType must be init")
            }
        }

        /**
         * 漫读发布选择图片
         */
        private var toVideoEditAddImagePost: (
            Activity,
            libIndex: Int,
            columnCount: Int
        ) -> Unit = { activity, libIndex, columnCount ->
            val requestPicParams = RequestPicParams()
                .apply {
                    initialIndex = 11
                    this.columnCount = columnCount
                }
            val requestPicCompressParams = RequestPicCompressParams()
            val requestBaseParams = RequestBaseParams().apply {
                // Setting libType keeps validateRequestParams from throwing on a null type; the
                // caller's libIndex still has to pass its range check.
                libType = MediaLibType.PIC_FOR_CHARTSTORY_POST
                this.libIndex = libIndex
            }
            startPicSelectInternal(
                activity,
                requestPicParams,
                requestPicCompressParams,
                null,
                requestBaseParams
            )
        }
    }
}
