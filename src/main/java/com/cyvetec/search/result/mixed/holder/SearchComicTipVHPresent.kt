/*
 * Presenter for the comic tip row. When data is bound, it passes the row's topicTip to the view,
 * and on a tap it opens the recommended comic page. The view field is filled during init by
 * SearchComicTipVHPresent_arch_binding, which casts holder to SearchComicTipVH, so holder must be
 * set before init runs.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.API.SearchBaseModel
import android.text.TextUtils
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.search.result.ActionItem
import com.cyvetec.search.result.MixedContentBean
import com.cyvetec.search.result.SearchActionPresenter
import com.cyvetec.search.result.mixed.SearchResultMixedAdapter
import com.cyvetec.search.result.mixed.SearchResultMixedProvider
import com.cyvetec.search.utils.SearchUtils

class SearchComicTipVHPresent :
    BaseArchHolderPresent<MixedContentBean, SearchResultMixedAdapter, SearchResultMixedProvider>(),
    ISearchComicTipVHPresent {

    var view: ISearchComicTipVH? = null

    override fun onDataBound() {
        super.onDataBound()
        view?.bindComicTip(data?.topicTip)
    }

    override fun openRecommendPage() {
        // A null or empty keyword does nothing at all: no navigation and no saved keyword.
        if (TextUtils.isEmpty(dataProvider.keyword)) return
        // 17 by default, 14 when the tip is a recommendation
        var tipType = 17

        // A null topicTip keeps the default of 17.
        data?.topicTip?.let {
            if (it.isRecommend()) {
                tipType = 14
            }
        }
        // The action carries the topicTip as payload and this row's view type from the adapter.
        val actionItem = ActionItem
            .create<SearchBaseModel?>(context)
            .withProvider(dataProvider)
            .withPayload(data?.topicTip)
            .withType(adapter.getItemViewType(adapterPosition))
        SearchActionPresenter.navToRecommendComicPage(actionItem, tipType, 1)

        // The keyword is saved only after navigation has been requested.
        SearchUtils.saveSearchKeyword(dataProvider.keyword)
    }

    override fun init() {
        super.init()
        SearchComicTipVHPresent_arch_binding(this)
    }
}
