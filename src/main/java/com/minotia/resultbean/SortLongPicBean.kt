/*
 * Holds one entry of the long-image stitching list: a media id with its image, music and video
 * beans, plus, for slices, the child slice list, a crop Rect, a region decoder and the parent
 * position. Only the id and the three media beans cross a Parcel. CREATOR rebuilds an instance
 * through the Parcel constructor, which must read the fields in the same order that writeToParcel
 * writes them.
 */
package com.minotia.resultbean

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable

import com.minotia.sortpost.longpic.SortLongPicAdapter
import com.minotia.sortpost.longpic.region.interface_.ImageRegionDecoder

/**
 * 长图拼接选择bean
 */
class SortLongPicBean() : Parcelable{
    companion object CREATOR : Parcelable.Creator<SortLongPicBean> {
        override fun createFromParcel(parcel: Parcel): SortLongPicBean {
            // Unparcels through the secondary constructor, so every field that was not written
            // keeps its declared default.
            return SortLongPicBean(parcel)
        }

        override fun newArray(size: Int): Array<SortLongPicBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 对应图片id
     */
    var mediaId: String? = null

    /**
     * 所有媒体类型都有，其它类型的图片路径都在这
     */
    var imageBean: MediaResultBean.ImageBean? = null

    /**
     * 音频播放地址
     */
    var musicBean: MediaResultBean.MusicBean? = null

    /**
     * 视频地址
     */
    var videoBean: MediaResultBean.VideoBean? = null

    /**
     * 裁剪切片list
     */
    var sliceBeans: List<SortLongPicBean>? = null

    /**
     * item展示type
     */
    var itemType = SortLongPicAdapter.getImageType()

    /**
     * 切片image的裁剪尺寸
     */
    var mRect: Rect? = null

    /**
     * regionDecoder
     */
    var regionDecoder: ImageRegionDecoder? = null

    /**
     * 父item的位置
     */
    var sliceIndex: Int = 0

    /**
     * Only mediaId and the three media beans are restored here; sliceBeans, mRect, regionDecoder
     * and sliceIndex keep their defaults, and itemType is recomputed from
     * SortLongPicAdapter.getImageType() at unparcel time.
     */
    constructor(parcel: Parcel) : this() {
        // These reads follow the order of writeToParcel: string first, then image, music and video
        // beans.
        mediaId = parcel.readString()
        imageBean = parcel.readParcelable(MediaResultBean.ImageBean::class.java.classLoader)
        musicBean = parcel.readParcelable(MediaResultBean.MusicBean::class.java.classLoader)
        videoBean = parcel.readParcelable(MediaResultBean.VideoBean::class.java.classLoader)
    }

    /**
     * Reordering these writes without matching the reads in the Parcel constructor would make each
     * bean read from another bean's bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mediaId)
        parcel.writeParcelable(imageBean, flags)
        parcel.writeParcelable(musicBean, flags)
        parcel.writeParcelable(videoBean, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The string leaves out regionDecoder and sliceIndex.
     */
    override fun toString(): String {
        return "SortLongPicBean(mediaId=$mediaId, imageBean=$imageBean, musicBean=$musicBean, videoBean=$videoBean, sliceBeans=$sliceBeans, itemType=$itemType, mRect=$mRect)"
    }

}
