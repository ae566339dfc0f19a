/*
 * Gathers shared image helpers for the local picture screens. Image request builders come in two
 * forms: square thumbnails sized from the screen width, and full-region decodes downsampled toward
 * a requested display size. Downsampling uses calcSampleSize, which turns a fit scale into a
 * power-of-two sample size. Two change checks tell whether a freshly loaded media list differs
 * from the old one. compressImage decides whether an oversized image must be shrunk, runs the
 * compression asynchronously, and reports through both a start/end listener and a Boolean
 * callback.
 */
package com.minotia.localpic.pic_base

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKRotationOptions
import com.cyvetec.library.ui.util.ViewUtils
import com.luck.picture.lib.compress.CompressConfig
import com.luck.picture.lib.compress.CompressImageOptionsForMediaResult
import com.luck.picture.lib.compress.CompressInterfaceForMediaResult
import com.luck.picture.lib.compress.LubanOptions
import com.minotia.data.MediaDataManager
import com.minotia.localpic.pic_group.preview.ImageParamsAutoAdjustPresenter
import com.minotia.model.LocalImageModel
import com.minotia.model.LocalVideoModel
import com.minotia.resultbean.MediaResultBean
import com.yalantis.ucrop.util.BitmapLoadUtils
import java.io.File

class PicActivityHelper {

    /**
     * onCompressStart fires only when compression actually begins. onCompressEnd fires after the
     * callback, on success and on error alike.
     */
    interface OnCompressListener {

        fun onCompressStart()

        fun onCompressEnd()
    }

    companion object {
        val TAG = "PicActivityHelper"
        /**
         * One quarter of the screen width in pixels. For example, a 1080 px screen gives 270.
         */
        val thumbnailSize = ScreenUtils.getScreenWidth() / 4
        val screenWidth = ScreenUtils.getScreenWidth()
        /**
         * 375 dp converted to pixels for the current display density.
         */
        val baseWidth = ViewUtils.dp2px(Global.getContext(), 375f)

        /**
         * Passed as requestFromCache by the early image query, so that query always reads
         * MediaStore again.
         */
        val forceRefresh = false

        /**
         * Callback of the early image query made before the picker opens; the query only fills
         * MediaDataManager's caches, so the result itself is not used.
         */
        fun getQueryCallback(): MediaDataManager.RequestCallback<LocalImageModel> {
            // The body is left empty because the query's only effect wanted here is filling the
            // caches.
            return object : MediaDataManager.RequestCallback<LocalImageModel> {
                override fun onResult(dataList: List<LocalImageModel>) {
                }
            }
        }
        /**
         * Thumbnail request: auto-rotated and resized to a thumbnailSize square. The false
         * argument differs from createSizedRequestBuilder, which passes the GIF check.
         */
        fun createRequestBuilder(path: String): KKImageRequestBuilder {
            return KKImageRequestBuilder.create(false)
                    .setUri(Uri.fromFile(File(path)))
                    .setRotationOptions(KKRotationOptions.autoRotate())
                    .setResizeSize(thumbnailSize, thumbnailSize)
        }

        /**
         * 是否需要压缩大图
         */
        fun isCompressNeeded(path: String, reqW: Int, reqH: Int): Boolean {
            // Returns true whenever the sized request for this size has no cached bitmap. A cached
            // hit means no work is needed.
            return !createSizedRequestBuilder(path, reqW, reqH).hasCachedBitmap()
        }

        fun createSizedRequestBuilder(path: String, reqW: Int, reqH: Int): KKImageRequestBuilder {
            // Reads only the dimensions. With inJustDecodeBounds set, no pixel memory is
            // allocated.
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            val requestBuilder = KKImageRequestBuilder.create(FileUtils.isGif(File(path)))
                    .setRotationOptions(KKRotationOptions.autoRotate())
                    .setDecodeConfig(Bitmap.Config.RGB_565)
                    .setUri(Uri.fromFile(File(path)))
                    .setRegion(Rect(Math.abs(0), Math.abs(0), Math.abs(options.outWidth), Math.abs(options.outHeight)))
            // A value of 1 means full size, so a sample size is set only when it actually reduces
            // the decode.
            val sampleSize = calcSampleSize(path, reqW, reqH)
            if (sampleSize > 1) {
                requestBuilder.setSampleSize(sampleSize)
            }
            return requestBuilder
        }

        /**
         * Compares only the sizes and the first paths. Two lists of 5 whose first paths match
         * count as unchanged even if later items differ. Two empty lists, or lists of equal size
         * where either is empty, also count as unchanged.
         */
        fun isImageListChanged(newList: List<LocalImageModel>, oldlist: List<LocalImageModel>): Boolean {
            val newSize = CollectionUtils.sizeOf(newList)
            val oldSize = CollectionUtils.sizeOf(oldlist)
            return if (newSize != oldSize) {
                true
            } else !(CollectionUtils.isEmpty(newList) || CollectionUtils.isEmpty(oldlist) || newList[0].path == oldlist[0].path)
        }

        /**
         * Same rule as isImageListChanged, applied to video models.
         */
        fun isVideoListChanged(newList: List<LocalVideoModel>, oldlist: List<LocalVideoModel>): Boolean {
            val newSize = CollectionUtils.sizeOf(newList)
            val oldSize = CollectionUtils.sizeOf(oldlist)
            return if (newSize != oldSize) {
                true
            } else !(CollectionUtils.isEmpty(newList) || CollectionUtils.isEmpty(oldlist) || newList[0].path == oldlist[0].path)

        }

        fun calcSampleSize(path: String, displayWidth: Int, displayHeight: Int): Int {
            var sampleSize = 1
            val whs = BitmapLoadUtils.getImageWH(path)
            val srcWidth = whs[0]
            val srcHeight = whs[1]
            // The scale factor from computeFitScale is applied to both source dimensions to get
            // the target size.
            val ratio = ImageParamsAutoAdjustPresenter.computeFitScale(srcWidth, srcHeight, displayWidth, displayHeight)
            val targetWidth = (srcWidth * ratio).toInt()
            val targetHeight = (srcHeight * ratio).toInt()

            // A target of zero in either dimension, for example when srcWidth is 0, yields the
            // fixed sample size 32.
            if (targetWidth == 0 || targetHeight == 0) {
                return 32
            }

            // Only an image larger than the target in some dimension gets a ratio above 1. The
            // smaller of the two rounded ratios is kept.
            if (srcHeight > targetHeight || srcWidth > targetWidth) {
                val heightRatio = Math.round(srcHeight.toFloat() / targetHeight.toFloat())
                val widthRatio = Math.round(srcWidth.toFloat() / targetWidth.toFloat())
                // 得到最小缩放比例，压缩图片
                sampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
            }

            // 取小于缩放比例的最大 2 的幂
            var powerOfTwoSize = 1
            // Stops at the largest power of two strictly below sampleSize. Ratios 1 and 2 both
            // give 1, 4 gives 2, and 5 gives 4. For example, a 4000×3000 source with a 1000×750
            // target has ratio 4 and returns 2.
            while (powerOfTwoSize * 2 < sampleSize) {
                powerOfTwoSize *= 2
            }
            return powerOfTwoSize
        }

        /**
         * 压缩大图
         */
        fun compressImage(model: LocalImageModel, maxLength: Int, listener: OnCompressListener?, callback: (Boolean) -> Unit) {
            // 压缩预览区域大图
            if (FileUtils.isGif(File(model.path)) || maxLength <= 0) {
                // GIFs and a non-positive maxLength are never compressed. The callback still
                // fires, with false.
                callback(false)
                return
            }

            val mediaImageBean = model.toMediaResultBean()
            val imageInfo = if (mediaImageBean == null) null else mediaImageBean.image
            // Images without a result bean or image info are skipped. So are images whose
            // vertexPoints is set.
            if (mediaImageBean == null || imageInfo == null || imageInfo.vertexPoints != null) {
                callback(false)
                return
            }
            // An image already marked compressed is not processed again.
            if (imageInfo.compressed) {
                callback(false)
                return
            }

            // 宽、高或文件大小超限时才压缩
            if (imageInfo.width > 9999 || imageInfo.height > maxLength || imageInfo.size > 18 * 1024 * 1024) {
                // Compression is reached only when width exceeds 9999, height exceeds maxLength,
                // or size exceeds 18 MiB.
                if (listener != null) {
                    listener.onCompressStart()
                }

                LogUtils.trace(TAG, "before compress: width=" + imageInfo.width + ", height=" + imageInfo.height + ", size=" + imageInfo.size)
                // Luban output is capped at 4096 px wide, maxLength high and 18 MiB, using the
                // custom gear.
                val config = CompressConfig.ofLuban(LubanOptions
                        .Builder()
                        .setMaxWidth(4096)
                        .setMaxHeight(maxLength)
                        .setMaxSize(18 * 1024 * 1024)
                        .setGear(LubanOptions.CUSTOM_GEAR)
                        .build())
                CompressImageOptionsForMediaResult.of(Global.getApplication(), config, listOf(mediaImageBean),object :CompressInterfaceForMediaResult.CompressListener{
                    override fun onCompressSuccess(images: List<MediaResultBean>) {
                        // The model now points at the compressed file through imagePath, and the
                        // model is marked as checked.
                        model.imagePath = images.first().image?.pathBean?.cropPath
                        model.isChecked = true
                        val widthHeight = BitmapLoadUtils.getImageWH(imageInfo?.pathBean?.cropPath)
                        LogUtils.trace(TAG, "compress success: width=" + widthHeight[0] + ", height=" + widthHeight[1] + ", size=" + FileUtils.getFileSize(imageInfo?.pathBean?.cropPath))
                        // False is passed on success too. The callback receives true only when
                        // compression fails.
                        callback(false)
                        if (listener != null) {
                            listener.onCompressEnd()
                        }
                    }

                    override fun onCompressError(images: MutableList<MediaResultBean>, msg: String) {
                        LogUtils.errorFormat(TAG, "compress fail: $msg")
                        // The only path that reports true. onCompressEnd still follows, so the
                        // listener's start and end stay paired.
                        callback(true)
                        if (listener != null) {
                            listener.onCompressEnd()
                        }
                    }

                }).start()
            } else {
                // The image is within all limits: no compression runs, and the listener is never
                // called.
                callback(false)
            }
        }
    }
}
