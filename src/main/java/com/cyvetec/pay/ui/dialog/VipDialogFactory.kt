/*
 * Builds each VIP payment dialog by handing the type, data and context to the matching "A" builder
 * and returning its result, which may be null. For three of the dialogs the builder reports a
 * nullable click type, and a null click is dropped here. The caller's callback therefore only ever
 * receives a real value. The topic retain dialog passes its no-argument callback straight through.
 */
package com.cyvetec.pay.ui.dialog

import android.content.Context
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.coupon.dialog.BaseVipDialog
import com.cyvetec.pay.comic.layer.coupon.dialog.VipCouponAssignDialogA
import com.cyvetec.pay.comic.layer.coupon.model.CouponAssignResponse
import com.cyvetec.pay.comic.layer.retain.dialog.ComicRetainDialogA
import com.cyvetec.pay.member.coupon.RechargeCouponVO
import com.cyvetec.pay.member.coupon.a.RechargeRetainDialogA
import com.cyvetec.pay.member.topic.RechargeTopicRetainVO
import com.cyvetec.pay.member.topic.a.RechargeTopicRetainDialogA

/**
 *
 * 类型切换类
 */
object VipDialogFactory {
    fun createComicRetainDialog(type:Int?, layerData: LayerData?, context: Context, clickBtn: (clickType:Int) -> Unit): BaseVipDialog? {
        // `let` stops a null click type from reaching clickBtn, so no click is reported in that
        // case.
        return ComicRetainDialogA().create(type,layerData,context) { it?.let(clickBtn) }
    }

    fun createRechargeRetainDialog(type:Int?, couponVo: RechargeCouponVO?, context: Context, clickBtn: (clickType:Int) -> Unit): BaseVipDialog? {
        return RechargeRetainDialogA().create(type,couponVo,context) { it?.let(clickBtn) }
    }

    /**
     * Unlike the other factories, the data here must be non-null and the callback takes no click
     * type, so it is passed on unchanged.
     */
    fun createRechargeTopicRetainDialog(type:Int?, rechargeTopicRetainVO: RechargeTopicRetainVO, context: Context, clickBtn: () -> Unit): BaseVipDialog? {
        return RechargeTopicRetainDialogA().create(type,rechargeTopicRetainVO,context,clickBtn)
    }

    fun createCouponAssignDialog(type:Int?, response: CouponAssignResponse?, context: Context, click: (Int) -> Unit): BaseVipDialog? {
        // This builder is called through createDialog rather than create, but null click values
        // are filtered the same way.
        return VipCouponAssignDialogA().createDialog(type,response,context) { it?.let(click) }
    }


}
