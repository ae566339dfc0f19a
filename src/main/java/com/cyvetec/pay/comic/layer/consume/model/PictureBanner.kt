/*
 * Describes one banner as read from JSON, with tip texts, a picture, a type code with its tracking
 * name, ad info, a navigation action, a personality hit result, bubble texts and a speed-up flag.
 * Every field is a var with a null or zero default, so keys absent from the response leave it
 * unset. isTextTypeFive is its only check.
 */
package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.pay.comic.layer.ad.model.AdInfoResponse
import com.cyvetec.pay.personality.PersonalityHitResult

/**
 * banner信息
 */
data class PictureBanner(
    @SerializedName("text1")
    var topTipOne: String? = null,
    @SerializedName("text2")
    var topTipSecond: String? = null,
    @SerializedName("pic")
    var girlPicture: String? = null,
    @SerializedName("text_type")
    var textType: Int = 0,//条幅类型
    @SerializedName("banner_type_name")
    var textTypeTrackName: String? = null,//条幅类型
    @SerializedName("adv_info")
    var avdInfo: AdInfoResponse? = null, //广告相关信息
    @SerializedName("last_update_time")
    var lastUpdateTime: Long = 0,
    @SerializedName("action_target")
    var action: ParcelableNavActionModel? = null,
    @SerializedName("personality_hit_result")
    var personalityHitResult: PersonalityHitResult? = null,
    @SerializedName("bubble_text")
    var bubbleTextList: ArrayList<String>? = null,
    @SerializedName("is_speedup_available")
    var isSpeedupAvailable: Boolean? = null
){
    /**
     * Compares textType with 5 only; when text_type is missing, textType stays at its default 0
     * and this returns false.
     */
    fun isTextTypeFive():Boolean{
        return textType==5
    }
}
