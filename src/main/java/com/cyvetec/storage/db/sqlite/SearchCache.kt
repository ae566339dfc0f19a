/*
 * Keeps the recent search history as SearchHistoryInfoModel rows, read and written through
 * SearchDBManager's dao. Reads run inside Runnables given to ThreadPoolUtils.execute and reach
 * callers through DatabaseController.doCallback. A topicId of -1 marks a plain keyword search, and
 * only such rows are shown by getSearchHistory. updateHistoryDB and replaceAsync use that mark to
 * decide whether to rebuild or remove a row. saveOrUpdateAsync chooses insert or update on each
 * call by first looking the row up by searchName.
 */
package com.cyvetec.storage.db.sqlite

import android.text.TextUtils

import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.callback.OnResultCallback
import com.cyvetec.library.db.DaoCallback
import com.cyvetec.library.db.DatabaseController
import com.cyvetec.library.db.UIDaoCallback
import com.cyvetec.storage.db.sqlite.model.SearchHistoryInfoModel

/**
 * 搜索相关数据缓存类
 */

class SearchCache {
    companion object {
        /**
         * Deletes every row inside a Runnable passed to ThreadPoolUtils.execute.
         */
        fun deleteAllAsync() {
            ThreadPoolUtils.execute(Runnable { SearchDBManager.getSearchDao().deleteAll() })
        }

        /**
         * 获取近期搜索历史
         */
        fun getSearchHistory(callback: OnResultCallback<List<String>>) {
            getSearchHistories(object : UIDaoCallback<List<SearchHistoryInfoModel>> {
                override fun onCallback(result: List<SearchHistoryInfoModel>?) {
                    // A null result becomes an empty list, so the callback always gets a list of
                    // plain keyword strings.
                    callback.onResult(filterUnsavedKeywords(result ?: emptyList()))
                }
            })
        }

        /**
         * 获取搜索历史记录
         */
        fun getSearchHistories(callback: UIDaoCallback<List<SearchHistoryInfoModel>>) {
            ThreadPoolUtils.execute(Runnable {
                // At most 10 rows, newest time first.
                val histories = queryRecentHistories()
                DatabaseController.doCallback(callback, histories)
            })
        }

        /**
         * 保存关键字
         */
        fun updateHistoryDB(keyword: String?, topicId: Long = -1) {
            // A null keyword saves nothing. The default topicId of -1 stores the search as a plain
            // keyword.
            if (keyword == null) {
                return
            }

            // fetchHistory queries in the calling code path and returns at once for an empty
            // keyword, so an empty keyword is never saved here.
            fetchHistory(keyword, object : DaoCallback<SearchHistoryInfoModel> {
                override fun onCallback(result: SearchHistoryInfoModel?) {
                    // A missing row, a row with a blank name, or a plain keyword row is replaced
                    // by a new model with the given topicId. For example, "abc" stored with -1 and
                    // saved again with topicId 42 is written with 42 and the current time.
                    if (result == null || result.searchName.isEmpty() || result.topicId == -1L) {
                        val info = SearchHistoryInfoModel().apply {
                            searchName = keyword
                            time = System.currentTimeMillis()
                            this.topicId = topicId
                        }
                        saveOrUpdateAsync(info)
                    } else {
                        // A row that already has a topic keeps its topicId and other fields. Only
                        // its time is bumped, so it sorts first.
                        result.time = System.currentTimeMillis()
                        saveOrUpdateAsync(result)
                    }
                }
            })
        }

        fun saveOrUpdateAsync(info: SearchHistoryInfoModel?) {
            if (info != null && !TextUtils.isEmpty(info.searchName)) {
                ThreadPoolUtils.execute(Runnable {
                    // The lookup by searchName decides between update and insert, and both the
                    // lookup and the write run in the same Runnable.
                    if (SearchDBManager.getSearchDao().getSearchHistory(info.searchName) != null) {
                        SearchDBManager.getSearchDao().updateSearchHistory(info)
                    } else {
                        SearchDBManager.getSearchDao().saveSearchHistory(info)
                    }
                })
            }
        }

        /**
         * 异步更新搜索历史(比如未读数清为0)
         */
        fun updateAsync(info: SearchHistoryInfoModel?) {
            if (info == null || TextUtils.isEmpty(info.searchName)) {
                return
            }
            // The caller's own object is changed before the Runnable is handed off, so the caller
            // sees the new time and the zero unread count at once.
            info.apply {
                time = System.currentTimeMillis()
                unreadCount = 0L
            }
            ThreadPoolUtils.execute(Runnable { SearchDBManager.getSearchDao().updateSearchHistory(info) })
        }

        /**
         * 替换topic搜索历史
         */
        fun replaceAsync(searchInfo: SearchHistoryInfoModel?, keyword: String?) {
            if (searchInfo == null || TextUtils.isEmpty(searchInfo.searchName) || keyword == null) {
                return
            }
            // An empty keyword skips the lookup, but searchInfo is still saved below.
            if (keyword.isNotEmpty()) {
                fetchHistory(keyword, object : DaoCallback<SearchHistoryInfoModel> {
                    override fun onCallback(result: SearchHistoryInfoModel?) {
                        // Only a plain keyword row for this keyword is removed. A row carrying a
                        // topicId is left alone.
                        if (result != null && result.topicId == -1L) {
                            deleteAsync(keyword)
                        }
                    }
                })
            }
            // This save and the delete above are handed to ThreadPoolUtils.execute as separate
            // Runnables.
            saveOrUpdateAsync(searchInfo)
        }

        /**
         * 异步删除关键字搜索历史
         * @param keyword 搜索关键字
         */
        private fun deleteAsync(keyword: String) {
            if (TextUtils.isEmpty(keyword)) return
            ThreadPoolUtils.execute(Runnable {
                val info: SearchHistoryInfoModel? = SearchDBManager.getSearchDao().getSearchHistory(keyword)
                if (info != null) {
                    SearchDBManager.getSearchDao().deleteSearchHistory(info)
                }
            })
        }

        /**
         * 获取近期搜索历史
         */
        private fun queryRecentHistories(): List<SearchHistoryInfoModel>? {
            // 10 caps how many rows the history can return.
            return SearchDBManager.getSearchDao().getAllSearchHistory(10)
        }

        private fun filterUnsavedKeywords(list: List<SearchHistoryInfoModel>): List<String> {
            val result = ArrayList<String>()
            (0 until list.size).forEach {
                val item = list[it]
                // Keeps only plain keyword rows. For example, [a with -1, b with 7] yields ["a"].
                if (item.topicId == -1L) {
                    result.add(item.searchName)
                }
            }
            return result
        }

        private fun fetchHistory(keyword: String, callback: DaoCallback<SearchHistoryInfoModel>?) {
            if (TextUtils.isEmpty(keyword)) return
            val searchHistory: SearchHistoryInfoModel? = SearchDBManager.getSearchDao().getSearchHistory(keyword)
            // With no callback, the row that was looked up is dropped.
            callback?.let {
                DatabaseController.doCallback(callback, searchHistory)
            }
        }
    }
}
