/*
 * Builds its item view by calling createView on the given bannerUI with an AnkoContext made from
 * the parent, and exposes that UI object as bannerUI.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.kuaikan.anko.AnkoContext

class MemberFourBannerVH(
    private val parent: ViewGroup,
    val bannerUI: MemberFourBannerVHUI = MemberFourBannerVHUI()
) : RecyclerView.ViewHolder(
    bannerUI.createView(
        AnkoContext.create(parent.context, parent)
    )
)
