/*
 * Changes a banner list in place. It first adds a growth-value banner with showType 40, then
 * removes the banners that match isSingleChildWithoutSize. A null list is left alone.
 */
package com.cyvetec.pay.member.util

import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.utils.removeIf as kkRemoveIf

// Test
class MockUtilHelper {

    fun prepareMockBanners(banners: MutableList<Banner>?) {
        addGrowthBanner(banners)
        filterBanners(banners)
    }

    private fun addGrowthBanner(banners: MutableList<Banner>?) {
        Banner().apply {
            showType = 40
            bannerTypeName = "会员成长值"
        }.let {
            if (!banners.isNullOrEmpty()) {
                // Inserts before the last element. With 3 banners it lands at index 2, and the old
                // last banner moves to index 3.
                banners.add(banners.lastIndex, it)
            }
        }
    }

    private fun filterBanners(banners: MutableList<Banner>?) {
        // 使用项目自己的扩展，避免被集合自带的同名方法覆盖
        banners?.kkRemoveIf { it.isSingleChildWithoutSize() }
    }
}
