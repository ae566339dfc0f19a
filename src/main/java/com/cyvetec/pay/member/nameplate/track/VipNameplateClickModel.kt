/*
 * Describes the VipNameplateClick tracking event. It passes the event name to BaseTrackModel and
 * holds the properties reported with the event. Each property is tagged by CollectKey with the key
 * it is sent under. Until assigned, the boolean is false, the numbers are 0 and the text fields
 * are "无".
 */
package com.cyvetec.pay.member.nameplate.track

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 * Description:
 * VipNameplateClick
 **/

public class VipNameplateClickModel : BaseTrackModel(EventName) {
    /**
     * Exposes the event name so other code can refer to it. The same constant is handed to the
     * base constructor, so the two always match.
     */
    companion object {
        public const val EventName = "VipNameplateClick"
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
     *按钮名称
     */
    @CollectKey(key = "ButtonName")
    private var ButtonName: String = "无"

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
