/*
 * Gson-mapped model of a payment promotion that comes with a list of topics. The type field holds
 * one of the TYPE constants. isIllegal decides whether the response should be used: it fails when
 * the topic list is null or empty, or when the teenager service reports teenager mode.
 */
package com.cyvetec.comic.library.history.API

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.libraryteenagerapi.ITeenagerService
import com.cyvetec.comic.rest.model.Topic
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.net.model.BaseModel

data class PayActivityResponse(
    @SerializedName("id")
    var id: Long = 0L,
    @SerializedName("type")
    var type: Int = 0,//优惠类型，见 TYPE_* 常量
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("subtitle")
    var subtitle: String? = "",
    @SerializedName("count")
    var count: Int = 0,
    @SerializedName("list")
    var topic: List<Topic>? = null,
    @SerializedName("close_param")
    var closeParam: CloseParam? = null
) : BaseModel() {
    @Expose(serialize = false, deserialize = false)
    var hasTrack = false//仅本地使用，不参与序列化

    companion object {
        const val TYPE_RETURN_KKB = 1//返还漫币
        const val TYPE_DISCOUNT = 2//提示金额打折信息
        const val TYPE_SPEND_COUPON = 3//消耗漫读券
        //会员免费限免
        const val TYPE_VIP_LIMIT_FREE = 4
    }
    //列表为空或处于青少年模式时不合法
    fun isIllegal(): Boolean {
        // The empty-list check comes first, so the teenager service is only looked up when there
        // are topics.
        return CollectionUtils.isEmpty(topic) ||
            ARouter.getInstance().navigation(ITeenagerService::class.java).isTeenagerMode()
    }
}
