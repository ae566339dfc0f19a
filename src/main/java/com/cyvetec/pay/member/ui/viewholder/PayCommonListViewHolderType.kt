/*
 * Lists the four pay list row types that PayCommonListViewHolderHelper maps to holders when each
 * one is registered.
 */
package com.cyvetec.pay.member.ui.viewholder

import com.cyvetec.library.libraryrecycler.commonlist.IKKViewHolderType

enum class PayCommonListViewHolderType : IKKViewHolderType {
    /**
     * 充值反馈成功-赠送礼物标题
     */
    KkbSuccessGift,

    /**
     * 小8张类型
     */
    VipCouponSmall,

    /**
     * 大3张类型
     */
    VipCouponBig,

    /**
     * 消费券
     */
    SpendCoupon
}
