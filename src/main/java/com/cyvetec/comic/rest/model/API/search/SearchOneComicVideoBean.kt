/*
 * Gson-mapped comic-video compilation search result: id, title, navigation action, tags, its video
 * posts and has-before/has-next flags for the posts' more link.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.SearchBaseModel
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson can
 * use.
 */
data class SearchOneComicVideoBean(
    @SerializedName("compilation_id")
    var compilationId: Long = 0,
    @SerializedName("title")
    var title: String = "",
    @SerializedName("action_type")
    var actionType: ParcelableNavActionModel? = null,
    @SerializedName("tags")
    var tags: MutableList<Label>? = null,
    @SerializedName("posts")
    var posts: MutableList<SearchComicVideoBean>? = null,
    @SerializedName("posts_more")
    var more: SearchMoreInfoBean? = null) : SearchBaseModel() {

}
