/*
 * Shows the row used when a search has no results: an icon and a line of text. create inflates the
 * row layout and hands the adapter controller to SearchBaseViewHolder, and bind fills the icon and
 * text from a SearchNoResultTipsBean.
 */
package com.cyvetec.search.refactor.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cyvetec.comic.rest.model.API.search.SearchNoResultTipsBean
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.search.refactor.controller.ISearchAdapterController
import com.cyvetec.search.view.ViewData

import kotlinx.android.extensions.LayoutContainer

/**
 *
 * 搜索无结果提示
 */
class SearchNoResultTipsVH(adapterController: ISearchAdapterController, itemView: View) :
    SearchBaseViewHolder(adapterController, itemView), LayoutContainer {

    /**
     * Only SearchNoResultTipsBean data is bound; null or any other type leaves the icon and text
     * from the previous binding in place.
     */
    override fun bind(data: ViewData<*>?) {
        (data?.data as? SearchNoResultTipsBean)?.also { tipsData ->
            KKImageRequestBuilder.create(false)
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "icon"))
                .setAspectRatio(UIUtil.dpToPx(7f).toFloat())
                .setUriFromString(tipsData.icon)
                .display(itemView.findViewById<KKSimpleDraweeView>(R.id.mImageTips))
            itemView.findViewById<TextView>(R.id.mTvTips).text = tipsData.text
        }
    }




    companion object {
        fun create(
            adapterController: ISearchAdapterController,
            parent: ViewGroup
        ): SearchNoResultTipsVH {
            // The controller is only passed on to the base holder; no code in this class reads it.
            return SearchNoResultTipsVH(
                adapterController, ViewHolderUtils.inflate(
                    parent,
                    R.layout.listitem_search_no_result_tips
                )
            )
        }
    }

    override val containerView: View?
        get() = itemView
}
