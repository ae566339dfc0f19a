/*
 * Shows a horizontal strip of recommended posts under a comic. On each bind, the item data is cast
 * to SocialRecommendBean. The holder's own adapter and horizontal layout manager are attached to
 * mPostRecyclerView. The adapter's items are then replaced with one entry per post, followed by
 * one entry for the whole bean. An exposure helper is created through the service on the first
 * bind that gets one, then reused and handed to the adapter along with the tracking ids.
 */
package com.cyvetec.comic.infinitecomic.view.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController
import com.cyvetec.comic.infinitecomic.model.ViewItemData
import com.cyvetec.comic.infinitecomic.view.adapter.ComicRecPostAdapter
import com.cyvetec.comic.rest.model.API.SocialRecommendBean
import com.cyvetec.community.ui.view.EnableGestureRecyclerView
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.search.view.ViewData
import com.cyvetec.search.view.widget.CenterLayoutManager
import kotlinx.android.extensions.LayoutContainer

class InfiniteComicRecPostGroupVH(view: View?, controller: IInfiniteAdapterController?)
    : BaseComicInfiniteHolder(view, controller), LayoutContainer {

    /**
     * A single adapter lives as long as the holder; each bind replaces its contents.
     */
    private val adapter: ComicRecPostAdapter? = ComicRecPostAdapter()
    private val layoutManager: CenterLayoutManager?

    private var socialRecommend: SocialRecommendBean? = null
    private var recyclerViewImpHelper: RecyclerViewImpHelper? = null

    init {
        // The non-null assertion throws if the holder is built without a view.
        this.layoutManager = CenterLayoutManager(view!!.context)
        this.layoutManager.orientation = RecyclerView.HORIZONTAL
    }

    companion object {
        fun create(parent: ViewGroup?, controller: IInfiniteAdapterController?): InfiniteComicRecPostGroupVH {
            return InfiniteComicRecPostGroupVH(ViewHolderUtils.inflate(parent, R.layout.layout_community_rec_post_view), controller)
        }
    }

    override fun bindItemData(viewItemData: ViewItemData<*>?) {
        if (viewItemData == null) {
            return
        }
        val launchDetail = mAdapterController.infiniteDataProvider.getLaunchDetail()
        // The data must be a SocialRecommendBean, or this cast throws.
        socialRecommend = viewItemData.data as SocialRecommendBean
        itemView.findViewById<EnableGestureRecyclerView>(R.id.mPostRecyclerView)?.layoutManager = layoutManager
        itemView.findViewById<EnableGestureRecyclerView>(R.id.mPostRecyclerView)?.adapter = adapter

        // 每个帖子一项（类型 1001），末尾再追加整组数据一项（类型 1002）
        val dataList = ArrayList<ViewData<*>>()
        socialRecommend?.universalModels?.forEach {
            dataList.add(ViewData(1001, "", it))
        }
        // The trailing type-1002 entry is added even when universalModels is null or empty. For
        // example, 3 posts give 4 entries.
        dataList.add(ViewData(1002, "", viewItemData.data))

        // If the service lookup returns null, the helper stays null and creation is tried again on
        // the next bind.
        if (recyclerViewImpHelper == null) {
            val service = ARouter.getInstance().navigation(IKKComicInfiniteService::class.java)
            recyclerViewImpHelper = service?.createExposeHelper(itemView.findViewById<EnableGestureRecyclerView>(R.id.mPostRecyclerView))
        }
        // The tracking ids are the launch topic id, the launch source key and the current comic
        // id.
        adapter?.setTrackParams(launchDetail.topicId, launchDetail.sourceKey, mAdapterController.infiniteDataProvider.getCurrentComicId())
        adapter?.setImpHelper(recyclerViewImpHelper)
        // Clearing first makes a rebind replace the list instead of appending to it.
        adapter?.clearItems()
        adapter?.addItems(dataList, true)
    }

    /**
     * This satisfies LayoutContainer by using the item view as the container.
     */
    override val containerView: View?
        get() = itemView
}
