/*
 * Gathers the settings for an image picker session and moves them through a Parcel: the format
 * query, selection count and size limits, grid layout, preselected and default pictures, and
 * display options. writeToParcel and CREATOR must stay in lockstep because every value is
 * positional. Lists of parcelable beans go out as a count followed by each element.
 * featureEntrance goes last and is set after construction, because it is not a constructor
 * parameter.
 */
package com.minotia.builder.pic

import android.os.Parcel
import android.os.Parcelable

import com.minotia.resultbean.DefaultPicBean
import com.minotia.resultbean.MediaResultBean

/**
 * The select counts and initialIndex default to -1, and max width and height to 9999. maxFileSize
 * defaults to 18 * 1024 * 1024 = 18,874,368 bytes; it is an Int, so limits above about 2 GiB
 * cannot be expressed.
 */
class RequestPicParams(

        /*-----按媒体类型分类-----*/
        val imageQueryRequest: ImageQueryRequest = ImageQueryRequest(),

        /*-----选图限制-----*/
        var minSelectCount: Int = (-1), var maxSelectCount: Int = (-1), var maxWidth: Int = 9999, var maxHeight: Int = 9999, var maxFileSize: Int = 18 * 1024 * 1024, var isShowCamera: Boolean = false, var columnCount: Int = 20,

        var initialIndex: Int /*一打开后初始显示的index*/ = -1, val selectedImages: ArrayList<MediaResultBean> = ArrayList<MediaResultBean>() /*已经选中的图片*/,
        val isShowOriginal: Boolean = false /*是否显示原图的控件*/,
        val sortType: Int = SortEnumType.WithoutSort.value(), val enableCrop: Boolean = false, var allowSuffix: ArrayList<String> = ArrayList<String>(),

        val defaultPics: ArrayList<DefaultPicBean> = ArrayList<DefaultPicBean>()) : Parcelable {

    /** 发帖入口的帖子类型，如 8 为长图帖 */
    var featureEntrance: Int = -1

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The nested image query is written inline at the head of the stream, with no marker, so
        // CREATOR reads it first through ImageQueryRequest.CREATOR.
        imageQueryRequest.writeToParcel(dest, flags)
        dest.writeInt(minSelectCount)
        dest.writeInt(maxSelectCount)
        dest.writeInt(maxWidth)
        dest.writeInt(maxHeight)
        dest.writeInt(maxFileSize)
        dest.writeInt(if (isShowCamera) 1 else 0)
        dest.writeInt(columnCount)
        dest.writeInt(initialIndex)
        // The size goes ahead of the beans so the reader knows how many readParcelable calls to
        // make.
        dest.writeInt(selectedImages.size)
        for (bean in selectedImages) {
            dest.writeParcelable(bean, flags)
        }
        dest.writeInt(if (isShowOriginal) 1 else 0)
        dest.writeInt(sortType)
        dest.writeInt(if (enableCrop) 1 else 0)
        dest.writeStringList(allowSuffix)
        dest.writeInt(defaultPics.size)
        for (bean in defaultPics) {
            dest.writeParcelable(bean, flags)
        }
        // Written last, so adding a field before it would also shift where the reader finds it.
        dest.writeInt(featureEntrance)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequestPicParams> = object : Parcelable.Creator<RequestPicParams> {
            override fun createFromParcel(source: Parcel): RequestPicParams {
                val imageQueryRequest = ImageQueryRequest.CREATOR.createFromParcel(source)
                val minSelectCount = source.readInt()
                val maxSelectCount = source.readInt()
                val maxWidth = source.readInt()
                val maxHeight = source.readInt()
                val maxFileSize = source.readInt()
                val isShowCamera = source.readInt() != 0
                val columnCount = source.readInt()
                val initialIndex = source.readInt()
                val selectedImageCount = source.readInt()
                // Presizing with the count avoids regrowth; a count of 0 yields an empty list and
                // skips the loop.
                val selectedImages = ArrayList<MediaResultBean>(selectedImageCount)
                for (i in 0 until selectedImageCount) {
                    // The class loader of RequestPicParams is passed so the classes of the
                    // unparcelled beans can be resolved.
                    selectedImages.add(source.readParcelable<MediaResultBean>(RequestPicParams::class.java.classLoader))
                }
                val isShowOriginal = source.readInt() != 0
                val sortType = source.readInt()
                val enableCrop = source.readInt() != 0
                val allowSuffix = source.createStringArrayList()
                val count = source.readInt()
                val defaultPics = ArrayList<DefaultPicBean>(count)
                for (i in 0 until count) {
                    defaultPics.add(source.readParcelable<DefaultPicBean>(RequestPicParams::class.java.classLoader))
                }
                val featureEntrance = source.readInt()
                return RequestPicParams(
                        imageQueryRequest,
                        minSelectCount,
                        maxSelectCount,
                        maxWidth,
                        maxHeight,
                        maxFileSize,
                        isShowCamera,
                        columnCount,
                        initialIndex,
                        selectedImages,
                        isShowOriginal,
                        sortType,
                        enableCrop,
                        allowSuffix,
                        defaultPics
                ).also { it.featureEntrance = featureEntrance }
            }

            override fun newArray(size: Int): Array<RequestPicParams?> {
                return arrayOfNulls(size)
            }
        }
    }


}
