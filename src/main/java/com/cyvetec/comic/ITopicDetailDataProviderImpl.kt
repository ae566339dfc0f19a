/*
 * Implements the topic-detail provider by sending every open request to
 * TopicDetailManager.openTopicDetail with only a context and an Int topic id. Position, source
 * data and the scroll flag are accepted but never passed on.
 */
package com.cyvetec.comic

import android.content.Context
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.librarytopicdetailapi.ITopicDetailDataProvider
import com.cyvetec.comic.rest.model.Topic
import com.cyvetec.library.libtopicdetail.TopicDetailManager

class ITopicDetailDataProviderImpl: ITopicDetailDataProvider {
    override fun openTopicDetail(context: Context, topicId: Long) {
        // toInt keeps the low 32 bits, so an id above Int.MAX_VALUE wraps: 2147483648 becomes
        // -2147483648.
        TopicDetailManager.openTopicDetail(context, topicId.toInt())
    }

    override fun openTopicDetailFromSource(
        context: Context?,
        topic: Topic,
        position: Int,
        sourceData: SourceData?
    ) {
        // With a null context nothing is opened; the topic's Long id is narrowed the same way as
        // above.
        context?.let {
            TopicDetailManager.openTopicDetail(context, topic.id.toInt())
        }
    }

    override fun openTopicDetailAtPosition(context: Context?, topicId: Long, position: Int) {
        // A null context returns early without opening anything.
        context?: return
        TopicDetailManager.openTopicDetail(context, topicId.toInt())
    }

    override fun openTopicDetailWithFlag(context: Context?, topicId: Long, position: Int, scrollToTop: Boolean) {
        context?: return
        TopicDetailManager.openTopicDetail(context, topicId.toInt())
    }

    override fun init(context: Context?) {
    }

}
