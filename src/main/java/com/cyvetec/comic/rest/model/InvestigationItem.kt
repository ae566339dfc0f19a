/*
 * Gson-mapped holder for one item: its id, the page and position where it shows, its text, a click
 * action, and two icons for the collapsed and expanded states. Every field has a default, so keys
 * missing from the JSON leave zero or null.
 */
package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.find.recmd2.model.ActionViewModel

data class InvestigationItem(
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("show_page")
    var showPage: Int = 0,
    @SerializedName("show_position")
    var showPosition: Int = 0,
    @SerializedName("text")
    var text: String? = null,
    @SerializedName("action")
    var action: ActionViewModel? = null,//点击跳转动作
    @SerializedName("spread_icon")
    var spreadIcon: InvestigationItemIcon? = null,//收起状态-展开动效
    @SerializedName("pack_up_icon")
    var packUpIcon: InvestigationItemIcon? = null//展开状态-收起动效
)
