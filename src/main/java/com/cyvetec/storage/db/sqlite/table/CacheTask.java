/*
 * Column names for the cache task table: time, status, type, images, total and progress, and
 * cached comic IDs. It lists no _id.
 */
package com.cyvetec.storage.db.sqlite.table;

public interface CacheTask {
    String columns[] = {
            "time",
            "status",
            "type",
            "images",
            "total",
            "progress",
            "cached_comic_ids",
    };
}
