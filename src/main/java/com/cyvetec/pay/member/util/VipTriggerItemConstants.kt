/*
 * Holds the tracking names for each trigger item of the member center as private properties and
 * exposes them through plain getters, so callers read a name by calling the matching get method
 * rather than touching a field.
 */
package com.cyvetec.pay.member.util

/**
 * 会员中心各触发项的埋点名称
 */
object VipTriggerItemConstants {
    /**
     * Although declared var, these fields are private and no shown method assigns them, so each
     * getter returns its initial string.
     */
    private var tipsGiftName = "Tips礼包"
    private var regularGiftName = "常规礼包"
    private var expiredCardName = "会员过期卡片"
    private var directedFreeName = "会员中心定向限免"
    private val directedFreeNotOpenedName = "会员中心定向限免(未开通)"
    private val directedFreeNotClaimedName = "会员中心定向限免(未领取)"
    private var rankCardName = "会员中心排行榜卡片"
    private var rankCardWithButtonName = "会员中心排行榜卡片(开通按钮)"
    private var rankCardWithoutButtonName = "会员中心排行榜卡片(无按钮)"
    private var welfareCardName = "会员中心作品福利卡片"
    private var popupName = "会员中心弹窗"
    private var floatButtonName = "悬浮按钮"
    private var irregularBannerName = "异形Banner"
    private var unreadMessageName = "未读消息"

    fun getTipsGiftName() = tipsGiftName

    fun getRegularGiftName() = regularGiftName

    fun getExpiredCardName() = expiredCardName

    fun getDirectedFreeName() = directedFreeName

    fun getRankCardName() = rankCardName

    fun getRankCardWithButtonName() = rankCardWithButtonName

    fun getRankCardWithoutButtonName() = rankCardWithoutButtonName

    fun getWelfareCardName() = welfareCardName

    fun getPopupName() = popupName

    fun getFloatButtonName() = floatButtonName

    fun getIrregularBannerName() = irregularBannerName

    /**
     * 获取未读消息名字
     */
    fun getUnreadMessageName() = unreadMessageName

}
