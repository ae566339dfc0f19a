/*
 * Lets an adapter pass one banner, possibly null, to a holder.
 */
package com.cyvetec.pay.member.ui.viewholder

import com.cyvetec.pay.comic.model.VipBannerModel

/**
 * 给viewHolder绑定VipBannerModel数据
 */
interface IViewHolderAttachData {
    fun bindBanner(bannerModel: VipBannerModel?)
}
