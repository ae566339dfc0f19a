/*
 * Pager adapter over a fixed list of prebuilt page views: instantiateItem attaches the view at a
 * position to the container and returns that view as the page key, and destroyItem detaches the
 * same view.
 */
package com.cyvetec.search.view.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 描述：搜索 热搜Tab数据Adapter
 */
class HotSearchPagerAdapter(private val views: List<View>, private val titles: List<String>) : PagerAdapter() {

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, p1: Any): Boolean = view == p1

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        // The view must have no parent at this point; destroyItem removing it is what lets the
        // pager add it again later.
        container.addView(view)

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views[position])
    }
}
