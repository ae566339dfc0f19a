package com.cyvetec.community.bean.remote

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 一类消息的未读数
 */
data class MineMsgUnread(@SerializedName("count") var count: Int = 0) : BaseModel()
