/*
 * Supplies the comic-infinite module's IKKComicInfiniteService from the app module by forwarding
 * to app-side pieces. NavUtils opens topic detail, ActiveAppManager handles promotions and
 * ActivityRecordMgr is used to inspect or finish activities. The login-scene, accelerator and
 * read-result trackers record events, KKCollectTrack fills page info, and KKSignManager and
 * AppInfoModel supply sorted or encoded values. The class keeps no state of its own.
 */
package com.cyvetec.modularization.provider.impl

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.app.ActiveAppManager
import com.cyvetec.app.Client
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService
import com.cyvetec.comic.business.tracker.LoginSceneTracker
import com.cyvetec.comic.business.tracker.NetAcceleratorTracker
import com.cyvetec.comic.business.tracker.horadric.ResultEventHelper
import com.cyvetec.comic.manager.KKSignManager
import com.cyvetec.comic.rest.AppInfoModel
import com.cyvetec.comic.rest.model.API.ComicRecommendPolyphyletic
import com.cyvetec.comic.rest.model.API.ComicRecommendPolyphyleticItem
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.community.utils.CMConstant
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.businessbase.util.Coder
import com.cyvetec.library.libtopicdetail.ui.TopicDetailActivity
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.navigation.NavUtils
import com.cyvetec.track.entity.ContentLmpModel
import com.cyvetec.track.sonsor.KKCollectTrack
import org.json.JSONObject

class IKKComicInfiniteServiceImpl : IKKComicInfiniteService {
    override fun init(context: Context?) {
    }


    override fun openComicWithPosition(mContext: Context, mComicId: Long, sequence: Int) {
        NavUtils.openTopicDetail(mContext, mComicId, sequence)
    }

    override fun jumpToComic(comicId: Long) {
        ActiveAppManager.getInstance()
            .activatePromotion(comicId)
    }

    override fun isInComicReader(): Boolean {
        val activityList: MutableList<Activity> = ActivityRecordMgr.getInstance().getActivityList()
        // Needs more than two recorded activities and a TopicDetailActivity as the last list
        // entry. For example, three activities ending in a TopicDetailActivity give true, while
        // two activities give false even if the last one is a topic detail.
        return if (CollectionUtils.isEmpty(activityList) || CollectionUtils.sizeOf(activityList) <= 2) false else activityList[activityList.size - 1] is TopicDetailActivity
    }

    override fun hasUnreadUpdate(): Boolean {
        return false
    }

    override fun releaseResources() {
    }

    override fun removeComic(topicId: Long) {
        val detailActivityList: MutableList<TopicDetailActivity>? =
            ActivityRecordMgr.getInstance().getAliveActivities(TopicDetailActivity::class.java) ?: return
        if (detailActivityList!!.isNotEmpty()) {
            // Finishes every live TopicDetailActivity whose topicId, widened to Long, equals the
            // argument, so several copies of the same topic all close. Null entries are skipped.
            for (topicDetailActivity in detailActivityList) if (topicDetailActivity != null && topicDetailActivity.topicId.toLong() == topicId) topicDetailActivity.finish()
        }
    }

    override fun startReading() {
    }

    override fun openHomePage(context: Context) {
        NavUtils.openFeedback(context)
    }

    override fun openRecommendPage(
        context: Context,
        title: String?,
        model: ComicRecommendPolyphyletic?
    ) {
    }

    override fun updateSubscribeState(subscribe: Boolean, topicId: Long) {
        // Subscribe changes are reported to NetAcceleratorTracker with the topic id; nothing else
        // is updated here.
        NetAcceleratorTracker.getInstance()
            .trackAccelerator(subscribe, topicId)
    }

    override fun bindTrackContext(trackContext: TrackContext?) {
        // A null context is ignored; otherwise the read-comic result is tracked from it.
        trackContext ?: return
        ResultEventHelper.trackReadComicResult(trackContext)
    }

    override fun openComicByTag(context: Context, topicId: Long, type: String?, sourceType: String?) {
    }


    override fun resetState() {
        // Clears the login scene that jumpToUrl sets through LoginSceneTracker.
        LoginSceneTracker.resetLoginScene()
    }

    override fun jumpToUrl(sourceType: String?) {
        // A null sourceType leaves the current login scene unchanged.
        sourceType ?: return
        LoginSceneTracker.trackLoginScene(sourceType)
    }

    override fun openCommentDetail(
        context: Context,
        content: String?,
        commentId: Long?,
        sourceType: String?,
        topicId: Long?
    ) {
    }

    override fun pauseTimer() {
    }

    override fun reportRecommendClick(itemModel: ComicRecommendPolyphyleticItem?, index: Int) {
    }

    override fun trackLmpExpose(contentLmpModel: ContentLmpModel?, sourceType: String?) {
    }

    override fun prefetchComics(recentFavTopicIds: List<Long>?, sourceType: String?) {
    }

    override fun buildParamMap(vararg params: String): Map<String, String> {
        return KKSignManager.getInstance()
            .buildSortedParams(*params)
    }

    override fun clearCache() {
    }

    override fun handleJsonAction(jsonObject: JSONObject?, context: Context?) {
        // Null JSON is ignored; otherwise page info is prefilled from it, and the context is
        // passed on even if null.
        jsonObject ?: return
        KKCollectTrack.preFillPageInfos(jsonObject,context)
    }

    override fun resumeTimer() {
    }

    override fun getCurrentComicId(): String {
        val androidId = Client.getPrefixedAndroidId()
        // Ids shorter than 6 characters give an empty string; otherwise only the last 4 characters
        // are encoded with Coder. For a 10-character id, substring(6, 10) is encoded. A
        // 5-character id yields an empty string even though 4 characters exist.
        return if (androidId.length < 6) "" else Coder.encode(androidId.substring(androidId.length - 4, androidId.length))
    }

    override fun getCurrentTopicId(): String? {
        // Returns the same AppInfoModel Base64 string as getBase64Info in the comic service.
        return AppInfoModel.getBase64String()
    }

    override fun getCardViewType(model: KUniversalModel, style: CMConstant.ListStyle): Int {
        return 0
    }

    override fun createExposeHelper(recyclerView: RecyclerView): RecyclerViewImpHelper? {
        return null
    }
}
