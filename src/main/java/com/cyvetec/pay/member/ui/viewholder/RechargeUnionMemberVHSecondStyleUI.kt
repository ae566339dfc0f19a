/*
 * Builds, with Anko, a white vertical block holding a bold title, a horizontal RecyclerView fed by
 * a VipRechargeUnionMemberListAdapter and a thin divider, then fills it from a Banner. createView
 * must run before bind, because createView assigns the lateinit title and adapter that bind writes
 * to. bind hands the banner, its picture height-to-width ratio and the current page to the
 * adapter, which owns the list items.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.expose.BaseViewImpHelper
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.getColorById
import com.cyvetec.pay.comic.model.Banner

import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundColorResource
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.verticalLayout
import org.jetbrains.kuaikan.anko.view
import org.jetbrains.kuaikan.anko.wrapContent
import org.jetbrains.kuaikan.anko.recyclerview.v7.recyclerView

class RechargeUnionMemberVHSecondStyleUI : AnkoComponent<ViewGroup> {
    /**
     * Taken from ui.ctx in createView and null until then.
     */
    private var context: Context? = null
    private lateinit var title: TextView
    /**
     * Public so the holding code can reach the adapter. It is created inside createView, so
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var vipRechargeUnionMemberListAdapter: VipRechargeUnionMemberListAdapter

    override fun createView(ui: AnkoContext<ViewGroup>): View {
        this.context = ui.ctx
        return with(ui) {
            verticalLayout {
                // The params start as wrap_content both ways and the width is then overridden, so
                // the block is match_parent wide and as tall as its children.
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    width = matchParent
                }
                backgroundColorResource = R.color.color_ffffff

                //title
                title = textView {
                    // Default title, shown until bind replaces it with the banner's own title.
                    text = UIUtil.getString(R.string.title_union_member)
                    textSize = 16f
                    typeface = Typeface.DEFAULT_BOLD
                    textColor = getColorById(R.color.color_G0)
                    includeFontPadding = false
                }.lparams(width = wrapContent, height = wrapContent) {
                    leftMargin = context.dip(12)
                    topMargin = context.dip(20)
                    bottomMargin = context.dip(15)
                }

                //list
                recyclerView {
                    layoutManager = LinearLayoutManager(ui.ctx, LinearLayoutManager.HORIZONTAL, false)
                    vipRechargeUnionMemberListAdapter = VipRechargeUnionMemberListAdapter()
                    setAdapter(vipRechargeUnionMemberListAdapter)
                    // This local val shadows the RecyclerView's layoutManager property. The
                    // LinearLayoutManager set above stays in effect, and this
                    // RecyclerViewImpHelper is built on the same RecyclerView with a matching
                    // horizontal orientation and passed to the adapter only as impHelper.
                    val layoutManager = RecyclerViewImpHelper(this)
                    layoutManager.setOrientation(BaseViewImpHelper.Orientation.HORIZONTAL)
                    layoutManager.threshold = 70
                    vipRechargeUnionMemberListAdapter.impHelper = layoutManager
                    addItemDecoration(MemberRecycleDecoration())
                }.lparams(width = matchParent) {
                    marginStart = context.dip(4)
                    marginEnd = context.dip(4)
                }

                //spaceLine
                view {
                    backgroundColorResource = R.color.color_F9F6FF
                }.lparams(width = matchParent, height = context.dip(3)) {
                    topMargin = context.dip(24)
                }
            }
        }
    }

    fun bind(banner: Banner?, curPage: String) {
        banner?.let {
            title.text = it.title
            // fall back to a 100 x 132 picture when the size is missing
            val itemWidth: Float = if (banner.picWidth == 0) 100f else banner.picWidth.toFloat()
            val itemHeight: Float = if (banner.picHeight == 0) 132f else banner.picHeight.toFloat()
            // The ratio is height over width, and each side falls back on its own. No sizes gives
            // 132 / 100 = 1.32, a 300 x 396 picture also gives 1.32, and width 200 with height 0
            // gives 132 / 200 = 0.66. A null banner leaves the title and list unchanged.
            vipRechargeUnionMemberListAdapter.updateData(it, itemHeight / itemWidth, curPage)
        }
    }
}
