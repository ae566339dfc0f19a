/*
 * Shows the discover area of search: a pager of tab fragments, a sliding tab strip and a "change"
 * button that reloads the visible tab. init creates the binding, which sets present.
 * bindTabResponse builds the fragments and titles first and then wires the pager, strip and
 * listeners. bindTabList forwards updates only to currentFragment. currentFragment is assigned
 * only when the change button is pressed, so updates reach nothing before the first press.
 */
package com.cyvetec.search.view.holder

import androidx.fragment.app.Fragment
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.cyvetec.comic.rest.model.API.search.SearchDiscoverTabResponse
import com.cyvetec.comic.rest.model.API.search.TabList
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.OnTabSelectListener
import com.cyvetec.library.ui.view.SlidingTabLayout
import com.cyvetec.search.refactor.presenter.ISearchDiscoveryTabVHPresent
import com.cyvetec.search.view.SearchBaseActivity
import com.cyvetec.search.view.adapter.SearchFragmentAdapter
import com.cyvetec.search.view.fragment.SearchDiscoverTabBaseFragment
import com.cyvetec.search.view.fragment.SearchHotTabFragment
import com.cyvetec.search.view.fragment.SearchLabelTabFragment
import com.cyvetec.search.view.fragment.SearchTopicTabFragment
import com.cyvetec.search.view.widget.NoBackViewPager
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import kotlinx.android.extensions.LayoutContainer

/**
 * 发现
 * @currentFragment 当前展示fragment
 * @adapter 适配器
 */
class SearchDiscoverTabVH(parent: ViewGroup, layoutId: Int) :
    BaseArchViewHolder<SearchDiscoverTabResponse?>(parent, layoutId), ISearchDiscoverTabVH,
    LayoutContainer {
    /**
     * Set while init runs. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var present: ISearchDiscoveryTabVHPresent

    /**
     * 当前显示fragment
     */
    private var currentFragment: SearchDiscoverTabBaseFragment? = null
    /**
     * Kept in step with titles. The pager position indexes this list directly.
     */
    private val fragments: MutableList<SearchDiscoverTabBaseFragment> = ArrayList()

    /**
     * 适配器
     */
    private var adapter: SearchFragmentAdapter? = null
    /**
     * titles
     */
    private val titles: MutableList<String?> = ArrayList()

    private var viewCache: HashMap<Int?, View?>? = null
    /**
     * Builds the cache lazily and returns the cached view when one exists. A null lookup is stored
     * as null, so it is searched again next time. The cast to T is unchecked.
     */
    fun <T : View?> findCachedView(viewId: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap<Int?, View?>()
        }
        var view: View? = viewCache!![viewId]
        if (view == null) {
            val archView: View = containerView ?: return null
            view = archView.findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        return view as T?
    }

    /**
     * Returns itemView, so findCachedView searches only this item's view tree.
     */
    override val containerView: View
        get() = itemView

    override fun init() {
        super.init()
        // The binding does its work in its constructor, so the instance itself is not kept.
        SearchDiscoverTabVH_arch_binding(this)
    }

    /**
     * Fragments and titles must exist before initViews builds the adapter and tab strip from them.
     */
    override fun bindTabResponse(response: SearchDiscoverTabResponse?) {
        bindTabs(response)
        initViews()
    }

    /**
     * 展示tab
     */
    private fun bindTabs(response: SearchDiscoverTabResponse?) {
        // Only tab types 1, 2 and 3 create fragments. A title is added only when this pass added a
        // fragment. For example, types [1, 5, 3] give two fragments and the titles of the first
        // and third tabs. These lists are appended to here and never cleared.
        if (null != response) {
            val tabs = response.tabList
            if (null != tabs) {
                for (bean in tabs) {
                    when (bean.tabType) {
                        1 ->                             //渲染hot
                            fragments.add(SearchHotTabFragment.newInstance(bean))
                        2 ->                             //渲染话题
                            fragments.add(SearchTopicTabFragment.newInstance(bean))
                        3 ->                             //渲染标签
                            fragments.add(SearchLabelTabFragment.newInstance(bean))
                        else -> {
                        }
                    }
                    if (fragments.size > titles.size) {
                        titles.add(bean.tabName)
                    }
                }
            }
        }
    }

    /**
     * 更新tab内容
     */
    override fun bindTabList(list: List<TabList>?) {
        // A null list or a null currentFragment does nothing. Each entry whose tabType matches the
        // current fragment calls updateTabList, so duplicate types update more than once.
        if (null != list) {
            for (list2 in list) {
                val tabType = list2.tabType
                if (null != currentFragment && tabType == currentFragment!!.getTabType()) {   //当前tab显示则更新
                    currentFragment?.updateTabList(list2)
                }
            }
        }
    }

    private fun initViews() {
        val act = itemView.context
        // The adapter is created only when the context is a SearchBaseActivity. Otherwise the
        // field keeps its earlier value, which starts as null.
        if (act is SearchBaseActivity){
            adapter = SearchFragmentAdapter(act.supportFragmentManager, fragments as MutableList<Fragment>)
        }
        //滑动tablayout
        itemView.findViewById<NoBackViewPager>(R.id.mSearchViewpager).adapter = adapter
        // The strip shows one tab per title, in the same order as the fragments.
        itemView.findViewById<SlidingTabLayout>(R.id.mSlideTab).setViewPager(
            itemView.findViewById<NoBackViewPager>(R.id.mSearchViewpager),
            titles.toTypedArray()
        )
        itemView.findViewById<SlidingTabLayout>(R.id.mSlideTab).currentTab
        itemView.findViewById<SlidingTabLayout>(R.id.mSlideTab)
            .setOnTabSelectListener(object : OnTabSelectListener {
                // Changing tabs hides the soft keyboard when the host is a SearchBaseActivity.
                override fun onTabSelect(i: Int) {
                    if (itemView.context is SearchBaseActivity){
                        val act= itemView.context as SearchBaseActivity
                        UIUtil.hideKeyboard(act)
                    }
                }

                override fun onTabReselect(i: Int) {}
            })
        // change
        itemView.findViewById<RelativeLayout>(R.id.mLayoutChange).setOnClickListener { v ->
            if (TeenageAspect.isClickAllowed(v)) return@setOnClickListener
            TrackAspect.onViewClickBefore(v)
            //刷新
            val fragments = fragments
            // Uses the pager's current item as an index into fragments, so fragments must not be
            // empty here.
            currentFragment =
                fragments[itemView.findViewById<NoBackViewPager>(R.id.mSearchViewpager).currentItem]
            if (null != currentFragment) {
                val act = itemView.context
                if (act is SearchBaseActivity) {
                    UIUtil.hideKeyboard(act)
                }
                // Asks the presenter to reload the tab, passing the fragment's tab type and its
                // getSince() value.
                present.loadTabs(currentFragment!!.getTabType(), currentFragment!!.getSince())
                //执行旋转动画
                ObjectAnimator.ofFloat(this.findCachedView<View>(R.id.mImageChange) as ImageView, "rotation", 0f, 720f).apply {
                    duration = 500
                    start()
                }
            }
            TrackAspect.onViewClickAfter(v)
        }
    }

    companion object {}
}
