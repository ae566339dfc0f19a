/*
 * Reports exposure events for comic-page list items, and a reading-settings event on pause. A bind
 * dispatcher is registered with the view holder factory in onCreate and removed in onDestroy. It
 * hands each bound BaseComicInfiniteHolder to trackItemExposure, which attaches an exposure
 * listener to the list adapter's impression helper. On exposure, the item's data.index picks a
 * module label that is sent with the topic and comic ids. Visibility changes send widget button
 * exposures and release the action area's reward entrance.
 */
package com.cyvetec.comic.infinitecomic.controller

import android.content.Context
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.infinitecomic.ComicUtil
import com.cyvetec.comic.infinitecomic.controller.access.BaseListDispatchController
import com.cyvetec.comic.infinitecomic.model.ViewItemData
import com.cyvetec.comic.infinitecomic.view.holder.BaseComicInfiniteHolder
import com.cyvetec.comic.infinitecomic.view.holder.InfiniteActionAreaHolder
import com.cyvetec.comic.infinitecomic.view.holder.InfiniteHolderFactory
import com.cyvetec.comic.infinitecomic.view.holder.InfiniteImageWidgetVH
import com.cyvetec.comic.infinitecomic.view.holder.InfiniteRecommendComicHolder
import com.cyvetec.comic.rest.model.API.ComicRecommendPolyphyletic
import com.cyvetec.comic.rest.model.Widget
import com.cyvetec.comic.track.ReadSetModel
import com.cyvetec.community.bean.remote.LabelLinkResponse
import com.cyvetec.library.businessbase.expose.IViewImpListener
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.track.entity.ComicPageModuleEXPModel
import com.cyvetec.track.entity.PictureButtonExpModel

/**
 * 神策曝光上报控制器  点击上报
 */
class TrackController(context: Context) : BaseComicDetailController(context) {

    private val logTag = "TrackController"

    private val holderBindDispatcher = object : InfiniteHolderFactory.HolderBindDispatcher {
        override fun onBind(holder: RecyclerView.ViewHolder, data: ViewItemData<*>, itemIndex: Int) {
            if (holder is BaseComicInfiniteHolder) {
                trackItemExposure(holder, itemIndex, data)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        featureAccess.viewHolderFactory.addBindDispatcher(holderBindDispatcher)
    }

    override fun onPause() {
        super.onPause()
        val pageWay = ComicUtil.getPageWay(dataProvider)
        ReadSetModel.create().setPageWay(pageWay).setTopicId(dataProvider.topicId).track()
    }

    override fun onDestroy() {
        super.onDestroy()
        featureAccess.viewHolderFactory.removeBindDispatcher(holderBindDispatcher)
    }

    private fun trackItemExposure(holder: RecyclerView.ViewHolder, itemIndex: Int, data: ViewItemData<*>) {
        val dataProvider = featureAccess.dataProvider
        val comicId = data.itemId
        val topicId = dataProvider.topicId
        // If the adapter has no impression helper, no listener is added and this item produces no
        // events.
        val comicImpHelper =
            featureAccess.findDispatchController<BaseListDispatchController>().adapter.impHelper
        // The same itemIndex is passed as both range bounds, so the listener covers just this one
        // item.
        comicImpHelper?.addImpListener(itemIndex, itemIndex, holder.itemView, object : IViewImpListener {
            override fun onExposed() {
                var tabModuleType = ""
                // 按条目类型区分曝光的模块
                val modelType = when (data.index) {
                    // Index 103 is reported as the reward module when the data provider has reward
                    // data for this comic, and otherwise as the like, follow and share module.
                    103 -> if (dataProvider.hasRewardData(comicId)) "打赏模块" else "点赞关注分享模块"
                    105 -> "评论模块"
                    109 -> "推荐帖子模块"
                    // Index 112 uses the data's own track type when the data is a
                    // ComicRecommendPolyphyletic, and otherwise the ordinary recommendation label.
                    112 -> resolveTrackType(data.data)
                    124 -> "精选周边模块"
                    125 -> "打榜模块"
                    126 -> "漫画小说模块"
                    else -> tabModuleType
                }
                // Only index 109 backed by a LabelLinkResponse can set hasPost; every other item
                // reports IsPostBelow as "0".
                var hasPost = false
                data.data?.let {
                    if (data.index == 109 && it is LabelLinkResponse) {
                        hasPost = it.hasSocialList
                    }
                }
                if (LogUtil.enabled) {
                    LogUtil.d(logTag, " tabModuleType = $modelType  hasPost = $hasPost")
                }
                // Indices outside the mapped set fall through to the empty tabModuleType. For
                // example, index 999 returns here with no event and no checkExposure call.
                if (TextUtils.isEmpty(modelType)) {
                    return
                }
                val model = ComicPageModuleEXPModel.create()
                model.TabModuleType = modelType
                model.TopicID = topicId
                model.ComicID = comicId
                model.IsPostBelow = if (hasPost) "1" else "0"
                model.track()
                // The recommend holder's own exposure check runs only after the module event has
                // been sent.
                if (holder is InfiniteRecommendComicHolder) {
                    holder.checkExposure()
                }
            }

            override fun onVisibilityChanged(code: Int) {
                data.data?.let {
                    if (holder is InfiniteImageWidgetVH && it is Widget) {
                        PictureButtonExpModel.create().comicID(comicId).topicID(topicId)
                            .controlName(it.firstWidgetName).activityID(it.firstWidgetActivityId).track()
                    }
                }
                // This runs on every visibility change of an action-area item, independent of the
                // widget branch above.
                if (holder is InfiniteActionAreaHolder)
                    holder.releaseRewardEntrance()
            }
        })
    }

    private fun resolveTrackType(t: Any?): String {
        return if (t is ComicRecommendPolyphyletic) t.trackType else "漫画推荐-普通"
    }

}
