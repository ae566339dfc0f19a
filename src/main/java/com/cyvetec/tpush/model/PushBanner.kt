/*
 * Carries a push-delivered banner between components: Gson fills it from JSON through the
 * SerializedName keys, and the Parcelable methods flatten it into a Parcel and rebuild it.
 * writeToParcel writes all 22 constructor values in declaration order, and the Parcel constructor
 * reads them back in that same order. The primary constructor, the reads and the writes must
 * therefore stay aligned. The framework uses the companion's CREATOR to rebuild instances.
 */
package com.cyvetec.tpush.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so any subset of fields can be given. The string fields default
 * to null, except subSource, which defaults to an empty string.
 */
class PushBanner(

    /**
     * 推送消息类型
     */
    @SerializedName("push_msg_type")
    val pushMsgType: Int = 0,

    @SerializedName("push_task_id")
    val pushTaskId: Long = 0L,

    @SerializedName("push_task_subset_id")
    val pushTaskSubsetId: Long = 0L,

    /**
     * 消息ID
     */
    @SerializedName("unique_id")
    val uniqueId: String? = null,

    /**
     * 消息分组ID
     */
    @SerializedName("group_id")
    val groupId: Int = 0,

    @SerializedName("push_partner")
    val pushPartner: Int = 0,

    /**
     * 消息来源
     */
    @SerializedName("push_msg_source")
    val pushMsgSource: String? = null,
    @SerializedName("sub_source")
    val subSource: String? = "",
    /**
     * 消息通道
     */
    @SerializedName("notice_type")
    val noticeType: Int = 0,

    /**
     * portal 后台 Banner id
     */
    @SerializedName("id")
    val bannerId: Long = 0L,
    /**
     * portal 后台 Banner 类型
     */
    @SerializedName("type")
    val bannerType: Int = 0,
    /**
     * 跳转目标类型
     */
    @SerializedName("action_type")
    val actionType: Int = 0,
    /**
     * portal 后台 Banner 图片
     */
    @SerializedName("image_url")
    val imageUrl: String? = null,
    /**
     * 跳转目标图片
     */
    @SerializedName("pic")
    val picUrl: String? = null,
    /**
     * 请求ID
     */
    @SerializedName("request_id")
    val requestId: String? = null,
    /**
     * 跳转目标 ID
     */
    @SerializedName("target_id")
    val targetId: Long = 0L,
    /**
     * 跳转目标标题
     */
    @SerializedName("target_title")
    val targetTitle: String? = null,
    /**
     * 跳转应用 App 链接
     */
    @SerializedName("target_app_url")
    val targetAppUrl: String? = null,
    /**
     * 跳转应用的包名
     */
    @SerializedName("target_package_name")
    val targetPackageName: String? = null,
    /**
     * 跳转 H5 链接
     */
    @SerializedName("target_web_url")
    val targetWebUrl: String? = null,
    /**
     * Hybrid 链接
     */
    @SerializedName("hybrid_url")
    val hybridUrl: String? = null,
    /**
     * portal 后台 Banner 标签
     */
    @SerializedName("target_tag")
    val targetTag: String? = null
) : Parcelable {

    // Reads 6 ints, 4 longs and 12 strings as one untagged sequence, so each read must match its
    // write in type and position. Swapping groupId and pushPartner on only one side would silently
    // exchange their values. A string may come back null, which the nullable fields accept.
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readLong(),
        source.readLong(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readLong(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readLong(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    // flags is not used. A new field must be written here and read in the Parcel constructor at
    // the same position.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(pushMsgType)
        dest.writeLong(pushTaskId)
        dest.writeLong(pushTaskSubsetId)
        dest.writeString(uniqueId)
        dest.writeInt(groupId)
        dest.writeInt(pushPartner)
        dest.writeString(pushMsgSource)
        dest.writeString(subSource)
        dest.writeInt(noticeType)
        dest.writeLong(bannerId)
        dest.writeInt(bannerType)
        dest.writeInt(actionType)
        dest.writeString(imageUrl)
        dest.writeString(picUrl)
        dest.writeString(requestId)
        dest.writeLong(targetId)
        dest.writeString(targetTitle)
        dest.writeString(targetAppUrl)
        dest.writeString(targetPackageName)
        dest.writeString(targetWebUrl)
        dest.writeString(hybridUrl)
        dest.writeString(targetTag)
    }

    // Returns 0 because no field holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PushBanner> = object : Parcelable.Creator<PushBanner> {
            override fun createFromParcel(source: Parcel): PushBanner {
                return PushBanner(source)
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<PushBanner?> {
                return arrayOfNulls(size)
            }
        }
    }
}
