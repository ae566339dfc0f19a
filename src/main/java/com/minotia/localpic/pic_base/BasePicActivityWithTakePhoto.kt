/*
 * A base activity that launches the camera through ManagerTakePhoto and reports the outcome to one
 * registered OnTakePhotoResultListener. onCreate reads the request parameters from the intent, and
 * startTakePhoto builds the output folder and file name from them. onActivityResult then either
 * adds the photo to the system gallery and delivers its path, or deletes the empty camera file and
 * reports failure. Compress callbacks show a blocking loading dialog during compression.
 */
package com.minotia.localpic.pic_base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.ui.loading.IKKProgressLoading
import com.cyvetec.library.ui.loading.KKLoadingBuilder
import com.minotia.builder.base.RequestBaseParams
import com.minotia.builder.camera.RequestTakePhotoParams

/**
 * 拍照基类：启动相机并回调拍照结果
 */
open class BasePicActivityWithTakePhoto : FragmentActivity(), PicActivityHelper.OnCompressListener {
    private val requestCode: Int = 5532
    var takePhotoParams: RequestTakePhotoParams? = null
    var baseParams: RequestBaseParams? = null
    private var progressLoading: IKKProgressLoading? = null

    interface OnTakePhotoResultListener {
        fun onPhotoSuccess(path: String)

        fun onTakePhotoFailed()
    }

    private var resultListener: OnTakePhotoResultListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both extras may be absent. In that case startTakePhoto falls back to an empty folder and
        // name, and the success branch below is skipped.
        baseParams = intent.getParcelableExtra<RequestBaseParams>("data_for_request_base_builder")
        takePhotoParams = intent.getParcelableExtra<RequestTakePhotoParams>("data_for_take_photo_builder")
    }

    fun startTakePhoto() {
        ManagerTakePhoto.takePicture(
            requestCode,
            takePhotoParams?.outputCameraFolderPath ?: "",
            (takePhotoParams?.outputCameraName ?: "") + System.currentTimeMillis(),
            this@BasePicActivityWithTakePhoto
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (ManagerTakePhoto.hasCameraFile()) {
                // Success is delivered only when a camera file exists and takePhotoParams was
                // supplied; otherwise a RESULT_OK result produces no callback.
                takePhotoParams?.let {
                    Log.d(
                        "activity_life_process",
                        "BasePicActivityWithTakePhoto onActivityResult onPhotoSuccess ${ManagerTakePhoto.currentPhotoFile}"
                    )
                    if (!TextUtils.isEmpty(ManagerTakePhoto.currentPhotoFile)) {
                        ManagerTakePhoto.insterMediaToSystemGallary(this@BasePicActivityWithTakePhoto)
                        Log.d("activity_life_process", "BasePicActivityWithTakePhoto insterMediaToSystemGallary")
                    }
                    // The callback runs 200 ms later through ThreadPoolUtils, reading the file
                    // path at that moment.
                    ThreadPoolUtils.runDelayed({
                        resultListener?.onPhotoSuccess(ManagerTakePhoto.currentPhotoFile!!)
                    }, 200)
                }
            }
        } else {
            // Any result other than RESULT_OK, cancellation included, deletes the empty camera
            // file and reports failure.
            ManagerTakePhoto.deleteEmptyCameraFile()
            Log.d("activity_life_process", "BasePicActivityWithTakePhoto deletedCameraFile")
            resultListener?.onTakePhotoFailed()
        }
    }

    fun setOnTakePhotoResultListener(listener: OnTakePhotoResultListener) {
        resultListener = listener
    }

    fun showLoading(isShow: Boolean) {
        if (isShow) {
            // Returning early stops a repeated show call from stacking a second dialog. The dialog
            // cannot be cancelled by back or by an outside touch.
            if (progressLoading?.isShowing() == true) return
            progressLoading = KKLoadingBuilder.NormalLoadingBuilder(this)
                .setCancelable(false)
                .setCanTouchCancelOutside(false)
                .build()
            progressLoading?.show()
        } else {
            if (progressLoading?.isShowing() == true) progressLoading?.dismiss()
            // Clearing the reference makes the next show build a fresh dialog.
            progressLoading = null
        }
    }

    override fun onCompressStart() {
        showLoading(true)
    }

    override fun onCompressEnd() {
        showLoading(false)
    }
}
