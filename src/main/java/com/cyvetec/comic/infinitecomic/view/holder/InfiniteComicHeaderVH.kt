/*
 * Shows a comic's topic header and keeps its follow state and follower count current. bindItemData
 * stores the bound Topic in the topic field and fills the ComicHeaderView from it. A follow tap in
 * the view calls toggleFavourite, which sends a follow request for the opposite of the topic's
 * current state. The request's callback stores the result on the topic and tracks a follow or
 * unfollow. handleTopicFav applies follow events from the event bus to the view. Both
 * toggleFavourite and handleTopicFav do nothing until a Topic has been bound.
 */
package com.cyvetec.comic.infinitecomic.view.holder

import android.view.View
import android.view.ViewGroup
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService
import com.cyvetec.client.library.comic.infinite.tracker.DordeRoInfiniteTracker
import com.cyvetec.comic.event.FavTopicEvent
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController
import com.cyvetec.comic.infinitecomic.model.ViewItemData
import com.cyvetec.comic.infinitecomic.view.ComicHeaderView
import com.cyvetec.comic.infinitecomic.view.OnItemClickListener
import com.cyvetec.comic.librarybusinesscomicbase.FavCallback
import com.cyvetec.comic.rest.model.Topic
import com.cyvetec.comic.topic.fav.FavTopicHelper
import com.cyvetec.comic.ui.view.RecommendReasonClkListener
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.holder.ViewHolderUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
头 Holder
@see com.cyvetec.comic.infinitecomic.view.ComicHeaderView
 */
class InfiniteComicHeaderVH(view: View?, controller: IInfiniteAdapterController?)
    : BaseComicInfiniteHolder(view, controller, true) {

    /**
     * layoutResId can only be set from inside the companion; create inflates it into the parent
     * and wraps the result in a new holder.
     */
    companion object {
        //页面头布局
        var layoutResId: Int = R.layout.item_infinite_comic_header
            private set

        fun create(parent: ViewGroup?, controller: IInfiniteAdapterController?): InfiniteComicHeaderVH {
            return InfiniteComicHeaderVH(ViewHolderUtils.inflate(parent, layoutResId), controller)
        }
    }

    /**
     * Assigned once in init by casting the item view, so the layout root must be a ComicHeaderView
     * or construction throws.
     */
    private var headerView: ComicHeaderView? = null
    /**
     * Holds the last Topic bound; toggleFavourite and handleTopicFav both read and update this
     * reference.
     */
    private var topic: Topic? = null

    //相关推荐 Reason 点击
    private val recReasonViewOnClickListener = object : RecommendReasonClkListener {
        override fun onClickType(type: String) {}
        override fun onReasonClick(labelName: String, clickType: String, position: Int) {
            // Each reason click is reported with item type 5 and the click type; onClickType is
            // ignored.
            DordeRoInfiniteTracker.setClickItemType(5, clickType)
        }
    }

    private val itemClickListener = object : OnItemClickListener {

        // The view passes the follow state it showed at tap time, which becomes wasFavourite for
        // the tracking check.
        override fun onFavClick(isFavourite: Boolean) = toggleFavourite(isFavourite)
    }

    init {
        headerView = view as ComicHeaderView
    }

    override fun bindItemData(viewItemData: ViewItemData<*>?) {
        // Items whose data is not a Topic leave the view and the stored topic as they were.
        if (viewItemData?.data is Topic) {
            topic = viewItemData.data as Topic

            if (topic == null) {
                headerView?.visibility
                topic ?: return
            } else {
                headerView?.visibility = View.VISIBLE
            }
            headerView?.onItemClickListener = itemClickListener
            headerView?.setTitle(topic?.title)
            headerView?.setComicUpdateDate(topic?.updateDay)
            headerView?.setComicUpdateCount(UIUtil.getFormattedString(R.string.brief_updated_comic_count, topic?.comics_count))
            // A null favCount is shown as 0.
            headerView?.setFavCount(UIUtil.getFormattedString(R.string.brief_comic_follow_text, UIUtil.formatCountWithOptionalSpace((topic?.favCount ?: 0L), false)))
            headerView?.updateFavState(topic?.isFav ?: false)
            headerView?.setComicSummary(topic?.description?.trim())
            // The source model is the title of the controller's current comic detail, not the
            // topic's title.
            headerView?.getRecommendView()?.setSourceModel(mAdapterController.infiniteDataProvider.currentComicDetail?.title)
            headerView?.getRecommendView()?.bindReasons("ComicPage", topic?.getReasonList(), recReasonViewOnClickListener)
        }
    }

    private fun toggleFavourite(wasFavourite: Boolean) {
        // Copying the field into a local gives the rest of the method one non-null reference.
        val topic = topic ?: return
        val isFavour = topic.isFav
        val infiniteService = ARouter.getInstance().navigation(IKKComicInfiniteService::class.java)
        infiniteService?.jumpToUrl("ComicPage")
        // The request asks for the inverse of topic.isFav: for example, isFav false sends
        // setSubscribe(true).
        FavTopicHelper.create(itemView.context)
            .setTopicId(topic.id)
            .setSubscribe(!isFavour)
            .setSource(UIUtil.getStringById(if (topic.is_favourite) R.string.login_layer_title_unsubscribe_topic else R.string.fav_topic))
            .setSourceDetail("ComicPage").setPageType(4)
            .setSourceType(topic.updateStatusCode)
            .setCallback(object : FavCallback {
                override fun onCallback(success: Boolean, isFavorite: Boolean) {
                    val infiniteService = ARouter.getInstance().navigation(IKKComicInfiniteService::class.java)
                    infiniteService?.releaseResources()

                    // This reads the field when the callback runs, so the result lands on
                    // whichever topic is bound at that moment.
                    this@InfiniteComicHeaderVH.topic?.setIsFavourite(isFavorite)
                    // 记录关注事件
                    if (wasFavourite != isFavorite) {
                        val launch = mAdapterController.infiniteDataProvider.getLaunchDetail()
                        if (wasFavourite) {
                            DordeRoInfiniteTracker.trackRemoveFavTopic(mAdapterController.infiniteDataProvider.getCurrentComicDetail())
                        } else {
                            DordeRoInfiniteTracker.trackFavTopicClick(mAdapterController.infiniteDataProvider.getCurrentComicDetail(), 4, launch.sourceData, launch.sourceModule)
                        }
                    }
                }
            }).execute()
    }

    /**
     * Runs on the main thread because it touches views; every follow change posted on the bus for
     * this header's topic adjusts it, including ones started here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleTopicFav(event: FavTopicEvent) {
        topic?.run {
            // Events that don't list this topic's id are ignored.
            if (!event.containsTopicId(getId())) return
            setIsFavourite(event.isFavorite)
            headerView?.updateFavState(event.isFavorite)
            // The count moves by one for each matching event, whatever isFavourite was before. For
            // example, 10 becomes 11 on follow or 9 on unfollow.
            if (event.isFavorite) {
                setFavCount(getFavCount() + 1)
            } else {
                setFavCount(getFavCount() - 1)
            }
            headerView?.setFavCount(UIUtil.getFormattedString(R.string.brief_comic_follow_text, UIUtil.formatCountWithOptionalSpace(getFavCount(), false)))
        }
    }
}
