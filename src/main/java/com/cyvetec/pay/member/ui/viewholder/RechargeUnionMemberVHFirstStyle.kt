package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.kuaikan.anko.AnkoContext

/**
 * ViewHolder for UnionMemberVH
 * banner样式为两个并排的banner
 */
class RechargeUnionMemberVHFirstStyle(
    private val parent: ViewGroup,
    val bannerUI: RechargeUnionMemberVHFirstStyleUI = RechargeUnionMemberVHFirstStyleUI()
) : RecyclerView.ViewHolder(bannerUI.createView(AnkoContext.create(parent.context, parent, false)))
