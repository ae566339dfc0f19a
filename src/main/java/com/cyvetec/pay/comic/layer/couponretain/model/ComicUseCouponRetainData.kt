/*
 * Holds the single use-coupon retain payload that the back-press processor reads; the value may be
 * null and is replaced on each set.
 */
package com.cyvetec.pay.comic.layer.couponretain.model

import com.cyvetec.pay.comic.layer.coupon.model.UseCouponRetain

/**
 *
 * 专题内优惠券挽留弹窗数据
 */
class ComicUseCouponRetainData {

    private var useCouponRetain: UseCouponRetain? = null

    fun getUseCouponRetain(): UseCouponRetain? {
        return useCouponRetain
    }

    fun setUseCouponRetain(useCouponRetain: UseCouponRetain?) {
        this.useCouponRetain = useCouponRetain
    }

}
