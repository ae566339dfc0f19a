package com.cyvetec.community.bean.remote

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * Either count may be absent from the payload, so both stay nullable and callers must handle null.
 */
data class MineMsgUnreadResponse(@SerializedName("like") var like: MineMsgUnread?,
                                 @SerializedName("mention") var mention: MineMsgUnread?) : BaseModel()
