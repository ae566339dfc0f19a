package com.cyvetec.comic.business.find.recmd2

import androidx.viewpager.widget.ViewPager

/**
 * A card container that also exposes the ViewPager hosting its tabs and reloads its cards on a
 * pull to refresh.
 */
interface FindContainer : IKCardContainer {
    val viewPager: ViewPager

    fun pullRefresh()
}
