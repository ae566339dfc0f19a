/*
 * Describes one hot search word with id, title, icon, action, heat count and a join source code
 * that getJoinSource maps to a display label.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

data class SearchHotWord(@SerializedName("id")
                         var id: Long = 0,
                         @SerializedName("title")
                         var title: String?,
                         @SerializedName("display_icon_url")
                         var iconUrl: String?,
                         @SerializedName("action_type")
                         var action: ParcelableNavActionModel?,
                         @SerializedName("heat_count")
                         var heatCount: Long,
                         @SerializedName("join_source")
                         var joinSource: Int?) : BaseModel() {

    /**
     * The JVM name differs so it does not clash with the Int property getter; 1 gives 人工, 2 gives
     * 机算, and any other value or null gives null.
     */
    @JvmName("getJoinSourceName")
    fun getJoinSource() = when (joinSource) {
        SOURCE_ARTIFICIAL -> "人工"
        SOURCE_MACHINE -> "机算"
        else -> null
    }

    companion object {

        const val SOURCE_ARTIFICIAL = 1 //人工

        const val SOURCE_MACHINE = 2 //机算
    }
}
