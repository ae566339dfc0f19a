/*
 * Models a local image with flags for checking, compression, cropping, visibility and GIF state
 * plus its alternative paths, and turns it into a MediaResultBean. passesFilter applies a
 * RequestPicParams by combining the height limit from fitsLimit with the aspect check in
 * exceedsRatio, and folder building stores its result in isVisible. toMediaResultBean copies the
 * flags and inherited size fields into an ImageBean, and resetToVisible clears the cropped and GIF
 * flags while making the image visible again. Parceling covers only the seven constructor values.
 */
package com.minotia.model

import android.os.Parcel
import android.os.Parcelable
import com.minotia.builder.pic.RequestPicParams
import com.minotia.resultbean.MediaResultBean
import com.minotia.resultbean.MediaResultPathBean

/**
 * a simple image media-item wrapper that holds some properties about itself
 */
class LocalImageModel(var isChecked: Boolean = false, var imagePath: String? = null, var isCompressed: Boolean = false, var compressPath: String? = null, var isCropped: Boolean = false, var isVisible: Boolean = true, var isGif: Boolean = false) : LocalMediaModel() {

    companion object {
        // scales the height down as if the width were capped at 4096 pixels
        fun fitsLimit(heightLimit: Int, model: LocalImageModel): Boolean {
            var shouldRun = heightLimit
            var adjusted = model.height
            var scale = 1.0f
            // Example: width 8192 and height 10000 give scale 2.0 and adjusted 5000, which passes
            // a limit of 6000. Widths up to 4096 compare the raw height, and the Float quotient is
            // truncated by toInt.
            if (model.width > 4096) {
                scale = model.width.toFloat() / 4096
                adjusted = (model.height / scale).toInt()
            }
            return adjusted <= shouldRun
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<LocalImageModel> {
            override fun createFromParcel(parcel: Parcel): LocalImageModel {
                // Reads the seven values in the same order writeToParcel writes them, so a change
                // to one side needs the same change on the other.
                return LocalImageModel(parcel.readInt() != 0, parcel.readString(), parcel.readInt() != 0, parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<LocalImageModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Copies this image's flags and inherited fields into an ImageBean keyed by the inherited
     * path. isCropped, isVisible and isGif become showAsPreview, usable and isSelected, which
     * resetToVisible restores to false, true and false.
     */
    fun toMediaResultBean(): MediaResultBean {
        val imageBean = MediaResultBean.ImageBean(path)
        imageBean.showAsPreview = isCropped
        imageBean.usable = isVisible
        imageBean.isSelected = isGif
        imageBean.imageId = id
        imageBean.size = dateModified
        imageBean.height = height
        imageBean.width = width
        imageBean.pictureType = mimeType
        imageBean.compressed = isChecked
        imageBean.croped = isCompressed
        val resultBean = MediaResultBean()
        resultBean.image = imageBean
        // The path bean groups the three file locations: name as the main path, compressPath, and
        // imagePath as the crop path.
        resultBean.image?.pathBean = MediaResultPathBean().apply {
            path = this@LocalImageModel.name
            compressPath = this@LocalImageModel.compressPath
            cropPath = this@LocalImageModel.imagePath
        }
        return resultBean
    }

    /**
     * 预览（预加载）时使用的图片路径
     */
    fun previewPath(): String? = if (isChecked) imagePath else compressPath

    fun resetToVisible() {
        isCropped = false
        isGif = false
        isVisible = true
    }

    fun passesFilter(pictureSelectionParams: RequestPicParams?): Boolean {
        // A missing request accepts every image; otherwise the height limit is checked first, and
        // the aspect check applies only when isShowOriginal is set.
        if (pictureSelectionParams == null) {
            return true
        }
        val fitMaxHeight = fitsLimit(pictureSelectionParams.maxHeight, this)
        if (!fitMaxHeight) {
            return false
        }
        if (pictureSelectionParams.isShowOriginal && exceedsRatio()) {
            return false
        }
        return true
    }

    /**
     * True when the image is more than allowedRatio times taller than wide; for example, 1000x3100
     * gives 3.1 > 3, while a ratio of exactly 3 does not exceed. A zero or negative width
     * short-circuits to false before any division.
     */
    fun exceedsRatio(allowedRatio: Float = 3f): Boolean {
        return width > 0 && height.toFloat() / width > allowedRatio
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isChecked) 1 else 0)
        parcel.writeString(imagePath)
        parcel.writeInt(if (isCompressed) 1 else 0)
        parcel.writeString(compressPath)
        parcel.writeInt(if (isCropped) 1 else 0)
        parcel.writeInt(if (isVisible) 1 else 0)
        parcel.writeInt(if (isGif) 1 else 0)
    }
}
