/*
 * Binding contract for the sliding banner; the banner list may be null.
 */
package com.cyvetec.search.view.holder

import com.cyvetec.comic.rest.model.API.search.BannerData

/**
 * 搜索滑动Banner
 */
interface ISearchSlideBannerVH {

    fun bindBanners(banners: List<BannerData>?)
}
