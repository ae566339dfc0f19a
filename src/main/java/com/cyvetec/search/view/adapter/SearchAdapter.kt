/*
 * Adapter for the search home page that maps each numeric view type from SearchDataProvider to a
 * holder: history, discovery, tabs, rank, hot words, banner, and label header, body and footer.
 * Unknown types get an invisible placeholder. Every bind first reports an exposure event for the
 * item's type and then defers to BaseArchAdapter. findPositionByViewType scans the items to locate
 * a section, and getHistoryList uses it to pull the history list out of the history item (type
 * 1000).
 */
package com.cyvetec.search.view.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.arch.rv.BaseArchAdapter
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.library.search.R
import com.cyvetec.search.refactor.dataprovider.SearchDataProvider
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.utils.SearchTrackUtil
import com.cyvetec.search.view.holder.SearchDiscoverTabVH
import com.cyvetec.search.view.holder.SearchDiscoveryVH
import com.cyvetec.search.view.holder.SearchHistoryAbroadVH
import com.cyvetec.search.view.holder.SearchHistoryVH
import com.cyvetec.search.view.holder.SearchHomeLabelVH
import com.cyvetec.search.view.holder.SearchHotLabelMoreVH
import com.cyvetec.search.view.holder.SearchHotLabelTopVH
import com.cyvetec.search.view.holder.SearchHotWordModuleVH
import com.cyvetec.search.view.holder.SearchRankVH
import com.cyvetec.search.view.holder.SearchSlideBannerVH
import com.cyvetec.storage.db.sqlite.model.SearchHistoryInfoModel

class SearchAdapter : BaseArchAdapter<SearchDataProvider>() {
    /***************************************************对外暴露接口 ****************************************************/
    /**
     * findPositionByViewType
     *
     * @param viewType 布局类型
     * @return 对应的Postion
     */
    fun findPositionByViewType(viewType: Int): Int {
        // Linear scan over all items: it returns the first position whose view type matches, or -1
        // when none does, for example when there is no history section.
        val itemCount = itemCount
        for (i in 0 until itemCount) {
            if (getItemViewType(i) == viewType) {
                return i
            }
        }
        return -1
    }

    /**
     * getHistoryList
     *
     * @return 获取搜索历史
     */
    fun getHistoryList(): List<SearchHistoryInfoModel> {
        val historyList = ArrayList<SearchHistoryInfoModel>()
        val historyPosition = findPositionByViewType(1000)
        // Without a history item the result is an empty list, never null.
        if (historyPosition >= 0) {
            val historyVM = getItem(historyPosition)
            val historyData = historyVM?.data
            // Only list data is copied, and the element type is not checked at runtime, so the
            // item must hold SearchHistoryInfoModel entries.
            if (historyData is List<*>) {
                historyList.addAll((historyData as List<SearchHistoryInfoModel>)!!)
            }
        }
        return historyList
    }

    /***************************************************create viewholder ****************************************************/
    class EmptyVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The placeholder is hidden rather than gone, so it still takes up the inflated layout's
         * space.
         */
        init {
            itemView.visibility = View.INVISIBLE
        }
    }

    /**
     * 创建不同类型布局
     *
     * @param parent ViewGroup
     * @param viewType 视图类型
     * @return RecyclerView.ViewHolder?
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        when (viewType) {
            1000 -> {
                // The level exposure is tracked when a holder is created, not on each bind, so a
                // recycled holder does not report it again.
                SearchTracker.trackLevelExp("搜索历史")
                // Debug builds get the abroad history layout. A missing build-config service
                // counts as non-debug.
                if (ARouter.getInstance().navigation(IBuildConfigService::class.java)?.isDebugBuild() ?: false) {
                    return SearchHistoryAbroadVH(parent, R.layout.layout_search_history_abroad_item)
                }
                return SearchHistoryVH(parent, R.layout.layout_search_history_item)
            }

            1 -> {
                SearchTracker.trackLevelExp("搜索发现")
                return SearchDiscoveryVH(parent, R.layout.item_search_discovery)
            }

            3 -> return SearchDiscoverTabVH(parent, R.layout.layout_search_discover_tab_item)
            2 -> return SearchRankVH(parent, R.layout.listitem_hot_search_rank)

            //搜索热搜模块
            9 -> return SearchHotWordModuleVH.create(parent)

            //搜索热搜Banner轮播图
            10 -> return SearchSlideBannerVH.create(parent)

            //搜索Label头部
            2001 -> return SearchHotLabelTopVH.create(parent)

            //搜索Label主体
            2002 -> return SearchHomeLabelVH.create(parent)

            //搜索Label查看更多
            2003 -> return SearchHotLabelMoreVH.create(parent)

            else -> return EmptyVH(View.inflate(parent.context, R.layout.listitem_search_result_title, null))
        }
    }

    /**
     * The exposure is reported with a source name derived from the item's view type, before the
     * base bind, for both full and payload binds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        //曝光埋点
        SearchTrackUtil.reportPageEvent(holder.itemView, SearchTrackUtil.getHotSearchSourceName(getItemViewType(position)), null, position)
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Exposes the provider held by the base adapter, which may be null before one is set.
     */
    fun getDataProvider2(): SearchDataProvider? {
        return dataProvider
    }
}
