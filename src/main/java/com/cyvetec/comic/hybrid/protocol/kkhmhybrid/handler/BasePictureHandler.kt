/*
 * Shared helpers for handlers that pick images. They turn a LocalMedia into HybridImageData with
 * its file read as base64, check that the file on disk is readable, and open a full-screen preview
 * of a media list at a chosen position.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.app.Activity
import com.cyvetec.comic.hybrid.ui.view.image.HybridImage
import com.cyvetec.comic.hybrid.ui.view.image.HybridImageData
import com.cyvetec.comic.ui.photo.preview.ImagePreviewActivity
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.ui.view.ninegrid.ImageInfo
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

/**
 * 图片选择基类
 */
abstract class BasePictureHandler : AbsHybridHandler() {

    companion object {}

    /**
     * The file is loaded once through HybridImage, which then supplies both the size and the
     * base64; status is always set to 1.
     */
    protected fun toHybridImageData(localMedia: LocalMedia): HybridImageData {
        val imageData = HybridImageData()
        val file = File(localMedia.path)
        imageData.imgName = file.name
        imageData.imgType = localMedia.getFileType("jpg")
        val hybridImage = HybridImage()
        hybridImage.loadFile(file)
        imageData.imgSize = hybridImage.getSize()
        imageData.imgBase64 = hybridImage.getBase64()
        imageData.status = 1
        return imageData
    }

    /**
     * 判断文件是否存在且可读
     * @param localMedia
     */
    protected fun isLocalFileReadable(localMedia: LocalMedia): Boolean {
        val file = File(localMedia.path)
        // A file that exists but cannot be read returns false.
        return file.exists() && file.canRead()
    }

    /**
     * 大图预览
     * @param activity
     * @param medias
     * @param index
     */
    protected fun showImagePreview(activity: Activity, medias: List<LocalMedia>?, index: Int) {
        // Returns without launching when the activity is gone or the list is null or empty.
        if (Utility.isActivityGone(activity)) {
            return
        }
        if (CollectionUtils.isEmpty(medias)) {
            return
        }
        //获取大图预览信息
        val previewImages = ArrayList<ImageInfo>(medias!!.size)
        for (localMedia in medias) {
            val imageInfo = ImageInfo()
            imageInfo.bigImageUrl = localMedia.path
            imageInfo.imageViewWidth = localMedia.width
            imageInfo.imageViewHeight = localMedia.height
            imageInfo.isGif = PictureMimeType.isGif(localMedia.mimeType)
            if (imageInfo.isGif) {
                imageInfo.thumbnailUrl = "file://" + localMedia.path
            }
            previewImages.add(imageInfo)

        }
        // With three media and index 1, the preview opens on the second image.
        ImagePreviewActivity.LaunchImagePreview.create(previewImages)
            .setCurrentItem(index)
            .launch(activity)
    }
}
