package com.cyvetec.comic.library.history.impl

import android.content.Context
import com.cyvetec.comic.library.comichistory.api.provider.external.IKKComicHistoryService
import com.cyvetec.comic.library.history.db.HistoryCache
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel

/**
 * History reads go to HistoryCache. Nothing needs setting up, so init does nothing.
 */
class KKComicHistoryServiceImpl : IKKComicHistoryService {

    override fun init(context: Context?) {
    }

    override fun getTopicHistory(topicId: Long): TopicHistoryInfoModel? {
        // Reads the database, so callers must stay off the main thread.
        return HistoryCache.getCurrentTopicHistory(topicId)
    }
}
