package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.library.base.proguard.IKeepWholeClass

/**
 * 默认帖子流rankPost类
 */
data class RankPost(
        @SerializedName("totalScore")
        var totalScore: Int = 0,
        @SerializedName("rank")
        var rank: Int = 0,
        @SerializedName("universalModel")
        var universalModel: KUniversalModel
) : IKeepWholeClass
