package com.cyvetec.pay.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * <pre>
 * 充值成功banner
 */
data class PaySuccessBanner(
    @SerializedName("list")
    val bannerList:List<SucessBanner>?=null
) : BaseModel(){
}
