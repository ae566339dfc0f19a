/*
 * Adds a video id and a thumbnail path to the shared media fields and turns the item into a
 * MediaResultBean. toMediaResultBean copies own and inherited values into a VideoBean keyed by the
 * inherited path. The Parcel pair moves only videoId and thumbPath.
 */
package com.minotia.model

import android.os.Parcel
import android.os.Parcelable
import com.minotia.resultbean.MediaResultBean
import com.minotia.resultbean.MediaResultPathBean

/**
 * self-define class represents the properties for a video item
 */
class LocalVideoModel(var videoId: Long = 0, var thumbPath: String = "") : LocalMediaModel() {

    companion object CREATOR : Parcelable.Creator<LocalVideoModel> {
        override fun createFromParcel(parcel: Parcel): LocalVideoModel {
            // Reads videoId and then thumbPath, matching writeToParcel; the !! holds because
            // thumbPath is a non-null String.
            return LocalVideoModel(parcel.readLong(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LocalVideoModel?> {
            return arrayOfNulls(size)
        }
    }

    fun toMediaResultBean(): MediaResultBean {
        val videoBean = MediaResultBean.VideoBean(path)
        videoBean.size = dateModified
        videoBean.dateAdded = videoId
        videoBean.width = width
        videoBean.height = height
        videoBean.cropUri = mimeType
        videoBean.duration = id
        // The thumbnail path goes to the bean's path field, while the inherited name goes to the
        // path bean below.
        videoBean.path = thumbPath
        val resultBean = MediaResultBean()
        resultBean.video = videoBean
        resultBean.video?.pathBean = MediaResultPathBean().apply {
            path = this@LocalVideoModel.name
        }
        return resultBean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(videoId)
        parcel.writeString(thumbPath)
    }


}
