/*
 * Shows one discount coupon row per entry in the week model's spendCouponViews. Each row is bound
 * to a MemberCenterDiscountDetailVH together with the week's activity name and id and a shared nav
 * action model. updateData swaps both models and redraws the whole list.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.pay.comic.model.MemberNavActionModel
import com.cyvetec.pay.comic.model.VipDiscountWeekModel

class MemberCenterDiscountAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var weekModel: VipDiscountWeekModel? = null
    private var navActionModel: MemberNavActionModel? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewHolderUtils.inflate(parent, R.layout.list_member_vip_discount_detail)
        return MemberCenterDiscountDetailVH(view)
    }

    /**
     * If position is past the end of the list, getOrNull passes null instead of throwing. Holders
     * of any other type are skipped by the safe cast.
     */
    override fun onBindViewHolder(holderView: RecyclerView.ViewHolder, position: Int) {
        (holderView as? MemberCenterDiscountDetailVH)?.bind(weekModel?.spendCouponViews?.getOrNull(position), weekModel?.activityName, weekModel?.activityId, navActionModel)
    }

    override fun getItemCount(): Int {
        return CollectionUtils.sizeOf(weekModel?.spendCouponViews)
    }

    fun updateData(weekModel: VipDiscountWeekModel?, navActionModel: MemberNavActionModel?) {
        this.weekModel = weekModel
        this.navActionModel = navActionModel
        notifyDataSetChanged()
    }
}
