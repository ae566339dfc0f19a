package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.kuaikan.anko.AnkoContext

/**
 * 会员中心限免Banner ViewHolder
 */
class MemberTimeFreeBannerVH(private val parentView: ViewGroup,
                              val bannerUI: MemberTimeFreeBannerVHUI = MemberTimeFreeBannerVHUI()
) : RecyclerView.ViewHolder(bannerUI.createView(AnkoContext.create(parentView.context, parentView)))
