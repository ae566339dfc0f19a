/*
 * Column names for per-comic reading progress: read and total counts, the maximum read count with
 * its time, topic, account, upload state and converter.
 */
package com.cyvetec.storage.db.sqlite.table;

public interface ComicRead {
    String columns[] = {
            "_id",
            "comic_id",
            "read_count",
            "total_count",
            "create_time",
            "max_read_count",
            "max_read_count_time",
            "topic_id",
            "upload_success",
            "account_id",
            "converter"
    };
}
