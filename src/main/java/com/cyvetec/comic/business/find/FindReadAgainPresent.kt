/*
 * Listens for comic read-rate events while the bound recommendation view is valid. When a read
 * matches the last click and is far enough along, it fetches a read-again module for that click.
 * The checks run in order: view validity, non-null history, non-null click info, the cache limit,
 * topic match and read rate. A successful fetch with more than three banners is bound to the view,
 * and its group/tab key is recorded in cacheLoadedInfo. At most two distinct keys are loaded until
 * onRefresh clears the set, and EventBus registration spans onCreate to onDestroy.
 */
package com.cyvetec.comic.business.find

import android.os.Bundle

import com.cyvetec.comic.library.history.event.ComicReadRateEvent
import com.cyvetec.comic.rest.model.API.FindReadAgainInfo
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.net.KKHomeFindInterface
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FindReadAgainPresent : BasePresent() {

    companion object {
        const val TAG = "FindReadAgain"
        const val MIN_COMIC_READ_RATE = 30
        const val DEFAULT_COMIC_READ_RATE = 0
        const val ERROR_TOPIC_ID = -1
        const val ERROR_TAB_ID = -1
        const val DEFAULT_BANNER_SIZE = 0
        const val MIN_SHOW_BANNER_SIZE = 3
        const val MAX_CACHE_MODULE_SIZE = 2
    }

    @BindV
    var readAgainView: IReadAgainRecommend? = null

    //已经缓存了tab和module的再通加载数据
    var cacheLoadedInfo = HashSet<String>()

    private fun getFindReadAgainInfo(clickInfo: ClickInfo, topicId: Long) {
        // Without a view or recommendId, no request is made.
        val recommendId = readAgainView?.recommendId ?: return
        KKHomeFindInterface.inst.getFindReadAgainInfo(topicId, recommendId).enqueueWith(
                object : UiCallBack<FindReadAgainInfo> {
                    override fun onSuccessful(model: FindReadAgainInfo) {
                        handleResponse(model)
                    }

                    private fun handleResponse(model: FindReadAgainInfo) {
                        // A null module or banner list counts as zero banners, so it is dropped
                        // like any short list.
                        val currentBannerSize = model.moduleInfo?.bannerList?.size ?: DEFAULT_BANNER_SIZE
                        //图片不多于3个，直接返回什么也不显示
                        if (currentBannerSize <= MIN_SHOW_BANNER_SIZE) {
                            LogUtil.d(TAG, "the banner list is less than 3, just return!")
                            return
                        }
                        LogUtil.d(TAG, "add to map, and notify change")
                        // The key is recorded only here, so short or failed responses don't use up
                        // a cache slot.
                        cacheLoadedInfo.add("" + clickInfo.groupId + clickInfo.tabId)
                        readAgainView?.bindData(clickInfo, model)
                    }

                    override fun onFailure(e: NetException) {
                        LogUtil.d(TAG, "load read again info error, because ${e.message}")
                    }
                }, mvpView?.uiContext
        )
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleComicRateEvent(event: ComicReadRateEvent) {
        //当前显示的不是本tab就直接返回
        if (!Utility.isTrue(readAgainView?.isValid())) {
            LogUtil.d(TAG, "current show id is ${readAgainView?.recommendId}, " +
                    "my tab id is ${readAgainView?.recommendId} , " +
                    "current show tab is not me,my tab is not find tab, just return")
            return
        }
        if (event.model == null) {
            LogUtil.d(TAG, "the comic history get is null, just return!")
            return
        }
        val clickInfo = readAgainView?.clickInfo
        if (clickInfo == null) {
            LogUtil.d(TAG, "the clickinfo is null, just return!")
            return
        }

        // Example: with keys for two modules cached, a click on a third module returns here, while
        // a click on either cached module passes.
        if (cacheLoadedInfo.size >= MAX_CACHE_MODULE_SIZE && !cacheLoadedInfo.contains("" + clickInfo.groupId + clickInfo.tabId)) {
            LogUtil.d(TAG, "cache map size more than 2, just return!")
            return
        }

        //topic id和click 的相同也是可以作为结果的
        if (event.model?.topicId != clickInfo.topicId) {
            if (clickInfo.topicId != event.model?.comicId) {
                LogUtil.d(TAG, "the  topicId not equals, just return!")
                return
            }
        }

        // A missing rate counts as 0; for example, a rate of 29 returns here and a rate of 30
        // loads.
        if ((event.model?.comicReadRate ?: DEFAULT_COMIC_READ_RATE) < MIN_COMIC_READ_RATE) {
            LogUtil.d(TAG, "the comic read rate less than 30, just return!")
            return
        }
        LogUtil.d(TAG, "all case is pass, try load")
        // The request uses the history's topicId, or -1 if it is null, even when the match came
        // through comicId.
        getFindReadAgainInfo(clickInfo, event.model?.topicId ?: ERROR_TOPIC_ID.toLong())
    }


    fun onRefresh() {
        LogUtil.d(TAG, "fragment refresh, just clear the loaded info")
        cacheLoadedInfo.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
