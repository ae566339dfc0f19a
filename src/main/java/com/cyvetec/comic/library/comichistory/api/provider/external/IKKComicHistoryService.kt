package com.cyvetec.comic.library.comichistory.api.provider.external

import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel

/**
 * Reading history of the current account, for other modules. Reads the database: call it off the
 * main thread.
 */
interface IKKComicHistoryService : IProvider {

    /**
     * queryTopicHistory forwards here by default, so an implementation only has to provide this
     * method.
     */
    fun getTopicHistory(topicId: Long): TopicHistoryInfoModel?

    fun queryTopicHistory(topicId: Long): TopicHistoryInfoModel? = getTopicHistory(topicId)
}
