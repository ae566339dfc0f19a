/*
 * Carries a restriction that the server sends, with its type code, tip text, dialog title and a
 * navigation target. Every field is mutable and defaults to 0 or null.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.model.MemberNavActionModel

data class LimitationInfo(
    /**
     * 权限类型1支付限制2样式限制
     */
    @SerializedName("type")
    var limitType: Int = 0,

    /**
     * 权限描述
     */
    @SerializedName("tips")
    var tips: String? = null,

    /**
     * 权限标题
     */
    @SerializedName("title")
    var dialogTitle: String? = null,

    @SerializedName("action_target")
    var actionModel: MemberNavActionModel? = null
){
    companion object {}
}
