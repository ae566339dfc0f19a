package com.cyvetec.comic.library.history.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * The reminder the history page shows: [type] 1 carries [videoInfo], 2 carries [payActivity].
 */
data class OperationRemindResponse(
    @SerializedName("type")
    var type: Int = 0,
    @SerializedName("video_info")
    var videoInfo: ComicVideoRemindResponse? = null,
    @SerializedName("pay_activity")
    var payActivity: PayActivityResponse? = null
) : BaseModel()
