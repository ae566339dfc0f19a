/*
 * Presenter for novel rows. When MixedContentBean data is bound, it passes the novel part to the
 * view. On a row click it builds an ActionItem from the context, the adapter's view type at this
 * position, the data provider and the novel's action. It then hands that item, together with the
 * node name and novel name, to SearchActionPresenter.navToCommon.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.search.result.ActionItem
import com.cyvetec.search.result.MixedContentBean
import com.cyvetec.search.result.SearchActionPresenter
import com.cyvetec.search.result.mixed.SearchResultMixedAdapter
import com.cyvetec.search.result.mixed.SearchResultMixedProvider

class SearchNovelVHPresent: BaseArchHolderPresent<MixedContentBean, SearchResultMixedAdapter,SearchResultMixedProvider>(),ISearchNovelVHPresent  {
    private var view: ISearchNovelVH? = null

    fun setView(view:ISearchNovelVH?) {
        this.view = view
    }

    override fun onDataBound() {
        super.onDataBound()
        data?.let {
            // Data without a novel skips binding and leaves the view as it was.
            if (data?.novel != null) {
                view?.bindNovel(data?.novel!!)
            }
        }
    }

    /**
     * If data or novel is null, the payload, node name and novel name all reach navToCommon as
     * null.
     */
    override fun navigateToNovel() {
        // 点击事件
        SearchActionPresenter.navToCommon(ActionItem.create<ParcelableNavActionModel?>(context).withType(adapter.getItemViewType(adapterPosition))
            .withProvider(dataProvider)
            .withPayload(data?.novel?.action), data?.novel?.nodeName, data?.novel?.novelName)
    }

    override fun init() {
        super.init()
        SearchNovelVHPresent_arch_binding(this)
    }
}
