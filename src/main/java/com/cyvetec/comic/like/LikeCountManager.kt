/*
 * Collects like targets, each a type plus an id, in a process-wide map and sends them to the
 * like-count endpoint, then posts the returned counts as a LikeCountEvent. Entries come in through
 * the add methods and are keyed "type_id", so repeated likes on the same target collapse into one
 * entry. A sync starts automatically when the map reaches 20 entries, or when startSyncLikeCount
 * is called directly, as LikeCountPresenter.onDestroy does. The map is cleared only after a
 * successful response.
 */
package com.cyvetec.comic.like

import android.text.TextUtils
import com.cyvetec.comic.rest.model.API.LikeCountResponse
import com.cyvetec.comic.rest.model.API.LikeItem
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.net.callback.Callback
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.net.BizAPIRestClient
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

private const val TAG = "LikeCountManager"
object LikeCountManager {

    /**
     * Cap on buffered targets; once it is reached, further adds are dropped until a successful
     * sync clears the map.
     */
    private const val MAX_CACHE_COUNT = 20

    private val cacheMap: ConcurrentHashMap<String, LikeCountRequestModel> = ConcurrentHashMap()

    fun addComicLike(id: Long) {
        addLikeCount(0, id)
    }

    fun addTopicLike(id: Long) {
        addLikeCount(4, id)
    }

    fun addCommentLike(id: Long) {
        addLikeCount(2, id)
    }

    fun addLikeCount(type: Int, id: Long) {
        // Zero and negative ids are ignored, so they are never cached or sent.
        if (id <= 0) return
        cacheLikeRequest(LikeCountRequestModel.createRequestModel().setTargetType(type).setTargetId(id))
    }

    fun cacheLikeRequest(model: LikeCountRequestModel) {
        if (LogUtil.isEnabled) {
            LogUtil.logObjectsIfEnabled(TAG, "cache info target type is : ${model.getTargetType()}, target id is : ${model.getTargetId()}, ", "size is : ${cacheMap.size}")
        }
        // After a failed sync the map stays full, so later adds return here until an explicit
        // startSyncLikeCount succeeds.
        if (cacheMap.size >= MAX_CACHE_COUNT) return
        val key = model.getTargetType().toString() + "_" + model.getTargetId()
        cacheMap[key] = model
        // The sync fires only when this put creates the 20th distinct key; re-adding an existing
        // key at size 19 leaves the size at 19 and starts nothing.
        if (cacheMap.size == MAX_CACHE_COUNT) {
            startSyncLikeCount()
        }
    }

    fun startSyncLikeCount() {
        val param = buildSyncParams()
        // An empty map yields an empty string, so no request is sent.
        if (TextUtils.isEmpty(param)) {
            return
        }
        if (LogUtil.isEnabled) {
            LogUtil.logTagged(TAG, "sync like param is : $param")
        }
        BizAPIRestClient.getLikeCount(param)
                .setBizCodeHandleEnabled(true)
                .enqueueCallback(object : Callback<LikeCountResponse> {

                    override fun onSuccessful(data: LikeCountResponse) {
                        dispatchLikeEvent(data.LikeInfoList)
                        // The cache is cleared only here, after the event is posted; on failure it
                        // is kept for the next attempt.
                        clearCacheMap()
                    }

                    override fun onFailure(e: NetException) {
                        if (LogUtil.isEnabled) {
                            LogUtil.logTagged(TAG, "sync like error : ${e.message}")
                        }
                    }
                })
    }

    private fun buildSyncParams(): String {
        if (cacheMap.isEmpty()) {
            return ""
        }
        val list = ArrayList(cacheMap.values)
        // Gson uses the SerializedName fields, so type 0 with id 12 becomes
        // [{"target_type":0,"target_id":12}].
        return GsonUtil.toJson(list)
    }

    private fun dispatchLikeEvent(list: List<LikeItem>?) {
        if (CollectionUtils.isEmpty(list)) {
            return
        }
        val map = LinkedHashMap<String, LikeItem>()
        list?.forEach {
            // Uses the same "type_id" format as the cache key, so type 4 with id 12 gives "4_12";
            // if a key repeats, the later item wins.
            map[it.targetType.toString() + "_" + it.targetId] = it
        }
        LikeCountEvent(map).post()
    }

    private fun clearCacheMap() {
        cacheMap.clear()
    }
}
