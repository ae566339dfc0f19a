package com.cyvetec.ad.controller.biz.openadv.pay

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.model.VipBannerActionModel

/**
 * 生日礼物领取的广告海报
 * @param imageUrl 海报路径
 * @param actionTarget 点击动作
 * @param type 海报类型，1：生日
 * @param reason 画面原因
 */
data class VipOpeningBanner(@SerializedName(value = "image")
                            val imageUrl: String? = null,

                            @SerializedName(value = "action_target")
                            val actionTarget: VipBannerActionModel? = null,

                            @SerializedName(value = "type")
                            val type: Int = 0,

                            @SerializedName(value = "reason")
                            val reason: Int? = null)
