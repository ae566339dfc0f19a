/*
 * Shows post recommendations on the comic page in two row kinds, picked by each ViewData's type.
 * HEAD_FISH (1001) rows become ComicRecPostVH post cards bound to a KUniversalModel; every other
 * type becomes a ComicRecPostMoreVH given a SocialRecommendBean. Each bound row is registered with
 * the optional RecyclerViewImpHelper. When a post card is exposed, a ContentLmp event is filled
 * with the ids from setTrackParams, sent to the infinite-comic service with the post's stat JSON,
 * and then tracked. Call setTrackParams and setImpHelper before binding; otherwise events carry
 * null ids and no exposures are registered.
 */
package com.cyvetec.comic.infinitecomic.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService
import com.cyvetec.comic.infinitecomic.view.holder.ComicRecPostMoreVH
import com.cyvetec.comic.infinitecomic.view.holder.ComicRecPostVH
import com.cyvetec.comic.rest.model.API.SocialRecommendBean
import com.cyvetec.comment.extractPost
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.library.businessbase.expose.IViewImpListener
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.libraryrecycler.adapter.BaseRecyclerAdapter
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.search.view.ViewData
import com.cyvetec.track.entity.ContentLmpModel

class ComicRecPostAdapter : BaseRecyclerAdapter<ViewData<*>>() {

    companion object {
        private const val HEAD_FISH = 1001
    }

    private var impHelper: RecyclerViewImpHelper? = null

    private var topicId: Long? = null
    private var comicId: Long? = null
    private var pageSource: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEAD_FISH -> {
                ComicRecPostVH.create(parent)
            }
            else -> {
                ComicRecPostMoreVH.create(parent)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val itemData = getItem(position)
        itemData?.let { data ->
            if (holder is ComicRecPostVH) {
                // Items of type HEAD_FISH must carry a KUniversalModel, because this cast is not
                // checked.
                holder.bind(data.data as KUniversalModel, topicId, pageSource, comicId)
            } else if (holder is ComicRecPostMoreVH) {
                if (data.data is SocialRecommendBean) {
                    holder.setBean(data.data as SocialRecommendBean)
                }
            }
            // Runs on every bind and uses the adapter position both as the index and, as a string,
            // as the key, so a recycled view is registered again under its new position.
            impHelper?.register(position, position.toString(), holder.itemView, object : IViewImpListener {
                override fun onExposed() {
                    if (holder is ComicRecPostVH) {
                        val postData = data.data as KUniversalModel
                        val post = extractPost(postData)
                        (KKTrackAgent.getInstance().getModel(EventType.ContentLmp)
                                as ContentLmpModel).apply {
                            TriggerPage = "ComicPage"
                            TriggerItemName = "圈子模块"
                            TopicID = topicId
                            ComicID = comicId
                            // A post or id that is null gives the text "null" here, because
                            // Kotlin's toString on a null value returns "null".
                            PostID = post?.id.toString()
                        }.run {
                            val statJsonString = post?.statJsonString
                            // If navigation gives null, the service step is skipped, but track()
                            // still sends the event.
                            ARouter.getInstance().navigation(IKKComicInfiniteService::class.java)?.apply {
                                trackLmpExpose(this@run, statJsonString)
                            }
                            track()
                        }

                    }
                }
            }, 5)
        }
    }

    /**
     * A missing item gives -1, which onCreateViewHolder sends to the ComicRecPostMoreVH branch.
     */
    override fun getItemViewType(position: Int): Int {
        var result = -1
        val item = getItem(position)
        if (item != null) {
            result = item.type
        }
        return result
    }

    fun setImpHelper(helper: RecyclerViewImpHelper?) {
        impHelper = helper
    }

    fun setTrackParams(topicId: Long?, pageSource: String?, comicId: Long?) {
        this.topicId = topicId
        this.pageSource = pageSource
        this.comicId = comicId
    }

}
