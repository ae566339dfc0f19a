package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.kuaikan.anko.AnkoContext

/**
 * 会员中心用户卡片列表Banner条目 ViewHolder
 */
class MemberUserCardListBannerItemVH(private val parentView: ViewGroup,
                                     val bannerUI: MemberUserCardListBannerItemVHUI = MemberUserCardListBannerItemVHUI()
) : RecyclerView.ViewHolder(bannerUI.createView(AnkoContext.create(parentView.context, parentView)))
