/*
 * Carries one opening ad together with how it was obtained (hot start, cached data, cached
 * resource) and its request timing. It implements Parcelable so it can be passed through an
 * Android Parcel.
 */
package com.cyvetec.ad.model

import android.os.Parcel
import android.os.Parcelable
import com.cyvetec.library.ad.model.AdModel

/**
 * 开屏广告数据保存
 *
 * @param isHotStart [Boolean] 是否来自热启动
 * @param adModel [AdModel] 来自广告引擎的广告实体数据
 * @param isCachedData [Boolean] 广告数据是否来自缓存
 * @param isCachedResource [Boolean] 广告数据素材是否来自缓存
 * @param requestStartTime [Long] 数据请求开始时间
 * @param costTime [Long] 广告即展示耗时，接口请求 + 资源加载
 */
data class OpeningAdModel(
        val isHotStart: Boolean,
        val adModel: AdModel,
        val isCachedData: Boolean,
        val isCachedResource: Boolean,
        val requestStartTime: Long,
        val costTime: Long) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are written as 1 or 0 ints. The write order here must match the read order in
        // createFromParcel, because Parcel reads are positional.
        parcel.writeInt(if (isHotStart) 1 else 0)
        parcel.writeParcelable(adModel, flags)
        parcel.writeInt(if (isCachedData) 1 else 0)
        parcel.writeInt(if (isCachedResource) 1 else 0)
        parcel.writeLong(requestStartTime)
        parcel.writeLong(costTime)
    }

    companion object CREATOR : Parcelable.Creator<OpeningAdModel> {
        override fun createFromParcel(parcel: Parcel): OpeningAdModel {
            // Arguments are evaluated in the order written, which mirrors writeToParcel, and any
            // non-zero int reads back as true.
            return OpeningAdModel(
                    isHotStart = parcel.readInt() != 0,
                    adModel = parcel.readParcelable(OpeningAdModel::class.java.classLoader),
                    isCachedData = parcel.readInt() != 0,
                    isCachedResource = parcel.readInt() != 0,
                    requestStartTime = parcel.readLong(),
                    costTime = parcel.readLong())
        }

        override fun newArray(size: Int): Array<OpeningAdModel?> {
            // Array slots start as null, as the Parcelable.Creator contract expects.
            return arrayOfNulls(size)
        }
    }
}
