/*
 * Provides static data access for comic read records stored through KKMHDBManager. It lists
 * records still waiting for upload, inserts or updates one record per comic and account, looks one
 * up for the signed-in user, and marks upload results by row id. The writes and the lookup skip
 * silently when no database controller is available.
 */
package com.cyvetec.modularization.infinite;

import android.content.ContentValues;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.account.api.IKKAccountDataProvider;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.db.DatabaseController;
import com.cyvetec.library.db.NoLeakDaoContextCallback;
import com.cyvetec.library.db.SimpleWhere;
import com.cyvetec.library.db.Utils;
import com.cyvetec.storage.db.sqlite.KKMHDBManager;
import com.cyvetec.storage.db.sqlite.model.ComicReadModel;

import java.util.List;

public class ComicReadManager {

    private static DatabaseController getDatabaseController() {
        return KKMHDBManager.getInstance();
    }

    /**
     * Returns records whose upload_success equals 0, oldest create_time first, so uploads go out
     * in the order the records were created.
     */
    public static List<ComicReadModel> getNotUploadedList() {
        SimpleWhere where = SimpleWhere.build()
                .equal("upload_success")
                .asc("create_time");
        return getDatabaseController().queryMany(ComicReadModel.class, where.toString(), new String[]{
                0 + "",
        });
    }

    /**
     * The comic_id plus account_id pair is the match key, so saving again for the same pair
     * updates the existing row.
     */
    public static void saveOrUpdate(ComicReadModel comicRead) {
        SimpleWhere where = SimpleWhere.build().equal("comic_id")
                .and()
                .equal("account_id");
        String[] args = new String[]{comicRead.getComicId() + "", comicRead.getAccountId() + ""};
        if (getDatabaseController() != null) {
            getDatabaseController().insertOrUpdate(comicRead, where.toString(), args);
        }
    }

    public static void queryByComicId(long comicId, NoLeakDaoContextCallback<ComicReadModel> callback) {
        SimpleWhere where = SimpleWhere.build().equal("comic_id")
                .and()
                .equal("account_id");
        // The user id comes from the account provider found through ARouter. Without a provider
        // the method returns and the callback is never invoked.
        IKKAccountDataProvider api = ARouter.getInstance().navigation(IKKAccountDataProvider.class);
        if (api == null) {
            return;
        }
        String[] args = new String[]{comicId + "", api.getUserId() + ""};
        DatabaseController controller = getDatabaseController();
        if (controller != null) {
            controller.query(ComicReadModel.class, where.toString(), args, callback);
        }
    }

    /**
     * 更新指定id记录上传状态
     */
    public static void updateUploadStatus(List<Long> ids, boolean isSuccess) {
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("upload_success", isSuccess ? 1 : 0);
        String where = Utils.equal("_id");
        if (getDatabaseController() != null) {
            // Each id gets its own update with the same value, 1 for success and 0 otherwise; a
            // null or empty list returns at once.
            for (Long id : ids) {
                getDatabaseController().update(ComicReadModel.class, values, where, new String[]{String.valueOf(id)});
            }
        }
    }

}
