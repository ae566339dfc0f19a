/*
 * Wraps the view built by a MemberNewThreeBannerVHUI, by default a new one, in a RecyclerView
 * holder, using the parent and its context as the Anko owner.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.kuaikan.anko.AnkoContext

class MemberNewThreeBannerVH(
    private val parent: ViewGroup,
    val bannerUI: MemberNewThreeBannerVHUI = MemberNewThreeBannerVHUI()
) : RecyclerView.ViewHolder(bannerUI.createView(AnkoContext.create(parent.context, parent)))
