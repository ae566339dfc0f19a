/*
 * Describes a back-press handler that can also preload its retain data from a LayerData.
 */
package com.cyvetec.pay.comic.layer.coupon.present

import com.cyvetec.pay.comic.back.BackProcessor
import com.cyvetec.pay.comic.layer.base.model.LayerData

interface IComicRetainCoupon:BackProcessor{
    fun loadRetainCouponData(data: LayerData)
}
