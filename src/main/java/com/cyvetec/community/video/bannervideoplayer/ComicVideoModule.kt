/*
 * A Gson-mapped description of a module: an id, a type, display order, a title, timestamps and its
 * embedded compilation list, with every field nullable and unset until deserialization fills it.
 * Its Parcelable support writes and reads only a presence marker. Sending an instance through a
 * Parcel therefore yields a new instance whose fields are all null.
 */
package com.cyvetec.community.video.bannervideoplayer

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.library.base.proguard.IKeepWholeClass

class ComicVideoModule() : Parcelable, IKeepWholeClass {
    /**
     * 模块Id
     */
    @SerializedName("id")
    var id: Long? = null

    /**
     * 模块类型
     */
    @SerializedName("moduleType")
    var moduleType: Int? = null

    /**
     * 内容展示顺序
     */
    @SerializedName("contentDisplayOrder")
    var contentDisplayOrder: Int? = null

    /**
     * 模块标题
     */
    @SerializedName("title")
    var title: String? = null

    /**
     * 视频合集数量
     */
    @SerializedName("compilationCount")
    var compilationCount: Int? = null

    /**
     * 排序值
     */
    @SerializedName("order")
    var order: Int? = null

    /**
     * 模块的创建时间
     */
    @SerializedName("createTime")
    var createTime: Long? = null

    /**
     * 模块的更新时间
     */
    @SerializedName("updateTime")
    var updateTime: Long? = null

    /**
     * 视频合集列表
     */
    @SerializedName("embeddedCompilations")
    var embeddedCompilations: List<KUniversalModel>? = null

    /**
     * Only the int 1 goes into the parcel. createFromParcel reads that same int back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)//只写入非空标记，字段不参与序列化
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ComicVideoModule> {
        override fun createFromParcel(parcel: Parcel): ComicVideoModule? {
            // A nonzero marker yields a freshly constructed instance, and 0 yields null. No field
            // values are restored.
            return if (parcel.readInt() != 0) ComicVideoModule() else null
        }

        /**
         * newArray follows the Parcelable.Creator contract and returns a null-filled array of the
         * requested size.
         */
        override fun newArray(size: Int): Array<ComicVideoModule?> {
            return arrayOfNulls(size)
        }
    }
}
