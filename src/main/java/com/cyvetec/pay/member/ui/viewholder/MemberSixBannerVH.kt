package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.kuaikan.anko.AnkoContext

/**
 * 会员中心Banner ViewHolder，视图由MemberSixBannerVHUI创建
 */
class MemberSixBannerVH(private val parentView: ViewGroup,
                        val bannerUI: MemberSixBannerVHUI = MemberSixBannerVHUI()
) : RecyclerView.ViewHolder(bannerUI.createView(AnkoContext.create(parentView.context, parentView)))
