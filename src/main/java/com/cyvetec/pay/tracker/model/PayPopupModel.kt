/*
 * Defines the PayPopup tracking event for showing a pay popup, through BaseTrackModel(EventName).
 * It shares most keys with ClickPayPopupModel and adds load, show, balance, coupon and
 * batch-purchase flags. The companion lists sixteen NOTICE_TYPE strings used as popup type labels.
 * Text fields default to "无", and numbers default to 0, false or a negative value.
 */
package com.cyvetec.pay.tracker.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 * 弹窗曝光
 */
class PayPopupModel : BaseTrackModel(EventName) {
    companion object {
        const val EventName = "PayPopup"//弹窗埋点

        /**
         * The NOTICE_TYPE values are plain strings, so any of them fits the NoticeType text field;
         * none is assigned there, and it starts as "无".
         */
        const val NOTICE_TYPE_VIP_AHEAD_LOOK = "视频漫提前看"
        const val NOTICE_TYPE_VIP_LOCK = "固定锁住"
        const val NOTICE_TYPE_VIP_FREE = "限免"
        const val NOTICE_TYPE_NOT_LOGIN = "未登录"
        const val NOTICE_TYPE_RECHARGE = "充值"
        const val NOTICE_TYPE_PAY = "付费"
        const val NOTICE_TYPE_VIP_AHEAD = "专享"
        const val NOTICE_TYPE_ACTIVITY_COUPON = "阅读券核销弹窗"
        const val NOTICE_TYPE_DISCOUNT_CARD = "折扣卡"
        const val NOTICE_TYPE_PRE_BUY_MEMBER = "购买会员"
        const val NOTICE_TYPE_PRE_BUY_SEND = "买一赠二"
        const val NOTICE_TYPE_PRE_TIME_FREE = "定向限免"
        const val NOTICE_TYPE_PRE_WHOLE_FREE = "会员整本限免"
        const val NOTICE_TYPE_AD_LAYER = "广告弹窗"
        const val NOTICE_TYPE_TOPIC_BATCH_BUY = "专题页批量购买"
        const val NOTICE_TYPE_WAITCOUPON = "等免机会弹窗"
    }

    @CollectKey(key = "CouponType")
    private var CouponType = 0 //券类型
    @CollectKey(key = "ComicID")
    private var ComicID = 0L //漫画id
    /**
     * IsLoadSuccess starts false here, but ClickAdModel starts the same key true.
     */
    @CollectKey(key = "IsLoadSuccess")
    private var IsLoadSuccess = false //获取商品是否成功
    @CollectKey(key = "IsLogin")
    private var IsLogin = false
    @CollectKey(key = "IsShowSuccess")
    private var IsShowSuccess = false
    /**
     * IsShowSuccess and IsPayPopupShow are separate flags, and both start false.
     */
    @CollectKey(key = "IsPayPopupShow")
    private var IsPayPopupShow = false //弹窗是否弹出
    @CollectKey(key = "IsVipCoupon")
    private var IsVipCoupon = false
    @CollectKey(key = "IsVipOnly")
    private var IsVipOnly = false
    @CollectKey(key = "IsBalanceEnough")
    private var IsBalanceEnough = false //余额是否足够
    @CollectKey(key = "IsContinueRead")
    private var IsContinueRead = false
    @CollectKey(key = "IsFreeRight")
    private var IsFreeRight = false
    @CollectKey(key = "IsPayOnSale")
    private var IsPayOnSale = false //是否有单章购买折扣
    @CollectKey(key = "IsShowGift")
    private var IsShowGift = false //是否展示赠送券
    @CollectKey(key = "IsVipAutoPay")
    private var IsVipAutoPay = false //VIP自动购买开关
    @CollectKey(key = "LastMonthConsumeKK")
    private var LastMonthConsumeKK = 0 //上个月累计消费库币
    /**
     * LatestBalance is a Long starting at 0, while the consume counters below are Int.
     */
    @CollectKey(key = "LatestBalance")
    private var LatestBalance = 0L //最新余额
    @CollectKey(key = "TopicID")
    private var TopicID = 0L //专题id
    @CollectKey(key = "TotalConsumeKK")
    private var TotalConsumeKK = 0 //累计消费库币
    @CollectKey(key = "VipCouponAccount")
    private var VipCouponAccount = 0 //免费阅读券数量
    @CollectKey(key = "VipLevel")
    private var VipLevel = 0L //vip类型
    /**
     * This key starts lower-case, unlike its neighbours, and the field name matches it letter for
     * letter.
     */
    @CollectKey(key = "isShowBtnCoupon")
    private var isShowBtnCoupon = false
    @CollectKey(key = "TriggerPage")
    private var TriggerPage = "无"
    @CollectKey(key = "TopicName")
    private var TopicName = "无" //专题名称
    @CollectKey(key = "ComicName")
    private var ComicName = "无" //漫画名称
    @CollectKey(key = "AuthorName")
    private var AuthorName = "无" //作者名
    @CollectKey(key = "NoticeType") //弹窗类型
    private var NoticeType = "无"
    /**
     * As in ClickPayPopupModel, LastRechargeTime starts at -1 and LastPayTime at -2, so an unset
     * value of one differs from an unset value of the other.
     */
    @CollectKey(key = "LastRechargeTime") //最近充值时间
    private var LastRechargeTime = -1
    @CollectKey(key = "LastPayTime") //最近购买时间
    private var LastPayTime = -2
    @CollectKey(key = "ActivityName")//活动名称
    private var ActivityName = "无"
    @CollectKey(key = "RechargeButtonName")
    private var RechargeButtonName = "无"
    @CollectKey(key = "RechargeType")//充值类型
    private var RechargeType = "无"
    @CollectKey(key = "MembershipClassify")//用户会员状态
    private var MembershipClassify = "无"
    /**
     * The membership day counts and the three VIP sum amounts start at -1, so an unset value
     * differs from a real 0.
     */
    @CollectKey(key = "MembershipDayleft")// 会员剩余天数
    private var MembershipDayleft = -1
    @CollectKey(key = "MembershipDaypass")// 会员已过天数
    private var MembershipDaypass = -1
    @CollectKey(key = "VipFateSumAmount")
    private var VipFateSumAmount = -1
    @CollectKey(key = "VipPaymentSumAmount")
    private var VipPaymentSumAmount = -1
    @CollectKey(key = "VipBalanceSumAmount")
    private var VipBalanceSumAmount = -1
    @CollectKey(key = "DiscountActivityName")//折扣活动名
    private var DiscountActivityName = "无"
    /**
     * The Discounttype key is spelled with a lower-case t, and the field matches it.
     */
    @CollectKey(key = "Discounttype")//折扣类型
    private var Discounttype ="无"
    @CollectKey(key = "VIPRight")//vip权益
    private var VIPRight = "无"
    /**
     * The key TopEentryName is spelled as shown, and the field matches it.
     */
    @CollectKey(key = "TopEentryName")//最外层页面的入口名
    private var TopEentryName = "无"
    /**
     * VipPrice is an Int starting at -1, as in ClickPayPopupModel.
     */
    @CollectKey(key = "VipPrice")// vip价格
    private var VipPrice = -1
    @CollectKey(key = "ButtonName")//入口按钮名称
    private var ButtonName = "无"
    @CollectKey(key = "OperationName")
    private var OperationName = "无"
    @CollectKey(key = "TextType")//弹窗文案类型
    private var TextType = "无"
    /**
     * These four source fields and the three SrcPageLevel fields are strings starting at "î—ž",
     * laid out as in ClickPayPopupModel.
     */
    @CollectKey(key = "SourceModule")//漫画来源模块
    private var SourceModule = "无"
    @CollectKey(key = "PUWID")//漫画来源位置
    private var PUWID = "无"
    @CollectKey(key = "PostID")//漫画来源帖子Id
    private var PostID = "无"
    @CollectKey(key = "CollectionID")//漫画来源专辑Id
    private var CollectionID = "无"

    @CollectKey(key = "SrcPageLevel1")
    private var SrcPageLevel1 = "无"

    @CollectKey(key = "SrcPageLevel2")
    private var SrcPageLevel2 = "无"

    @CollectKey(key = "SrcPageLevel3")
    private var SrcPageLevel3 = "无"

    /**
     * IsPayGift and IsBatchPaidShow are keys only this popup model has, and both start false.
     */
    @CollectKey(key = "IsPayGift")
    private var IsPayGift = false

    @CollectKey(key = "IsBatchPaidShow")
    private var IsBatchPaidShow = false
}
