/*
 * Uploads comic reading records stored under the anonymous account (-1) to the server and marks
 * them as uploaded. startMergeIfPending checks a persisted done flag and, if it is unset, starts a
 * new merger whose loop runs on a background thread. The loop loads up to 100 of the oldest
 * pending rows, sends them in one synchronous request, marks them on success and pauses 100 ms
 * before repeating. Only an empty query sets the done flag, so a run stopped by a counter limit
 * resumes on a later call.
 */
package com.cyvetec.comic.merge

import android.content.ContentValues
import com.cyvetec.comic.net.SignRestClient
import com.cyvetec.comic.rest.model.API.SyncDataResponse
import com.cyvetec.comic.rest.model.ComicRecord
import com.cyvetec.comic.rest.model.PageSource
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.db.SimpleWhere
import com.cyvetec.library.db.Utils
import com.cyvetec.storage.db.sqlite.KKMHDBManager
import com.cyvetec.storage.db.sqlite.model.ComicReadModel
import com.cyvetec.storage.kv.SharePrefUtil1

/**
 * 上传未登录状态阅读过的漫画到服务器
 */
class AnonymousComicReadMerger {

    /**
     * Counts batches the server accepted in this run. Each marked batch removes up to FETCH_COUNT
     * rows from the pending query.
     */
    private var successCount = 0

    /**
     * Counts failed batches. A failed batch stays pending and the next loop pass fetches it again.
     */
    private var failureCount = 0

    companion object {
        private const val TAG = "AnonymousComicReadMerger"
        private const val FETCH_COUNT = 100 // 每次查询条数
        /**
         * With FETCH_COUNT at 100, one run uploads at most 50 × 100 = 5000 rows, then stops
         * without setting the done flag.
         */
        private const val MAX_SUCCESS = 50 // 限制最大更新次数
        private const val MAX_FAILURE = 10 // 限制最大失败次数

        /**
         * 开启执行Merge
         */
        fun startMergeIfPending() {
            if (SharePrefUtil1.getBoolean("anonymous_comic_read_merge_done", false)) {
                return
            }
            AnonymousComicReadMerger().startMerge()
        }

        private fun runMergeLoop(merger: AnonymousComicReadMerger) {
            // Example: 250 pending rows go out as batches of 100, 100 and 50. The fourth query
            // returns nothing, so the flag is set after three successes.
            while (merger.failureCount < MAX_FAILURE && merger.successCount < MAX_SUCCESS) {
                val unmergedComicReads: List<ComicReadModel>? = merger.loadUnmergedComicReads()
                if (CollectionUtils.isEmpty(unmergedComicReads)) {
                    SharePrefUtil1.setBoolean("anonymous_comic_read_merge_done", true)
                    return
                }
                merger.uploadComicReads(unmergedComicReads!!)
                Utility.sleep(100)
            }
        }
    }

    fun startMerge() {
        val merger: AnonymousComicReadMerger = this
        ThreadPoolUtils.runInBackground(Runnable { runMergeLoop(merger) })
    }

    private fun loadUnmergedComicReads(): List<ComicReadModel>? {
        // Sorting by create_time ascending and capping at FETCH_COUNT sends the oldest pending
        // rows first. The two placeholders bind, in order, to the values in the argument array.
        val where: String = SimpleWhere
            .build()
            .equal("account_id")
            .and()
            .equal("upload_success")
            .asc("create_time")
            .limit(FETCH_COUNT)
            .toString()
        // 匿名账号(-1)下尚未上传成功的记录
        return KKMHDBManager.getInstance().queryMany(
            ComicReadModel::class.java,
            where,
            arrayOf("-1", "0")
        )
    }

    /**
     * Each update takes one row out of later loadUnmergedComicReads queries. An update that
     * returns false is only logged, so that row is sent again in a later batch.
     */
    private fun markAsMerged(comicReads: List<ComicReadModel>) {
        val where: String = Utils.equal("_id")
        val values: ContentValues = ContentValues()
        values.put("upload_success", 1)

        for (comicRead in comicReads) {
            val success: Boolean = KKMHDBManager.getInstance().update(ComicReadModel::class.java, values, where, arrayOf(comicRead.getId().toString()))
            if (LogUtil.enabled) {
                LogUtil.logObjects(TAG, "setAnonymousComicReadMerged, it.topicId: ", comicRead.getTopicId(),
                    ", it.comicId: ", comicRead.getComicId(), ", success: ", success)
            }
        }
    }

    private fun buildComicRecords(comicReads: List<ComicReadModel>): List<ComicRecord> {
        val records = mutableListOf<ComicRecord>()
        // This list is built once, and the same list object is assigned to every record in the
        // batch.
        val pageSources: MutableList<PageSource?> = mutableListOf<PageSource?>().apply {
            add(PageSource().apply { triggerPage = "ComicPage" })
        }
        comicReads.forEach { read ->
            val record = read.toComicRecord()
            record.userId = 0L
            record.pageSources = pageSources
            records.add(record)
        }
        return records
    }

    private fun uploadComicReads(comicReads: List<ComicReadModel>) {
        val comicRecords: List<ComicRecord> = buildComicRecords(comicReads)
        // execute blocks the loop's thread until the request finishes, and its result decides
        // which counter moves.
        val response = SignRestClient.syncComicRecords(comicRecords, 0)
            .setCancelOnDestroy(true)
            .execute<SyncDataResponse>()
        // The batch is marked only when Utility.isTrue accepts data.isSuccess. Otherwise
        // failureCount rises and the same rows stay pending.
        if (Utility.isTrue(response?.data?.isSuccess)) {
            markAsMerged(comicReads)
            ++successCount

            if (LogUtil.enabled) {
                LogUtil.logObjects(TAG, "merge, onSuccessful, response: ", GsonUtil.toJson(response?.data))
            }
        } else {
            ++failureCount

            if (LogUtil.enabled) {
                LogUtil.logObjects(
                    TAG, "merge, onFailure, errorCode: ", response?.exception?.code,
                    ", message: ", response?.exception?.message
                )
            }
        }
    }
}
