/*
 * Gson-mapped model of one video comic entry with its title, cover, favourite flag, playback and
 * post data. A helper flattens its categories into one display string.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.find.recmd2.model.ActionViewModel
import com.cyvetec.comic.librarybusinesscomicbase.ContinuePlay
import com.cyvetec.comic.librarybusinesscomicbase.Post
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.net.model.BaseModel

data class ComicVideoBean(                      //视频漫
    @SerializedName("id") var id: Long = 0L,
    @SerializedName("title") var title: String = "",
    @SerializedName("description") var description: String = "",
    @SerializedName("continue_play") var continuePlay: ContinuePlay? = null,
    @SerializedName("vertical_image_url") var verticalImageUrl: String = "",
    @SerializedName("favourite") var favourite: Boolean = false,
    @SerializedName("categories") private val categories: List<String>? = null,
    @SerializedName("label_detail") var labelDetail: LabelDetail? = null,
    @SerializedName("post") var post: Post? = null,
    @SerializedName("action_type") var actionType: ActionViewModel? = null
) : BaseModel(){
    /**
     * Returns an empty string when the JSON had no categories. Otherwise it joins the items left
     * after the trim with single spaces.
     */
    fun getCategories(): String = if (categories == null) {
        ""
    } else {
        // The cast reuses the same list object, so the trim below changes the bean's own
        // categories, and later calls see the trimmed list.
        val list = categories as MutableList<String>
        CollectionUtils.removeRange(list, 2, list.size - 1)
        val stringBuilder = StringBuilder()
        for ((index, item) in list.withIndex()) {
            stringBuilder.append(item)
            // Spaces go only between items, so ["a", "b"] gives "a b" with no trailing space.
            if (index < list.size - 1) stringBuilder.append(" ")
        }
        stringBuilder.toString()
    }
}
