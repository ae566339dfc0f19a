package com.cyvetec.comic.business.find.recmd2

import androidx.viewpager.widget.ViewPager

/**
 * A card container that also exposes the ViewPager hosting its tabs.
 */
interface FindContainer : IKCardContainer {
    val viewPager: ViewPager
}
