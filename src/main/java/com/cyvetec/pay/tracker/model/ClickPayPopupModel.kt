/*
 * Defines the ClickPayPopup tracking event, a wide record of the reader, comic and purchase state
 * at the moment a pay popup is clicked. EventName goes to BaseTrackModel, and each private field
 * carries its report key in CollectKey. Unset text fields hold "无". Unset numbers hold 0, false or
 * a negative value, depending on the field.
 */
package com.cyvetec.pay.tracker.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 * 充值弹窗的数据效果追踪
 */
class ClickPayPopupModel : BaseTrackModel(EventName) {
    companion object {
        /**
         * The same string goes to BaseTrackModel and is exposed so callers can refer to the event
         * name.
         */
        const val EventName = "ClickPayPopup"//弹窗埋点
    }

    /**
     * CouponType is an Int code starting at 0, which no constant in this class names.
     */
    @CollectKey(key = "CouponType")
    private var CouponType = 0 //券类型
    @CollectKey(key = "ComicID")
    private var ComicID = 0L //漫画id
    @CollectKey(key = "IsBalanceEnough")
    private var IsBalanceEnough = false //余额是否足够
    @CollectKey(key = "IsChargeOnSale")
    private var IsChargeOnSale = false //充值是否有折扣
    @CollectKey(key = "IsContinueRead")
    private var IsContinueRead = false
    @CollectKey(key = "IsFreeRight")
    private var IsFreeRight = false
    @CollectKey(key = "IsPayOnSale")
    private var IsPayOnSale = false //是否有单章购买折扣
    @CollectKey(key = "IsPaySuccess")
    private var IsPaySuccess = false //是否购买成功
    @CollectKey(key = "IsShowGift")
    private var IsShowGift = false //是否展示赠送券
    @CollectKey(key = "IsVipAutoPay")
    private var IsVipAutoPay = false //VIP自动购买开关
    /**
     * LastMonthConsumeKK and TotalConsumeKK are Int counters starting at 0, while ComicID,
     * TopicID, VipLevel and ChargeAccount are Long.
     */
    @CollectKey(key = "LastMonthConsumeKK")
    private var LastMonthConsumeKK = 0 //上个月累计消费库币
    @CollectKey(key = "TopicID")
    private var TopicID = 0L //专题id
    @CollectKey(key = "TotalConsumeKK")
    private var TotalConsumeKK = 0 //累计消费库币
    @CollectKey(key = "VipCouponAccount")
    private var VipCouponAccount = 0 //免费阅读券数量
    /**
     * VipLevel is a Long even though its comment calls it a type, so the kind of VIP is reported
     * as a number.
     */
    @CollectKey(key = "VipLevel")
    private var VipLevel = 0L //vip类型
    @CollectKey(key = "ChargeAccount")
    private var ChargeAccount = 0L
    @CollectKey(key = "TriggerPage")
    private var TriggerPage = "无"
    @CollectKey(key = "ButtonName")
    private var ButtonName = "无" //点击按钮名称
    @CollectKey(key = "ActivityName")
    private var ActivityName = "无" //活动名称
    @CollectKey(key = "TopicName")
    private var TopicName = "无" //专题名称
    @CollectKey(key = "ComicName")
    private var ComicName = "无" //漫画名称
    @CollectKey(key = "AuthorName")
    private var AuthorName = "无" //作者名
    @CollectKey(key = "NoticeType") //弹窗类型
    private var NoticeType = "无"
    @CollectKey(key = "ChargeOnSaleType")
    private var ChargeOnSaleType = "无"
    /**
     * LastRechargeTime starts at -1 and LastPayTime at -2, so each can be told apart from a real
     * reading and from each other when neither is set.
     */
    @CollectKey(key = "LastRechargeTime") //最近充值时间
    private var LastRechargeTime = -1
    @CollectKey(key = "LastPayTime") //最近购买时间
    private var LastPayTime = -2
    @CollectKey(key = "RechargeType")//充值类型
    private var RechargeType = "无"
    @CollectKey(key = "MembershipClassify")//用户会员状态
    private var MembershipClassify = "无"
    /**
     * The two membership day counts start at -1, which no real day count reaches, rather than 0,
     * which could be a real value.
     */
    @CollectKey(key = "MembershipDayleft")// 会员剩余天数
    private var MembershipDayleft = -1
    @CollectKey(key = "MembershipDaypass")// 会员已过天数
    private var MembershipDaypass = -1
    /**
     * The three VIP sum amounts start at -1, so an unset sum is told apart from a real 0.
     */
    @CollectKey(key = "VipFateSumAmount")
    private var VipFateSumAmount = -1
    @CollectKey(key = "VipPaymentSumAmount")
    private var VipPaymentSumAmount = -1
    @CollectKey(key = "VipBalanceSumAmount")
    private var VipBalanceSumAmount = -1
    @CollectKey(key = "DiscountActivityName")//折扣活动名
    private var DiscountActivityName = "无"
    /**
     * VipPrice is an Int starting at -1, and as an Int it holds whole units only.
     */
    @CollectKey(key = "VipPrice")// vip价格
    private var VipPrice = -1
    @CollectKey(key = "TextType")//弹窗文案类型
    private var TextType = "无"
    @CollectKey(key = "OperationName")
    private var OperationName = "无"

    /**
     * SourceModule, PUWID, PostID and CollectionID describe where the comic was opened from; the
     * ids are strings here, not Long like ComicID.
     */
    @CollectKey(key = "SourceModule")//漫画来源模块
    private var SourceModule = "无"
    @CollectKey(key = "PUWID")//漫画来源位置
    private var PUWID = "无"
    @CollectKey(key = "PostID")//漫画来源帖子Id
    private var PostID = "无"
    @CollectKey(key = "CollectionID")//漫画来源专辑Id
    private var CollectionID = "无"

    /**
     * SrcPageLevel1 to SrcPageLevel3 give three levels of source page, and each defaults to "无" on
     * its own.
     */
    @CollectKey(key = "SrcPageLevel1")
    private var SrcPageLevel1 = "无"

    @CollectKey(key = "SrcPageLevel2")
    private var SrcPageLevel2 = "无"

    @CollectKey(key = "SrcPageLevel3")
    private var SrcPageLevel3 = "无"
}
