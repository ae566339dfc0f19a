/*
 * Shows a comic tip row in mixed search results, with a left text, a right text and an icon, and
 * sends a tap on the row layout to the presenter. bindPresent runs SearchComicTipVH_arch_binding,
 * which creates a SearchComicTipVHPresent, stores it in present and makes this holder its holder.
 * After that the presenter calls bindComicTip with the topicTip from its bound data.
 */
package com.cyvetec.search.result.mixed.holder

import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.search.SearchComicTip
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.search.R
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.utils.SearchTrackUtil

class SearchComicTipVH(parent: ViewGroup, layoutId: Int) :
    BaseSearchHolder<SearchComicTip>(parent, layoutId), ISearchComicTipVH {
    /**
     * Set only by SearchComicTipVH_arch_binding, so bindPresent must have run before the row can
     * be tapped.
     */
    lateinit var present: ISearchComicTipVHPresent

    private val leftText: TextView = itemView.findViewById(R.id.left_text)
    private val rightText: TextView = itemView.findViewById(R.id.right_text)
    private val tipsIcon: KKSimpleDraweeView = itemView.findViewById(R.id.search_tips_icon)

    init {
        itemView.findViewById<RelativeLayout>(R.id.mLayoutComicTips).setOnClickListener {
            present.openRecommendPage()
        }
    }

    override fun bindComicTip(tip: SearchComicTip?) {
        // The first row, at adapterPosition 0, gets no top margin; every later row gets 12dp above
        // it.
        if (adapterPosition == 0) {
            UIUtil.setViewTopMargin(itemView, 0)
        } else {
            UIUtil.setViewTopMargin(itemView, dp2px(12))
        }
        // A null tip leaves the texts and icon as they were and skips tracking.
        tip?.let {
            leftText.text = it.text ?: ""
            rightText.text = it.subtext ?: ""

            // Loads iconUrl into tipsIcon, tagged with the SEARCH_RESULT image business type for
            // icons.
            KKImageRequestBuilder.createForType(false)
                .setAspectRatio(UIUtil.dpToPx(16f).toFloat())
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "icon"))
                .setUriFromString(it.iconUrl)
                .display(tipsIcon)

            trackExposure(it)
        }
    }

    /**
     * Runs on each bind with a non-null tip. It reports through
     * SearchTrackUtil.reportContentClick, then asks the ISearchService found through ARouter to
     * unbindSearchView on this item view.
     */
    private fun trackExposure(tip: SearchComicTip) {
        SearchTrackUtil.reportContentClick(itemView, tip)
        ARouter.getInstance().navigation(ISearchService::class.java).unbindSearchView(itemView)
    }

    /**
     * The base bindPresent runs first; the presenter is wired in after it.
     */
    override fun bindPresent() {
        super.bindPresent()
        SearchComicTipVH_arch_binding(this)
    }

    companion object {
        fun create(parent: ViewGroup): SearchComicTipVH {
            return SearchComicTipVH(parent, R.layout.holder_search_comic_tip)
        }
    }
}
