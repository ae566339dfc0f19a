/*
 * A card holder that shows the card's banner list as a horizontal, centring RecyclerView. The
 * layout manager and adapter are created once per holder in init. Each refresh attaches them to
 * the list, turns each banner into a ViewData item and replaces the adapter's items. Refresh also
 * records in shared companion flags whether any banner title equals the ranking or category label.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.adapter.SecondEntranceAdapter
import com.cyvetec.community.ui.view.EnableGestureRecyclerView
import com.cyvetec.library.client.homefind.R
import com.cyvetec.search.view.ViewData
import com.cyvetec.search.view.widget.CenterLayoutManager

class SecondaryFunctionEntranceVH(container: IKCardContainer, context: Context, itemView: View) :
    ICardVH(
        container,
        context,
        itemView
    ) {
    companion object {
        var layoutId = R.layout.listitem_find2_secondary_function_entrance
        /**
         * These companion flags are shared by every instance, so the last refresh on any holder
         * decides their values. A null banner list sets both to false.
         */
        private var hasCategoryTab = false
        private var hasRankingTab = false
    }


    private var layoutManager: CenterLayoutManager? = null

    private var adapter: SecondEntranceAdapter? = null

    init {
        layoutManager = CenterLayoutManager(itemView.context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        adapter = SecondEntranceAdapter()
    }

    /**
     * The manager, adapter and nested-scroll setting are assigned again on each refresh. The list
     * view is looked up each time by id, and the assignments are skipped if it is missing.
     */
    override fun refresh() {
        itemView.findViewById<EnableGestureRecyclerView>(R.id.mRecyclerView)
            ?.layoutManager = layoutManager

        itemView.findViewById<EnableGestureRecyclerView>(R.id.mRecyclerView)
            ?.adapter = adapter
        itemView.findViewById<EnableGestureRecyclerView>(R.id.mRecyclerView)
            ?.isNestedScrollingEnabled = false

        val viewDatas: MutableList<ViewData<*>> = ArrayList()

        hasRankingTab = cardData.groupViewModel.bannerList?.map {
            it.title
        }?.contains("排行") ?: false

        hasCategoryTab = cardData.groupViewModel.bannerList?.map {
            it.title
        }?.contains("分类") ?: false

        cardData.groupViewModel.bannerList?.forEach {
            // Each banner is wrapped as view type 1001, one item per banner, in banner order.
            viewDatas.add(ViewData(1001, "", it))
        }
        // The items are cleared and the container is passed in before the new items are set, so
        // the adapter has the container when it gets its items.
        adapter?.let {
            it.clearItems()
            it.setCardContainer(container)
            it.setItems(viewDatas)
        }
    }
}
