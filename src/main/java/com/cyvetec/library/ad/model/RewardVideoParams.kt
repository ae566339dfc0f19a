/*
 * Carries the context id, position id and optional extra data for a rewarded video ad, and can be
 * passed through a Parcel. The three constructor values and extraInfo are written and read back in
 * the same order, while any bound Context is held only in memory.
 */
package com.cyvetec.library.ad.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import java.lang.ref.WeakReference

/**
 * 激励视频广告的参数
 */
data class RewardVideoParams(val contextId: String?, val posId: String?, val extra: RewardVideoExtra? = null) : Parcelable{

    var extraInfo: String? = null //额外字段

    /**
     * A weak reference, so this object does not keep the Context alive. It is never written to the
     * Parcel, so a copy rebuilt from a Parcel has no bound Context.
     */
    private var contextRef: WeakReference<Context>? = null


    /**
     * Reads fields in exactly the order writeToParcel writes them. extraInfo is read last because
     * it is not a constructor property, which also leaves it out of the data class equals,
     * hashCode and copy.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable<RewardVideoExtra>(RewardVideoExtra::class.java.classLoader)) {
            extraInfo = parcel.readString()
    }

    fun bindContext(context: Context) {
        contextRef = WeakReference<Context>(context)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.contextId)
        dest.writeString(this.posId)
        dest.writeParcelable(this.extra, flags)
        dest.writeString(extraInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardVideoParams> {
        override fun createFromParcel(parcel: Parcel): RewardVideoParams {
            return RewardVideoParams(parcel)
        }

        override fun newArray(size: Int): Array<RewardVideoParams?> {
            return arrayOfNulls(size)
        }
    }
}
