/*
 * One banner after a successful top-up, read by Gson from the pic, title and action_target keys.
 */
package com.cyvetec.pay.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel
import com.cyvetec.pay.comic.model.MemberNavActionModel

data class SucessBanner(
    @SerializedName("pic")
    val imgUrl :String?=null,
    @SerializedName("title")
    val title :String?=null,
    @SerializedName("action_target")
    val actionTarget :MemberNavActionModel?=null,
) : BaseModel() {

}
