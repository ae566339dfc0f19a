/*
 * Holds one card of a search result, read from JSON by Gson through the @SerializedName keys, with
 * nested user and route objects. The last three properties have no key annotation and carry
 * display state: background colour, layout slot and whether an IP topic wraps the card.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel
import com.cyvetec.search.result.SearchResultUser

/**
 * Every parameter has a default, so a no-argument constructor exists and any key missing from the
 * JSON keeps the default shown here.
 */
data class SearchIPCardBean (
    @SerializedName("card_type") var cardType: Int = 0,
    @SerializedName("card_name") var cardName: String? = null,
    @SerializedName("card_icon") var cardIcon: String? = null,
    @SerializedName("icon_url") var iconUrl: String? = null,
    @SerializedName("card_id") var cardId: Long = 0,
    @SerializedName("title") var title: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("image_url") var imageUrl: String? = null,
    @SerializedName("user") var user: SearchResultUser? = null,
    //跳转路由
    @SerializedName("action_type") var actionType: ParcelableNavActionModel? = null,
    //投放物料背景色
    var backgroundColor: String? = null,
    var cardLocation: ComposeCardLocation = ComposeCardLocation.SINGLE_COLUMN_TOP,
    var isWrapByIpTopic:Boolean =  false      //是否被IP页面包装卡片使用
): BaseModel()
