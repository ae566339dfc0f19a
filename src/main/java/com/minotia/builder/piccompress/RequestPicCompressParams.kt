/*
 * Holds the size, mode and quality limits for a picture compression request and passes them
 * between components as a Parcel. The five ints are written and read back in the same order
 * (maxWidth, maxHeight, compressMode, quality, maxSize), so reordering either side shifts every
 * later value.
 */
package com.minotia.builder.piccompress

import android.os.Parcel
import android.os.Parcelable

/**
 * 压缩请求参数
 */

class RequestPicCompressParams(
    /**
     * 压缩后的最大宽度
     */
    val maxWidth: Int = 0,

    /**
     * 压缩后的最大高度
     */
    val maxHeight: Int = 0,

    /**
     * 压缩模式
     */
    private val compressMode: Int = 1,

    /**
     * 系统压缩的画质
     */
    val quality: Int = 3,

    /**
     * 自身处理压缩的大小
     * 单位 B
     * 默认是 100kb
     */
    val maxSize: Int = 100 * 1024

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(maxWidth)
        parcel.writeInt(maxHeight)
        parcel.writeInt(compressMode)
        parcel.writeInt(quality)
        parcel.writeInt(maxSize)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequestPicCompressParams> =
            object : Parcelable.Creator<RequestPicCompressParams> {
                // Named arguments are evaluated in the order they are written here, which matches
                // the write order; the names alone do not decide which int is read into which
                // field.
                override fun createFromParcel(parcel: Parcel): RequestPicCompressParams {
                    return RequestPicCompressParams(
                        maxWidth = parcel.readInt(),
                        maxHeight = parcel.readInt(),
                        compressMode = parcel.readInt(),
                        quality = parcel.readInt(),
                        maxSize = parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<RequestPicCompressParams?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
