/*
 * Contract for a card that takes the full banner list to show.
 */
package com.cyvetec.pay.member.ui.viewholder

import com.cyvetec.pay.comic.model.VipBannerModel

/**
 * 权益介绍卡片
 */
interface IGuideRechargeVipCard {
    fun bindBanners(data: MutableList<VipBannerModel>)
}
