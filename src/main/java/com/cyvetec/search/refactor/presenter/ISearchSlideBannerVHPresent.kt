/*
 * Contract that hands one BannerData to a presenter for binding.
 */
package com.cyvetec.search.refactor.presenter

import com.cyvetec.comic.rest.model.API.search.BannerData

/**
 * description：搜索Page 轮播图
 */
interface ISearchSlideBannerVHPresent {
    fun bindBanner(data: BannerData)
}
