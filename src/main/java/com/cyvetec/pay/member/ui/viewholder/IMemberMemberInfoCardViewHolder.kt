/*
 * Contract for a holder that binds a banner list, which may be null.
 */
package com.cyvetec.pay.member.ui.viewholder

import com.cyvetec.pay.comic.model.VipBannerModel

interface IMemberMemberInfoCardViewHolder {
    fun bindBanners(banners: List<VipBannerModel>?)
}
