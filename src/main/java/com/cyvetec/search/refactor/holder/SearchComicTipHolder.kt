/*
 * Shows a search tip row with left and right texts and a small icon taken from a SearchComicTip,
 * and opens the recommended-comic page when the row is tapped. bindData stores the whole ViewData
 * so the click handler set in init can read it later; a click before any bind finds viewData null.
 * navigateToRecommend needs a non-empty keyword from the controller's data provider, then asks the
 * presenter to navigate and saves the keyword to search history.
 */
package com.cyvetec.search.refactor.holder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.comic.rest.model.API.search.SearchComicTip
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.search.refactor.controller.ISearchAdapterController
import com.cyvetec.search.utils.SearchUtils
import com.cyvetec.search.view.ViewData
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * Comic提示
 */
class SearchComicTipHolder constructor(
    controller: ISearchAdapterController?,
    itemView: View
) : SearchBaseViewHolder(controller, itemView) {

    private val leftText: TextView = itemView.findViewById(R.id.left_text)
    private val rightText: TextView = itemView.findViewById(R.id.right_text)
    private val searchTipsIcon: KKSimpleDraweeView = itemView.findViewById(R.id.search_tips_icon)
    /**
     * Last bound item, read only by navigateToRecommend; every bindData replaces it, even with
     * null.
     */
    private var viewData: ViewData<*>? = null

    init {
        val layoutComicTips = itemView.findViewById<RelativeLayout>(R.id.mLayoutComicTips)
        // Clicks go to the mLayoutComicTips layout, not to itemView. When
        // TeenageAspect.isClickAllowed returns true the click is dropped; otherwise navigation
        // runs between the TrackAspect before and after hooks.
        layoutComicTips.setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            navigateToRecommend()
            TrackAspect.onViewClickAfter(view)
        }
    }

    override fun bindData(data: ViewData<*>?) {
        this.viewData = data
        val itemData = data?.data
        // The margin is set on every bind because holders are recycled: a holder first bound at
        // position 3 with 12dp may later sit at position 0 and must go back to 0.
        if (adapterPosition == 0) {//首项，无间距
            UIUtil.setViewTopMargin(itemView, 0)
        } else {
            UIUtil.setViewTopMargin(itemView, 12.dp)
        }
        // Other payload types leave texts and icon as the previous bind left them; a null text or
        // subtext shows as empty.
        if (itemData is SearchComicTip) {
            leftText.text = itemData.text ?: ""
            rightText.text = itemData.subtext ?: ""
            KKImageRequestBuilder.newBuilder(false)
                .setAspectRatio(UIUtil.dpToPx(16f).toFloat())
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "icon"))
                .setUriFromString(itemData.iconUrl)
                .display(searchTipsIcon)
        }
    }
    
    private fun navigateToRecommend() {
        val keyword = controller?.delegate?.dataProvider?.keyword
        // A null or empty keyword stops here, so neither navigation nor keyword saving happens.
        if (TextUtils.isEmpty(keyword)) return
        val triggerPage = 17
        val isRecommend = (viewData?.data as? SearchComicTip)?.isRecommend() ?: false
        // Example: a tip whose isRecommend() is true sends 14; false, a null viewData or a payload
        // that is not a SearchComicTip sends 17.
        val actualTriggerPage = if (isRecommend) 14 else triggerPage
        controller.presenter.navToRecommendComicPage(viewData, actualTriggerPage, 1) //跳转推荐页
        //记录搜索关键字
        SearchUtils.saveSearchKeyword(keyword)
    }
    
    companion object {
        fun create(
            controller: ISearchAdapterController?,
            parent: ViewGroup
        ): SearchComicTipHolder {
            return SearchComicTipHolder(
                controller,
                ViewHolderUtils.inflate(parent, R.layout.holder_search_comic_tip)
            )
        }
    }
    
}
