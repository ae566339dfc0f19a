/*
 * Turns a banner response into the texts and flags that the retention dialog needs. On
 * construction it picks the first retain entry that ShowFrequencyHelper allows, and each getter
 * derives its value from that entry or from the banner. Type codes map to labels and tracking
 * names through TypeNameEnum, and blank server texts fall back to fixed defaults.
 */
package com.cyvetec.pay.member.topic

import android.text.TextUtils
import com.cyvetec.library.base.BaseApplication
import com.cyvetec.pay.comic.model.RechargeTopicRetainRes
import com.cyvetec.pay.comic.model.VipBenifitsBannerResponse
import com.cyvetec.pay.member.util.KKVipManager

class RechargeTopicRetainVO(private val bannerResponse: VipBenifitsBannerResponse?) {

    /**
     * Maps retain type codes 82 to 84 to an icon label and a tracking name.
     */
    enum class TypeNameEnum(var type: Int, var iconText: String, var trackTypeName: String) {
        TYPE_VIP_ENJOY(82, "开通会员立享", "专享"),
        TYPE_VIP_LIMIT_FREE(83, "开通会员立享", "限免"),
        TYPE_VIP_VOUCHER(84, "开通会员赠送", "代金券");

        companion object {
            /**
             * Linear scan. An unknown type, including 0 when no entry was picked, returns the same
             * label as TYPE_VIP_ENJOY.
             */
            fun getIconTextByType(type: Int): String {
                for (te in values()) {
                    if (te.type == type) {
                        return te.iconText
                    }
                }
                return "开通会员立享"
            }

            /**
             * An unknown type returns an empty tracking name.
             */
            fun getTrackTypeNameByType(type: Int): String {
                for (te in values()) {
                    if (te.type == type) {
                        return te.trackTypeName
                    }
                }
                return ""
            }
        }
    }

    private var retainRes: RechargeTopicRetainRes? = null

    /**
     * The selection runs once here, so the VO reflects frequency records as they stood at
     * construction.
     */
    init {
        selectRetainRes(bannerResponse)
    }

    /**
     * The first entry in list order that passes shouldShow wins. For example, given [A with
     * showType 0 and showCount 1, B with showType 2], A is skipped and B is picked. Null entries
     * are skipped. If nothing matches, retainRes keeps its previous value.
     */
    fun selectRetainRes(bannerResponse: VipBenifitsBannerResponse?) {
        val size = bannerResponse?.retainList?.size ?: 0
        for (index in 0 until size) {
            val res = bannerResponse?.retainList?.getOrNull(index) ?: continue
            val showFreq = ShowFrequencyHelper.shouldShow(res.showType, res.id)
            if (showFreq) {
                retainRes = res
                return
            }
        }
    }

    fun hasRetainRes(): Boolean {
        return retainRes != null
    }

    fun getRetainTitle(): String {
        return retainRes?.text ?: ""
    }

    fun getTopicText(): String {
        return bannerResponse?.topicText ?: ""
    }

    fun isDirectPay(): Boolean {
        // False when no entry was picked.
        return retainRes?.isDirectChargeType() ?: false
    }

    fun getTypeIconText(): String {
        // The server's iconText is preferred when it is not empty. Otherwise the label comes from
        // the entry's type.
        return pickNonEmpty(retainRes?.iconText, TypeNameEnum.getIconTextByType(retainRes?.type ?: 0))
    }

    fun getBannerBgUrl(): String {
        return bannerResponse?.bannerBgPic ?: ""
    }

    fun getCancelText(): String {
        return pickNonEmpty(retainRes?.cancelBtnText, "忍痛离开")
    }

    fun getConfirmText(): String {
        // With no server text, the label depends on whether the user is a VIP at the moment of the
        // call.
        return pickNonEmpty(retainRes?.confirmBtnText, getVipName())
    }

    fun getTrackTypeName(): String {
        return TypeNameEnum.getTrackTypeNameByType(retainRes?.type ?: 0)
    }

    fun getVipName(): String {
        return if (KKVipManager.isUserVip(BaseApplication.getAppContext()))
            "续费会员"
        else
            "开通会员"
    }

    /**
     * Null or empty input returns the default.
     */
    private fun pickNonEmpty(value: String?, default: String): String {
        return if (TextUtils.isEmpty(value) || value == null) default else value
    }
}
