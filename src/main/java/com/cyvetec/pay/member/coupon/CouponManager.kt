/*
 * Keeps, for each recharge good id, which coupon id is currently selected, plus the set of goods
 * explicitly set to use no coupon. assignCouponsToGoods fills in defaults for goods that lack a
 * valid selection, and setGoodCoupon records a choice made elsewhere. findMatchingCouponItem turns
 * the stored id back into an item from the good's current usable list. Because assignment skips
 * goods whose stored id still matches, a selection survives refreshes until its coupon leaves the
 * usable list.
 */
package com.cyvetec.pay.member.coupon

import com.cyvetec.comic.rest.model.MemberRechargeGood
import com.cyvetec.comic.rest.model.Recharge
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.pay.member.model.VipCouponItem
import java.util.concurrent.ConcurrentHashMap

/**
 * 优惠券管理器，负责处理优惠券信息、状态以及与商品的绑定关系
 */
class CouponManager {

    companion object {
        private const val TAG = "CouponManager"
    }

    // 商品-优惠券映射关系，使用ConcurrentHashMap保证线程安全
    private val couponMap = ConcurrentHashMap<Long, String>()
    
    // 记录已经明确"不使用优惠券"的商品ID
    private val excludedGoodIds = mutableSetOf<Long>()

    /**
     * 为商品分配优惠券
     * @param recharge 充值模型，包含商品列表及优惠券数据
     * @param gradeIds 用于匹配优惠券ID的字符串，包含其ID的优惠券会被优先选中
     */
    fun assignCouponsToGoods(recharge: Recharge?, gradeIds: String?) {
        recharge?.allGoodList?.let { goodList ->
            var pageGradeIdsAssigned = !gradeIds.isNullOrEmpty()
            goodList.forEach { good ->
                //当前商品有优惠券数据，无需走后面的逻辑
                if (findMatchingCouponItem(good) != null) {
                    LogUtils.trace(TAG, "当前商品有优惠券数据，无需走后面的逻辑")
                    return@forEach
                }
                if (excludedGoodIds.contains(good.id)) {
                    LogUtils.trace(TAG, "当前商品无优惠券数据，为用户手动选取\"不使用优惠券\"，无需走后面的逻辑")
                    return@forEach
                }

                good.couponData?.usableList?.let {
                    if (!Utility.isEmpty(it)) {
                        // The default pick is the first usable coupon; a null id is stored as an
                        // empty string, which findMatchingCouponItem treats as no selection.
                        couponMap[good.id] = it[0].id ?: ""
                    }
                }
                if (pageGradeIdsAssigned) {
                    // Matching is a substring test on gradeIds and the whole list is scanned, so
                    // the last match wins: with gradeIds "a1,b2" and usable ids x, a1, b2, the
                    // good ends with b2.
                    good.couponData?.usableList?.forEach { couponItem ->
                        if (couponItem.id != null && gradeIds?.contains(couponItem.id!!) == true) {
                            couponMap[good.id] = couponItem.id ?: ""
                            pageGradeIdsAssigned = false
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置特定商品的优惠券
     * @param goodId 商品ID
     * @param couponId 优惠券ID，若为null或空字符串则表示不使用优惠券
     */
    fun setGoodCoupon(goodId: Long?, couponId: String?) {
        goodId?.let { id ->
            if (couponId.isNullOrEmpty()) {
                // 将此商品加入不使用优惠券的列表
                excludedGoodIds.add(id)
            } else {
                // 从不使用优惠券的列表中移除此商品
                excludedGoodIds.remove(id)
            }
            // Storing an empty id makes findMatchingCouponItem return null for this good, and the
            // exclusion stops assignCouponsToGoods from filling in a default.
            couponMap[id] = couponId ?: ""
        }
    }

    /**
     * 为商品查找当前选中的优惠券项
     * @param good 会员充值商品
     * @return 与已选优惠券ID匹配的优惠券项，若未选择或无匹配则返回null
     */
    fun findMatchingCouponItem(good: MemberRechargeGood?): VipCouponItem? {
        good ?: return null
        val usableCouponList = good.couponData?.usableList
        val currentCouponId = couponMap[good.id]
        
        return if (!Utility.isEmpty(usableCouponList)) {
            // 如果有指定优惠券，则使用指定的
            if (!currentCouponId.isNullOrEmpty()) {
                usableCouponList?.firstOrNull { currentCouponId == it.id }
            } else {
                // 未指定优惠券
                null
            }
        } else {
            // 没有可用优惠券
            null
        }
    }

    /**
     * 获取商品的第一个可用优惠券
     * @param good 会员充值商品
     * @return 第一个可用优惠券，若无可用优惠券则返回null
     */
    fun getFirstCouponItem(good: MemberRechargeGood?): VipCouponItem? {
        good ?: return null
        val usableCouponList = good.couponData?.usableList
        // 安全地获取第一个优惠券
        return usableCouponList?.getOrNull(0)
    }
}
