package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 查询视频规定最大限制下发
 *
 */

data class VideoMaxSizeBean(
        @SerializedName("android")
        var android: Int = 0,
        @SerializedName("iOS")
        var iOS: Int = 0

) : BaseModel()
