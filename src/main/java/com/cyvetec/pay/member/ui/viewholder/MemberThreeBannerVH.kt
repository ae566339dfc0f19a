package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.pay.member.track.PayCurrentPageType
import org.jetbrains.kuaikan.anko.AnkoContext

/**
 * 会员中心Banner ViewHolder，视图由MemberThreeBannerVHUI创建
 */
class MemberThreeBannerVH(private val parentView: ViewGroup,
                          private val currentPageType: PayCurrentPageType,
                          val bannerUI: MemberThreeBannerVHUI = MemberThreeBannerVHUI(currentPageType)
) : RecyclerView.ViewHolder(bannerUI.createView(AnkoContext.create(parentView.context, parentView)))
