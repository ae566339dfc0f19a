/*
 * Declares a broad router-resolved provider that links the infinite comic feature to the rest of
 * the app. It chooses feed card view types and builds exposure and tracking hooks. It opens
 * comics, the homepage, tag and recommendation pages, comment details and URLs. It also prefetches
 * comics, updates subscription state, reports reader state and current ids, and pauses, resumes,
 * resets or releases timers, caches and resources.
 */
package com.cyvetec.client.library.comic.infinite.api.provider.other

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.comic.rest.model.API.ComicRecommendPolyphyletic
import com.cyvetec.comic.rest.model.API.ComicRecommendPolyphyleticItem
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.community.utils.CMConstant
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.track.entity.ContentLmpModel
import org.json.JSONObject

interface IKKComicInfiniteService: IProvider{
    fun getCardViewType(feedModel: KUniversalModel, style: CMConstant.ListStyle): Int
    /**
     * The result can be null, so callers must handle a missing exposure helper.
     */
    fun createExposeHelper(recyclerView: RecyclerView): RecyclerViewImpHelper?
    fun buildParamMap(vararg param: String): Map<String, String>
    fun jumpToComic(comicId: Long)
    fun openHomePage(context: Context)
    fun openComicWithPosition(context: Context, comicId: Long, position: Int)
    fun openComicByTag(context: Context, comicId: Long, title: String?, tagId: String?)
    fun openRecommendPage(context: Context, tagId: String?, recommendModel: ComicRecommendPolyphyletic?)
    /**
     * Every id and type here is nullable, so implementations must cope with any of them being
     * absent.
     */
    fun openCommentDetail(context: Context, useType: String?, topicId: Long?, targetId: String?, targetType: Long?)
    fun reportRecommendClick(item: ComicRecommendPolyphyleticItem?, position: Int)
    fun bindTrackContext(trackContext: TrackContext?)
    fun trackLmpExpose(contentLmpModel: ContentLmpModel?, refer: String?)
    fun jumpToUrl(url: String?)
    /**
     * Both the id list and the load id may be null.
     */
    fun prefetchComics(comicIds: List<Long>?, loadId: String?)
    fun handleJsonAction(param: JSONObject?, activityContext: Context?)
    fun updateSubscribeState(subscribed: Boolean, topicId: Long)
    fun isInComicReader(): Boolean
    fun resetState()
    fun removeComic(comicId: Long)
    fun startReading()
    fun clearCache()
    fun pauseTimer()
    fun resumeTimer()
    fun releaseResources()
    fun hasUnreadUpdate(): Boolean
    /**
     * These getters return ids as nullable strings, while the navigation methods above take comic
     * ids as Long.
     */
    fun getCurrentComicId(): String?
    fun getCurrentTopicId(): String?
}
