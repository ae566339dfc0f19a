/*
 * Turns the stored success response into list rows and a content offset, then tells the view to
 * redraw. The module calls showSuccess once the response is in the data provider;
 * buildSuccessItems reads it there, writes the offset back to the provider, and updateLayout on
 * the view consumes the rows. The view field is set by the binding that initArch runs.
 */
package com.cyvetec.pay.member.vipsuccess.basemodule

import com.cyvetec.library.arch.base.BaseMvpPresent
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.pay.member.model.MemberPaySuccessResponse
import com.cyvetec.pay.member.vipsuccess.VipRechargeSuccessDataProvider
import com.cyvetec.pay.member.vipsuccess.basemodule.model.VipSuccessDataItem
import com.cyvetec.pay.member.vipsuccess.basemodule.viewholder.VipSuccessAutoRewardVH
import com.cyvetec.pay.member.vipsuccess.basemodule.viewholder.VipSuccessNSelectOneVH
import com.cyvetec.pay.member.vipsuccess.basemodule.viewholder.VipSuccessTopVH

class VipRechargeSuccessPresent : BaseMvpPresent<BaseVipRechargeSuccessModule, VipRechargeSuccessDataProvider>(), IVipRechargeSuccessPresent {

    lateinit var vipRechargeSuccessView : IVipRechargeSuccessView

    override fun showSuccess() {
        // If the reward list is null or empty, null is stored as the items, so the view gets no
        // rows.
        dataProvider?.setDataItems(buildSuccessItems(dataProvider?.getPaySuccessResponse()))
        vipRechargeSuccessView.updateLayout()
    }

    /**
     * 构造列表展示数据
     */
    private fun buildSuccessItems(response: MemberPaySuccessResponse?): MutableList<VipSuccessDataItem>? {
        if (response?.vipRechargeSuccessRewardList.isNullOrEmpty()) {
            return null
        }
        val dataItems = mutableListOf<VipSuccessDataItem>()
        //顶部
        dataItems.add(VipSuccessDataItem(VipSuccessTopVH.layoutResId).apply {
            this.autoClose = dataProvider?.getLaunchParam()?.getAutoClose()?:false
            this.endTimeTips = dataProvider?.getLaunchParam()?.getSuccessTips()
            this.autoContinueTips = dataProvider?.getLaunchParam()?.getJumpUrl()


        })
        // Starts at 64% of the screen width and grows by an estimated height for each reward block
        // shown; the total is stored in the provider as the content offset.
        var contentOffset = (0.64f*ScreenUtils.getScreenWidth()).toInt()
        response?.vipRechargeSuccessRewardList?.forEach {
            // Other type values, and rewards with no benefits, add no row and no offset.
            when(it.type) {
                0 -> {//权益自动发放
                    if (!it.benefits.isNullOrEmpty()) {
                        dataItems.add(VipSuccessDataItem(VipSuccessAutoRewardVH.getViewType()).apply {
                            this.title = it.title
                            reward = it
                        })
                        // Benefits are laid out three to a row: for 5 benefits, ceil(5/3) = 2
                        // rows, giving dp2px(32) + dp2px(190) + 1 * dp2px(9f) + dp2px(64).
                        val lines = dp2px(32) + dp2px((Math.ceil((it.benefits?.size ?: 0) / 3.0)*95).toInt()) + (Math.ceil((it.benefits?.size ?: 0) / 3.0).toInt()-1)*dp2px(9f) + dp2px(64)
                        contentOffset += lines
                    }
                }
                1, 2 -> {//需要用户选择的权益
                    if (!it.benefits.isNullOrEmpty()) {
                        dataItems.add(VipSuccessDataItem(VipSuccessNSelectOneVH.layoutResId).apply {
                            this.title = it.title
                            reward = it
                        })
                        // Each selectable benefit adds 74dp, plus 64dp for the block: with 3
                        // benefits this is dp2px(64) + dp2px(222).
                        contentOffset += dp2px(64) + dp2px(74*(it.benefits?.size ?: 0))
                    }
                }
            }
        }
        dataProvider?.setContentOffset(contentOffset)
        return dataItems
    }

    override fun initArch() {
        super.initArch()
        // 绑定 View
        VipRechargeSuccessPresent_arch_binding(this)
    }

}
