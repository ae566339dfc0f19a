/*
 * Shows recommended comics for the infinite reader. The view type comes from each ViewItemData's
 * position field: 0 creates an InfiniteRecommendComicMoreVH, 1 a NormalVH, 2 a RankVH, and any
 * other value a NoSupportHolder. A bind first attaches the position, the rec report JSON and the
 * content data to the item view for ComicContentTracker. It then binds the
 * ComicRecommendPolyphyleticItem with the shared click listener and registers the row with the
 * optional impression helper, whose exposure callback reports through the infinite-comic service.
 * updateItems replaces the whole list and must run on the UI thread.
 */
package com.cyvetec.comic.infinitecomic.view.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService
import com.cyvetec.comic.infinitecomic.view.holder.InfiniteRecommendComicHolder
import com.cyvetec.comic.infinitecomic.view.holder.recommendcomic.InfiniteRecommendComicBaseVH
import com.cyvetec.comic.infinitecomic.view.holder.recommendcomic.InfiniteRecommendComicMoreVH
import com.cyvetec.comic.infinitecomic.view.holder.recommendcomic.InfiniteRecommendComicNormalVH
import com.cyvetec.comic.infinitecomic.view.holder.recommendcomic.InfiniteRecommendComicRankVH
import com.cyvetec.comic.rest.model.API.ComicRecommendPolyphyleticItem
import com.cyvetec.comic.track.content.ComicContentTrackHelper
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.util.RecDataReportUtils
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.businessbase.expose.IViewImpListener
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.ui.holder.NoSupportHolder
import com.cyvetec.navigation.model.AbstractNavActionModel
import com.cyvetec.track.horadric.CommonClickTracker

class InfiniteRecommendComicAdapter :RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<ViewItemData<*>>()

    private var clkListener: InfiniteRecommendComicClkListener? = null

    private var impHelper: RecyclerViewImpHelper? = null

    /**
     * Holds the itemHeight() of the row at position 0 and is passed to
     * InfiniteRecommendComicMoreVH.create. It stays 0 until that row is bound, so a MoreVH created
     * earlier gets 0.
     */
    private var headerStyle = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            0 -> InfiniteRecommendComicMoreVH.create(parent, headerStyle)
            1 -> InfiniteRecommendComicNormalVH.create(parent)
            2 -> InfiniteRecommendComicRankVH.create(parent)
            else ->NoSupportHolder.create(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Tracking data is attached even when data is null or of another type; the safe cast then
        // passes null as the item.
        if (holder is InfiniteRecommendComicBaseVH) {
            trackItemBind(holder.itemView, item.data as? ComicRecommendPolyphyleticItem, position)
        }
        val data = item.data
        // Items with null data are tracked above but are never bound or registered for
        // impressions.
        if (data != null) {
            when {
                holder is InfiniteRecommendComicBaseVH -> {
                    if (data is ComicRecommendPolyphyleticItem) {
                        holder.bind(data, clkListener)
                        registerImp(data, position, holder.itemView)
                    }
                    if (position == 0) {
                        headerStyle = holder.itemHeight()
                    }
                }
                holder is InfiniteRecommendComicMoreVH -> holder.setClickListener(clkListener)
                else -> return
            }
        }
    }


    override fun getItemCount() = items.size


    override fun getItemViewType(position: Int): Int {
        // Uses the item's own position field, not its place in the adapter. For example, an item
        // whose field is 2 gets a RankVH wherever it sits in the list.
        return items[position].position
    }

    /**
     * 更新数据源；注意：要在runOnUIThread中调用
     */
    fun updateItems(list: List<ViewItemData<*>>) {
        // An empty list is ignored, so this method cannot clear the adapter; the old items stay on
        // screen.
        if (list.isEmpty()) {
            return
        }
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // show only after the next update.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }



    fun setImpHelper(impHelper: RecyclerViewImpHelper) {
        this.impHelper = impHelper
    }

    /**
     * On exposure, calls reportRecommendClick with the item and the adapter position it had at
     * bind time. A missing impHelper or service skips the report.
     */
    private fun registerImp(item: ComicRecommendPolyphyleticItem, position: Int, itemView: View) {
        impHelper?.register(
            position,
            position.toString(),
            itemView,
            object : IViewImpListener {
                override fun onExposed() {

                    ARouter.getInstance().navigation(IKKComicInfiniteService::class.java)?.apply {
                        reportRecommendClick(item, position)
                    }

                }
            },
            1
        )
    }


    /**
     * The InfiniteRecommendComicHolder is stored as the click listener. Holders receive it only at
     * their next bind.
     */
    fun setClkListener(clkListener: InfiniteRecommendComicHolder) {
        this.clkListener = clkListener
    }

    /**
     * Runs on every bind, so the tracking data for a recycled view is set again for the item it
     * now shows.
     */
    private fun trackItemBind(
        itemView: View,
        item: ComicRecommendPolyphyleticItem?,
        position: Int
    ) {
        ComicContentTracker.addItemPos(itemView, position)
        ComicContentTracker.addRecMap(itemView, RecDataReportUtils.toJson(item?.recDataReport))
        ComicContentTracker.addContentData(
            itemView,
            ComicContentTrackHelper.getContentType(item?.action as? AbstractNavActionModel),
            ComicContentTrackHelper.getContentId(item?.action as? AbstractNavActionModel),
            item?.title,
            ComicContentTrackHelper.getRelatedContentId(item?.action as? AbstractNavActionModel),
            ComicContentTrackHelper.getContentTitle(item?.action as? AbstractNavActionModel)
        )
        ComicContentTracker.bindExposure(itemView, item)
        CommonClickTracker.clkBindData(itemView)
    }
}
