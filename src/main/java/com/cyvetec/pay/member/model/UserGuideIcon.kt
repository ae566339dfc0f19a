package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.model.MemberNavActionModel

/**
 * 返回参数
 * {
"title": "领投币券礼包",
"action_target": {
"type": 1,
"target": ""
},
"ext": {
"position": 34
}
}
 */
class UserGuideIcon(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("action_target")
    var actionTarget: MemberNavActionModel? = null
)
