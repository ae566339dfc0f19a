/*
 * Shows a header card with a title and, when its group has more than one entry, a tab strip built
 * from the titles of the group's banner list. The tab strip is styled once in init, and each
 * refresh rebuilds its tabs and restores the selection stored in
 * cardData.groupViewModel.selectedIndex. Tapping a different tab writes the new index into that
 * shared group model and asks the Recmd2Adapter to refresh the group, so the selection survives
 * rebinds.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.adapter.Recmd2Adapter
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.callback.OnResultCallback
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.search.data.PostTabSelectedModel
import com.cyvetec.search.view.widget.CommonTabLayout
import com.cyvetec.search.view.widget.SearchTabBean

class FreeFeedHeadVH(container: IKCardContainer, context: Context, itemView: View) : ICardVH(container, context, itemView) {
    companion object {
        @JvmField
        var layoutRes: Int = R.layout.listitem_free_feed_head
    }

    private val mTvTitle: KKTextView by bindView(R.id.tv_title)
    private val mTabLayout: CommonTabLayout by bindView(R.id.tab_layout)
    /**
     * Reused buffer: buildTabBeans clears and refills this same list on every refresh and returns
     * this instance.
     */
    private val mTitles: MutableList<SearchTabBean> by lazy { mutableListOf<SearchTabBean>() }

    init {
        val selectedColor = ResourcesUtils.getColor(R.color.color_FFAC00)
        mTabLayout.setSelectedStyle(2)
        mTabLayout.setSelectedTextColor(selectedColor)
        mTabLayout.setSelectedTextSize(15f)
        mTabLayout.setNormalTextColor(ResourcesUtils.getColor(R.color.color_999999))
        mTabLayout.setNormalTextSize(15f)
        mTabLayout.setSelectedSolidColor(ResourcesUtils.getColor(R.color.color_1FFFAC00))
        mTabLayout.setSelectedStrokeColor(selectedColor)
        // A null callback payload is treated as tab 0. Tapping the tab that is already selected
        // returns early, so the adapter is not refreshed for it.
        mTabLayout.setTabSelectedListener(object : OnResultCallback<PostTabSelectedModel> {
            override fun onResult(data: PostTabSelectedModel?) {
                val tabIndex = data?.tabIndex ?: 0
                if (tabIndex == cardData.groupViewModel.selectedIndex) {
                    return
                }
                selectPosition(tabIndex)
            }
        })
    }

    override fun refresh() {
        mTvTitle.text = cardData.groupViewModel.title
        refreshTabs()
        registerTotalHolderExposure()
    }

    private fun refreshTabs() {
        // A selectedIndex of -1 means nothing is chosen yet, so the first tab becomes the default
        // before the tabs are built.
        if (cardData.groupViewModel.selectedIndex == -1) {
            cardData.groupViewModel.selectedIndex = 0
        }
        val list = cardData.groupViewModel.bannerList
        if (list != null) {
            val tabs = buildTabBeans(list)
            // A single entry gives no choice, so the strip is emptied and hidden rather than
            // showing one lone tab.
            if (tabs.size > 1) {
                mTabLayout.setTabs(tabs)
                mTabLayout.visibility = View.VISIBLE
            } else {
                mTabLayout.setTabs(mutableListOf())
                mTabLayout.visibility = View.GONE
            }
        }
        // This decides the final visibility and overrides the branch above. The strip shows only
        // for a non-null list of at least two entries: sizes 0 and 1 hide it, and 2 or more show
        // it.
        mTabLayout.visibility = if (list != null && list.isNotEmpty() && list.size != 1) View.VISIBLE else View.GONE
        val index = cardData.groupViewModel.selectedIndex
        // The position is applied after setTabs so it refers to the freshly built tabs;
        // scrollToPosition with false brings that tab into view.
        mTabLayout.setSelectedPosition(index)
        mTabLayout.scrollToPosition(index, false)
    }

    private fun buildTabBeans(list: List<CardViewModel>): MutableList<SearchTabBean> {
        mTitles.clear()
        for (item in list) {
            mTitles.add(SearchTabBean(item.title))
        }
        return mTitles
    }

    private fun selectPosition(index: Int) {
        // The index is stored on the shared group model before the adapter call, so
        // refreshGroupData sees the new selection.
        cardData.groupViewModel.selectedIndex = index
        (bindingAdapter as? Recmd2Adapter)?.refreshGroupData(cardData.groupViewModel)
    }
}
