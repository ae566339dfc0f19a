/*
 * Uploads topic reading history saved under the anonymous account (-1) to the server and flags
 * each uploaded entry as merged. startMergeIfPending checks a persisted done flag and, if it is
 * unset, runs a new merger on the thread pool. Each loop pass builds a LocalTopicHistory from up
 * to 100 unmerged entries and posts it as one JSON text body. On success it marks those entries
 * and stores the server's sync timestamp, which the next batch then sends. A run ends on an empty
 * batch, which sets the done flag, or after 50 successes or 10 failures, which leave the flag
 * unset for a later call.
 */
package com.cyvetec.comic.merge

import com.cyvetec.comic.library.history.API.ComicHistoryInterface
import com.cyvetec.comic.library.history.API.SyncTopicHistoryResponse
import com.cyvetec.comic.library.history.API.model.LocalTopicHistory
import com.cyvetec.comic.library.history.API.model.LocalTopicHistoryDetail
import com.cyvetec.comic.library.history.db.HistoryCache
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel
import com.cyvetec.comic.library.history.manager.SyncTopicHistoryManager
import com.cyvetec.comic.library.history.manager.toLocalTopicHistoryDetail
import com.cyvetec.comic.net.NetJsonPartHelper
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.storage.kv.SharePrefUtil1

/**
 * 上传未登录状态的专题阅读历史到服务器
 */
class AnonymousTopicHistoryMerger {

    /**
     * startMergeIfPending creates a new instance on each call, so both counters start at zero for
     * every run.
     */
    private var successCount = 0

    private var failureCount = 0

    companion object {
        private const val TAG = "AnonymousTopicHistoryMerger"
        private const val FETCH_COUNT = 100 // 每次查询条数
        private const val MAX_SUCCESS = 50 // 限制最大更新次数
        private const val MAX_FAILURE = 10 // 限制最大失败次数

        /**
         * 开启执行Merge
         */
        fun startMergeIfPending() {
            if (SharePrefUtil1.getBoolean("anonymous_topic_history_merge_done", false)) {
                return
            }
            AnonymousTopicHistoryMerger().startMerge()
        }

        private fun runMergeLoop(merger: AnonymousTopicHistoryMerger) {
            while (merger.failureCount < MAX_FAILURE && merger.successCount < MAX_SUCCESS) {
                val localTopicHistory: LocalTopicHistory? = merger.loadLocalTopicHistory()
                // A null result and an empty list both end the merge for good. Because entries
                // that fail conversion are dropped, a batch in which every entry converts to null
                // also counts as nothing left.
                if (localTopicHistory == null || CollectionUtils.isEmpty(localTopicHistory.list)) {
                    SharePrefUtil1.setBoolean("anonymous_topic_history_merge_done", true)
                    return
                }
                merger.uploadTopicHistory(localTopicHistory)
                Utility.sleep(100)
            }
        }
    }

    fun startMerge() {
        val merger: AnonymousTopicHistoryMerger = this
        ThreadPoolUtils.execute(Runnable { runMergeLoop(merger) })
    }

    private fun loadLocalTopicHistory(): LocalTopicHistory? {
        if (LogUtil.enabled) {
            LogUtil.logUnchecked(TAG, "getLocalTopicHistory")
        }
        val histories: List<TopicHistoryInfoModel?>? = loadTopicHistoryInfos()
        if (LogUtil.enabled) {
            LogUtil.logObjects(TAG, "getLocalTopicHistory, histories: ", GsonUtil.toJson(histories))
        }
        if (CollectionUtils.isEmpty(histories)) {
            return null
        }
        val localTopicHistory: LocalTopicHistory = LocalTopicHistory()
        // The list holds only converted entries. Null models and null conversions are skipped in
        // the loop below.
        localTopicHistory.list = mutableListOf<LocalTopicHistoryDetail>()
        for (topicHistory in histories!!) {
            val item: LocalTopicHistoryDetail? = toHistoryDetail(topicHistory)
            if (item != null) {
                localTopicHistory.list.add(item)
            }
        }
        // size is counted after skipped entries are removed. For example, 100 histories with 2
        // null conversions give size 98.
        localTopicHistory.type = 5
        localTopicHistory.size = localTopicHistory.list.size
        // A successful upload advances this stored timestamp, so each batch sends the value
        // returned for the one before it.
        localTopicHistory.timestamp = SyncTopicHistoryManager.getInstance().getSyncTimestamp()
        if (LogUtil.enabled) {
            LogUtil.logObjects(TAG, "getLocalTopicHistory, history: ", GsonUtil.toJson(localTopicHistory))
        }
        return localTopicHistory
    }

    private fun toHistoryDetail(topicHistory: TopicHistoryInfoModel?): LocalTopicHistoryDetail? {
        if (topicHistory == null) {
            return null
        }
        val localTopicHistoryDetail: LocalTopicHistoryDetail? = topicHistory.toLocalTopicHistoryDetail()
        // Account -1 matches the account used by the query in loadTopicHistoryInfos and by the
        // lookup in markHistoriesMerged.
        localTopicHistoryDetail?.account_id = -1
        return localTopicHistoryDetail
    }

    private fun loadTopicHistoryInfos(): List<TopicHistoryInfoModel>? {
        return HistoryCache.Companion!!.getNoMergedVisibleAll(-1,
            FETCH_COUNT)
    }

    private fun markHistoriesMerged(localTopicHistory: LocalTopicHistory) {
        val topicHistories: List<LocalTopicHistoryDetail> = localTopicHistory.list
        for (localTopicHistoryDetail in topicHistories) {
            // Each entry is looked up again by topic_id under account -1, and only entries that
            // are found get flagged. saveOrUpdateAsync gets no callback, so this method does not
            // wait for the writes to finish.
            val info: TopicHistoryInfoModel? = HistoryCache.Companion!!.getHistory(localTopicHistoryDetail!!.topic_id, -1)
            if (info != null) {
                info.isMerged = true
                HistoryCache.Companion!!.saveOrUpdateAsync(info, null)
            }
        }
    }

    private fun uploadTopicHistory(localTopicHistory: LocalTopicHistory) {
        val response = ComicHistoryInterface.getInstance()
            .syncTopicHistory(NetJsonPartHelper.createTextPlainBody(GsonUtil.toJson(localTopicHistory)))
            .setCancelOnDestroy(true)
            .execute<SyncTopicHistoryResponse>()
        // Success is read from the response's own isSuccess, while the timestamp is read from its
        // data.
        if (Utility.isTrue(response?.isSuccess)) {
            markHistoriesMerged(localTopicHistory)
            val timestamp: Long = response?.data?.timestamp ?: 0L
            // A missing timestamp becomes 0 and, like any value that is not positive, leaves the
            // stored sync timestamp unchanged.
            if (timestamp > 0) {
                SyncTopicHistoryManager.getInstance().setSyncTimestamp(timestamp)
            }
            ++successCount

            if (LogUtil.enabled) {
                LogUtil.logObjects(TAG, "merge, onSuccessful, response: ", GsonUtil.toJson(response?.data))
            }
        } else {
            ++failureCount

            if (LogUtil.enabled) {
                LogUtil.logObjects(
                    TAG, "merge, onFailure, errorCode: ", response?.exception?.extraCode,
                    ", message: ", response?.exception?.message
                )
            }
        }
    }
}
