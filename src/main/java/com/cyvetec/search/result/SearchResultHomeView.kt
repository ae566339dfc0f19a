/*
 * Shows search results as tabs, each backed by a fragment in a pager, with horizontal swiping
 * turned off so pages change only through the tab layout. showTabs rebuilds two lists that stay in
 * step, tab beans and fragments, from the TabListBean list. It then pushes the beans to the tab
 * layout, notifies the adapter and records the first fragment in the provider. Selecting a tab
 * sets the provider's fragment, moves the pager to the same index and reports the selection to
 * SearchTracker.
 */
package com.cyvetec.search.result

import android.view.View
import androidx.fragment.app.Fragment
import com.cyvetec.comic.business.find.recmd2.view.ViewPagerNoHScroll
import com.cyvetec.library.arch.base.BaseMvpView
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.callback.OnResultCallback
import com.cyvetec.library.search.R
import com.cyvetec.search.data.PostTabSelectedModel
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.result.label.SearchResultLabelFragment
import com.cyvetec.search.result.mixed.SearchResultMixedFragment
import com.cyvetec.search.result.user.SearchResultUserFragment
import com.cyvetec.search.view.adapter.SearchFragmentAdapter
import com.cyvetec.search.view.widget.CommonTabLayout
import com.cyvetec.search.view.widget.SearchTabBean

internal class SearchResultHomeView : BaseMvpView<SearchResultProvider>(), ISearchResultHomeView {
    private var tabLayout: CommonTabLayout? = null
    private var viewPager: ViewPagerNoHScroll? = null

    private var adapter: SearchFragmentAdapter? = null
    /**
     * Handed by reference to the adapter in initView, so refilling it in bindTabs changes the
     * pager's pages; fragments[i] belongs to tabBeans[i].
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Tab labels in the same order as fragments; a tab selected at index i reads its title here.
     */
    private val tabBeans = ArrayList<SearchTabBean>()

    override fun initView(view: View) {
        super.initView(view)

        tabLayout = view.findViewById(R.id.mSearchTabLayout)
        var scroll =  view.findViewById<ViewPagerNoHScroll>(R.id.mSearchViewpager)
        viewPager = scroll
        // With swiping off, only setCurrentItemSafely from the tab listener changes the page.
        scroll?.setCanScrollHorizontal(false)
        viewPager?.setOffscreenPageLimit(2)
        // The adapter is built only when the arch view is a SearchResultFragment, using its child
        // fragment manager; otherwise adapter stays null and the pager is given no adapter.
        if ((archView as? SearchResultFragment)?.childFragmentManager != null) {
            adapter = SearchFragmentAdapter((archView as? SearchResultFragment)?.childFragmentManager!!, fragments)
        }
        viewPager?.setAdapter(adapter)

        tabLayout?.setTabSelectedListener(object : OnResultCallback<PostTabSelectedModel> {
            override fun onResult(data: PostTabSelectedModel?) {
                if (data == null) {
                    return
                }

                //切换fragment
                dataProvider.fragment = fragments.get(data.tabIndex)
                // tabIndex is used as an index into both fragments and tabBeans, which bindTabs
                // keeps the same length.
                viewPager?.setCurrentItemSafely(data.tabIndex)

                // Reports the selected tab's title under a fixed category label.
                SearchTracker.trackResultSelect("顶部一级tab", tabBeans[data.tabIndex].tabTitle)

            }
        })
    }

    /**
     * Order matters: bindTabs fills both lists before the tab layout and adapter read them, and
     * the first fragment then becomes the provider's current one, matching the pager's first page.
     */
    override fun showTabs(tabs: List<TabListBean>?) {
        bindTabs(tabs)
        tabLayout?.setTabs(tabBeans)
        adapter?.notifyDataSetChanged()

        dataProvider.fragment = fragments[0]
    }


    /**
     * Both lists are cleared first, so a null tabs leaves no tabs and no pages; each bean's count
     * text comes from formatTabCount.
     */
    private fun bindTabs(tabs: List<TabListBean>?) {
        tabBeans.clear()
        fragments.clear()
        if (tabs == null) {
            return
        }
        for (tabBean in tabs) {
            tabBeans.add(SearchTabBean(tabBean.tabName, formatTabCount(tabBean.tabContentCount), tabBean.tabType))
            // A tabType other than 1, 2 or 3 gets no fragment, so its tab bean is taken back out to
            // keep the two lists in step.
            when(tabBean.tabType){
                1 -> {
                    // Mixed results are wrapped in a SearchContentBean with only since and the
                    // mixed list set, and passed to the fragment as a JSON string.
                    val data = SearchContentBean(tabBean.searchContentBean?.since, tabBean.searchContentBean?.mixedContentList, null, null)
                    fragments.add(SearchResultMixedFragment.newInstance(dataProvider.keyword,
                            GsonUtil.toJson(data),
                            dataProvider.page,
                            dataProvider.source))
                }

                2 -> {
                    // Label and user tabs hand their list and since value to the fragment
                    // directly, without JSON.
                    val labelData = tabBean.searchContentBean?.labelList
                    val sinceStr = tabBean.searchContentBean?.since
                    fragments.add(SearchResultLabelFragment.newInstance(dataProvider.keyword, labelData, sinceStr, dataProvider.page))
                }

                3 -> {
                    val userData = tabBean.searchContentBean?.userList
                    val sinceStr = tabBean.searchContentBean?.since
                    fragments.add(SearchResultUserFragment.newInstance(dataProvider.keyword, userData, sinceStr, dataProvider.page))
                }

                else -> tabBeans.removeAt(tabBeans.size - 1)

            }

        }

    }

    /**
     * Caps the shown count: 1500 gives 999+, while 999 and below, including zero, print as is.
     */
    private fun formatTabCount(count: Int): String {
        return if (count > 999) "999+" else count.toString()
    }

    companion object {}
}
