/*
 * Holds one tab of the search aggregation page. Gson fills the tab fields from the SerializedName
 * keys, and the Parcel code carries the tab between Android components. writeToParcel writes
 * tabName, tabType and since, then each of the three optional lists in a fixed order.
 * Creator.createFromParcel reads them back in that same order, so both sides must change together.
 * banner and initOffset are never written to the parcel, so a copy rebuilt from one has them as
 * null and 0.
 */
package com.cyvetec.comic.rest.model.API.search

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 搜索聚合页指定Tab下的内容列表
 */
data class TabList(
        @SerializedName("tab_name")
        var tabName: String,
        @SerializedName("tab_type")
        var tabType: Int,
        @SerializedName("since")
        var since: Long,
        @SerializedName("hot_tab_content")
        var hotTabContent: List<HotTabContent>?,
        @SerializedName("topic_tab_content")
        var topicTabContent: List<TopicTabContent>?,
        @SerializedName("label_tab_content")
        var labelTabContent: List<LabelTabContent>?
) : BaseModel(), Parcelable {

    /**
     * Declared outside the constructor, so it is left out of the data class equals, hashCode and
     * copy, and it is not written to the parcel.
     */
    @Expose(serialize = false, deserialize = false)
    var banner: List<BannerData>? = null

    /**
     * Also outside the constructor and not parceled; after a round trip it resets to 0.
     */
    @Expose(serialize = false, deserialize = false)
    var initOffset = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(tabName)
            writeInt(tabType)
            writeLong(since)
            // Each list is written as flag 1, its size, then every item; a null list is written as
            // flag 0 alone. For example, two items write 1, 2, item, item, and an empty list
            // writes 1, 0. The null case and the empty case therefore stay distinct.
            hotTabContent?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { t ->
                    t.writeToParcel(parcel, 0)
                }
            }?: writeInt(0)
            // This list uses the same flag, size and items layout; its position after
            // hotTabContent must match the reader.
            topicTabContent?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { t ->
                    t.writeToParcel(parcel, 0)
                }
            }?: writeInt(0)
            labelTabContent?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { t ->
                    t.writeToParcel(parcel, 0)
                }
            }?: writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<TabList> {
        override fun createFromParcel(`in`: Parcel): TabList {
            return `in`.run {
                // A null string is turned into an empty one because the constructor needs a
                // non-null tabName.
                val tabName = readString() ?: ""
                val tabType = readInt()
                val since = readLong()

                var hotTabContent: MutableList<HotTabContent>? = null
                // A flag of 0 leaves the list null, which mirrors the writer's ?: writeInt(0)
                // branch.
                if (readInt() != 0) {
                    var hotTabContentCount = readInt()
                    hotTabContent = ArrayList<HotTabContent>(hotTabContentCount)
                    // The post-decrement loop runs exactly count times. For a count of 2 it checks
                    // 2 and 1, then stops at 0.
                    while (hotTabContentCount-- != 0) {
                        hotTabContent.add(
                                HotTabContent.CREATOR.createFromParcel(this) as HotTabContent
                        )
                    }
                }

                var topicTabContent: MutableList<TopicTabContent>? = null
                if (readInt() != 0) {
                    var topicTabContentCount = readInt()
                    topicTabContent = ArrayList(topicTabContentCount)
                    while (topicTabContentCount-- != 0) {
                        topicTabContent.add(
                                TopicTabContent.CREATOR.createFromParcel(this) as TopicTabContent
                        )
                    }
                }

                var labelTabContent: MutableList<LabelTabContent>? = null
                if (readInt() != 0) {
                    var labelTabContentCount = readInt()
                    labelTabContent = ArrayList(labelTabContentCount)
                    while (labelTabContentCount-- != 0) {
                        labelTabContent.add(
                                LabelTabContent.CREATOR.createFromParcel(this)
                        )
                    }
                }
                // banner and initOffset are not passed here, so they keep their defaults.
                TabList(tabName, tabType, since, hotTabContent, topicTabContent, labelTabContent)
            }
        }

        override fun newArray(size: Int): Array<TabList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android reads a static CREATOR field, and JvmField exposes the field directly rather
         * than through a getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TabList> = Creator()
    }
}
