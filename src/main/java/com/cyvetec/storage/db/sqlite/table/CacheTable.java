package com.cyvetec.storage.db.sqlite.table;

/**
 * 数据缓存表 (data_cache)
 */
public interface CacheTable {
    /**
     * Column names of the data_cache table, in the order its DAO reads them.
     */
    String columns[] = {
            "_id",
            "key",
            "status",
            "create_time",
            "key1",
            "key2",
            "key3",
            "key4",
            "key5",
            "key6",
            "key7",
            "key8",
            "key9",
            "key10",
            "data_body"
    };
}
