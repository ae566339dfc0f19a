/*
 * Result of the share-award request, carrying whether awards were obtained and the award to show.
 */
package com.cyvetec.library.share.biz.net

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * Both fields are nullable, so callers must handle a missing success flag or award.
 */
class ShareAwardCoinResult(

    @SerializedName("obtain_awards_success")
    var isSuccess: Boolean? = false,

    @SerializedName("award_info")
    var awardInfo: AwardInfoModel? = null
) : BaseModel()
