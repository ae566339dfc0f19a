/*
 * Builds its item view by calling createView on the given bannerUI with an AnkoContext made from
 * the parent, and exposes that UI object as bannerUI.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.kuaikan.anko.AnkoContext

class MemberCenterVipUseCardVH(
    private val parent: ViewGroup,
    val bannerUI: MemberUserCardListBannerVHUI = MemberUserCardListBannerVHUI()
) : RecyclerView.ViewHolder(
    bannerUI.createView(
        AnkoContext.create(parent.context, parent)
    )
)
