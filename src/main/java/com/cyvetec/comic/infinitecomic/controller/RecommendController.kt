/*
 * Loads the recommendation for a comic. Once the shared task counter is done, it passes the
 * recommendation to the list dispatch controller and announces the first open. A call does nothing
 * when ComicUtil.isInfiniteEnabled() is true. On success the response is stored in dataProvider
 * under the comic id and merged into the given TaskResultData, and both happen before the counter
 * check.
 */
package com.cyvetec.comic.infinitecomic.controller

import com.cyvetec.comic.infinitecomic.controller.access.BaseListDispatchController
import android.content.Context
import com.cyvetec.client.library.comic.infinite.net.DordeRoInfiniteAPIRestClient
import com.cyvetec.comic.infinitecomic.ComicUtil
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent
import com.cyvetec.comic.infinitecomic.task.TaskResultData
import com.cyvetec.comic.rest.model.API.ComicRecommendResponse
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException

class RecommendController(context: Context?) : BaseComicDetailController(context) {

    fun loadComicRecommend(comicId: Long, taskResultData: TaskResultData) {
        val isInfiniteEnabled = ComicUtil.isInfiniteEnabled()
        if (isInfiniteEnabled) return
        // The callback runs on the UI context obtained from this controller's context.
        DordeRoInfiniteAPIRestClient.fetchComicRecommend(comicId).setCache(true)
            .enqueueOn(NetUtil.getUiContext(context), object : UiCallBack<ComicRecommendResponse> {
                override fun onSuccessful(response: ComicRecommendResponse) {
                    handleRecommendResponse(response)
                }

                override fun onFailure(e: NetException) {
                }

                private fun handleRecommendResponse(response: ComicRecommendResponse) {
                    featureAccess.dataProvider.putRecommend(comicId, response)
                    //合并数据
                    taskResultData.recommendResponse = response
                    // While the counter is not done, dataProvider and taskResultData are already
                    // updated, but this call gives the list nothing and posts no event.
                    if (!taskResultData.isCounterDone) {
                        return
                    }
                    //分发数据
                    featureAccess.findDispatchController<BaseListDispatchController>().addRecommendData(comicId, response)
                    // This event is posted after the list has the data, carrying the activity and
                    // the comic id, through DataChangedEvent.unregister().
                    DataChangedEvent(DataChangedEvent.Type.SHOW_COMIC_FIRST_OPEN, featureAccess.mvpActivity,
                        comicId).unregister()
                    LogUtil.logWithTag("log_comic_video_tips")
                }
            })
    }
}
