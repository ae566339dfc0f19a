/*
 * Models one group post feed entry, holding an author, a list of posts and recommendation and
 * album details, as Gson fills it from the annotated keys; it moves between Android components as
 * a Parcelable. Three computed properties turn raw fields into display values, and two of them
 * prefer recommendInfo's text over the item's own. writeToParcel and the parcel constructor handle
 * the same twenty fields in the same order, recursing into nested Parcelables and the post list.
 * RelatedPost follows the same pattern for the previous and next post links.
 */
package com.cyvetec.community.ugc.grouppost.feed

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.bean.local.Post
import com.cyvetec.community.bean.local.comicvideo.CollectionComicVideoAlbum
import com.cyvetec.library.account.model.GroupPostSimpleCMUser
import com.cyvetec.library.net.model.BaseModel

open class GroupPostItemModel(): BaseModel(), Parcelable {
    /**
     * postValidStatus and invalidListHintFakeData are the two fields that writeToParcel and the
     * parcel constructor leave out, so a copy rebuilt from a Parcel has both set to false.
     */
    @SerializedName("postValidStatus")
    var postValidStatus = false
    var invalidListHintFakeData = false
    @SerializedName("id")
    var id: Long = 0
    @SerializedName("uid")
    var uid: Long = 0
    @SerializedName("title")
    var title: String? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("cover")
    var cover: String? = null
    @SerializedName("status")
    var status: Int = 0
    @SerializedName("holdType")
    var holdType: Int = 0
    @SerializedName("createTime")
    var createTime: Long = 0
    @SerializedName("updateTime")
    var updateTime: Long = 0
    @SerializedName("lastEntryTime")
    var lastEntryTime: Long = 0
    @SerializedName("subscriptionCount")
    var subscriptionCount: Int = 0
    @SerializedName("postCount")
    var postCount: Int = 0
    @SerializedName("subscribed")
    var subscribed: Boolean = false
    @SerializedName("author")
    var author: GroupPostSimpleCMUser? = null
    @SerializedName("posts")
    var post: List<Post>? = null
    @SerializedName("nextPost")
    var nextPost: RelatedPost? = null
    @SerializedName("prevPost")
    var prevPost: RelatedPost? = null
    @SerializedName("serial")
    var serial: Boolean = false
    @SerializedName("recommendInfo")
    var recommendInfo: FeedRecommendInfoModel? = null
    @SerializedName("comicVideoAlbum")
    var comicVideoAlbum: CollectionComicVideoAlbum? = null
    /**
     * Returns recommendInfo's title when it is non-empty and otherwise the item's own title.
     * TextUtils.isEmpty treats null as empty, so a null recommendInfo or an empty title both fall
     * back. For example, recommendInfo.title = "" with title = "A" gives "A". The !! runs only
     * after the check has seen a non-null title.
     */
    val compilationTitle :String?
    get() {
       return if (!TextUtils.isEmpty(recommendInfo?.title)){
            recommendInfo!!.title
        }else{
           title
        }
    }

    /**
     * Uses the same fallback as compilationTitle, applied to the description.
     */
    val compilationDes:String?
    get() {
      return if (!TextUtils.isEmpty(recommendInfo?.description)){
        recommendInfo!!.description
      }else{
        description
      }
    }

    /**
     * Maps serial to one of two fixed display labels, with the first used when serial is true.
     */
    val aggregationType:String
    get() {
      return if (this.serial) "连载" else "非连载"
    }

    /**
     * The field order here must stay identical to writeToParcel, so a new field needs its read and
     * its write inserted at the same position in both.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        uid = parcel.readLong()
        title = parcel.readString()
        description = parcel.readString()
        cover = parcel.readString()
        status = parcel.readInt()
        holdType = parcel.readInt()
        createTime = parcel.readLong()
        updateTime = parcel.readLong()
        lastEntryTime = parcel.readLong()
        subscriptionCount = parcel.readInt()
        postCount = parcel.readInt()
        // Booleans travel as one byte: writeToParcel stores 1 or 0, and any nonzero byte reads
        // back as true.
        subscribed = parcel.readByte() != 0.toByte()
        author = parcel.readParcelable(GroupPostSimpleCMUser::class.java.classLoader)
        // Rebuilds the post list with Post.CREATOR, and a null list written by writeTypedList
        // reads back as null, not as an empty list.
        post = parcel.createTypedArrayList(Post.CREATOR)
        // nextPost and prevPost each go through RelatedPost's CREATOR, and a null link is restored
        // as null.
        nextPost = parcel.readParcelable(RelatedPost::class.java.classLoader)
        prevPost = parcel.readParcelable(RelatedPost::class.java.classLoader)
        serial = parcel.readByte() != 0.toByte()
        recommendInfo = parcel.readParcelable(FeedRecommendInfoModel::class.java.classLoader)
        comicVideoAlbum = parcel.readParcelable(CollectionComicVideoAlbum::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(uid)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(cover)
        parcel.writeInt(status)
        parcel.writeInt(holdType)
        parcel.writeLong(createTime)
        parcel.writeLong(updateTime)
        parcel.writeLong(lastEntryTime)
        parcel.writeInt(subscriptionCount)
        parcel.writeInt(postCount)
        parcel.writeByte(if (subscribed) 1 else 0)
        parcel.writeParcelable(author, flags)
        parcel.writeTypedList(post)
        parcel.writeParcelable(nextPost, flags)
        parcel.writeParcelable(prevPost, flags)
        parcel.writeByte(if (serial) 1 else 0)
        parcel.writeParcelable(recommendInfo, flags)
        parcel.writeParcelable(comicVideoAlbum, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel always builds a plain GroupPostItemModel through the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<GroupPostItemModel> {
        override fun createFromParcel(parcel: Parcel): GroupPostItemModel {
            return GroupPostItemModel(parcel)
        }

        override fun newArray(size: Int): Array<GroupPostItemModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Points to a neighbouring post by id and structure type, and its two fields are parceled as a
     * long and then an int, in that order on both sides.
     */
    class RelatedPost() : BaseModel(), Parcelable {
        @SerializedName("postId")
        var postId: Long = 0
        @SerializedName("structureType")
        var structureType: Int = 0

        constructor(parcel: Parcel) : this() {
            postId = parcel.readLong()
            structureType = parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(postId)
            parcel.writeInt(structureType)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<RelatedPost> {
            override fun createFromParcel(parcel: Parcel): RelatedPost {
                return RelatedPost(parcel)
            }

            override fun newArray(size: Int): Array<RelatedPost?> {
                return arrayOfNulls(size)
            }
        }
    }
}
