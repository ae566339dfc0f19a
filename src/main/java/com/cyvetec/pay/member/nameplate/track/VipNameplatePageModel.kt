/*
 * Describes the VipNameplatePage tracking event, built like the click event model but without a
 * button name. The event name goes to BaseTrackModel, and each CollectKey field names the key its
 * value is reported under. Defaults are false, 0 or "无".
 */
package com.cyvetec.pay.member.nameplate.track

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 * Description:
 *  VipNameplatePage
 **/

public class VipNameplatePageModel : BaseTrackModel(EventName) {
    /**
     * Public event name, also passed to the base constructor.
     */
    companion object {
        public const val EventName = "VipNameplatePage"
    }

    /**
     * 是否自动
     *
     */
    @CollectKey(key = "IsVipAutoPay")
    private var IsVipAutoPay: Boolean = false


    /**
     * 会员剩余天数
     */
    @CollectKey(key = "MembershipDayleft")
    private var MembershipDayleft: Int = 0

    /**
     * 会员已过天数
     */
    @CollectKey(key = "MembershipDaypass")
    private var MembershipDaypass: Int = 0

    /**
     * VIP等级
     */
    @CollectKey(key = "VipLevel")
    private var VipLevel: Int = 0

    /**
     *页面名称
     */
    @CollectKey(key = "CurPage")
    private var CurPage: String = "无"


    /**
     * 专题名称
     */
    @CollectKey(key = "ActivityName")
    private var ActivityName: String = "无"


    /**
     *会员类型
     */
    @CollectKey(key = "MembershipClassify")
    private var MembershipClassify: String = "无"

    /**
     *VIP权益
     */
    @CollectKey(key = "VIPRight")
    private var VIPRight: String = "无"

}
