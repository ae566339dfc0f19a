/*
 * Describes one category a label belongs to; it is filled from JSON and passed as a Parcelable
 * whose constructor reads the four fields in the order writeToParcel writes them. The type field
 * also gives the ranking kind, which isRank and showRank read in different ways.
 */
package com.cyvetec.community.bean.local

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 标签针对于分级
 * 字段描述同服务端。
 */
class LabelCategory : BaseModel, Parcelable {

    @SerializedName("id")
    var id: Long = 0
    @SerializedName("name")
    var name: String? = null
    @SerializedName("type")
    var type: Int = 0       //排行类型：0-没有；1-本日排行；2-上新排行
    @SerializedName("default")
    var defaultNum: Int = 0

    /**
     * True for any ranking type, so both type 1 and type 2 count.
     */
    val isRank: Boolean
        get() = type != 0

    /**
     * Only the daily ranking is shown: type 1 gives true, while type 2 gives false even though
     * isRank is true for it.
     */
    fun showRank(): Boolean {
        return type == RANK_SHOW_TYPE
    }

    constructor() {}

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        name = parcel.readString()
        type = parcel.readInt()
        defaultNum = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeInt(type)
        parcel.writeInt(defaultNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        const val DAILY_RANK = 1
        const val NEW_RANK = 2

        private const val RANK_SHOW_TYPE = DAILY_RANK

        @JvmField
        val CREATOR: Parcelable.Creator<LabelCategory> = object : Parcelable.Creator<LabelCategory> {
            override fun createFromParcel(source: Parcel): LabelCategory {
                return LabelCategory(source)
            }

            override fun newArray(size: Int): Array<LabelCategory?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * 构造一个非法分类的实例
         *
         * @return 分类对象  [LabelCategory]
         */
        fun createInvalidInstance(): LabelCategory {
            // Sets id 0 and an empty name explicitly rather than leaving name at its null default.
            val instance = LabelCategory()
            instance.id = 0
            instance.name = ""
            return instance
        }
    }
}
