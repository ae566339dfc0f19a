/*
 * Reads and writes topic rows keyed by topic_id. saveTopicModel runs synchronously on the caller's
 * thread: it inserts or updates by id, then saves the topic's author. ComicModelManager calls it
 * from its background save.
 */
package com.cyvetec.comment;

import com.cyvetec.library.account.api.model.AuthorModel;
import com.cyvetec.library.db.Utils;
import com.cyvetec.storage.db.sqlite.KKMHDBManager;
import com.cyvetec.storage.db.sqlite.model.TopicModel;

/**
 * 主题实体DAO 只进行读和写操作
 */
public class TopicModelManager {

    /**
     * 根据主题id获取主题实体
     */
    public static TopicModel getTopicModel(long topicId) {
        final String whereClause = Utils.equal("topic_id");
        final String[] whereArgs = {String.valueOf(topicId)};
        return KKMHDBManager.getInstance().query(TopicModel.class, whereClause, whereArgs);
    }

    /**
     * 保存主题信息
     */
    public static void saveTopicModel(final TopicModel topicModel) {
        // Only null and negative ids are skipped; id 0 is still written.
        if (topicModel == null || topicModel.getTopicId() < 0) {
            return;
        }
        KKMHDBManager.getInstance().insertOrUpdate(topicModel, Utils.equal("topic_id"), new String[]{String.valueOf(topicModel.getTopicId())});
        AuthorModel.saveOrUpdateSync(topicModel.getAuthorModel());
    }

}
