/*
 * Builds a grey vertical container holding a horizontal RecyclerView whose cards snap one at a
 * time. createView creates the LinearSnapHelper before the MemberUserCardBannerAdapter because the
 * adapter's scroll listener queries it. It then attaches both the helper and that listener to the
 * list. bindBanner forwards data to the adapter and must only be called after createView, since
 * both fields are lateinit.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import com.cyvetec.client.library.pay.R
import com.cyvetec.pay.comic.model.Banner
import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundColorResource
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.rightPadding
import org.jetbrains.kuaikan.anko.verticalLayout
import org.jetbrains.kuaikan.anko.wrapContent
import org.jetbrains.kuaikan.anko.recyclerview.v7.recyclerView

/**
 * 会员中心用户卡片Banner ui
 */
class MemberUserCardListBannerVHUI : AnkoComponent<ViewGroup> {

    /**
     * 上下文
     */
    private lateinit var context: Context

    /**
     * 主adapter
     */
    private lateinit var cardBannerAdapter: com.cyvetec.pay.member.ui.viewholder.MemberUserCardBannerAdapter

    lateinit var snapHelper: LinearSnapHelper

    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        context = ctx

        verticalLayout {
            backgroundColorResource = R.color.color_F7F9FA
            layoutParams = LinearLayout.LayoutParams(
                matchParent,
                wrapContent
            )
            recyclerView {
                //初始化SnapHelper对象
                snapHelper = LinearSnapHelper()
                layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
                cardBannerAdapter = com.cyvetec.pay.member.ui.viewholder.MemberUserCardBannerAdapter(snapHelper)
                adapter = cardBannerAdapter
            }.linearLayoutParams(
                width = matchParent,
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            ) {
                // The 5 px right padding, with clipChildren and clipToPadding off, lets cards draw
                // into the padding and past the list's bounds instead of being cut off.
                rightPadding = 5
                clipChildren = false
                clipToPadding = false
                //关联SnapHelper对象和RecyclerView
                snapHelper.attachToRecyclerView(this)
                addOnScrollListener(cardBannerAdapter.scrollListener)
            }
        }
    }

    /**
     * A null banner is ignored, leaving the previously bound cards on screen.
     */
    fun bindBanner(banner: Banner?) {
        banner?.let {
            cardBannerAdapter.bindBanner(it)
        }
    }
}
