package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.kuaikan.anko.AnkoContext

/**
 * One child banner cover of a union member list, laid out by [UnionMemberListItemVHUI].
 */
class UnionMemberListItemVH(
    parent: ViewGroup,
    val itemUi: UnionMemberListItemVHUI = UnionMemberListItemVHUI()
) : RecyclerView.ViewHolder(itemUi.createView(AnkoContext.create(parent.context, parent, false)))
