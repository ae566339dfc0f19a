package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.danmu.bubble.DanmuBubble
import com.cyvetec.library.net.model.BaseModel

/**
 * The danmaku bubbles the user can pick from.
 */
class DanmuBubbleListResponse : BaseModel() {
    /**
     * Null when the key is missing. The nullable type makes callers handle that case.
     */
    @SerializedName("list")
    var list: List<DanmuBubble>? = null
}
