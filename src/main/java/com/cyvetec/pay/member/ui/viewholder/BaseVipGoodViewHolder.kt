/*
 * Base holder for a recharge-good row. bindGood stores the good and lets the subclass react
 * through onBindGood. It then renders the good through renderGood and posts an event so the bottom
 * purchase view refreshes. A null good shows a toast and stops there.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.content.Context
import android.view.ViewGroup
import com.cyvetec.comic.librarybusinesscomicbase.VipRefreshBottomViewEvent
import com.cyvetec.comic.rest.model.MemberRechargeGood
import com.cyvetec.comic.rest.model.RechargeGood
import com.cyvetec.library.businessbase.util.showToast
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder
import org.greenrobot.eventbus.EventBus

/**
 * 基础的viewholder, 处理viewholder共通的逻辑
 */
abstract class BaseVipGoodViewHolder constructor(parent: ViewGroup, viewType: Int)
    : BaseViewHolder<RechargeGood>(parent, viewType) {

    /**
     * Only bindGood sets this. It holds the last good passed in, which may be null.
     */
    protected var good: MemberRechargeGood? = null
        private set
    protected val context: Context = itemView.context

    //设置商品数据，数据变化响应
    fun bindGood(good: MemberRechargeGood?, position: Int) {
        this.good = good
        // The hook runs before the null check, so subclasses must accept null.
        this.onBindGood(good, position)
        val model = this.good
        if (model == null) {
            context.showToast("商品选择时-商品付费有问题～请稍后重试")
            return
        }
        // The refresh event is posted only after a non-null good is rendered.
        renderGood(model)
        //更新购买按钮状态
        EventBus.getDefault().post(VipRefreshBottomViewEvent())
    }

    abstract fun onBindGood(good: MemberRechargeGood?, position: Int)

    /**
     * 数据设置之后，更新viewHolder
     *
     * @param good 产品
     */
    abstract fun renderGood(good: MemberRechargeGood?)

    /**
     * Nothing to free here, but subclasses may override.
     */
    override fun release() {

    }
}
