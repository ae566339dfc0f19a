/*
 * Presents a sliding banner list. Bound banners are handed to the banner holder. bindBanner
 * navigates with one banner's actionType, marked as triggered from the search page.
 */
package com.cyvetec.search.refactor.presenter

import com.cyvetec.comic.rest.model.API.search.BannerData
import com.cyvetec.library.arch.rv.BaseArchHolderPresent
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.search.refactor.dataprovider.SearchDataProvider
import com.cyvetec.search.view.adapter.SearchAdapter
import com.cyvetec.search.view.holder.ISearchSlideBannerVH

class SearchSlideBannerVHPresent : BaseArchHolderPresent<List<BannerData>, SearchAdapter, SearchDataProvider>(), ISearchSlideBannerVHPresent {

    private var bannerVH: ISearchSlideBannerVH? = null

    fun setBannerVH(bannerVH: ISearchSlideBannerVH?) {
        this.bannerVH = bannerVH
    }

    override fun onDataBound() {
        super.onDataBound()
        // Unlike the sibling presenters, this passes data without a null check, so bindBanners
        // also receives null.
        bannerVH?.bindBanners(data)
    }

    override fun bindBanner(data: BannerData) {
        // Only the trigger page extra is added here. No topic id is sent.
        NavActionHandler.Builder(context, data.actionType)
                .putExtra("nav_action_triggerPage", "SearchPage")
                .execute()
    }

    override fun init() {
        super.init()
        SearchSlideBannerVHPresent_arch_binding(this)
    }
}
