/*
 * Models a feed card that recommends comics. Gson fills it from JSON through the SerializedName
 * keys, and it is passed between components as a Parcelable. The top model holds a title, a list
 * of comic entries, a detail block and recommendation ids; the detail nests a reason bean, and
 * both the comic entries and the reason bean hold a navigation action. Each class writes its
 * fields in a fixed order that its parcel constructor reads back in the same order. Each CREATOR
 * companion rebuilds its class through that constructor, and nested types are read through their
 * own creators or class loaders.
 */
package com.cyvetec.community.ugc.grouppost.feed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class FeedComicRecommendModel() : BaseModel(), Parcelable {
    /**
     * 标题
     */
    @SerializedName("title")
    var title: String? = null
    /**
     * 推荐的漫画信息
     */
    @SerializedName("progresses")
    var comicList: List<ComicListBean>? = null

    /**
     * Detail block holding its own title and a nested recommendation reason.
     */
    @SerializedName("detail")
    var comicRecommendDetail: ComicRecommendDetal? = null

    @SerializedName("recId")
    var recId: String? = null

    /**
     * This JSON key starts with a capital letter, unlike its neighbours, and Gson matches key
     * names exactly as written.
     */
    @SerializedName("RecTargetID")
    var recTargetID: String? = null

    @SerializedName("distributeType")
    var distributeType: String? = null

    /**
     * Reads in exactly the write order: title, comic list, detail, recId, recTargetID,
     * distributeType. Changing one side without the other shifts every later read.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        // createTypedArrayList returns null when writeTypedList was given null, so a missing list
        // stays null after the round trip.
        comicList = parcel.createTypedArrayList(ComicListBean.CREATOR)
        // writeParcelable stored the class name first, so the loader lets it find that class's
        // CREATOR, and a null detail reads back as null.
        comicRecommendDetail = parcel.readParcelable(ComicRecommendDetal::class.java.classLoader)
        recId = parcel.readString()
        recTargetID = parcel.readString()
        distributeType = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // Writes the list length and then each element's own fields without class names, which is
        // why the reader must pass ComicListBean.CREATOR.
        parcel.writeTypedList(comicList)
        parcel.writeParcelable(comicRecommendDetail, flags)
        parcel.writeString(recId)
        parcel.writeString(recTargetID)
        parcel.writeString(distributeType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Detail part of the recommendation: a title followed by a reason bean, parceled in that
     * order.
     */
    class ComicRecommendDetal() : Parcelable {
        @SerializedName("title")
        private var title: String? = null

        @SerializedName("recommendReason")
        private var recommendReason: ComicRecommendReasonBean? = null

        /**
         * Mirrors writeToParcel, reading the title string first and then the nested reason.
         */
        constructor(parcel: Parcel) : this() {
            title = parcel.readString()
            recommendReason = parcel.readParcelable(ComicRecommendReasonBean::class.java.classLoader)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeParcelable(recommendReason, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Reason attached to a recommendation. It holds text, icon, text mask and background color
         * as strings, two int type codes that default to 0, and a navigation action.
         */
        class ComicRecommendReasonBean() : Parcelable {
            @SerializedName("reason_type")
            private var reasonType: String? = null
            @SerializedName("title")
            private var title: String? = null
            @SerializedName("type")
            private var type = 0
            @SerializedName("behind_icon")
            private var behindIcon: String? = null
            @SerializedName("text_mask")
            private var textMask: String? = null
            @SerializedName("background_color")
            private var backgroundColor: String? = null
            /**
             * Holds a FeedComicActionModel, parceled with writeParcelable so that readParcelable
             * can locate its CREATOR by class name.
             */
            @SerializedName("action_type")
            private var actionType: FeedComicActionModel? = null
            //更多页面标题
            @SerializedName("more_page_title")
            private var morePageTitle: String? = null
            @SerializedName("dispatch_reason_type")
            private var dispatchReasonType = 0

            /**
             * Reads the nine fields in write order. The two ints sit in third and last place, and
             * a mismatch there would shift every read that follows.
             */
            constructor(parcel: Parcel) : this() {
                reasonType = parcel.readString()
                title = parcel.readString()
                type = parcel.readInt()
                behindIcon = parcel.readString()
                textMask = parcel.readString()
                backgroundColor = parcel.readString()
                actionType = parcel.readParcelable(FeedComicActionModel::class.java.classLoader)
                morePageTitle = parcel.readString()
                dispatchReasonType = parcel.readInt()
            }

            /**
             * Order here is the contract for the parcel constructor above, so keep the two in
             * step.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(reasonType)
                parcel.writeString(title)
                parcel.writeInt(type)
                parcel.writeString(behindIcon)
                parcel.writeString(textMask)
                parcel.writeString(backgroundColor)
                parcel.writeParcelable(actionType, flags)
                parcel.writeString(morePageTitle)
                parcel.writeInt(dispatchReasonType)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<ComicRecommendReasonBean> {
                override fun createFromParcel(parcel: Parcel): ComicRecommendReasonBean {
                    return ComicRecommendReasonBean(parcel)
                }

                override fun newArray(size: Int): Array<ComicRecommendReasonBean?> {
                    return arrayOfNulls(size)
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<ComicRecommendDetal> {
            override fun createFromParcel(parcel: Parcel): ComicRecommendDetal {
                return ComicRecommendDetal(parcel)
            }

            override fun newArray(size: Int): Array<ComicRecommendDetal?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * One recommended comic entry: title, reading progress, cover, click action and topic id.
     */
    class ComicListBean() : Parcelable {
        /**
         * 标题
         */
        @SerializedName("title")
        private var title: String? = null
        /**
         * 看到第几章
         */
        @SerializedName("progress")
        private var progress: String? = null
        /**
         * 封面
         */
        @SerializedName("cover")
        private var cover: String? = null
        /**
         * 点击action
         */
        @SerializedName("action")
        private var action: FeedComicActionModel? = null

        /**
         * Nullable in JSON, but the parcel has no null marker for it, so it is written as -1 when
         * absent.
         */
        @SerializedName("topicId")
        private var topicId: Int? = null

        constructor(parcel: Parcel) : this() {
            title = parcel.readString()
            progress = parcel.readString()
            cover = parcel.readString()
            action = parcel.readParcelable(FeedComicActionModel::class.java.classLoader)
            // readInt always yields a number, so after a round trip topicId is never null, and a
            // null that was written comes back as -1.
            topicId = parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(progress)
            parcel.writeString(cover)
            parcel.writeParcelable(action, flags)
            // A null topicId is written as -1; for example, an entry whose JSON has no topicId
            // reads back with topicId -1.
            parcel.writeInt(topicId ?: -1)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ComicListBean> {
            override fun createFromParcel(parcel: Parcel): ComicListBean {
                return ComicListBean(parcel)
            }

            override fun newArray(size: Int): Array<ComicListBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<FeedComicRecommendModel> {
        override fun createFromParcel(parcel: Parcel): FeedComicRecommendModel {
            return FeedComicRecommendModel(parcel)
        }

        override fun newArray(size: Int): Array<FeedComicRecommendModel?> {
            return arrayOfNulls(size)
        }
    }


}
