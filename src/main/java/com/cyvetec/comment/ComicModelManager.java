/*
 * Reads and saves comic rows keyed by comic_id. Saving runs on the database manager's executor and
 * then saves the attached topic. updateMaxReadRate only ever raises the stored reading rate, using
 * a single conditional update.
 */
package com.cyvetec.comment;

import android.content.ContentValues;

import com.cyvetec.library.db.Utils;
import com.cyvetec.storage.db.sqlite.KKMHDBManager;
import com.cyvetec.storage.db.sqlite.model.ComicModel;

/**
 * 漫画实体DAO 只进行读和写操作
 */
public class ComicModelManager {

    /**
     * 根据漫画id查询漫画实体
     */
    public static ComicModel getComicModel(final long comicId) {
        final String whereClause = Utils.equal("comic_id");
        final String[] whereArgs = {String.valueOf(comicId)};
        return KKMHDBManager.getInstance().query(ComicModel.class, whereClause, whereArgs);
    }

    /**
     * 保存漫画实体
     */
    public static void saveComicModel(final ComicModel comicModel) {
        // Only null and negative ids are skipped, so id 0 is still saved.
        if(comicModel == null || comicModel.getComicId() < 0) {
            return;
        }
        KKMHDBManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String whereClause = Utils.equal("comic_id");
                final String[] whereArgs = {String.valueOf(comicModel.getComicId())};
                ComicModel dbComicModel = KKMHDBManager.getInstance().query(ComicModel.class, whereClause, whereArgs);
                if(dbComicModel == null) {
                    KKMHDBManager.getInstance().insert(comicModel);
                } else {
                    // The stored max read rate never decreases. With 70 stored and 40 incoming, 70
                    // is written back, and the caller's object is changed to 70 too.
                    if(comicModel.getMaxReadRate() < dbComicModel.getMaxReadRate()) {
                        comicModel.setMaxReadRate(dbComicModel.getMaxReadRate());
                    }
                    KKMHDBManager.getInstance().update(comicModel, whereClause, whereArgs);
                }
                // The topic is saved on this same executor thread, after the comic row.
                TopicModelManager.saveTopicModel(comicModel.getTopicModel());
            }
        });
    }

    /**
     * 更新最大阅读进度
     */
    public static void updateMaxReadRate(long comicId, int maxReadRate) {
        // Unlike the save, this rejects id 0 and rate 0.
        if (comicId <= 0 || maxReadRate <= 0) {
            return;
        }
        // The less-than condition makes the update a no-op when the stored rate is equal or
        // higher: with 40 stored, passing 60 writes 60 and passing 30 changes nothing.
        final String whereClause = Utils.and(Utils.equal("comic_id", comicId), Utils.less("max_read_rate", maxReadRate));
        ContentValues values = new ContentValues();
        values.put("max_read_rate", maxReadRate);
        KKMHDBManager.getInstance().update(ComicModel.class, values, whereClause, null, null);
    }
}
