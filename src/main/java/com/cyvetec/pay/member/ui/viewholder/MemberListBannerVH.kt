/*
 * Holder whose view comes from MemberListBannerVHUI.createView in the parent's context. bannerUI
 * stays exposed for later binding.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.kuaikan.anko.AnkoContext

class MemberListBannerVH(private val parent: ViewGroup, val bannerUI: MemberListBannerVHUI = MemberListBannerVHUI())
    : RecyclerView.ViewHolder(bannerUI.createView(AnkoContext.Companion.create(parent.context, parent))) {

}
