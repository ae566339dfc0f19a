/*
 * Holds the state of a member recharge panel, set from outside: presenter, recharge info, goods
 * list, selected position, goods type and context. It turns that state into purchase actions and
 * rows for a horizontal list. A buy click may first show an auto-renew notice dialog. Otherwise it
 * checks login and passes the good to the presenter's payment type selection. Coupon choice is
 * recorded for the selected good. The row list depends on goodsType and on the selected good.
 */
package com.cyvetec.pay.member.intf

import android.content.Context

import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.comic.rest.model.MemberRechargeGood
import com.cyvetec.comic.rest.model.Recharge
import com.cyvetec.comic.rest.model.RechargeGood
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.ui.dialog.CustomAlertDialog
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.pay.member.model.VipCouponItem
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.present.VipRechargePresent

class PayActionDelegate {

    companion object {}

    var present: VipRechargePresent? = null
    var recharge: Recharge? = null
    var goods: List<MemberRechargeGood>? = null
    var position: Int = 0
    var goodsType: Int = 0
    var context: Context? = null

    /**
     * 判断是否弹出开通自动续费, 根据弹框类型做弹框
     */
    fun onBuyClick(type:Int) {
        // A null goods list or an out-of-range position both end in a toast and no purchase.
        val good = goods?.getOrNull(position) ?: let {
            KKToast.makeText("没有找到对应的商品，请稍后再试～", 0).show()
            return
        }
        // The notice appears only when autoContinueStatus is exactly false (a null recharge skips
        // it) and the good auto-renews. Type 0 uses the SMS text and 1 the common text. Any other
        // type shows nothing but still returns without buying.
        if (recharge?.autoContinueStatus==false && good.isAutoContinue()) {
            when(type) {
                0 -> {
                    // A null context returns silently, with no dialog and no purchase.
                    CustomAlertDialog.builder(context ?: return)
                            .setTitle("已开通自动续费会员")
                            .setDesc(R.string.already_auto_continue_sms_tips)
                            .setOkText("确定")
                            .show()
                }
                1 -> {
                    CustomAlertDialog.builder(context ?: return)
                            .setTitle("已开通自动续费会员")
                            .setDesc(R.string.already_auto_continue_common_tips)
                            .setOkText("确定")
                            .show()
                }
            }
            return
        }
        buyGood(position)
    }


    /**
     * 购买商品
     * @param position 商品购买的下标
     */
    private fun buyGood(position: Int) {
        // A true result from KKPayManager.launchLogin ends the purchase here.
        if (KKPayManager.launchLogin(context, LaunchLogin.create(false))) {
            return
        }
        if (position >= 0 && position < (goods?.size ?: 0)) {
            val good = goods?.get(position) ?: let {
                KKToast.makeText("没有找到对应的商品，请稍后再试～", 0).show()
                return
            }
            if (recharge?.autoContinueStatus==false && good.isAutoContinue()) {
                KKToast.makeText("不能连续购买自动续费商品～", 0).show()
                return
            }
            // The good must really be a RechargeGood for this cast to succeed.
            present?.showSelectType(good as RechargeGood, goodsType)
            return
        }
        // Reached when position is negative or past the end, for example position 3 with 3 goods.
        KKToast.makeText("请先选择商品再进行购买～", 0).show()
    }

    fun canAutoPay(): Boolean {
        // Both flags must be exactly true; a null recharge gives false.
        return recharge?.findAutoPayGood == true && recharge?.autoPayTypeShow == true
    }

    fun applyCoupon(item: VipCouponItem?) {
        // Nothing is recorded without a coupon manager; a missing good or item passes a null id
        // through.
        val couponManager = MemberDataContainer.couponManager ?: return
        val good = goods?.getOrNull(position)
        couponManager.setGoodCoupon(good?.id, item?.id)
    }

    /**
     * Rows come in a fixed order: good row, an optional award or display row, then the bottom row.
     * Example: goodsType 1 and a selected good whose needShowArrow() is true and which has awards
     * gives COMMON_GOOD_ITEM, GOOD_AWARD_ITEM, COMMON_BOTTOM_VIEW_ITEM. Any goodsType other than 1
     * uses the SMS variants.
     */
    fun buildRvData(): MutableList<HorizontalRvData> {
        val data = ArrayList<HorizontalRvData>()

        if(goodsType==1){
            data.add(HorizontalRvData.COMMON_GOOD_ITEM)
        }else{
            data.add(HorizontalRvData.SMS_GOOD_ITEM)
        }

        val good = goods?.getOrNull(position)
        if(good != null && good.needShowArrow()) {
            val awardInfo = good.awardInfo
            if(awardInfo != null && awardInfo.hasAwards()){
                data.add(HorizontalRvData.GOOD_AWARD_ITEM)
            }else {
                data.add(HorizontalRvData.GOOD_DISPLAY_ITEM)
            }
        }

        if(goodsType==1){
            data.add(HorizontalRvData.COMMON_BOTTOM_VIEW_ITEM)
        }else{
            data.add(HorizontalRvData.SMS_BOTTOM_VIEW_ITEM)
        }

        return data
    }
}
