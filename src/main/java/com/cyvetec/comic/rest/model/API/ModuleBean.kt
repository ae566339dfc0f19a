/*
 * Content module parsed by Gson, with a title, child items and an optional more button.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class ModuleBean(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("module_type")
    val moduleType: Int = 0,
    @SerializedName("module_title")
    val moduleTitle: String?,
    @SerializedName("children")
    val childrenList: List<ChildrenBean>?,
    @SerializedName("more_button")
    val moreButton: MoreButton?
) : BaseModel() {
    /**
     * The mutable fields below sit outside the constructor and have no SerializedName, so Gson can
     * match them only by field name.
     */
    var curRankPosition: Int = 0
    var currentActionType: Int = 0
    var contentId: String = "无"
    var contentName: String = "无"
}
