/*
 * Holder for an ordinary banner cell. Its view comes from MemberListBannerItemVHUI.createView, and
 * it exposes bannerUI so the adapter can bind it.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.kuaikan.anko.AnkoContext

class MemberListBannerItemVH(private val parent: ViewGroup,
                             val bannerUI: MemberListBannerItemVHUI = MemberListBannerItemVHUI())
    : RecyclerView.ViewHolder(bannerUI.createView(AnkoContext.Companion.create(parent.context, parent))) {
}
