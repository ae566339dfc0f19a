/*
 * Reads one cached comic brief row through the shared SQLite manager, matching comic id, cache
 * index and data category together.
 */
package com.cyvetec.comment;

import com.cyvetec.library.db.Utils;
import com.cyvetec.storage.db.sqlite.KKMHDBManager;
import com.cyvetec.storage.db.sqlite.model.ComicBriefModel;

/**
 * ComicBriefModelDao
 * use for read ComicBriefModel from db
 *
 */
public class ComicBriefModelManager {

    public static ComicBriefModel getBriefModel(long comicId, int cacheIndex, int dataCategory) {
        final String whereClause = Utils.and(
                Utils.equal("comic_id"),
                Utils.equal("cache_index"),
                Utils.equal("data_category"));
        // The arguments follow the order of the three equality clauses above, so reordering either
        // list pairs values with the wrong columns.
        final String[] whereArgs = {String.valueOf(comicId), String.valueOf(cacheIndex), String.valueOf(dataCategory)};
        return KKMHDBManager.getInstance().query(ComicBriefModel.class, whereClause, whereArgs);
    }


}
