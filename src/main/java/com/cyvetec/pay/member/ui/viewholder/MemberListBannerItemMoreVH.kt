/*
 * Holder for the "more" cell. It builds its view once with MemberListBannerItemMoreVHUI.createView
 * in the parent's context and exposes that UI object so the adapter can call bindBanner.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.kuaikan.anko.AnkoContext

class MemberListBannerItemMoreVH(private val parent: ViewGroup,
                                 val bannerUI: MemberListBannerItemMoreVHUI = MemberListBannerItemMoreVHUI())
    : RecyclerView.ViewHolder(bannerUI.createView(AnkoContext.Companion.create(parent.context, parent))){

}
