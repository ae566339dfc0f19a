/*
 * Wraps HistoryDao for the reading-history rows: helpers marked @WorkerThread query or write on
 * the caller's thread, while the async and callback methods queue the same DAO calls on
 * ThreadPoolUtils and pass the results to DatabaseController.doCallback. Methods that take no
 * userId read AccountDataProvider.getUserId when they run, so they act on whichever account is
 * active at that moment. Saving goes through syncSaveOrUpdate, and its Boolean becomes both the
 * callback value and the flag carried by ReplaceTopicHistoryModelEvent. moveAccountHistory moves
 * rows from the local user id onto the signed-in account, copying them before it deletes.
 */
package com.cyvetec.comic.library.history.db

import androidx.annotation.WorkerThread
import com.cyvetec.comic.library.comichistory.R
import com.cyvetec.comic.library.history.API.TopicRecord
import com.cyvetec.comic.library.history.account.AccountDataProvider
import com.cyvetec.comic.library.history.db.model.TopicHistory
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel
import com.cyvetec.comic.library.history.event.ComicReadRateEvent
import com.cyvetec.comic.library.history.event.ReplaceTopicHistoryModelEvent
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.db.DaoCallback
import com.cyvetec.library.db.DatabaseController
import com.cyvetec.library.db.UIDaoCallback
import org.greenrobot.eventbus.EventBus

/**
 * Holds no state of its own; every member lives in the companion object and is called as
 * HistoryCache.name.
 */
class HistoryCache {
    companion object {

        @WorkerThread
        fun getVisibleAllHistory(userId: Long): List<TopicHistoryInfoModel>? {
            return HistoryDBManager.getHistoryDao().getAccountVisibleAllHistory(userId)
        }

        @WorkerThread
        fun getVisibleFreeHistory(userId: Long): List<TopicHistoryInfoModel>? {
            // Returns only rows whose continue_read_comic_id equals comic_id;
            // getVisiblePaidHistory returns the rows where the two differ.
            return HistoryDBManager.getHistoryDao().getAccountVisibleFreeHistory(userId)
        }

        @WorkerThread
        fun getVisiblePaidHistory(userId: Long): List<TopicHistoryInfoModel>? {
            return HistoryDBManager.getHistoryDao().getAccountVisiblePaidHistory(userId)
        }

        /**
         * 分页方式获取历史列表，页码从1开始
         * @param page 翻页值，从第一页开始
         * @param pageSize 每页多少条
         * @param callback 回调通知
         */
        fun getPageAsync(userId: Long, page: Int, pageSize: Int, callback: UIDaoCallback<MutableList<TopicHistoryInfoModel>?>?) {
            ThreadPoolUtils.execute({
                // A zero or negative pageSize is raised to 1, so the query always asks for at
                // least one row; with page 3 and pageSize 20 the DAO skips 20 * (3 - 1) = 40 rows
                // and returns the next 20.
                val _pageSize = if (pageSize > 0) pageSize else 1
                val list = HistoryDBManager.getHistoryDao().getPageAsync(userId, page, _pageSize)
                callback?.let {
                    // The DAO list is copied into a MutableList to match the callback type.
                    DatabaseController.doCallback(it, list.toMutableList())
                }
            })
        }

        /**
         * 获取用户所有观看过的漫画Topic观看历史集合
         */
        fun getAllContinueReadHistoryAsync(callback: DaoCallback<MutableList<TopicRecord>?>) {
            ThreadPoolUtils.execute({
                // Rows of the current account; if the query returns null, the callback is never
                // invoked.
                HistoryDBManager.getHistoryDao().getAccountAll(AccountDataProvider.getUserId())?.let { list ->
                    val records = mutableListOf<TopicRecord>()
                    // Each row keeps only topicId, continueReadComicId, comicId and comicTitle, in
                    // the order getAccountAll sorts them.
                    list.forEach { model ->
                        records.add(TopicRecord(model.topicId, model.continueReadComicId, model.comicId, model.comicTitle))
                    }
                    callback?.let { DatabaseController.doCallback(it, records) }
                }
            })
        }

        /**
         * 获取多观看的Topic
         *
         * @param page 翻页值，从第一页开始
         * @param pageSize   每页多少条
         */
        @WorkerThread
        fun getReadMoreOneTopicHistoryIds(userId: Long, page: Int, pageSize: Int, noneed: Boolean): List<Long>? {
            // Same clamp as getPageAsync; the DAO returns only rows whose comic_read_rate is 100.
            val _pageSize = if (pageSize > 0) pageSize else 1
            val historyList = HistoryDBManager.getHistoryDao().getReadMoreOneTopicHistory(userId, page, _pageSize)
            val ids = mutableListOf<Long>()
            // A null DAO result is passed on as null, which keeps it apart from an empty page; an
            // empty page yields an empty list.
            historyList?.let {
                it.forEach { model ->
                    ids.add(model.topicId)
                }
            } ?: return null

            return ids
        }

        fun saveOrUpdateAsync(model: TopicHistoryInfoModel?, callback: UIDaoCallback<Boolean?>?) {
            // A null model does nothing, and the callback is never called.
            model?.let { m ->
                ThreadPoolUtils.execute({
                    val isUpdate = syncSaveOrUpdate(m)
                    // The callback gets the result before the two events are posted from the pool
                    // thread. Both events carry the same model object, which syncSaveOrUpdate may
                    // have changed, because isShow is set when the rate is below 20.
                    callback?.let { DatabaseController.doCallback(it, isUpdate) }
                    EventBus.getDefault().post(ComicReadRateEvent(m))
                    EventBus.getDefault().post(ReplaceTopicHistoryModelEvent(m, isUpdate))
                })
            }
        }

        fun getTopicHistory(topicId: Long, callback: DaoCallback<TopicHistoryInfoModel?>?) {
            // With no callback nothing would receive the lookup, so no task is queued.
            callback ?: return
            ThreadPoolUtils.execute({
                // The account id is read inside the task, so it is the account that is active when
                // the task runs.
                callback?.let { DatabaseController.doCallback(it, getCurrentTopicHistory(topicId)) }
            })
        }

        /**
         * 根据topicId删除当前用户指定漫画记录
         */
        fun deleteVisibleAsync(topicId: Long, callback: DaoCallback<Boolean?>?) {
            ThreadPoolUtils.execute({
                // Success means at least one row was removed; deleting a topic that the current
                // account has no row for reports false.
                val isDeleteSuccess = HistoryDBManager.getHistoryDao().deleteHistory(topicId, AccountDataProvider.getUserId()) != 0
                callback?.let {
                    DatabaseController.doCallback(it, isDeleteSuccess)
                }
            })
        }

        fun deleteVisibleAsync(ls: Array<Long>?, callback: DaoCallback<Boolean?>?) {
            // A null or empty array returns before any work is queued, so the callback is never
            // invoked in that case.
            ls ?: return
            if (ls.isEmpty()) return
            ThreadPoolUtils.execute({
                // All ids are deleted in one statement scoped to the current account; the result
                // is true when any row matched.
                val isDeleteSuccess = HistoryDBManager.getHistoryDao().deleteHistorys(CollectionUtils.asList(ls).toList(), AccountDataProvider.getUserId()) != 0
                callback?.let {
                    DatabaseController.doCallback(it, isDeleteSuccess)
                }
            })
        }


        /**
         * Runs on the caller's thread; the DAO's parameter order is topicId, then userId.
         */
        fun deleteHistory(userId: Long, topicId: Long) {
            HistoryDBManager.getHistoryDao().deleteHistory(topicId, userId)
        }

        fun updateComicTitleAsync(list: List<TopicHistory>?) {
            list?.let {
                ThreadPoolUtils.execute({
                    it.forEach {
                        // A status of "published" is stored as 1, and any other value, including
                        // null, as 0. The DAO statement matches every row with that topic id and
                        // is_deleted = 0, whatever its user.
                        HistoryDBManager.getHistoryDao().updateComicTitle(it.updateComicTitle, if (it.status == "published") 1 else 0, it.isNew, it.unReadCount, it.isReadLess, it.topicId)
                    }
                })
            }
        }

        fun clearVisibleAsync(userId: Long, callback: DaoCallback<Boolean>?) {
            ThreadPoolUtils.execute({
                // clearAll deletes all of the user's rows, so an account with no history reports
                // false.
                val isDeleteSuccess = HistoryDBManager.getHistoryDao().clearAll(userId) != 0
                callback?.let {
                    DatabaseController.doCallback(it, isDeleteSuccess)
                }
            })
        }

        @WorkerThread
        fun getCurrentTopicHistory(topicId: Long): TopicHistoryInfoModel? {
            // Reads the active account id on each call; a row with is_deleted set comes back as
            // null.
            return getHistory(topicId, AccountDataProvider.getUserId())
        }

        /**
         * 获取指定用户topicId的观看历史
         */
        @WorkerThread
        fun getHistory(topicId: Long, userId: Long): TopicHistoryInfoModel? {
            return HistoryDBManager.getHistoryDao().getHistory(topicId, userId)
        }


        /**
         * 获取用户历史记录，不区分当前状态
         */
        fun getUserTopicHistory(userId: Long, topicId: Long, callback: UIDaoCallback<TopicHistoryInfoModel?>?) {
            ThreadPoolUtils.execute({
                // Unlike getHistory, getKKTopicHistory does not skip rows with is_deleted set.
                val history = HistoryDBManager.getHistoryDao().getKKTopicHistory(topicId, userId)
                callback?.let { DatabaseController.doCallback(it, history) }
            })
        }

        /**
         * 获取当前所有未合并的可见历史
         */
        @WorkerThread
        fun getNoMergedVisibleAll(userId: Long, limit: Int): MutableList<TopicHistoryInfoModel>? {
            // Returns rows with show = 1 that either belong to userId or have merged_local = 0,
            // whoever owns them, newest first, with at most limit rows.
            return HistoryDBManager.getHistoryDao().getAccountNoMergedVisibleAll(userId, limit)
        }

        /**
         * 获取所有可见区间的历史
         */
        @WorkerThread
        fun getAllTopicHistory(userId: Long, visibleOnly: Boolean, limit: Int): MutableList<TopicHistoryInfoModel>? {
            // visibleOnly adds the show = 1 filter; both branches sort by read_time alone, unlike
            // the paged queries, and return at most limit rows.
            if (visibleOnly) {
                return HistoryDBManager.getHistoryDao().getAccountVisibleAll(userId, limit)
            }

            return HistoryDBManager.getHistoryDao().getAccountAll(userId, limit)
        }

        fun getUserAllTopicHistory(userId: Long, visibleOnly: Boolean, limit: Int, callback: UIDaoCallback<MutableList<TopicHistoryInfoModel>?>?) {
            ThreadPoolUtils.execute({
                val topicHistories = getAllTopicHistory(userId, visibleOnly, limit)
                callback?.let { DatabaseController.doCallback(it, topicHistories) }
            })
        }

        /**
         * Blocking. It returns false only from the below-20 branch; every other path writes the
         * record and returns true.
         */
        fun syncSaveOrUpdate(history: TopicHistoryInfoModel): Boolean {
            LogUtil.logWithTag("syncCallback saveOrUpdate")
            // With a rate below 20, such as 15, isShow is set and the stored row is updated, with
            // no row created if none matches, and false is returned.
            if (history.comicReadRate < 20) {
                history.isShow = true
                HistoryDBManager.getHistoryDao().updateHistory(history)
                return false
            } else {
                if (history.readTime >= history.readTime) {
                    if (history.comicReadRate < 20) {
                        history.firstComic?.let { comic ->
                            history.isComicFree = true
                            history.comicId = comic.id
                            history.comicTitle = comic.title
                            history.continueReadComicId = comic.id
                            history.comicReadRate = 0
                            history.comicReadRateText = UIUtil.getFormattedString(R.string.has_read_rate_text, 0) + "%"
                        }
                    }
                    // saveHistory inserts with REPLACE, so a row with the same key is overwritten;
                    // with a rate of 60, for example, this path returns true.
                    HistoryDBManager.getHistoryDao().saveHistory(history)
                    return true
                } else {
                    HistoryDBManager.getHistoryDao().updateHistory(history)
                    return true
                }
            }
        }

        /**
         * 更新历史记录的updateComicId和updateTitle
         */
        @WorkerThread
        fun syncUpdateContinueId(history: TopicHistoryInfoModel): Boolean {
            LogUtil.logWithTag("syncCallback updateContinueId")
            //1.获取数据库历史记录
            val topicHistory = HistoryDBManager.getHistoryDao().getHistory(history.topicId, AccountDataProvider.getUserId())
            // A missing row, or one with is_deleted set, leaves the database untouched and returns
            // false. Otherwise only updateComicId and updateComicTitle are copied onto the stored
            // row, so its other columns keep their saved values, and the method returns true when
            // updateHistory reports a changed row.
            topicHistory?.let {
                //2.更新数据库历史记录
                it.updateComicId = history.updateComicId
                it.updateComicTitle = history.updateComicTitle
                //3.保存记录
                return HistoryDBManager.getHistoryDao().updateHistory(it) != 0
            }
            return false
        }

        @WorkerThread
        fun syncUpdateWithRecentComicId(history: TopicHistoryInfoModel): Boolean {
            LogUtil.logWithTag("syncCallback updateWithRecentComicId")
            //1.获取数据库历史记录
            val topicHistory = HistoryDBManager.getHistoryDao().getHistory(history.topicId, AccountDataProvider.getUserId())
            // Copies six fields from the incoming model onto the stored row; comicReadRateText is
            // taken as given and is not recomputed from comicReadRate.
            topicHistory?.let {
                //2.更新数据库历史记录
                it.updateComicId = history.updateComicId
                it.updateComicTitle = history.updateComicTitle
                it.continueReadComicId = history.continueReadComicId
                it.comicReadRate = history.comicReadRate
                it.comicReadRateText = history.comicReadRateText
                it.maleTopicImageUrl = history.maleTopicImageUrl
                //3.保存记录
                return HistoryDBManager.getHistoryDao().updateHistory(it) != 0
            }
            return false
        }

        @WorkerThread
        fun deleteHistorys(list: List<Long>?) {
            list?.let {
                // A null list does nothing, and the count returned by the DAO is dropped.
                HistoryDBManager.getHistoryDao().deleteHistorys(it, AccountDataProvider.getUserId())
            }
        }

        /**
         * 按列表顺序跳过前[offset]条，再取最多[limit]条
         */
        fun queryHistories(userId: Long, offset: Int, limit: Int, callback: UIDaoCallback<MutableList<TopicHistoryInfoModel>?>?) {
            ThreadPoolUtils.execute({
                // getPageAsync returns a non-null list from Room, so the callback always receives
                // a list, which is empty when nothing matches.
                val list = HistoryDBManager.getHistoryDao().getPageAsync(userId, offset, limit).toMutableList()
                callback?.let { DatabaseController.doCallback(it, list) }
            })
        }

        /**
         * 列表中前[offset]条之后、最多[limit]条的漫画id；[unreadOnly]时只取未读完的
         */
        @WorkerThread
        fun queryTopicIds(userId: Long, offset: Int, limit: Int, unreadOnly: Boolean): List<Long> {
            // A zero or negative limit returns an empty list without running a query.
            if (limit <= 0) {
                return emptyList()
            }
            // Filtering happens after paging, so with unreadOnly set, rows with isReadLess true
            // are dropped and fewer than limit ids can come back.
            return HistoryDBManager.getHistoryDao().getPageAsync(userId, offset, limit)
                    .filter { !unreadOnly || !it.isReadLess }
                    .map { it.topicId }
        }

        /**
         * 该用户是否已有这部漫画的历史
         */
        @WorkerThread
        fun existsHistory(history: TopicHistoryInfoModel): Boolean {
            // A row hidden by clearAll (is_show = 0) counts as absent, so a merge reply shows it again.
            return HistoryDBManager.getHistoryDao().getKKTopicHistory(history.topicId, history.accountId)?.isShow == true
        }

        @WorkerThread
        fun insertHistory(history: TopicHistoryInfoModel) {
            // Uses the REPLACE insert, so a stored row with the same key is overwritten.
            HistoryDBManager.getHistoryDao().saveHistory(history)
        }

        @WorkerThread
        fun updateHistory(history: TopicHistoryInfoModel) {
            HistoryDBManager.getHistoryDao().updateHistory(history)
        }

        /**
         * 清空当前用户的历史
         */
        @WorkerThread
        fun clearAll() {
            // Deletes rather than hides: every row of the active account is removed.
            HistoryDBManager.getHistoryDao().clearAll(AccountDataProvider.getUserId())
        }

        @WorkerThread
        fun moveAccountHistory() {
            // 先取出本地userId下的数据
            val userZeroData = HistoryDBManager.getHistoryDao().getAccountAll(AccountDataProvider.getLocalUserId())
            // Rows are re-tagged in memory with the signed-in id and written with REPLACE before
            // any deletion, so the data exists under the new account before the local copies are
            // removed.
            userZeroData?.forEach { it.accountId = AccountDataProvider.getUserId() }
            HistoryDBManager.getHistoryDao().saveHistorys(userZeroData)
            // 删除本地userId下的数据
            userZeroData?.let {
                val topicIds = mutableListOf<Long>()
                it.forEach {
                    topicIds.add(it.topicId)
                }
                // The delete filters on the local user id, so it removes only rows still stored
                // under that id.
                HistoryDBManager.getHistoryDao().deleteHistorys(topicIds, AccountDataProvider.getLocalUserId())
            }
        }

        fun deleteUserDataVisible(userId: Long) {
            // Runs without waiting for a result: there is no callback, and the removed-row count
            // is dropped; the SQL is the same as clearAll's.
            ThreadPoolUtils.execute({
                // The given userId is used.
                HistoryDBManager.getHistoryDao().deleteUserVisibleHistorys(userId)
            })
        }

    }


}
