/*
 * Contract for refreshing the banner carousel from the data provider.
 */
package com.cyvetec.pay.mine.history.bannerlist

interface IPayTopicHistoryBannerListModule {
    fun updateBanners()
}
