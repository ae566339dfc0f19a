/*
 * Caches a Find2ListResponse as JSON in the cache table. Each row is keyed by the fixed cache type
 * 1 in the key column and by a day value in key1. Create an instance with forId, then call
 * saveResponse to write the cache in the background or loadResponse to read it now.
 */
package com.cyvetec.storage.db.sqlite.model;

import android.text.TextUtils;

import com.cyvetec.comic.rest.model.API.Find2ListResponse;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.db.Utils;
import com.cyvetec.storage.db.sqlite.KKMHDBManager;

public final class Recmd2Cache extends CacheModel {

    /**
     * 创建指定标识的缓存对象
     *
     * @param day 缓存标识
     * @return cache model
     */
    public static Recmd2Cache forId(int day) {
        // The private constructor makes this the only way to create an instance. The day is stored
        // as the start time, which both queries bind as key1; forId(3) matches rows whose key1 is
        // "3".
        Recmd2Cache cache = new Recmd2Cache();
        cache.setStartTime((long) day);
        return cache;
    }

    private Recmd2Cache() {
    }

    /**
     * 异步缓存响应数据
     *
     * @param body 响应数据
     */
    public void saveResponse(final Find2ListResponse body) {
        // The write runs on the manager's executor. A loadResponse call made right after this one
        // may run before the write and so miss the new data.
        KKMHDBManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The cache type goes into the condition as a value, while key1 is left as a
                // placeholder for the start-time argument.
                String whereStatement = Utils.and(Utils.equal("key", getCacheType()), Utils.equal("key1"));
                String[] args = new String[]{String.valueOf(getStartTime())};
                String res = GsonUtil.toPrettyJsonLegacy(body);
                // The JSON is put on this instance through setVersion before insertOrUpdate writes
                // the instance to the row that matches the condition.
                setVersion(res);
                KKMHDBManager.getInstance().insertOrUpdate(Recmd2Cache.this, whereStatement, args);
            }
        });
    }

    /**
     * 读取缓存数据，没有缓存或读取失败时返回 null
     *
     * @return Find2ListResponse
     */
    public Find2ListResponse loadResponse() {
        Find2ListResponse response = null;
        try {
            String whereStatement = Utils.and(Utils.equal("key", getCacheType()), Utils.equal("key1"));
            String[] args = new String[]{String.valueOf(getStartTime())};
            // Reads only the data_body column, through the CacheModel table, with the same key and
            // key1 condition used for writing.
            String data = KKMHDBManager.getInstance().getString(CacheModel.class,
                    "data_body", whereStatement, args);
            // A null or empty column leaves the response null, so no parsing is attempted.
            if (!TextUtils.isEmpty(data)) {
                response = GsonUtil.fromJsonLegacy(data, Find2ListResponse.class);
            }
        } catch (Exception e) {
            if (LogUtil.isLogEnabled) {
                e.printStackTrace();
            }
        } finally {
            // Any parse or database exception also ends here, with a null response.
            return response;
        }
    }

    /**
     * This fixed type value goes into the key condition of both the read and the write.
     */
    @Override
    public final int getCacheType() {
        return 1;
    }
}
